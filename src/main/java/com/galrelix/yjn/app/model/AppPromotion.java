/*
 * Bean for one home-page promotion: its title, linked page URL, picture URL, start and end, all
 * held as strings as received.
 */
package com.galrelix.yjn.app.model;

/**
 * 首页活动
 */
public class AppPromotion {

	private String promotionTitile; // 活动标题
	private String promotionUrl; // 活动网页url
	/**
	 * Start and end are not parsed or compared here; any check that a promotion is running has to
	 * convert both first.
	 */
	private String promotionStart; // 开始时间
	private String promotionEnd; // 结束时间
	private String picUrl; // 图片url

	public String getPromotionTitile() {
		return promotionTitile;
	}

	public void setPromotionTitile(String promotionTitile) {
		this.promotionTitile = promotionTitile;
	}

	public String getPromotionUrl() {
		return promotionUrl;
	}

	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	public String getPromotionStart() {
		return promotionStart;
	}

	public void setPromotionStart(String promotionStart) {
		this.promotionStart = promotionStart;
	}

	public String getPromotionEnd() {
		return promotionEnd;
	}

	public void setPromotionEnd(String promotionEnd) {
		this.promotionEnd = promotionEnd;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
