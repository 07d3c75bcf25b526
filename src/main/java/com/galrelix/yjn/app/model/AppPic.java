/*
 * Bean for one home banner: an image URL and a click target, which is either a house id or a web
 * page URL.
 */
package com.galrelix.yjn.app.model;

/**
 * 首页轮播图
 */
public class AppPic {

	private String picUrl; // 图片url
	private String houseId; // 关联房源id，为空时打开网页
	private String centonturl; // 网页url

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getCentonturl() {
		return centonturl;
	}

	public void setCentonturl(String centonturl) {
		this.centonturl = centonturl;
	}
}
