/*
 * Plain holder for one headline item. All five fields are set by the constructor and only read
 * back through getters, since nothing shown here changes them; Card adds sub-items on top.
 */
package com.telterel.jindun.activityforum.newsheadlines;

/**
 * One news item of the headlines list: picture URL, title, date, post id, and its index in the
 * reply it came from.
 */
public class BaseCard {
	private String drawable;
	private String description;
	private String time;
	private String id;
	private int position;

	public BaseCard(String drawable, String description, String time, String id, int position) {
		this.drawable = drawable;
		this.description = description;
		this.time = time;
		this.id = id;
		this.position = position;
	}

	public String getDrawable() {
		return drawable;
	}

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

	public int getPosition() {
		return position;
	}
}
