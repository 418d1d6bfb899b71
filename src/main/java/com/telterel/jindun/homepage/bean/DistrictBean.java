/*
 * Serializable data holder for one listed record. It keeps the price, identifier, small image,
 * content, comment count, publish date, publisher name, publisher identifier, publisher image and
 * title. Every value is held as a String, including the numeric-looking ones, and each setter
 * stores its argument unchanged without parsing or checks.
 */
package com.telterel.jindun.homepage.bean;

import java.io.Serializable;

public class DistrictBean implements Serializable {
	/**
	 * Kept as text, so any formatting or conversion to a number is left to whoever reads it.
	 */
	private String Price;
	private String Id;
	private String ImgSamll;
	private String Content;
	/**
	 * A count held as a String, so callers must parse it before doing arithmetic.
	 */
	private String CommentCount;
	private String PublicDate;
	private String PublicUser;
	private String PublicUserID;
	private String PublicUserImage;
	private String Title;

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getImgSamll() {
		return ImgSamll;
	}

	public void setImgSamll(String imgSamll) {
		ImgSamll = imgSamll;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public String getPublicDate() {
		return PublicDate;
	}

	public void setPublicDate(String publicDate) {
		PublicDate = publicDate;
	}

	public String getPublicUser() {
		return PublicUser;
	}

	public void setPublicUser(String publicUser) {
		PublicUser = publicUser;
	}

	public String getPublicUserID() {
		return PublicUserID;
	}

	public void setPublicUserID(String publicUserID) {
		PublicUserID = publicUserID;
	}

	public String getPublicUserImage() {
		return PublicUserImage;
	}

	public void setPublicUserImage(String publicUserImage) {
		PublicUserImage = publicUserImage;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
