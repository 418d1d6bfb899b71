/*
 * Declares an empty bean with no fields or methods, so it holds no state.
 */
package com.telterel.jindun.newdistrict.bean;

public class SeparateAdapterBean {
}
