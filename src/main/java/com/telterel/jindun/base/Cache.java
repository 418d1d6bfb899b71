/*
 * Holds a single time value that can be set; nothing shown here reads it back.
 */
package com.telterel.jindun.base;

/**
 * Time stamp of a cached load (MyBaseActivity.getCache).
 */
public class Cache {
	private long time;

	public void setTime(long time) {
		this.time = time;
	}
}
