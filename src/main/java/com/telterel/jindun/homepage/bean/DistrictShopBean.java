package com.telterel.jindun.homepage.bean;

/**
 * A cart line sent to Mall/UserAddItemDataToMalLCar (the same keys as OrderBean).
 */
public class DistrictShopBean {
	private String ItemID;
	private String ItemCode;
	private String ItemName;
	private String Price;
	private String Quity;
	private String ATM;
	private String Discount;
	private String ResultATM;
	private String CompanyID;
	private String CompanyName;

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public void setItemCode(String itemCode) {
		ItemCode = itemCode;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public void setPrice(String price) {
		Price = price;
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

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
}
