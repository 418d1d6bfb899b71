/*
 * Stores text values named for price, duration, modem and gift terms, all as String and passed in
 * and out unchanged by getter and setter pairs. Nothing computes one field from another, so paired
 * values such as price and priceStr, longtime and longtimeStr, or giveterm and givetermStr must
 * each be set by whoever fills the bean. A null or empty value is accepted and returned as it was
 * set.
 */
package com.telterel.jindun.specialService.chinanet.bean;

/**
 *@describe 宽带缴费相关
 */
public class BroadbandDetailBean {
	private String autoid;
	private String title;
	private String rate;
	private String operatorid;
	/**
	 * longtime and unit are separate strings and nothing here combines them, so a value like "12"
	 * carries no unit unless unit is read alongside it.
	 */
	private String longtime;
	private String unit;
	private String longtimeStr;
	/**
	 * Price stays text, so arithmetic on a value like "99.00" needs parsing by the caller, and a
	 * malformed or empty value passes through unchecked.
	 */
	private String price;
	private String priceStr;
	/**
	 * is_binding_modem is a String rather than a boolean, so its encoding is whatever the filler
	 * stores, and its accessors keep the underscore, as in getIs_binding_modem.
	 */
	private String is_binding_modem;
	private String modem_deposit;
	/**
	 * giveterm and giveunit pair the same way as longtime and unit, with no link between them
	 * enforced here.
	 */
	private String giveterm;
	private String giveunit;
	private String givetermStr;
	private String companyid;
	private String fiber_typeid;// 宽带类型：光纤，
	private String preferential_type;
	private String type;// 缴费类型

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getLongtime() {
		return longtime;
	}

	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLongtimeStr() {
		return longtimeStr;
	}

	public void setLongtimeStr(String longtimeStr) {
		this.longtimeStr = longtimeStr;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	public String getIs_binding_modem() {
		return is_binding_modem;
	}

	/**
	 * Accepts null or any text, and no check ties this flag to modem_deposit.
	 */
	public void setIs_binding_modem(String is_binding_modem) {
		this.is_binding_modem = is_binding_modem;
	}

	public String getModem_deposit() {
		return modem_deposit;
	}

	public void setModem_deposit(String modem_deposit) {
		this.modem_deposit = modem_deposit;
	}

	public String getGiveterm() {
		return giveterm;
	}

	public void setGiveterm(String giveterm) {
		this.giveterm = giveterm;
	}

	public String getGiveunit() {
		return giveunit;
	}

	public void setGiveunit(String giveunit) {
		this.giveunit = giveunit;
	}

	public String getGivetermStr() {
		return givetermStr;
	}

	public void setGivetermStr(String givetermStr) {
		this.givetermStr = givetermStr;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getFiber_typeid() {
		return fiber_typeid;
	}

	public void setFiber_typeid(String fiber_typeid) {
		this.fiber_typeid = fiber_typeid;
	}

	public String getPreferential_type() {
		return preferential_type;
	}

	public void setPreferential_type(String preferential_type) {
		this.preferential_type = preferential_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
