/*
 * Mutable address record with one string per part: contact name and mobile, province, city and
 * area each as an id plus a name, the address text and the default flag.
 * DeliveryAddressChooseActivity fills a list of these through Gson from the server's address list
 * and sends a tapped entry's autoid to make that address the default.
 */
package com.telterel.jindun.newdistrict.delivery.bean;

/**
 * A delivery address of the user (Shippingaddress). isdefault "1" marks the default one.
 */
public class DeliveryAddressBean {
	/**
	 * The address key; the choose screen sends it as autoid when setting the default.
	 */
	private String autoid;
	private String name;
	private String mobile;
	private String code;
	/**
	 * Each region level comes as an id and a name held separately; nothing here checks that the
	 * two agree.
	 */
	private String provinceid;
	private String provincename;
	private String cityid;
	private String cityname;
	private String areaid;
	private String areaname;
	/**
	 * Starts non-null, so getIsdefault returns null only after setIsdefault(null), and a value
	 * never set compares as not "1".
	 */
	private String isdefault = "";
	private String userid;
	private String state;
	private String address;

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
