/*
 * Splits an Alipay result string into status, result and memo once, in the constructor, and then
 * keeps them read-only; a null input leaves all three null.
 */
package com.galrelix.yjn.app.model;

/**
 * 解析支付宝支付结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

	private String resultStatus; // 9000成功 8000处理中
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取key={...}中的内容，内容里可以含有大括号（result是json）
	 */
	private String getValue(String content, String key) {
		// Matches the key only at the start or right after a ';', then cuts up to the next "};",
		// or up to the last '}' for the final field: in "resultStatus={9000};memo={};result={a}",
		// memo gives an empty string and result gives "a", and an absent key gives null.
		String prefix = key + "={";
		int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
		if (start < 0)
			return null;
		start = content.indexOf(prefix, start) + prefix.length();
		int end = content.indexOf("};", start);
		if (end < 0)
			end = content.lastIndexOf("}");
		return end < start ? content.substring(start) : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
