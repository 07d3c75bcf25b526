/*
 * Disables a button and counts down sixty seconds on it, one label change per second, then puts
 * back its earlier text.
 */
package com.galrelix.yjn.app.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的60秒倒计时
 */
public class Countdown {

	private static final long TOTAL = 60 * 1000;
	private static final long INTERVAL = 1000;

	private Button mButton;
	private CharSequence mText;

	public Countdown(Context context, Button button) {
		mButton = button;
	}

	/**
	 * 按钮不可点，显示剩余秒数，结束后恢复原文字
	 */
	public void countDown() {
		mText = mButton.getText();
		mButton.setEnabled(false);
		mButton.setText(TOTAL / INTERVAL + "s");
		new CountDownTimer(TOTAL, INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 59400ms left still shows "60s" and 400ms shows "1s".
				mButton.setText((millisUntilFinished + INTERVAL - 1) / INTERVAL + "s");
			}

			@Override
			public void onFinish() {
				mButton.setText(mText);
				mButton.setEnabled(true);
			}
		}.start();
	}
}
