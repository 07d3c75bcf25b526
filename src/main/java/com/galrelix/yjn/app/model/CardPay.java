/*
 * Records one card purchase by a visitor: how many cards, the amount, the payment method, the
 * order number, and the pay and share status flags. Count and money are ints, while times and
 * statuses are Strings. The class does no arithmetic, so cardMoney is whatever the caller stores
 * and is not derived from cardCount.
 */
package com.galrelix.yjn.app.model;

public class CardPay {
	
	private String id;
	private String buyTime;
	private String visitorId;
	/**
	 * cardCount is an int that defaults to 0 on a new instance, and nothing here rejects negative
	 * counts.
	 */
	private int cardCount;
	private String paymentMethod;
	private int cardMoney;
	private String shareStatus; //卡是否被分享出去 0-否 ， 1-分享
	/**
	 * Status codes are Strings, so "0", "1" and "2" are compared as text; a fresh instance holds
	 * null here, which matches none of them.
	 */
	private String payStatus; //支付状态 0-未付款，1-付款成功；2-付款失败
	private String orderNumber; //订单号
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public String getVisitorId() {
		return visitorId;
	}
	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}
	public int getCardCount() {
		return cardCount;
	}
	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public int getCardMoney() {
		return cardMoney;
	}
	public void setCardMoney(int cardMoney) {
		this.cardMoney = cardMoney;
	}
	public String getShareStatus() {
		return shareStatus;
	}
	public void setShareStatus(String shareStatus) {
		this.shareStatus = shareStatus;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	
	
}
