/*
 * Holds one app version record as five string properties, each read and written through a plain
 * getter and setter pair; implementing Serializable lets an instance be written to an object
 * stream.
 */
package util.bean;

import java.io.Serializable;

public class Version implements Serializable
{
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getSimpleDescription() {
		return SimpleDescription;
	}

	public void setSimpleDescription(String simpleDescription) {
		SimpleDescription = simpleDescription;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

/**
 * All five fields start as null, so each getter returns null until its setter has run.
 */
private String ver;
	private String Description;
	
	private String SimpleDescription;
	private String Url;
	private String PublishDate;
	
	
}
