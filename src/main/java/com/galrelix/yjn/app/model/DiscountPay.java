package com.galrelix.yjn.app.model;

/**
 * 下单结果：订单号和订单金额，与TalkOrder同形
 */
public class DiscountPay extends TalkOrder {
}
