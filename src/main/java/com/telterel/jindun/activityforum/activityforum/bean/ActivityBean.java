/*
 * Plain data object for one activity entry. It has private fields, getters only and no
 * constructor, so its values can only be filled reflectively from JSON keys that match these
 * lowercase names exactly. Every value, including count and state, is kept as a String.
 */
package com.telterel.jindun.activityforum.activityforum.bean;

/**
 * A community activity of Activity/GetLists. state is "0" in review, "1" ongoing, "-2" ended;
 * count is the number of participants.
 */
public class ActivityBean {
	private String autoid;
	private String title;
	private String state;
	private String usertype;
	private String count;
	private String billusername;
	private String starttime;
	private String endtime;
	private String image;
	private String headimg;

	public String getAutoid() {
		return autoid;
	}

	public String getTitle() {
		return title;
	}

	public String getState() {
		return state;
	}

	public String getUsertype() {
		return usertype;
	}

	/**
	 * count is a String, not a number, so it can be shown as text without conversion.
	 */
	public String getCount() {
		return count;
	}

	public String getBillusername() {
		return billusername;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getImage() {
		return image;
	}

	public String getHeadimg() {
		return headimg;
	}
}
