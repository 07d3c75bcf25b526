/*
 * Serializable bean for one planner travel note: the text, the posting time, and picture file
 * names in one comma-separated string that callers split on ','.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * 知了游记
 */
@SuppressWarnings("serial")
public class Travels implements Serializable {

	private String content; // 内容
	private String addTime; // 发布时间
	private String photoUrl; // 图片名，逗号分隔

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
