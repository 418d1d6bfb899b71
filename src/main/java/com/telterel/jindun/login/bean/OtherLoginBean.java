/*
 * Plain data holder of ten String fields, each with a getter and setter that store and return the
 * value as given. There is no validation, defaulting or conversion, so every field stays null
 * until its setter is called.
 */
package com.telterel.jindun.login.bean;

public class OtherLoginBean {

	/**
	 * 头像
	 */
	private String TX;
	/**
	 * 昵称
	 */
	private String NC;
	/**
	 * 职业
	 */
	private String ZY;
	/**
	 * 生日
	 */
	private String SR;
	/**
	 * 爱好
	 */
	private String AH;
	/**
	 * 性别
	 */
	private String XB;
	/**
	 * 简介
	 */
	private String JJ;
	private String HYS;
	/**
	 * 注册时间
	 */
	private String ZCSJ;
	/**
	 * 用户等级
	 */
	private String YHDJ;
	
	/**
	 * Accessors do no trimming, null checks or copying of their own, so an empty or null value
	 * passes through unchanged.
	 */
	public String getTX() {
		return TX;
	}
	public void setTX(String TX) {
		this.TX = TX;
	}
	public String getNC() {
		return NC;
	}
	public void setNC(String NC) {
		this.NC = NC;
	}
	public String getZY() {
		return ZY;
	}
	public void setZY(String ZY) {
		this.ZY = ZY;
	}
	public String getSR() {
		return SR;
	}
	public void setSR(String SR) {
		this.SR = SR;
	}
	public String getAH() {
		return AH;
	}
	public void setAH(String AH) {
		this.AH = AH;
	}
	public String getXB() {
		return XB;
	}
	public void setXB(String XB) {
		this.XB = XB;
	}
	public String getJJ() {
		return JJ;
	}
	public void setJJ(String JJ) {
		this.JJ = JJ;
	}
	public String getHYS() {
		return HYS;
	}
	public void setHYS(String HYS) {
		this.HYS = HYS;
	}
	public String getZCSJ() {
		return ZCSJ;
	}
	public void setZCSJ(String ZCSJ) {
		this.ZCSJ = ZCSJ;
	}
	public String getYHDJ() {
		return YHDJ;
	}
	public void setYHDJ(String YHDJ) {
		this.YHDJ = YHDJ;
	}

}
