/*
 * Holds only a community name for a commute location, with bean accessors.
 */
package com.galrelix.yjn.app.model;

/**
 * 通勤地点（小区）
 */
public class AppHousePOI {

	private String housename; // 小区名称

	public String getHousename() {
		return housename;
	}

	public void setHousename(String housename) {
		this.housename = housename;
	}
}
