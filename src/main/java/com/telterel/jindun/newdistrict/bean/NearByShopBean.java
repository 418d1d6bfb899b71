/*
 * Read-only shop row whose id, name, address, logo and distance are all kept as strings as
 * received, so callers parse the distance themselves.
 */
package com.telterel.jindun.newdistrict.bean;

/**
 * A shop near the house (NearTheShop lists); distance is in km as text.
 */
public class NearByShopBean {
	private String autoid;
	private String companyname;
	private String linkaddress;
	private String distance;
	private String logo;

	public String getAutoid() {
		return autoid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getLinkaddress() {
		return linkaddress;
	}

	public String getDistance() {
		return distance;
	}

	public String getLogo() {
		return logo;
	}
}
