/*
 * Holds seven String properties, each read and written through a plain getter and setter pair,
 * with no validation, defaults or logic between them.
 */
package com.telterel.jindun.specialService.chinanet.bean;

public class BroadCastBean {
	private String ImageUrl;
	private String CompanyID;
	private String ItemID;
	private String ID;
	/**
	 * Nothing here parses Index or State, so a value such as "2" stays text and any numeric check
	 * or ordering must parse it first.
	 */
	private String Index;
	private String State;
	private String Rem;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String CompanyID) {
		this.CompanyID = CompanyID;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String ItemID) {
		this.ItemID = ItemID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getIndex() {
		return Index;
	}

	public void setIndex(String Index) {
		this.Index = Index;
	}

	public String getState() {
		return State;
	}

	public void setState(String State) {
		this.State = State;
	}

	public String getRem() {
		return Rem;
	}

	public void setRem(String Rem) {
		this.Rem = Rem;
	}
}
