/*
 * Holds the detail of one posted item as ten String fields, each read through a getter. All fields
 * start null and no value is parsed, so CommentCount, PublicDate and Price reach callers as raw
 * text.
 */
package com.telterel.jindun.newdistrict.bean;

/**
 *  首页新区 详情
 *
 */

public class DistrictMainDetailBean {
    private  String Id;
    private  String ImgSamll;
    private  String Content;
    private  String CommentCount;
    private  String PublicDate;
    /**
     * PublicUser and PublicUserID are separate fields; nothing ties one to the other, so setting
     * one leaves the other unchanged.
     */
    private  String PublicUser;
    private  String PublicUserID;
    private  String PublicUserImage;
    private  String Title;
    private  String Price;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImgSamll() {
        return ImgSamll;
    }

    public void setImgSamll(String imgSamll) {
        ImgSamll = imgSamll;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getPublicDate() {
        return PublicDate;
    }

    public void setPublicDate(String publicDate) {
        PublicDate = publicDate;
    }

    public String getPublicUser() {
        return PublicUser;
    }

    public void setPublicUser(String publicUser) {
        PublicUser = publicUser;
    }

    public String getPublicUserID() {
        return PublicUserID;
    }

    public void setPublicUserID(String publicUserID) {
        PublicUserID = publicUserID;
    }

    public String getPublicUserImage() {
        return PublicUserImage;
    }

    /**
     * Writes PublicUserImage and is the only method here that assigns that field, so callers must
     * invoke it by this exact name.
     */
    public void PublicUserImage(String publicUserImage) {
        PublicUserImage = publicUserImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
