// Stand-in for the Qiniu SDK's ResponseInfo: the outcome of one upload to the stand-in server.
package com.qiniu.android.http;

public class ResponseInfo {

	/** Status code of the answer; -1 when no answer came (network error). */
	public final int statusCode;
	/** Error text, null when the upload went through. */
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "{statusCode:" + statusCode + ", error:" + error + "}";
	}
}
