package com.telterel.jindun.activityforum.bean;

/**
 * A comment under a post, as listed by Forum/GetComments. Title, when set, is shown before the
 * content.
 */
public class ForumCommentBean {
	private String Id;
	private String Content;
	private String PublicDate;
	private String PublicUserName;
	private String PublicUserImg;
	private String Title;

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

	public String getTitle() {
		return Title;
	}
}
