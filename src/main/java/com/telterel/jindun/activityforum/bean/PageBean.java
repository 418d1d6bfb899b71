/*
 * Carries one forum list item as text fields with getters and setters, and is Serializable so it
 * can be written and read with Java serialization. The adapters read Title, Content, CommentCount,
 * PublicDate and ImgSamll from it to fill list rows.
 */
package com.telterel.jindun.activityforum.bean;

import java.io.Serializable;

public class PageBean implements Serializable {

	/**
	 * Every field is a String, including counts, dates and the read state, and all start as null
	 * since no constructor sets them; the adapters then pass those nulls straight to setText and
	 * the image loader.
	 */
	private String Id, ImgSamll, Content, Title, PublicUser, PublicDate,
			PublicUserID, CommentCount, PublicUserImage,Unit,AreaID,AreaName,Rem
			,ReadState,ClickALike,Chick,Link_Url,Forums_Type,TypeId,Zhaiyao,ForumNum,MyForumTime,Type;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Its value is the image address both VoteAdapter and WarmMomentAdapter hand to
	 * MyApplication.Imageload.
	 */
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

	/**
	 * Returned as stored text; VoteAdapter shows it as is and WarmMomentAdapter wraps it in
	 * parentheses.
	 */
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

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getRem() {
		return Rem;
	}

	public void setRem(String rem) {
		Rem = rem;
	}

	/**
	 * Type and TypeId are distinct fields with separate accessors; setting one leaves the other
	 * untouched.
	 */
	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getReadState() {
		return ReadState;
	}

	public void setReadState(String readState) {
		ReadState = readState;
	}

	public String getClickALike() {
		return ClickALike;
	}

	public void setClickALike(String clickALike) {
		ClickALike = clickALike;
	}

	public String getChick() {
		return Chick;
	}

	public void setChick(String chick) {
		Chick = chick;
	}

	public String getLink_Url() {
		return Link_Url;
	}

	public void setLink_Url(String link_Url) {
		Link_Url = link_Url;
	}

	public String getForums_Type() {
		return Forums_Type;
	}

	public void setForums_Type(String forums_Type) {
		Forums_Type = forums_Type;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getZhaiyao() {
		return Zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		Zhaiyao = zhaiyao;
	}

	public String getForumNum() {
		return ForumNum;
	}

	public void setForumNum(String forumNum) {
		ForumNum = forumNum;
	}

	/**
	 * Like the other dates, MyForumTime is kept as text and is not checked or parsed.
	 */
	public String getMyForumTime() {
		return MyForumTime;
	}

	public void setMyForumTime(String myForumTime) {
		MyForumTime = myForumTime;
	}
	
	

}
