/*
 * Serializable holder for one forum entry: type name, identifier, small image, newest content,
 * title, an allow flag and newest publish date. Values are plain Strings, and toString joins all
 * seven into one labelled line for logging.
 */
package com.telterel.jindun.homepage.bean;

import java.io.Serializable;

public class ForumBean implements Serializable{
	private String ForumsTypeName;
	private String Id;
	private String ImgSamll;
	private String NewContent;
	private String Title;
	/**
	 * A flag stored as a String rather than a boolean, so callers must compare its text.
	 */
	private String AllowNew;
	private String NewPublicDate;
	public String getAllowNew() {
		return AllowNew;
	}
	public void setAllowNew(String allowNew) {
		AllowNew = allowNew;
	}
	public String getForumsTypeName() {
		return ForumsTypeName;
	}
	public void setForumsTypeName(String orumsTypeName) {
		ForumsTypeName = orumsTypeName;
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
	public String getNewContent() {
		return NewContent;
	}
	public void setNewContent(String newContent) {
		NewContent = newContent;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getNewPublicDate() {
		return NewPublicDate;
	}
	public void setNewPublicDate(String newPublicDate) {
		NewPublicDate = newPublicDate;
	}
	@Override
	public String toString() {
		// Builds the text by concatenation, so a null field prints as the word null instead of
		// failing.
		return "ForumBean {orumsTypeName=" + ForumsTypeName + ", Id=" + Id
				+ ", ImgSamll=" + ImgSamll + ", NewContent=" + NewContent
				+ ", Title=" + Title + ", AllowNew=" + AllowNew
				+ ", NewPublicDate=" + NewPublicDate + "}";
	}
	
}
