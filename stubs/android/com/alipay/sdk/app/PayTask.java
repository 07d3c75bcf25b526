// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, every payment answers unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers in the old result format with status 6001 (user cancelled): never paid. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};result={};memo={用户取消}";
	}
}
