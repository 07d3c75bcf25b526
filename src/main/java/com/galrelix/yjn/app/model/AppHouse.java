/*
 * Plain bean for one listed house, filled by JSON parsing through its setters and read by the
 * screens through its getters. Every field is a String, numbers and flags included, so the bean
 * never validates or converts anything, and callers parse rent, view counts and states themselves.
 */
package com.galrelix.yjn.app.model;

/**
 * 房源
 */
public class AppHouse {

	/**
	 * Kept as a String even where it is numeric, so compare ids with equals, not ==.
	 */
	private String id; // 房源id
	private String userId; // 发布人id
	private String houseName; // 房源名称
	private String releaseTime; // 发布时间
	private String releasePhone; // 发布人电话
	private String detailAddress; // 详细地址
	private String houseType; // 户型
	private String floor; // 楼层
	private String orientation; // 朝向
	private String leaseType; // 出租方式
	private String roomType; // 房间类型
	/**
	 * Monthly rent as text; parsing it to a number throws on null or empty text, so guard before
	 * converting.
	 */
	private String rental; // 租金（元/月）
	private String rentalType; // 付款方式
	private String housingIntroduce; // 房源介绍
	/**
	 * One string holds all the pictures: splitting "a.jpg,b.jpg" on "," gives two entries, while
	 * an empty string still splits into one empty entry, so check for emptiness first.
	 */
	private String photoPaths; // 房源图片url，逗号分隔
	/**
	 * Compare as "1".equals(state), so a null state reads as not verified instead of throwing.
	 */
	private String identificationState; // 认证状态 1已认证
	/**
	 * A count held as text; raising it locally needs a parse and then String.valueOf to turn it
	 * back.
	 */
	private String visited; // 浏览次数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getReleasePhone() {
		return releasePhone;
	}

	public void setReleasePhone(String releasePhone) {
		this.releasePhone = releasePhone;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getLeaseType() {
		return leaseType;
	}

	public void setLeaseType(String leaseType) {
		this.leaseType = leaseType;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getRental() {
		return rental;
	}

	public void setRental(String rental) {
		this.rental = rental;
	}

	public String getRentalType() {
		return rentalType;
	}

	public void setRentalType(String rentalType) {
		this.rentalType = rentalType;
	}

	public String getHousingIntroduce() {
		return housingIntroduce;
	}

	public void setHousingIntroduce(String housingIntroduce) {
		this.housingIntroduce = housingIntroduce;
	}

	public String getPhotoPaths() {
		return photoPaths;
	}

	public void setPhotoPaths(String photoPaths) {
		this.photoPaths = photoPaths;
	}

	public String getIdentificationState() {
		return identificationState;
	}

	public void setIdentificationState(String identificationState) {
		this.identificationState = identificationState;
	}

	public String getVisited() {
		return visited;
	}

	public void setVisited(String visited) {
		this.visited = visited;
	}
}
