/*
 * Holds String values for one order, covering order data, contact details, a worker block and a
 * second date block, and implements Serializable. Only getter and setter pairs move data in and
 * out, and since no constructor is declared, the default one leaves every field null.
 */
package com.telterel.jindun.specialService.chinanet.bean;

import java.io.Serializable;

public class ChinaNetStateBean implements Serializable {
	private String OrderID;
	private String OrderDate;
	private String MallName;
	/**
	 * Price is text, so values are neither parsed nor range-checked here.
	 */
	private String Price;
	private String Address;
	private String LinkMan;
	private String Tel;
	/**
	 * state is lowercase unlike the other fields, yet getState and setState still reach it, so
	 * renaming the field alone would not change the accessor names.
	 */
	private String state;
	//上门保
	private String WorkerName;
	private String WorkerTel;
	/**
	 * WorkBeginDate, ActTime and WorkEndDate are independent strings, and nothing orders or
	 * validates them against each other.
	 */
	private String WorkBeginDate;
	private String ActTime;
	private String WorkEndDate;//上门保退保时间
	//维保
	private String HoltBeginDate;
	private String HoltEndDate;
	private String evaluation;//评价
	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getMallName() {
		return MallName;
	}

	public void setMallName(String mallName) {
		MallName = mallName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setHoltBeginDate(String holtBeginDate) {
		HoltBeginDate = holtBeginDate;
	}

	public String getHoltBeginDate() {
		return HoltBeginDate;
	}

	public void setHoltEndDate(String holtEndDate) {
		HoltEndDate = holtEndDate;
	}

	public String getHoltEndDate() {
		return HoltEndDate;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getTel() {
		return Tel;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setActTime(String actTime) {
		ActTime = actTime;
	}

	public String getActTime() {
		return ActTime;
	}

	public void setWorkerName(String workerName) {
		WorkerName = workerName;
	}

	public String getWorkerName() {
		return WorkerName;
	}

	public void setWorkerTel(String workerTel) {
		WorkerTel = workerTel;
	}

	public String getWorkerTel() {
		return WorkerTel;
	}

	public void setWorkBeginDate(String workBeginDate) {
		WorkBeginDate = workBeginDate;
	}

	public String getWorkBeginDate() {
		return WorkBeginDate;
	}

	public void setWorkEndDate(String workEndDate) {
		WorkEndDate = workEndDate;
	}

	public String getWorkEndDate() {
		return WorkEndDate;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
}
