/*
 * Gathers ten fields for one request, nine Strings and a List of Strings, filled through setters
 * or the ten-argument constructor and open to Java serialization. Serializing Image succeeds only
 * if the list object assigned to it is itself serializable, since the field type is just List.
 */
package com.telterel.jindun.specialService.chinanet.bean;

import java.io.Serializable;
import java.util.List;

/**
 *@describe 宽带报修
 */
public class BroadbandRepairModel implements Serializable {
	private String Contect;
	private String OrderBeginTime;
	private String OrderDate;
	private String OrderEndTime;
	private String LinkTel;
	private String LinkUserName;
	private String Address;
	private String Type;
	private String BroadbandAccounts;
	/**
	 * The list is stored and returned by reference, so adding to the caller's list after setImage
	 * or the constructor changes this bean's Image too, and a null list stays null.
	 */
	private List<String> Image;

	public BroadbandRepairModel() {
		super();
	}

	/**
	 * Parameter order differs from field order: orderDate precedes orderBeginTime and linkUserName
	 * precedes linkTel, the reverse of the declarations, and swapped String arguments compile
	 * without error.
	 */
	public BroadbandRepairModel(String contect, String orderDate,
			String orderBeginTime, String orderEndTime, String linkUserName,
			String linkTel, String address, String type,
			String broadbandAccounts, List<String> image) {
		super();
		this.Contect = contect;
		this.OrderDate = orderDate;
		this.OrderBeginTime = orderBeginTime;
		this.OrderEndTime = orderEndTime;
		this.LinkUserName = linkUserName;
		this.LinkTel = linkTel;
		this.Address = address;
		this.Type = type;
		this.BroadbandAccounts = broadbandAccounts;
		this.Image = image;
	}

	public String getContect() {
		return Contect;
	}

	public void setContect(String contect) {
		this.Contect = contect;
	}

	public String getOrderBeginTime() {
		return OrderBeginTime;
	}

	public void setOrderBeginTime(String orderBeginTime) {
		this.OrderBeginTime = orderBeginTime;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getOrderEndTime() {
		return OrderEndTime;
	}

	public void setOrderEndTime(String orderEndTime) {
		OrderEndTime = orderEndTime;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getBroadbandAccounts() {
		return BroadbandAccounts;
	}

	public void setBroadbandAccounts(String broadbandAccounts) {
		this.BroadbandAccounts = broadbandAccounts;
	}

	public List<String> getImage() {
		return Image;
	}

	public void setImage(List<String> image) {
		Image = image;
	}
}
