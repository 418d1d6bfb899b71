/*
 * Mutable bean for a comment that is being written. Every field is a String with both a getter and
 * a setter, except Content, which has only a setter. The capitalized field names are kept exactly
 * as they stand.
 */
package com.telterel.jindun.activityforum.bean;

/**
 * A comment being written: the template from GetNewComment, sent back filled to PublicComment.
 */
public class NewCommBean {
	private String Id;
	private String Content;
	private String PublicDate;
	private String PublicUserName;
	private String PublicUserID;
	private String PublicUserImg;
	private String Image;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Write-only in this class: there is no getContent, so the text can only be read back through
	 * the field itself.
	 */
	public void setContent(String content) {
		Content = content;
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

	public String getPublicUserID() {
		return PublicUserID;
	}

	public void setPublicUserID(String publicUserID) {
		PublicUserID = publicUserID;
	}

	public String getPublicUserImg() {
		return PublicUserImg;
	}

	public void setPublicUserImg(String publicUserImg) {
		PublicUserImg = publicUserImg;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}
}
