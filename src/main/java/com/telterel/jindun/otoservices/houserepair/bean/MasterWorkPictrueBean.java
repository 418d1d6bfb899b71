/*
 * Pairs a work photo's URL with its name through plain getters and setters; neither value is
 * checked, so either may be null.
 */
package com.telterel.jindun.otoservices.houserepair.bean;

import java.io.Serializable;

/**
 * A work photo of a repair master.
 */
public class MasterWorkPictrueBean implements Serializable {
	private String ImageUrl;
	private String ImageName;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String imageName) {
		ImageName = imageName;
	}
}
