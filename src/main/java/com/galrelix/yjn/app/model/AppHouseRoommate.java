/*
 * Carries one roommate entry for a house: profile strings such as name, sex, age, constellation,
 * occupation, address and signature, plus the house id, type, area, city id and sort. It also has
 * pageNo, pageSize and leaseType, which neither constructor sets, so the same object can hold
 * paging values and filters as well as a result row. Every field is a plain value behind its
 * getter and setter, with no checks and no derived values, so any validation is left to the code
 * that fills or reads it.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

public class AppHouseRoommate implements Serializable {
	
	/**
	 * This is the fixed serialization version; changing it makes previously serialized instances
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The no-argument constructor leaves every String null and pageNo and pageSize at 0, for
	 * callers that fill the object through setters.
	 */
	public AppHouseRoommate(){}
	
	/**
	 * Assigns its fourteen arguments to the same-named fields in order, with no checks; pageNo,
	 * pageSize and leaseType keep their defaults of 0, 0 and null.
	 */
	public AppHouseRoommate(String id, String houseId,
			String roommateHeadiconUrl, String roommateName,
			String roommateSex, String roommateAge,
			String roommateConstellation, String roommateOccupation,
			String roommateAddress, String roommateSignature,
			String roommateType, String area, String cityId,String sort) {
		super();
		this.id = id;
		this.houseId = houseId;
		this.roommateHeadiconUrl = roommateHeadiconUrl;
		this.roommateName = roommateName;
		this.roommateSex = roommateSex;
		this.roommateAge = roommateAge;
		this.roommateConstellation = roommateConstellation;
		this.roommateOccupation = roommateOccupation;
		this.roommateAddress = roommateAddress;
		this.roommateSignature = roommateSignature;
		this.roommateType = roommateType;
		this.area = area;
		this.cityId = cityId;
		this.sort = sort;
	}

	private String id;
	
	private String houseId;

	private String roommateHeadiconUrl;

	private String roommateName;

	private String roommateSex;

	/**
	 * Age is kept as text, so any ordering or range check on it must parse it first.
	 */
	private String roommateAge;

	private String roommateConstellation;

	private String roommateOccupation;

	private String roommateAddress;

	private String roommateSignature;

	private String roommateType;
	
	private String area;
	
	private String cityId;
	
	/**
	 * Paging values default to 0, and nothing here rejects 0 or negative numbers, so readers must
	 * handle those cases themselves.
	 */
	private int pageNo;
	
	private int pageSize;
	
	/**
	 * sort is set only by the full constructor or the setter, and its accepted values are not
	 * checked here.
	 */
	private String sort;
	
	private String leaseType;

	public String getId() {
		return id;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getRoommateHeadiconUrl() {
		return roommateHeadiconUrl;
	}

	public String getRoommateName() {
		return roommateName;
	}

	public String getRoommateSex() {
		return roommateSex;
	}

	public String getRoommateAge() {
		return roommateAge;
	}

	public String getRoommateConstellation() {
		return roommateConstellation;
	}

	public String getRoommateOccupation() {
		return roommateOccupation;
	}

	public String getRoommateAddress() {
		return roommateAddress;
	}

	public String getRoommateSignature() {
		return roommateSignature;
	}

	public String getRoommateType() {
		return roommateType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public void setRoommateHeadiconUrl(String roommateHeadiconUrl) {
		this.roommateHeadiconUrl = roommateHeadiconUrl;
	}

	public void setRoommateName(String roommateName) {
		this.roommateName = roommateName;
	}

	public void setRoommateSex(String roommateSex) {
		this.roommateSex = roommateSex;
	}

	public void setRoommateAge(String roommateAge) {
		this.roommateAge = roommateAge;
	}

	public void setRoommateConstellation(String roommateConstellation) {
		this.roommateConstellation = roommateConstellation;
	}

	public void setRoommateOccupation(String roommateOccupation) {
		this.roommateOccupation = roommateOccupation;
	}

	public void setRoommateAddress(String roommateAddress) {
		this.roommateAddress = roommateAddress;
	}

	public void setRoommateSignature(String roommateSignature) {
		this.roommateSignature = roommateSignature;
	}

	public void setRoommateType(String roommateType) {
		this.roommateType = roommateType;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getLeaseType() {
		return leaseType;
	}

	public void setLeaseType(String leaseType) {
		this.leaseType = leaseType;
	}
	
	

}
