/*
 * Describes one chat card held by a visitor: its money value, its creation and use times, and its
 * use state. money is an int that defaults to 0, while the times and the state are Strings left
 * null until set.
 */
package com.galrelix.yjn.app.model;

public class ChatCard {

	private String id;
	
	private int money;
	
	private String creatTime;
	
	private String useTime;
	
	/**
	 * useState is free text, and nothing here ties it to whether useTime is set.
	 */
	private String useState;
	
	private String visitorId;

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

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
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
	
	
}
