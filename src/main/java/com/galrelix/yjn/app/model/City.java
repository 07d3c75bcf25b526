/*
 * Serializable bean for one city: its id, its name, and the pinyin initials and full spelling as
 * received. Nothing here derives the pinyin from the name, so both must arrive filled.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * 城市
 */
@SuppressWarnings("serial")
public class City implements Serializable {

	private String id; // 城市id
	private String cityName; // 城市名
	private String initials; // 拼音首字母
	private String pinYin; // 全拼

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
}
