package com.telterel.jindun.base.bean;

/**
 * 屏幕尺寸等系统信息(登录页填写)
 */
public class SystemInfo {
	private int screenWidth;
	private int screenHeight;
	private boolean startHomepage;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public boolean isStartHomepage() {
		return startHomepage;
	}

	public void setStartHomepage(boolean startHomepage) {
		this.startHomepage = startHomepage;
	}
}
