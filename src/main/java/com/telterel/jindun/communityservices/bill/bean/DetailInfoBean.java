/*
 * Holds one bill line item as plain strings (charge name, price, ATM, pay state and quantity),
 * each with accessors and no conversion; it is the element type of BillBean's DetailInfo list.
 */
package com.telterel.jindun.communityservices.bill.bean;

public class DetailInfoBean {

	/**
	 * 费用类型
	 */
	private String ChargeName;
	/**
	 * 费用
	 */
	private String Price;
	
	private String ATM;
	
	private String PayState;
	
	
	/**
	 * Kept as text like Price, so no arithmetic on quantity or price happens in this class.
	 */
	private String Quantity;

	public String getChargeName() {
		return ChargeName;
	}

	public void setChargeName(String chargeName) {
		ChargeName = chargeName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getATM() {
		return ATM;
	}

	public void setATM(String aTM) {
		ATM = aTM;
	}

	public String getPayState() {
		return PayState;
	}

	public void setDispay(String payState) {
		PayState = payState;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}

	@Override
	public String toString() {
		// Debug string of every field; null fields print as "null".
		return "DetailInfoBean [ChargeName=" + ChargeName + ", Price=" + Price
				+ ", ATM=" + ATM + ", PayState=" + PayState + ", Quantity="
				+ Quantity + "]";
	}
	
	
	
}
