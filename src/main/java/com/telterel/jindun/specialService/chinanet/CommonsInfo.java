/*
 * Holds two shared string codes, YIDONG and DIANXIN, as mutable public static fields.
 */
package com.telterel.jindun.specialService.chinanet;

public class CommonsInfo {
	public static String YIDONG="1783";
	public static String DIANXIN="1782";
}
