/*
 * Serializable holder for one listed repair order, with thirteen String properties that each have
 * a plain getter and setter with no checks, so any of them may be null. RepairAdater reads State,
 * OrderDate, OrderBeginTime, OrderEndTime, Title, Contect and ImageUrl to build a row. The other
 * fields only travel with the object.
 */
package com.telterel.jindun.exampleRepair.bean;

import java.io.Serializable;

/**
 * 报修回调
 *
 *
 */
public class RepairBean implements Serializable {
	private String OrderID;
	private String OrderNO;
	/**
	 * Stored as text, but RepairAdater parses it with Integer.parseInt, so it must hold an integer
	 * such as 1, 90, 99 or 100 for the row to bind.
	 */
	private String State;
	private String OrderDate;
	/**
	 * The begin and end times are only joined into display text and never parsed, so any format
	 * passes through.
	 */
	private String OrderBeginTime;
	private String OrderEndTime;
	private String Title;
	private String Contect;
	private String ImageUrl;
	private String BillUserName;
	private String PayState;
	private String CompanyID;
	private String EvaluationType;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderNO() {
		return OrderNO;
	}

	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContect() {
		return Contect;
	}

	public void setContect(String contect) {
		Contect = contect;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getBillUserName() {
		return BillUserName;
	}

	public void setBillUserName(String billUserName) {
		BillUserName = billUserName;
	}

	public String getPayState() {
		return PayState;
	}

	public void setPayState(String payState) {
		PayState = payState;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getEvaluationType() {
		return EvaluationType;
	}

	public void setEvaluationType(String evaluationType) {
		EvaluationType = evaluationType;
	}
}
