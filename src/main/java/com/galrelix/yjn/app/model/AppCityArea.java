/*
 * Holds one city area's name as the server sends it, with plain bean accessors.
 */
package com.galrelix.yjn.app.model;

/**
 * 城市区域
 */
public class AppCityArea {

	private String areaName; // 区域名称

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
