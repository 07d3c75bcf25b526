/*
 * Bean for one house facility or requirement: a display name and the name of its icon.
 */
package com.galrelix.yjn.app.model;

/**
 * 房源设施/要求
 */
public class AppObject {

	private String name; // 名称
	private String icon; // 图标名，含no表示没有

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
