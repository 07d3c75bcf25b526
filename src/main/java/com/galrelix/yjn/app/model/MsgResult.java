/*
 * Carries a status and content string plus three task fields (URL, type and description); each is
 * a String that is set and read independently.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

public class MsgResult implements Serializable {
	
	/**
	 * status and content are plain text, and nothing here restricts their values.
	 */
	private String status;
	private String content;
	private String upurl;  //任务地址URL
	private String uptype;  //任务类型
	private String upcontent; //任务描述
	
	public String getUpurl() {
		return upurl;
	}
	public void setUpurl(String upurl) {
		this.upurl = upurl;
	}
	public String getUptype() {
		return uptype;
	}
	public void setUptype(String uptype) {
		this.uptype = uptype;
	}
	public String getStatus() {
		return status;
	}
	public String getUpcontent() {
		return upcontent;
	}
	public void setUpcontent(String upcontent) {
		this.upcontent = upcontent;
	}
	public String getContent() {
		return content;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
