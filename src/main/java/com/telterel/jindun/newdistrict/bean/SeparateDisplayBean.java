/*
 * Declares an empty bean with no fields or methods, so instances carry no data.
 */
package com.telterel.jindun.newdistrict.bean;

public class SeparateDisplayBean {
}
