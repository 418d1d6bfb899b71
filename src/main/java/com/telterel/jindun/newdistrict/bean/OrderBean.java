/*
 * Mutable record for one cart or order line; every value, money and counts included, is a String
 * moved in and out only through the accessors. Being Serializable with only String fields, a whole
 * line can travel as one object in an Intent or Bundle.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;

/**
 * A goods line of the cart or of an order (Mall). ItemCode "0" means off the shelf; IsChoose
 * "1" marks a line picked in the cart.
 */
public class OrderBean implements Serializable {
	private String ItemID;
	private String ItemCode;
	private String ItemName;
	/**
	 * Price, Quity and Freight are text, so a caller must parse them before any arithmetic, and
	 * this class checks neither null nor format.
	 */
	private String Price;
	private String Quity;
	private String ATM;
	private String Discount;
	private String ResultATM;
	private String CompanyID;
	private String CompanyName;
	private String sMallImage;
	private String ItemType;
	private String Freight;
	/**
	 * Starts as "0", so a line whose flag is never set reads as not picked rather than null.
	 */
	private String IsChoose = "0";

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getItemCode() {
		return ItemCode;
	}

	public void setItemCode(String itemCode) {
		ItemCode = itemCode;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getQuity() {
		return Quity;
	}

	public void setQuity(String quity) {
		Quity = quity;
	}

	public void setATM(String atm) {
		ATM = atm;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public void setResultATM(String resultATM) {
		ResultATM = resultATM;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getsMallImage() {
		return sMallImage;
	}

	public void setsMallImage(String sMallImage) {
		this.sMallImage = sMallImage;
	}

	public String getItemType() {
		return ItemType;
	}

	public void setItemType(String itemType) {
		ItemType = itemType;
	}

	public String getFreight() {
		return Freight;
	}

	public void setFreight(String freight) {
		Freight = freight;
	}

	public String getIsChoose() {
		return IsChoose;
	}

	public void setIsChoose(String isChoose) {
		IsChoose = isChoose;
	}
}
