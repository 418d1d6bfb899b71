/*
 * Groups one shop's cart lines: the company ID and name, a shop-level IsChoose flag and the
 * OrderBean list, each line of which has its own flag. Nothing here keeps the shop flag in step
 * with the line flags.
 */
package com.telterel.jindun.newdistrict.bean;

import java.util.List;

/**
 * The cart lines of one shop (Mall/GetUserMallCar_New). IsChoose "1" marks a shop whose lines
 * are all picked.
 */
public class ShoppingCarMainBean {
	private String CompanyID;
	private String CompanyName;
	private String IsChoose = "0";
	private List<OrderBean> Items;

	public String getCompanyID() {
		return CompanyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getIsChoose() {
		return IsChoose;
	}

	public void setIsChoose(String isChoose) {
		IsChoose = isChoose;
	}

	public List<OrderBean> getItems() {
		return Items;
	}
}
