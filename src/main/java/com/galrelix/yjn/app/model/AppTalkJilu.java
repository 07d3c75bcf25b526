/*
 * Holds one chat record between a visitor and a zhiliao user: both sides' ids, nicknames and head
 * icon URLs, the start time, two state strings and the message text. Every value, including the
 * time, is stored as a String behind a plain getter and setter. Nothing here checks them, so any
 * parsing or validation happens in the code that fills or reads the object.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * 聊天记录
 **/
@SuppressWarnings("serial")
public class AppTalkJilu implements Serializable{

	private String visitorHeadiconUrl;	//游客头像
	private String visitorNickname;  	//游客昵称
	private String zhiliaoHeadiconUrl; 	//知了头像
	private String zhiliaoNickname;   	//知了昵称
	private String id;
	/**
	 * startState is a String flag, and nothing here restricts which values are set, so callers
	 * compare it as text.
	 */
	private String startState; 			//游客是否免费获取
	private String visitorId;   		//游客id
	private String zhiliaoId;		   	//知了规划师id
	private String talkStartTime; 		//聊天开始时间
	/**
	 * Because talkState is a String, the states noted beside it are compared as "0" and "1", not
	 * as numbers.
	 */
	private String talkState;			//单个聊天状态   0-聊天中；1-聊天结束
	/**
	 * talkMsg holds the record text as one String, and nothing here limits its length or format.
	 */
	private String talkMsg;				//聊天记录
	
	public void setTalkState(String talkState) {
		this.talkState = talkState;
	}
	public String getTalkState() {
		return talkState;
	}
	public String getId() {
		return id;
	}
	public String getVisitorId() {
		return visitorId;
	}
	public String getZhiliaoId() {
		return zhiliaoId;
	}
	public String getTalkStartTime() {
		return talkStartTime;
	}
	
	public String getZhiliaoNickname() {
		return zhiliaoNickname;
	}
	public String getStartState() {
		return startState;
	}
	public String getVisitorHeadiconUrl() {
		return visitorHeadiconUrl;
	}
	public String getTalkMsg() {
		return talkMsg;
	}
	public String getZhiliaoHeadiconUrl() {
		return zhiliaoHeadiconUrl;
	}
	
	public String getVisitorNickname() {
		return visitorNickname;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}
	public void setZhiliaoId(String zhiliaoId) {
		this.zhiliaoId = zhiliaoId;
	}
	public void setTalkStartTime(String talkStartTime) {
		this.talkStartTime = talkStartTime;
	}
	
	public void setZhiliaoNickname(String zhiliaoNickname) {
		this.zhiliaoNickname = zhiliaoNickname;
	}
	public void setStartState(String startState) {
		this.startState = startState;
	}
	public void setVisitorHeadiconUrl(String visitorHeadiconUrl) {
		this.visitorHeadiconUrl = visitorHeadiconUrl;
	}
	public void setTalkMsg(String talkMsg) {
		this.talkMsg = talkMsg;
	}
	public void setZhiliaoHeadiconUrl(String zhiliaoHeadiconUrl) {
		this.zhiliaoHeadiconUrl = zhiliaoHeadiconUrl;
	}
	public void setVisitorNickname(String visitorNickname) {
		this.visitorNickname = visitorNickname;
	}
}
