/*
 * Holds one store's details as plain String fields plus a list of content image references, all
 * read and written through getter and setter pairs. Every field starts as null because nothing
 * assigns it before a setter runs. The class adds no checks, so empty or malformed values pass
 * through unchanged. Because it is Serializable, an instance can be written with Java
 * serialization, which succeeds only if the list in ContentImage is null or itself serializable.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺详情
 *
 */

public class CompanyBean implements Serializable{
    private String CompanyID;
    private String CompanyName;
    private String CompanyTEL;
    private String CompanyLinkMan;
    private String CompanyAddress;
    /**
     * CompanyPoint is kept as a single String; nothing here splits or parses it, so any format is
     * left to the code that reads it.
     */
    private String CompanyPoint;
    private String CompanyContent;
    private String CompanyURL;
    private String LogImageUrl;
    private List<String> ContentImage;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyTEL() {
        return CompanyTEL;
    }

    public void setCompanyTEL(String companyTEL) {
        CompanyTEL = companyTEL;
    }

    public String getCompanyLinkMan() {
        return CompanyLinkMan;
    }

    public void setCompanyLinkMan(String companyLinkMan) {
        CompanyLinkMan = companyLinkMan;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getCompanyPoint() {
        return CompanyPoint;
    }

    public void setCompanyPoint(String companyPoint) {
        CompanyPoint = companyPoint;
    }

    public String getCompanyContent() {
        return CompanyContent;
    }

    public void setCompanyContent(String companyContent) {
        CompanyContent = companyContent;
    }

    public String getCompanyURL() {
        return CompanyURL;
    }

    public void setCompanyURL(String companyURL) {
        CompanyURL = companyURL;
    }

    public String getLogImageUrl() {
        return LogImageUrl;
    }

    public void setLogImageUrl(String logImageUrl) {
        LogImageUrl = logImageUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public List<String> getContentImage() {
        return ContentImage;
    }

    public void setContentImage(List<String> contentImage) {
        ContentImage = contentImage;
    }
}
