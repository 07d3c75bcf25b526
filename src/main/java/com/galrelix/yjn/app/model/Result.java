/*
 * Generic envelope for every server reply: a status string, a message, the typed data, and the
 * throwable's text when a request fails.
 */
package com.galrelix.yjn.app.model;

/**
 * 服务器返回的统一结构，data由HttpHandler按泛型再解析
 */
public class Result<T> {

	/**
	 * Compare with "success".equals(status), so a missing status counts as a failure instead of
	 * throwing.
	 */
	private String status; // success为成功
	private String msg; // 提示信息
	private T data; // 数据
	private String throwableString; // 请求失败时的异常信息

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getThrowableString() {
		return throwableString;
	}

	public void setThrowableString(String throwableString) {
		this.throwableString = throwableString;
	}
}
