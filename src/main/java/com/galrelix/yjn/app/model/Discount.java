/*
 * Holds one discount belonging to a visitor: its money value, use state, get time, a
 * shareDiscountId and a nickname. Each value is a plain field behind a getter and setter, with no
 * checks.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Discount implements Serializable {
	
	private String id;
	private int money;
	private String useState;
	private String visitorId;
	private String getTime;
	private String shareDiscountId;
	/**
	 * Unlike the other fields, nickname is typed Object, so readers must check for null and cast
	 * or convert whatever was stored.
	 */
	private Object nickname;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public String getUseState() {
		return useState;
	}
	public void setUseState(String useState) {
		this.useState = useState;
	}
	public String getVisitorId() {
		return visitorId;
	}
	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}
	public String getGetTime() {
		return getTime;
	}
	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}
	public String getShareDiscountId() {
		return shareDiscountId;
	}
	public void setShareDiscountId(String shareDiscountId) {
		this.shareDiscountId = shareDiscountId;
	}
	public Object getNickname() {
		return nickname;
	}
	public void setNickname(Object nickname) {
		this.nickname = nickname;
	}
	
	

}
