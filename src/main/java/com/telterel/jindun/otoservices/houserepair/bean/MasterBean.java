/*
 * Holds one repair master from a service reply: identity, company, avatar, address, a specialty
 * text and a list of work photos. The class exposes getters only.
 */
package com.telterel.jindun.otoservices.houserepair.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A repair master of a company (O2OService/GetServiceManInfo); Sketch is the specialty text.
 */
public class MasterBean implements Serializable {
	private String ID;
	private String Name;
	private String Code;
	private String CompanyName;
	private String CompanyID;
	private String HeadImage;
	private String Address;
	/**
	 * Defaults to an empty string, so getSketch returns "" rather than null when nothing sets this
	 * field.
	 */
	private String Sketch = "";
	/**
	 * Stays null until set, so callers must check it before iterating.
	 */
	private List<MasterWorkPictrueBean> WorkPicture;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public String getHeadImage() {
		return HeadImage;
	}

	public String getAddress() {
		return Address;
	}

	public String getSketch() {
		return Sketch;
	}

	public List<MasterWorkPictrueBean> getWorkPicture() {
		return WorkPicture;
	}
}
