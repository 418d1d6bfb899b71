/*
 * Holds the fields of a single order detail: contact and address data, operator and pricing text,
 * modem and payment flags, state, timing, feedback and a list of image strings. Values pass
 * unchanged through getter and setter pairs and nothing is computed or checked, so a null or empty
 * field reaches callers as it was set. Unlike the two request models it does not implement
 * Serializable, and it declares no constructor.
 */
package com.telterel.jindun.specialService.chinanet.bean;

import java.util.List;

/**
 *@action com.telterel.jindun.specialService.chinanet.bean
 *@describe 宽带报修详情
 */
public class OneOrderBean {
	private String OrderID;
	/**
	 * State and PayState are separate strings, and a change to one is not mirrored in the other.
	 */
	private String State;
	private String CompanyId;
	private String LinkUserName;
	private String LinkTel;
	private String Address;
	private String Title;
	/**
	 * OperatorId and OperatorStr are kept apart; setting the id does not fill OperatorStr.
	 */
	private String OperatorId;
	private String OperatorStr;
	private String Price;
	/**
	 * Is_Binding_Modem and Modem_Deposit are independent text fields, so a deposit value can be
	 * present whatever the flag holds.
	 */
	private String Is_Binding_Modem;
	private String Modem_Deposit;
	private String Atm;
	private String Type;
	private String PayState;
	private String PaymentMethod;
	/**
	 * The accessors use a lowercase t, getEvaluationtype, unlike getEvaluationType in the history
	 * bean.
	 */
	private String Evaluationtype;
	private String OrderTime;

	/**
	 * Mobile and UserName are held apart from LinkUserName and LinkTel, and no accessor falls back
	 * from one pair to the other.
	 */
	private String Mobile;// 我自己的手机账号
	private String UserName;// 我自己的用户名
	/**
	 * AcceptTime and CompleterepairTime are plain strings with no ordering check against OrderTime
	 * or each other.
	 */
	private String AcceptTime;
	private String CompleterepairTime;

	/**
	 * Image is stored and returned by reference, so changes to the list after setImage show up in
	 * this bean, and a null list stays null.
	 */
	private List<String> Image;

	/**
	 * The accessors keep this odd capitalisation, getSinglefeedBack and setSinglefeedBack, which
	 * callers must match.
	 */
	private String SinglefeedBack;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getOperatorId() {
		return OperatorId;
	}

	public void setOperatorId(String operatorId) {
		OperatorId = operatorId;
	}

	public String getOperatorStr() {
		return OperatorStr;
	}

	public void setOperatorStr(String operatorStr) {
		OperatorStr = operatorStr;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getIs_Binding_Modem() {
		return Is_Binding_Modem;
	}

	public void setIs_Binding_Modem(String is_Binding_Modem) {
		Is_Binding_Modem = is_Binding_Modem;
	}

	public String getModem_Deposit() {
		return Modem_Deposit;
	}

	public void setModem_Deposit(String modem_Deposit) {
		Modem_Deposit = modem_Deposit;
	}

	public String getAtm() {
		return Atm;
	}

	public void setAtm(String atm) {
		Atm = atm;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getPayState() {
		return PayState;
	}

	public void setPayState(String payState) {
		PayState = payState;
	}

	public String getPaymentMethod() {
		return PaymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		PaymentMethod = paymentMethod;
	}

	public String getEvaluationtype() {
		return Evaluationtype;
	}

	public void setEvaluationtype(String evaluationtype) {
		Evaluationtype = evaluationtype;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getSinglefeedBack() {
		return SinglefeedBack;
	}

	public void setSinglefeedBack(String singlefeedBack) {
		SinglefeedBack = singlefeedBack;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getAcceptTime() {
		return AcceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		AcceptTime = acceptTime;
	}

	public String getCompleterepairTime() {
		return CompleterepairTime;
	}

	public void setCompleterepairTime(String completerepairTime) {
		CompleterepairTime = completerepairTime;
	}

	public List<String> getImage() {
		return Image;
	}

	public void setImage(List<String> image) {
		Image = image;
	}
}
