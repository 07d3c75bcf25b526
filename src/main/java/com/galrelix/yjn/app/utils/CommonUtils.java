/*
 * Static helpers for screens: toasts, a connectivity check, ID-card and mobile-number checks,
 * calendar arithmetic and bitmap-to-bytes conversion.
 */
package com.galrelix.yjn.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.engine.QiNiuModel;

import java.util.Calendar;

public class CommonUtils {

	/** 身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 余数0-10对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 用应用上下文弹出提示
	 */
	public static void showToast(String text) {
		// The application context lets any caller show a toast without holding an Activity.
		Toast.makeText(ZyzApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络是否可用，不可用时提示
	 */
	public static boolean isNetOkWithToast(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return true;
		Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 身份证号码：15位数字，或17位数字加校验码（ISO 7064 MOD 11-2）
	 */
	public static boolean isIdCardNo(String idCard) {
		if (idCard == null)
			return false;
		// Any fifteen digits pass; they carry no check code.
		if (idCard.matches("\\d{15}"))
			return true;
		if (!idCard.matches("\\d{17}[0-9Xx]"))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight and summed.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// A sum with remainder 2 maps to 'X'; toUpperCase lets a lowercase x match.
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkMobile(String mobile) {
		// "13800000001" passes; "2391234567" fails on both the leading digit and the length.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 某天是星期几，星期日为0（月份从1开始）
	 */
	public static int getWeek(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() resets every field, so only the given date counts; month minus one because
		// Calendar months start at 0.
		calendar.clear();
		calendar.set(year, month - 1, day);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting one gives 0 to 6.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 某月的天数（月份从1开始）
	 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// The actual maximum follows leap years, e.g. February gives 29 in a leap year.
		return calendar.getActualMaximum(Calendar.DATE);
	}

	/**
	 * Bitmap转PNG字节数组
	 *
	 * @param needRecycle
	 *            转换后是否回收bitmap
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		byte[] bytes = QiNiuModel.Bitmap2Bytes(bmp);
		// After recycling, the caller must not draw or read the bitmap again.
		if (needRecycle)
			bmp.recycle();
		return bytes;
	}
}
