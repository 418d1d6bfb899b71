/*
 * Holds only the version string, in the private field Ver, and declares no accessors.
 */
package com.telterel.jindun.setting.bean;

/**
 * The ResultData of About/GetAbout: the current version of the app.
 */
public class AboutUsBean {
	private String Ver;
}
