/*
 * Passes info-level messages to Android's Log under the given tag.
 */
package com.galrelix.yjn.app.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
