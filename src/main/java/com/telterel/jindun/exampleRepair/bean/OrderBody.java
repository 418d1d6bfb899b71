/*
 * Mutable holder filled through its setters before being passed on; because it is Serializable, it
 * can be put whole into an Intent extra or Bundle.
 */
package com.telterel.jindun.exampleRepair.bean;

import java.io.Serializable;

/**
 * The body of a repair order: image URLs, description and the handler fields.
 */
public class OrderBody implements Serializable {
	/**
	 * Image has a setter but no getter, so it can only be read back through serialisation or
	 * reflection.
	 */
	private String[] Image;
	private String Description;
	private String ItemID;
	private String ItemIndex;
	private String ItemName;

	public void setImage(String[] image) {
		Image = image;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getItemIndex() {
		return ItemIndex;
	}

	public void setItemIndex(String itemIndex) {
		ItemIndex = itemIndex;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}
}
