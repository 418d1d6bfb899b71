/*
 * Holds one forum post's fields as plain values that can be written and read with Java
 * serialization, with no logic beyond getters and setters.
 */
package com.telterel.jindun.activityforum.bean;

import java.io.Serializable;

public class NewForumBean implements Serializable {

	/**
	 * No constructor sets any field, so each starts as null until its setter runs; counts and
	 * dates are kept as text, with no parsing.
	 */
	private String Id;
	private String Content;
	private String CommentCount;
	private String PublicDate;
	private String PublicUserName;
	private String PublicUserImg;
	/**
	 * getImages returns and setImages stores the array itself, not a copy, so changing its
	 * elements changes this bean.
	 */
	private String[] Images;
	private String CommunitID;
	private String TypeId;
	private String PublicUserID; 
	private String Title;
	private String SmallImg;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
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
	public String getPublicUserName() {
		return PublicUserName;
	}
	public void setPublicUserName(String publicUserName) {
		PublicUserName = publicUserName;
	}
	public String getPublicUserImg() {
		return PublicUserImg;
	}
	public void setPublicUserImg(String publicUserImg) {
		PublicUserImg = publicUserImg;
	}
	public String[] getImages() {
		return Images;
	}
	public void setImages(String[] images) {
		Images = images;
	}
	public String getCommunitID() {
		return CommunitID;
	}
	public void setCommunitID(String communitID) {
		CommunitID = communitID;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getPublicUserID() {
		return PublicUserID;
	}
	public void setPublicUserID(String publicUserID) {
		PublicUserID = publicUserID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * SmallImg is separate from Images; nothing here ties the two together.
	 */
	public String getSmallImg() {
		return SmallImg;
	}
	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}
	
	
	


}
