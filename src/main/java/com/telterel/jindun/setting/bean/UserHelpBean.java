/*
 * Holds one help topic and the ordered pages that explain it; the nested Info holds a single
 * page's image URL.
 */
package com.telterel.jindun.setting.bean;

import java.util.List;

/**
 * A help topic of GetUserHelpPage: a title, a description, an icon and the pages (images) that
 * explain it. A bean made with the no-arg constructor is an empty grid cell.
 */
public class UserHelpBean {
	private String TypeName;
	private String TypeDesc;
	/**
	 * Defaults to "", so a bean made with the no-arg constructor returns an empty image string,
	 * while TypeName, TypeDesc and Infos stay null.
	 */
	private String Image = "";
	private List<Info> Infos;

	public String getTypeName() {
		return TypeName;
	}

	public String getTypeDesc() {
		return TypeDesc;
	}

	public String getImage() {
		return Image;
	}

	public List<Info> getInfos() {
		return Infos;
	}

	/** One help page, an image at Url. */
	public static class Info {
		private String Url;

		public String getUrl() {
			return Url;
		}
	}
}
