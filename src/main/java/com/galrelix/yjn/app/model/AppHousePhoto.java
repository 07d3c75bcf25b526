/*
 * Holds one photo record that ties a photo URL to a house by the house's id, as three plain
 * strings.
 */
package com.galrelix.yjn.app.model;

import java.io.Serializable;

public class AppHousePhoto implements Serializable{
	
	/**
	 * This is the only constructor, so every instance starts with all three values supplied; none
	 * is checked, and any may be null.
	 */
	public AppHousePhoto(String id, String houseId, String housePhotoUrl) {
		super();
		this.id = id;
		this.houseId = houseId;
		this.housePhotoUrl = housePhotoUrl;
	}
	
	private String id;
	
	private String houseId;

	private String housePhotoUrl;

	public String getId() {
		return id;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getHousePhotoUrl() {
		return housePhotoUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public void setHousePhotoUrl(String housePhotoUrl) {
		this.housePhotoUrl = housePhotoUrl;
	}
	

}
