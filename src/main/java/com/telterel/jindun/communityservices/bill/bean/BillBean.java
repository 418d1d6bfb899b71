/*
 * Holds one bill record as plain strings, with a getter and setter per field and a list of
 * DetailInfoBean line items. No value is parsed or checked here, so amounts, dates and states stay
 * in whatever text form they were set with.
 */
package com.telterel.jindun.communityservices.bill.bean;

import java.util.List;

public class BillBean {
	
	
	/**
	 * 是否可以跳转详情页
	 */
	private String  Count;
	/**
	 * 是否是加密字段
	 */
	private String  ATM;
	/**
	 * 缴费ID
	 */
	private String  Id;
	/**
	 * 金额
	 */
	private String Pay;
	/**
	 * 加密后的缴费信息
	 */
	private String Dispay;
	/**
	 * 状态
	 */
	private String State;
	/**
	 * 时间
	 */
	private String Date;
	/**
	 * 地址
	 * 
	 */
	private String  Addrtess;
	/**
	 * Read and written only through its own accessor pair below, and toString does not print it.
	 */
	private String uploadaddress;

	
	

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	/**
	 * 缴费详情集合
	 */
	private List<DetailInfoBean> DetailInfo;
	
	

	public String getATM() {
		return ATM;
	}

	public void setATM(String aTM) {
		ATM = aTM;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getPay() {
		return Pay;
	}

	public void setPay(String pay) {
		Pay = pay;
	}

	public String getDispay() {
		return Dispay;
	}

	public void setDispay(String dispay) {
		Dispay = dispay;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getAddrtess() {
		return Addrtess;
	}

	public void setAddrtess(String addrtess) {
		Addrtess = addrtess;
	}

	public List<DetailInfoBean> getDetailInfo() {
		return DetailInfo;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list also show through
	 * getDetailInfo.
	 */
	public void setDetailInfo(List<DetailInfoBean> detailInfo) {
		DetailInfo = detailInfo;
	}

	
	public String getUploadaddress() {
		return uploadaddress;
	}

	public void setUploadaddress(String uploadaddress) {
		this.uploadaddress = uploadaddress;
	}

	@Override
	public String toString() {
		// Builds a one-line debug string; DetailInfo prints through the list's toString and so
		// through each DetailInfoBean's toString, and null fields print as "null".
		return "BillBean [Count=" + Count + ", ATM=" + ATM + ", Id=" + Id
				+ ", Pay=" + Pay + ", Dispay=" + Dispay + ", State=" + State
				+ ", Date=" + Date + ", Addrtess=" + Addrtess + ", DetailInfo="
				+ DetailInfo + "]";
	}
	
	
	
	

}
