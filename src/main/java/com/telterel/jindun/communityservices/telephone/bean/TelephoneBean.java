/*
 * Read-only group of hotline numbers: TypeName names the group and Detailed lists its entries,
 * each an inner Detail tied to its enclosing TelephoneBean.
 */
package com.telterel.jindun.communityservices.telephone.bean;

import java.util.List;

/**
 * 便民热线: 一类电话及其号码
 */
public class TelephoneBean {
	/** 类型名称 */
	private String TypeName;
	private List<Detail> Detailed;

	public String getTypeName() {
		return TypeName;
	}

	public List<Detail> getDetailed() {
		return Detailed;
	}

	public class Detail {
		/** 名称 */
		private String Title;
		/** 电话号码 */
		private String PhoneNum;

		public String getTitle() {
			return Title;
		}

		public String getPhoneNum() {
			return PhoneNum;
		}
	}
}
