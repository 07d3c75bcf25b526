/*
 * Holds one order between a visitor and a zhiliao user: the order code, amount, time, state,
 * payment method and travel details. It also holds two groups of profile fields, one prefixed z
 * and one prefixed v. Each profile field has two accessor pairs whose names differ only in the
 * case of the letter after get or set, such as getzPhone and getZPhone; both pairs read and write
 * the same field. orderMoney is the only int, and all other values are Strings with no checks.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TalkOrder implements Serializable{

	private String id;
	private String orderCode;//订单号
	/**
	 * As an int in hundredths of the main currency unit, 1999 stands for 19.99, and a single order
	 * is capped at 2147483647 of that unit.
	 */
	private int orderMoney; //订单金额  单位分
	private String zhiliaoId; //知了规划师id
	private String visitorId; //游客id
	private String orderTime; //下单时间
	/**
	 * orderState is free text; this class defines no codes for it and does not check transitions.
	 */
	private String orderState;//订单状态
	private String paymentMethod;//支付方式
	/**
	 * travelStartTime is a String that is not parsed here, so its format depends on what the
	 * caller stores.
	 */
	private String travelStartTime;    //游玩时间
	private String travelType; 		  //游玩类型
	
	/**
	 * These profile fields are stored on the order itself, and nothing here links them to
	 * zhiliaoId or visitorId.
	 */
	private String zPhone;
	private String zNickname;
	private String zSex;
	private String zHeadiconUrl;
	private String zServiceCity;
	private String vPhone;
	private String vNickname;
	private String vSex;
	private String vHeadiconUrl;
	
	
	public String getTravelStartTime() {
		return travelStartTime;
	}
	public void setTravelStartTime(String travelStartTime) {
		this.travelStartTime = travelStartTime;
	}
	public String getTravelType() {
		return travelType;
	}
	public void setTravelType(String travelType) {
		this.travelType = travelType;
	}
	/**
	 * The accessors with a lower-case letter after get or set act on the same fields as the
	 * upper-case versions further down, so callers may use either spelling.
	 */
	public String getzPhone() {
		return zPhone;
	}
	public void setzPhone(String zPhone) {
		this.zPhone = zPhone;
	}
	public String getzNickname() {
		return zNickname;
	}
	public void setzNickname(String zNickname) {
		this.zNickname = zNickname;
	}
	public String getzSex() {
		return zSex;
	}
	public void setzSex(String zSex) {
		this.zSex = zSex;
	}
	public String getzHeadiconUrl() {
		return zHeadiconUrl;
	}
	public void setzHeadiconUrl(String zHeadiconUrl) {
		this.zHeadiconUrl = zHeadiconUrl;
	}
	public String getzServiceCity() {
		return zServiceCity;
	}
	public void setzServiceCity(String zServiceCity) {
		this.zServiceCity = zServiceCity;
	}
	public String getvPhone() {
		return vPhone;
	}
	public void setvPhone(String vPhone) {
		this.vPhone = vPhone;
	}
	public String getvNickname() {
		return vNickname;
	}
	public void setvNickname(String vNickname) {
		this.vNickname = vNickname;
	}
	public String getvSex() {
		return vSex;
	}
	public void setvSex(String vSex) {
		this.vSex = vSex;
	}
	public String getvHeadiconUrl() {
		return vHeadiconUrl;
	}
	public void setvHeadiconUrl(String vHeadiconUrl) {
		this.vHeadiconUrl = vHeadiconUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(int orderMoney) {
		this.orderMoney = orderMoney;
	}
	public String getZhiliaoId() {
		return zhiliaoId;
	}
	public void setZhiliaoId(String zhiliaoId) {
		this.zhiliaoId = zhiliaoId;
	}
	public String getVisitorId() {
		return visitorId;
	}
	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	/**
	 * getZPhone returns the same field as getzPhone, and the same holds for every Z and V accessor
	 * from here through setVHeadiconUrl, so a value set through one spelling is returned by the
	 * other.
	 */
	public String getZPhone() {
		return zPhone;
	}
	public void setZPhone(String zPhone) {
		this.zPhone = zPhone;
	}
	public String getZNickname() {
		return zNickname;
	}
	public void setZNickname(String zNickname) {
		this.zNickname = zNickname;
	}
	public String getZSex() {
		return zSex;
	}
	public void setZSex(String zSex) {
		this.zSex = zSex;
	}
	public String getZHeadiconUrl() {
		return zHeadiconUrl;
	}
	public void setZHeadiconUrl(String zHeadiconUrl) {
		this.zHeadiconUrl = zHeadiconUrl;
	}
	public String getZServiceCity() {
		return zServiceCity;
	}
	public void setZServiceCity(String zServiceCity) {
		this.zServiceCity = zServiceCity;
	}
	public String getVPhone() {
		return vPhone;
	}
	public void setVPhone(String vPhone) {
		this.vPhone = vPhone;
	}
	public String getVNickname() {
		return vNickname;
	}
	public void setVNickname(String vNickname) {
		this.vNickname = vNickname;
	}
	public String getVSex() {
		return vSex;
	}
	public void setVSex(String vSex) {
		this.vSex = vSex;
	}
	public String getVHeadiconUrl() {
		return vHeadiconUrl;
	}
	public void setVHeadiconUrl(String vHeadiconUrl) {
		this.vHeadiconUrl = vHeadiconUrl;
	}

}
