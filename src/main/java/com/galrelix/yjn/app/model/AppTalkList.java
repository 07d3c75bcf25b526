/*
 * Represents one entry in a chat-session list: the other party's phone, nickname, sex, signature
 * and head icon URL, joined with the session's visitor and zhiliao ids, its start and end times,
 * and its state flags. Each field is an independent String behind a getter and setter, and none is
 * derived from another. Keeping talkEndTime consistent with talkState is therefore left to whoever
 * fills the object.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * 聊天会话列表
 **/
@SuppressWarnings("serial")
public class AppTalkList implements Serializable{

	private String phone; //联系方式
	private String nickname;  //昵称
	/**
	 * Sex is stored as text, so the codes noted beside it must be compared as the strings "0" and
	 * "1".
	 */
	private String sex; //性别   0是男，1是女
	private String signature;   //个性签名
	private String headiconUrl; //头像
	private String visitorId;
	private String zhiliaoId;
	private String talkStartTime; //聊天开始时间
	/**
	 * talkEndTime is set separately and is not computed from talkStartTime; it stays null until a
	 * setter assigns it.
	 */
	private String talkEndTime;//聊天结束时间
	private String talkState;//单个聊天状态   0-聊天中；1-聊天结束
	private String startState;  //是否免费获取
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getHeadiconUrl() {
		return headiconUrl;
	}
	public void setHeadiconUrl(String headiconUrl) {
		this.headiconUrl = headiconUrl;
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
	public String getTalkEndTime() {
		return talkEndTime;
	}
	public String getTalkState() {
		return talkState;
	}
	public String getStartState() {
		return startState;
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
	public void setTalkEndTime(String talkEndTime) {
		this.talkEndTime = talkEndTime;
	}
	public void setTalkState(String talkState) {
		this.talkState = talkState;
	}
	public void setStartState(String startState) {
		this.startState = startState;
	}
	
}
