/*
 * Bundles twelve String fields for one order request, filled either one by one through setters
 * after the no-arg constructor or all at once through the twelve-argument constructor. It
 * implements Serializable, so instances can pass through Java serialization, and since every field
 * is a String none needs extra handling for that. Nothing is validated, so null or empty arguments
 * are stored as given.
 */
package com.telterel.jindun.specialService.chinanet.bean;

import java.io.Serializable;

/**
 *@describe 宽带预约上门装机
 */
public class BroadbandOrderModel implements Serializable {
	private String Contect;
	private String OrderBeginTime;
	private String OrderDate;
	private String OrderEndTime;
	private String ManagentCompanyid;
	private String Type;
	private String ItemId;
	private String ItemName;
	private String PickupAddress;
	/**
	 * Is_Binding_Modem is stored as text rather than a boolean, so callers compare string values
	 * to read it.
	 */
	private String Is_Binding_Modem;
	private String Atm;
	private String GiveTel;

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public BroadbandOrderModel() {
		super();
	}

	/**
	 * Parameters come in a different order from the field declarations: orderDate is second and
	 * orderBeginTime third, while the fields list OrderBeginTime before OrderDate. All are String,
	 * so swapping these arguments compiles and silently stores the date in the time field.
	 */
	public BroadbandOrderModel(String contect, String orderDate,
			String orderBeginTime, String orderEndTime,
			String managentCompanyid, String type, String itemId,
			String itemName, String pickupAddress, String is_Binding_Modem,
			String atm, String giveTel) {
		super();
		Contect = contect;
		OrderDate = orderDate;
		OrderBeginTime = orderBeginTime;
		OrderEndTime = orderEndTime;
		ManagentCompanyid = managentCompanyid;
		Type = type;
		ItemId = itemId;
		ItemName = itemName;
		PickupAddress = pickupAddress;
		Is_Binding_Modem = is_Binding_Modem;
		Atm = atm;
		GiveTel = giveTel;
	}

	public String getContect() {
		return Contect;
	}

	public void setContect(String contect) {
		Contect = contect;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getOrderBeginTime() {
		return OrderBeginTime;
	}

	public void setOrderBeginTime(String orderBeginTime) {
		OrderBeginTime = orderBeginTime;
	}

	public String getOrderEndTime() {
		return OrderEndTime;
	}

	public void setOrderEndTime(String orderEndTime) {
		OrderEndTime = orderEndTime;
	}

	public String getManagentCompanyid() {
		return ManagentCompanyid;
	}

	public void setManagentCompanyid(String managentCompanyid) {
		ManagentCompanyid = managentCompanyid;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getPickupAddress() {
		return PickupAddress;
	}

	public void setPickupAddress(String pickupAddress) {
		PickupAddress = pickupAddress;
	}

	public String getIs_Binding_Modem() {
		return Is_Binding_Modem;
	}

	public void setIs_Binding_Modem(String is_Binding_Modem) {
		Is_Binding_Modem = is_Binding_Modem;
	}

	public String getAtm() {
		return Atm;
	}

	public void setAtm(String atm) {
		Atm = atm;
	}

	public String getGiveTel() {
		return GiveTel;
	}

	public void setGiveTel(String giveTel) {
		GiveTel = giveTel;
	}
}
