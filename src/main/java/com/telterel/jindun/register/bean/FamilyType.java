/*
 * Holds one family relation option: an id, a code and a display name. It has getters only, and
 * nothing in the class assigns the fields.
 */
package com.telterel.jindun.register.bean;

/**
 * A family relation a resident can register as (User/GetFamilyType).
 */
public class FamilyType {
	private String ID;
	private String Code;
	private String Name;

	public String getID() {
		return ID;
	}

	public String getCode() {
		return Code;
	}

	public String getName() {
		return Name;
	}
}
