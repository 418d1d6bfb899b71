/*
 * Serializable holder for one bill record: its identifier, number, amount, state and date, all
 * plain Strings set and read through matching accessors with no validation.
 */
package com.telterel.jindun.homepage.bean;

import java.io.Serializable;

public class DistrictOrderBean implements Serializable{
	private String BillID;
	private String BillNO;
	private String BillAtm;
	/**
	 * The amount is text rather than a number, so parsing and rounding happen outside this class.
	 */
	private String BillState;
	private String BillDate;

	public String getBillID() {
		return BillID;
	}

	public void setBillID(String billID) {
		BillID = billID;
	}

	public String getBillNO() {
		return BillNO;
	}

	public void setBillNO(String billNO) {
		BillNO = billNO;
	}

	public String getBillAtm() {
		return BillAtm;
	}

	public void setBillAtm(String billAtm) {
		BillAtm = billAtm;
	}

	public String getBillState() {
		return BillState;
	}

	public void setBillState(String billState) {
		BillState = billState;
	}

	public String getBillDate() {
		return BillDate;
	}

	public void setBillDate(String billDate) {
		BillDate = billDate;
	}

}
