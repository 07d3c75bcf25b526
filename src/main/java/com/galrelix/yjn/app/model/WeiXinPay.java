/*
 * Bean for the WeChat unified-order reply: prepay id, nonce string, timestamp and signature, each
 * kept as the String received, so nothing here turns the timestamp into a number or checks the
 * signature.
 */
package com.galrelix.yjn.app.model;

/**
 * 微信统一下单结果
 */
public class WeiXinPay {

	private String prepayid; // 预支付id
	private String noncestr; // 随机串
	private String timestamp; // 时间戳
	private String sign; // 签名

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
