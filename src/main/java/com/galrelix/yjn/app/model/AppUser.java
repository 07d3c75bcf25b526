/*
 * Bean for a user's account, profile, real-name verification and membership as the server returns
 * them; every field is a String. LoginActivity stores the whole object after login and routes on
 * its nickname, MainActivity treats a stored user with a non-empty token as logged in, and
 * UserInfo reuses all of these properties.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

/**
 * App用户（登录、注册、资料修改后由服务器返回，SPUtils以JSON保存）
 */
@SuppressWarnings("serial")
public class AppUser implements Serializable {

	private String id; // 用户id
	/**
	 * MainActivity's login check needs a non-empty token; clearing it makes the stored user count
	 * as logged out.
	 */
	private String token; // 登录令牌
	private String phone; // 手机号码
	/**
	 * An empty nickname after login sends the user to CompleteInfoActivity instead of the main
	 * screen.
	 */
	private String nickname; // 昵称
	private String sex; // 性别（男/女）
	private String age; // 年龄
	private String signature; // 个性签名
	private String headiconUrl; // 头像url
	private String realName; // 真实姓名
	private String idcardNumber; // 身份证号码
	private String idcardProsUrl; // 身份证正面照片url
	private String idcardConsUrl; // 身份证反面照片url
	/**
	 * The state codes are text, so compare with equals; "1" means under review, not yet verified.
	 */
	private String identificationState; // 实名认证状态 0未认证 1审核中 2已认证 3认证失败
	private String occupation; // 职业
	private String city; // 所在城市
	/**
	 * "1" marks a member; any other value, null included, means not a member when tested with
	 * "1".equals(vip).
	 */
	private String vip; // 是否会员 1是
	private String vipType; // 会员类型 1注册 2年费 3终身 4包月
	/**
	 * Zero-padded yyyy-MM-dd strings sort in the same order as the dates, so compareTo against
	 * today's date in the same format tells whether the membership has expired.
	 */
	private String vipEndtime; // 会员到期日 yyyy-MM-dd

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdcardNumber() {
		return idcardNumber;
	}

	public void setIdcardNumber(String idcardNumber) {
		this.idcardNumber = idcardNumber;
	}

	public String getIdcardProsUrl() {
		return idcardProsUrl;
	}

	public void setIdcardProsUrl(String idcardProsUrl) {
		this.idcardProsUrl = idcardProsUrl;
	}

	public String getIdcardConsUrl() {
		return idcardConsUrl;
	}

	public void setIdcardConsUrl(String idcardConsUrl) {
		this.idcardConsUrl = idcardConsUrl;
	}

	public String getIdentificationState() {
		return identificationState;
	}

	public void setIdentificationState(String identificationState) {
		this.identificationState = identificationState;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getVipType() {
		return vipType;
	}

	public void setVipType(String vipType) {
		this.vipType = vipType;
	}

	public String getVipEndtime() {
		return vipEndtime;
	}

	public void setVipEndtime(String vipEndtime) {
		this.vipEndtime = vipEndtime;
	}
}
