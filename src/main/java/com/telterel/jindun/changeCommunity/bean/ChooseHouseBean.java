/*
 * Carries one house's name and ID together with its owner's phone and ID. Plain accessors store
 * and return each value unchanged.
 */
package com.telterel.jindun.changeCommunity.bean;

public class ChooseHouseBean {
	private String HouseName;
	private String HouseId;
	private String OwnerPhone;
	private String OwnerID;

	/**
	 * Callers read HouseName through gethHouseName. This class has no getHouseName method.
	 */
	public String gethHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	public String getHouseId() {
		return HouseId;
	}

	public void setHouseId(String houseId) {
		HouseId = houseId;
	}

	public String getOwnerPhone() {
		return OwnerPhone;
	}

	public void setOwnerPhone(String ownerPhone) {
		OwnerPhone = ownerPhone;
	}

	public String getOwnerID() {
		return OwnerID;
	}

	public void setOwnerID(String ownerID) {
		OwnerID = ownerID;
	}

}
