/*
 * Read-only holder of a category ID and name with its list of items; nothing in this class sets
 * the fields.
 */
package com.telterel.jindun.newdistrict.bean;

import java.util.List;

/**
 * 商圈主页: 一个商品分类及其新上架的商品
 */
public class DistrictMainBean {
	private String ID;
	private String Name;
	private List<DistrictMainDetailBean> MallItems;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public List<DistrictMainDetailBean> getMallItems() {
		return MallItems;
	}
}
