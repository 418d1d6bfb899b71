/*
 * Serializable record of one repair order with contact details. It has the listing fields of
 * RepairBean except PayState, CompanyID and EvaluationType, plus LinkUserName, LinkTel, Address
 * and a nested OrderBody. It can be created empty and filled through setters, or filled at once
 * through the fourteen-argument constructor. Every accessor stores or returns the reference it is
 * given, with no validation.
 */
package com.telterel.jindun.exampleRepair.bean;

import java.io.Serializable;

public class RepairModel implements Serializable{
	private String OrderID;
	private String OrderNO;
	private String State;
	private String OrderDate;
	private String OrderBeginTime;
	private String OrderEndTime;
	private String Title;
	private String Contect;
	private String ImageUrl;
	private String BillUserName;
	private String LinkUserName;
	private String LinkTel;
	private String Address;
	/**
	 * Serializing a RepairModel whose OrderBody is non-null also serializes that object, so
	 * OrderBody must implement Serializable or writeObject throws NotSerializableException.
	 */
	private OrderBody OrderBody;
	
	/**
	 * Leaves all fourteen fields null until the setters run.
	 */
	public RepairModel() {
		super();
	}
	
	/**
	 * Arguments follow field order, and thirteen Strings come in a row, so swapped arguments still
	 * compile. Only the last one, written fully qualified, has a different type: the same
	 * OrderBody type used by the field and its accessors.
	 */
	public RepairModel(String orderID, String orderNO, String state,
			String orderDate, String orderBeginTime, String orderEndTime,
			String title, String contect, String imageUrl, String billUserName,
			String linkUserName, String linkTel, String address,
			com.telterel.jindun.exampleRepair.bean.OrderBody orderBody) {
		super();
		OrderID = orderID;
		OrderNO = orderNO;
		State = state;
		OrderDate = orderDate;
		OrderBeginTime = orderBeginTime;
		OrderEndTime = orderEndTime;
		Title = title;
		Contect = contect;
		ImageUrl = imageUrl;
		BillUserName = billUserName;
		LinkUserName = linkUserName;
		LinkTel = linkTel;
		Address = address;
		OrderBody = orderBody;
	}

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

	public String getLinkUserName() {
		return LinkUserName;
	}

	public void setLinkUserName(String linkUserName) {
		LinkUserName = linkUserName;
	}

	public String getLinkTel() {
		return LinkTel;
	}

	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public OrderBody getOrderBody() {
		return OrderBody;
	}

	public void setOrderBody(OrderBody orderBody) {
		OrderBody = orderBody;
	}

	
	
}
