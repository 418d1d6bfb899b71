/*
 * Two-level category holder: the top level has an ID, a name that is its only settable field, and
 * a NextLevel list of children that add an ImgSamll picture reference.
 */
package com.telterel.jindun.newdistrict.bean;

import java.util.List;

/**
 * A goods category of the mall (Mall/GetFullTypeInfo_New) with its sub-categories.
 */
public class MoreGoodSortBean {
	private String ID;
	private String Name;
	/**
	 * Null until filled from outside; this class never makes an empty list.
	 */
	private List<MoreGoodSortChildBean> NextLevel;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<MoreGoodSortChildBean> getNextLevel() {
		return NextLevel;
	}

	/** A sub-category, shown with its picture. */
	public static class MoreGoodSortChildBean {
		private String ID;
		private String Name;
		private String ImgSamll;

		public String getID() {
			return ID;
		}

		public String getName() {
			return Name;
		}

		public String getImgSamll() {
			return ImgSamll;
		}
	}
}
