/*
 * Holds one stock avatar's image URL and name, with getters only.
 */
package com.telterel.jindun.setting.bean;

/**
 * A stock avatar offered by GetUserAVATAR.
 */
public class HeadImageBean {
	private String URL;
	private String Name;

	public String getURL() {
		return URL;
	}

	public String getName() {
		return Name;
	}
}
