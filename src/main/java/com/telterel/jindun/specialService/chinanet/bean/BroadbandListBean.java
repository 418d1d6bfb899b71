/*
 * Forms a two-level tree: a group with Type holds its plans in NextLevel, and each plan carries
 * Title and Autoid. The same class serves both levels, so NextLevel stays null on plans unless it
 * is set.
 */
package com.telterel.jindun.specialService.chinanet.bean;

import java.util.List;

/**
 * 宽带套餐分组: 运营商(Type)下的套餐(NextLevel), 套餐带 Autoid
 */
public class BroadbandListBean {
	private String Type;
	private String Title;
	private String Autoid;
	private List<BroadbandListBean> NextLevel;

	public String getType() {
		return Type;
	}

	public String getTitle() {
		return Title;
	}

	public String getAutoid() {
		return Autoid;
	}

	public List<BroadbandListBean> getNextLevel() {
		return NextLevel;
	}
}
