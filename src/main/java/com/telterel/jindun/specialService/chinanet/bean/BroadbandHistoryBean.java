/*
 * Stores String fields for one order record, including identifiers, a date with begin and end
 * times, title, content, image URL, payer name and several state and type codes, each exposed
 * through an unchecked getter and setter. Capitalised field names are kept as they are while the
 * accessors add the usual get and set prefix, so OrderNO is read with getOrderNO.
 */
package com.telterel.jindun.specialService.chinanet.bean;

/**
 *@describe 宽带缴费记录
 */
public class BroadbandHistoryBean {
	private String OrderID;
	private String OrderNO;
	/**
	 * State and PayState are separate strings, and setting one never updates the other.
	 */
	private String State;
	/**
	 * OrderDate, OrderBeginTime and OrderEndTime are independent text fields, and nothing here
	 * checks that begin precedes end or that they share a format.
	 */
	private String OrderDate;
	private String OrderBeginTime;
	private String OrderEndTime;
	private String Title;
	private String Contect;
	private String ImageUrl;
	private String BillUserName;//缴费人
	/**
	 * EvaluationType here is spelled with a capital T, while the order detail bean uses
	 * Evaluationtype, so copying between them must map the names by hand.
	 */
	private String EvaluationType;
	/**
	 * TypeStr is not derived from Type; both must be filled separately.
	 */
	private String TypeStr;
	private String Type;
	private String PayState;
	private String PaymentMethod;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getOrderNO() {
		return OrderNO;
	}

	public void setOrderNO(String OrderNO) {
		this.OrderNO = OrderNO;
	}

	public String getState() {
		return State;
	}

	public void setState(String State) {
		this.State = State;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String OrderDate) {
		this.OrderDate = OrderDate;
	}

	public String getOrderBeginTime() {
		return OrderBeginTime;
	}

	public void setOrderBeginTime(String OrderBeginTime) {
		this.OrderBeginTime = OrderBeginTime;
	}

	public String getOrderEndTime() {
		return OrderEndTime;
	}

	public void setOrderEndTime(String OrderEndTime) {
		this.OrderEndTime = OrderEndTime;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getContect() {
		return Contect;
	}

	public void setContect(String Contect) {
		this.Contect = Contect;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getBillUserName() {
		return BillUserName;
	}

	public void setBillUserName(String BillUserName) {
		this.BillUserName = BillUserName;
	}

	public String getEvaluationType() {
		return EvaluationType;
	}

	public void setEvaluationType(String EvaluationType) {
		this.EvaluationType = EvaluationType;
	}

	public String getTypeStr() {
		return TypeStr;
	}

	public void setTypeStr(String TypeStr) {
		this.TypeStr = TypeStr;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getPayState() {
		return PayState;
	}

	public void setPayState(String PayState) {
		this.PayState = PayState;
	}

	public String getPaymentMethod() {
		return PaymentMethod;
	}

	public void setPaymentMethod(String PaymentMethod) {
		this.PaymentMethod = PaymentMethod;
	}
}
