/*
 * Read-only coupon filled by parsing; every value, Atm and ValidDate included, is kept as a
 * String, so State is compared as text, e.g. "100".equals(getState()) for a used coupon.
 */
package com.telterel.jindun.homepage.bean;

/**
 * A coupon of the user (Coupon/GetMyCouponList, GetCouponList). State is "1" usable,
 * "100" used, "-1" out of date.
 */
public class CouponBean {
	private String Describe;
	private String Atm;
	private String Autoid;
	private String ValidDate;
	private String State;
	private String Image;

	public String getDescribe() {
		return Describe;
	}

	public String getAtm() {
		return Atm;
	}

	public String getAutoid() {
		return Autoid;
	}

	public String getValidDate() {
		return ValidDate;
	}

	public String getState() {
		return State;
	}

	public String getImage() {
		return Image;
	}
}
