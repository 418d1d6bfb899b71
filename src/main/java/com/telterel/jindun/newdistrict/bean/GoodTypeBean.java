/*
 * Read-only two-level type tree: a top type's name and ID plus its NextLevel list of sub-types,
 * which carry only a name and an ID.
 */
package com.telterel.jindun.newdistrict.bean;

import java.util.List;

/**
 * A goods type of a shop with its sub-types (GetCompanyManagementType and the like).
 */
public class GoodTypeBean {
	private String TypeName;
	private String TypeID;
	/**
	 * Null when no list was set, since nothing here creates an empty one.
	 */
	private List<NextLevelBean> NextLevel;

	public String getTypeName() {
		return TypeName;
	}

	public String getTypeID() {
		return TypeID;
	}

	public List<NextLevelBean> getNextLevel() {
		return NextLevel;
	}

	/** A sub-type. */
	public static class NextLevelBean {
		private String TypeName;
		private String TypeID;

		public String getTypeName() {
			return TypeName;
		}

		public String getTypeID() {
			return TypeID;
		}
	}
}
