/*
 * Bean for one booking message about a planner appointment: the date, amount, order id, message
 * text and time, plus a processing state. It is Serializable, so a whole Booking can be put into
 * an Intent extra or a Bundle and read back on another screen.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * 预约消息
 */
@SuppressWarnings("serial")
public class Booking implements Serializable {

	private String id; // 预约id
	private String zhiliaoId; // 知了规划师id
	private String bookingType; // 预约类型
	private String bookingTime; // 预约日期 yyyy-MM-dd
	/**
	 * A whole number as text, so Integer.parseInt works on it, but a decimal string such as "9.5"
	 * would throw.
	 */
	private String bookingMoney; // 预约金额（整数）
	private String orderId; // 订单id
	private String messageType; // 消息类型
	/**
	 * "0" is awaiting payment and "3" is paid; states are compared as strings.
	 */
	private String optionState; // 处理状态 0待支付 3已支付
	private String messageContent; // 消息内容
	/**
	 * Held as received; no format is enforced here.
	 */
	private String messageTime; // 消息时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZhiliaoId() {
		return zhiliaoId;
	}

	public void setZhiliaoId(String zhiliaoId) {
		this.zhiliaoId = zhiliaoId;
	}

	public String getBookingType() {
		return bookingType;
	}

	public void setBookingType(String bookingType) {
		this.bookingType = bookingType;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getBookingMoney() {
		return bookingMoney;
	}

	public void setBookingMoney(String bookingMoney) {
		this.bookingMoney = bookingMoney;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getOptionState() {
		return optionState;
	}

	public void setOptionState(String optionState) {
		this.optionState = optionState;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
}
