package com.galrelix.yjn.app.model;

/**
 * 下单结果
 */
public class DiscountPay {

	private String orderCode; // 订单号
	private int orderMoney; // 订单金额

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
}
