/*
 * Bean linking one user to one house by their ids, with the kind of link and its creation time,
 * all as strings.
 */
package com.galrelix.yjn.app.model;

/**
 * 用户与房源的关系（浏览、收藏）
 */
public class AppHouseUser {

	private String id; // id
	private String houseId; // 房源id
	private String userId; // 用户id
	/**
	 * The codes are text, "0" viewed and "2" favourite; compare with equals, because a switch on
	 * the string throws on null.
	 */
	private String relationshipType; // 关系类型 0浏览 2收藏
	private String createTime; // 创建时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
