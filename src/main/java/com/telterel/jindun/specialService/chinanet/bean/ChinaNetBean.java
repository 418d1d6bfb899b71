/*
 * Holds one telecom package: mall id, name, price, description and image. All are strings with
 * plain getters and setters, so Price must be parsed before any arithmetic, and no setter checks
 * its input.
 */
package com.telterel.jindun.specialService.chinanet.bean;

/**
 * 电信套餐
 */
public class ChinaNetBean {
	private String MallID;
	private String MallName;
	private String Price;
	private String Content;
	private String Image;

	public String getMallID() {
		return MallID;
	}

	public void setMallID(String MallID) {
		this.MallID = MallID;
	}

	public String getMallName() {
		return MallName;
	}

	public void setMallName(String MallName) {
		this.MallName = MallName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}
}
