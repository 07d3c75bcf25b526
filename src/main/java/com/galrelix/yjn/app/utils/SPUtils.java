/*
 * Reads and writes one private preferences file by fixed keys; the user is stored as JSON and
 * every write commits synchronously.
 */
package com.galrelix.yjn.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.UserInfo;

/**
 * 本地配置（SharedPreferences）：登录用户、引导页、当前城市、列表显示状态等
 */
public class SPUtils {

	private static final String FILE_NAME = "zyz_config";
	private static final String KEY_USER = "userInfo";
	private static final String KEY_CITY = "city";
	private static final String KEY_STATE = "state";
	private static final String KEY_GUIDE = "Guide";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 当前登录用户，没有保存时返回null
	 */
	public static UserInfo getUserInfoBean(Context context) {
		String json = getSp(context).getString(KEY_USER, null);
		if (TextUtils.isEmpty(json))
			return null;
		// The JSON is written from an AppUser but read as a UserInfo, so values carry over only
		// where the two classes share property names.
		return JSON.parseObject(json, UserInfo.class);
	}

	/**
	 * 以JSON保存登录用户
	 */
	public static void putUserInfoBean(Context context, AppUser user) {
		// Passing null removes the key, so getUserInfoBean then returns null.
		getSp(context).edit().putString(KEY_USER, user == null ? null : JSON.toJSONString(user)).commit();
	}

	public static int getCount(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}

	public static void putCount(Context context, String key, int count) {
		getSp(context).edit().putInt(key, count).commit();
	}

	/**
	 * 当前城市名，未选择时为""（服务器按全部城市处理）
	 */
	public static String getCity(Context context) {
		// The empty default is what callers get before any city is chosen.
		return getSp(context).getString(KEY_CITY, "");
	}

	public static void putCity(Context context, String city) {
		getSp(context).edit().putString(KEY_CITY, city).commit();
	}

	/**
	 * 房源列表的显示状态，默认"0"
	 */
	public static String getState(Context context) {
		String state = getSp(context).getString(KEY_STATE, "0");
		return state == null ? "0" : state;
	}

	public static void putState(Context context, String state) {
		getSp(context).edit().putString(KEY_STATE, state).commit();
	}

	public static String get(Context context, String key) {
		String value = getSp(context).getString(key, "");
		// Missing keys read as "", never null.
		return value == null ? "" : value;
	}

	public static void put(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	/**
	 * 退出登录：清除用户及登录信息，保留引导页标记和当前城市
	 */
	public static void clearData(Context context) {
		SharedPreferences sp = getSp(context);
		// getInt here expects the guide flag to have been stored as an int, as putCount does.
		int guide = sp.getInt(KEY_GUIDE, 0);
		String city = sp.getString(KEY_CITY, "");
		// The editor applies clear() before the puts in the same commit, so the guide flag and
		// city survive while every other key goes; a city never chosen is saved back as "".
		sp.edit().clear().putInt(KEY_GUIDE, guide).putString(KEY_CITY, city).commit();
	}
}
