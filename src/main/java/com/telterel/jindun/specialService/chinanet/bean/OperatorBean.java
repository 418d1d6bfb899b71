/*
 * Pairs an autoid string with a typename string through plain getters and setters, with no
 * validation or derived values.
 */
package com.telterel.jindun.specialService.chinanet.bean;

public class OperatorBean {
	private String autoid;
	private String typename;

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
