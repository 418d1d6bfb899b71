/*
 * Carries one repair order: shop fields, order id and number, state and times, title and content
 * text, image link, billing and contact names with phone, address, a nested OrderBody, and the
 * serviceman and company ids. All fields are set at once through the single constructor, and the
 * setters then change one field at a time. Each getter returns the stored value unchanged. Because
 * it implements Serializable, the whole object, its OrderBody included, can be written to and read
 * back from a stream.
 */
package com.telterel.jindun.otoservices.houserepair.bean;

import com.telterel.jindun.exampleRepair.bean.OrderBody;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that id, and copies serialized under the old shape can then no
 * longer be read back.
 */
public class OtoRepairModel implements Serializable {
	private String ServiceMallATM;
	private String ServiceMallName;
	private String ServiceMallID;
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
	 * This field shares its type's name. Inside this class a bare OrderBody in an expression means
	 * the field, while in a declaration it means the type. Serializing the model also serializes
	 * this object when it is non-null, so its class must be Serializable too or writing throws
	 * NotSerializableException.
	 */
	private OrderBody OrderBody;
	private String RepairServiceManID;
	private String ServiceCompanyID;

	/**
	 * This is the only constructor, so the class has no no-argument constructor, and tools that
	 * instantiate through one cannot create it. It takes eighteen String parameters, with the
	 * OrderBody seventeenth of nineteen. A swapped pair of Strings still compiles, so callers must
	 * keep the exact order.
	 */
	public OtoRepairModel(String serviceMallATM, String serviceMallName,
			String serviceMallID, String orderID, String orderNO, String state,
			String orderDate, String orderBeginTime, String orderEndTime,
			String title, String contect, String imageUrl,
			String billUserName, String linkUserName, String linkTel,
			String address, OrderBody orderBody, String repairServiceManID,
			String serviceCompanyID) {
		super();
		ServiceMallATM = serviceMallATM;
		ServiceMallName = serviceMallName;
		ServiceMallID = serviceMallID;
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
		RepairServiceManID = repairServiceManID;
		ServiceCompanyID = serviceCompanyID;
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

	public String getServiceMallATM() {
		return ServiceMallATM;
	}

	public void setServiceMallATM(String serviceMallATM) {
		ServiceMallATM = serviceMallATM;
	}

	public String getServiceMallName() {
		return ServiceMallName;
	}

	public void setServiceMallName(String serviceMallName) {
		ServiceMallName = serviceMallName;
	}

	public String getServiceMallID() {
		return ServiceMallID;
	}

	public void setServiceMallID(String serviceMallID) {
		ServiceMallID = serviceMallID;
	}

	public String getRepairServiceManID() {
		return RepairServiceManID;
	}

	public void setRepairServiceManID(String repairServiceManID) {
		RepairServiceManID = repairServiceManID;
	}

	public String getServiceCompanyID() {
		return ServiceCompanyID;
	}

	public void setServiceCompanyID(String serviceCompanyID) {
		ServiceCompanyID = serviceCompanyID;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Returns the held reference rather than a copy, so changes made through it show up in this
	 * model.
	 */
	public OrderBody getOrderBody() {
		return OrderBody;
	}

	public void setOrderBody(OrderBody orderBody) {
		OrderBody = orderBody;
	}

}
