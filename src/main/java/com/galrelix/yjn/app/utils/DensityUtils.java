/*
 * Converts between density-independent units and pixels.
 */
package com.galrelix.yjn.app.utils;

import android.content.Context;

public class DensityUtils {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest, e.g. 3dp at density 1.5 gives 5px.
		return (int) (dpValue * scale + 0.5f);
	}
}
