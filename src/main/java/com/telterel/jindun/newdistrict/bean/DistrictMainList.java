/*
 * Holds an entry's ImageUrl, CompanyID, ItemID, ID, Index, State and Rem as Strings behind getter
 * and setter pairs, all null until set. State and Rem are declared after methods that use them.
 * Java allows this because a field's position in the class body does not limit access from
 * methods.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;

/**
 *   分类 接口 的实体
 *
 */

public class DistrictMainList implements Serializable{
    private String ImageUrl;
    private String CompanyID;
    private String ItemID;
    private String ID;
    /**
     * Index is text, so ordering entries by it compares strings unless the caller parses it: as
     * Strings, "10" sorts before "9".
     */
    private String Index;
    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
    private String State;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getRem() {
        return Rem;
    }

    public void setRem(String rem) {
        Rem = rem;
    }
    private String Rem;



}
