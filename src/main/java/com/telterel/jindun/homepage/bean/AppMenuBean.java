/*
 * Parsed menu data with no setters except setNotic, which the client uses to put a badge text on
 * an entry after parsing. Each group's entries are in NextLevel, and NextLevelBean is an inner
 * class, so each entry is tied to an enclosing AppMenuBean.
 */
package com.telterel.jindun.homepage.bean;

import java.util.List;

/**
 * A menu group of AppMenu/GetMainPage and GetCommunityMenuList; NextLevel holds its entries.
 */
public class AppMenuBean {
	private List<NextLevelBean> NextLevel;

	public List<NextLevelBean> getNextLevel() {
		return NextLevel;
	}

	/**
	 * A menu entry: Code picks the screen and icon, Menuname is the label. notic is the badge
	 * text set on the client ("" for none).
	 */
	public class NextLevelBean {
		private String Code;
		private String Menuname;
		private String notic = "";

		public String getCode() {
			return Code;
		}

		public String getMenuname() {
			return Menuname;
		}

		/** Gson builds entries without running the initialiser, so a missing notic reads as "". */
		public String getNotic() {
			return notic == null ? "" : notic;
		}

		public void setNotic(String notic) {
			this.notic = notic;
		}
	}
}
