/*
 * Serializable pair of a link target and an image location, both Strings, with plain getters and
 * setters.
 */
package com.telterel.jindun.homepage.bean;

import java.io.Serializable;

public class GuGaoBean implements Serializable {

	private String LinkUrl;
	private String ImageUrl;

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
	
}
