/*
 * Carries the detail of one item as String fields, two image lists and a list of Freight entries,
 * each reached through a getter and setter pair. No field is parsed or checked: counts, dates and
 * prices stay Strings, so a Price set to "12.50" reaches callers exactly as that text and must be
 * converted by them. Every field is null until its setter runs. Unlike CompanyBean and several
 * other beans in this package, this class does not implement Serializable, and neither does its
 * Freight class.
 */
package com.telterel.jindun.newdistrict.bean;

import java.util.List;

/**
 *  新区 精品 详情
 *
 */

public class DistrictGoodDetailBean {
   private  String Id;
   private  String Content;
   /**
    * CommentCount is text, so a caller comparing or adding counts has to parse it first. It may
    * also be null if it was never set.
    */
   private  String CommentCount;
   private  String PublicDate;
   private  String PublicUserName;
   private  String PublicUserImg;
   private  String CommunitID;
   private  String TypeId;
   private  String PublicUserID;
   private  String Title;
   private  String SmallImg;
   /**
    * Price and Unit are held separately, and nothing here joins them, so callers combine them
    * themselves.
    */
   private  String Price;
   private  String Unit;
   private  String AreaID;
   private  String AreaName;
   private  String Rem;
    private List<Freight> Freight;

    /**
     * Images and Images2 are independent lists; nothing here keeps them the same length or in step
     * with each other.
     */
    private List<String> Images;
    private List<String> Images2;
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getPublicUserName() {
        return PublicUserName;
    }

    public void setPublicUserName(String publicUserName) {
        PublicUserName = publicUserName;
    }

    public String getPublicUserImg() {
        return PublicUserImg;
    }

    public void setPublicUserImg(String publicUserImg) {
        PublicUserImg = publicUserImg;
    }

    public String getCommunitID() {
        return CommunitID;
    }

    public void setCommunitID(String communitID) {
        CommunitID = communitID;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getPublicUserID() {
        return PublicUserID;
    }

    public void setPublicUserID(String publicUserID) {
        PublicUserID = publicUserID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSmallImg() {
        return SmallImg;
    }

    public void setSmallImg(String smallImg) {
        SmallImg = smallImg;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getRem() {
        return Rem;
    }

    public void setRem(String rem) {
        Rem = rem;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public List<String> getImages2() {
        return Images2;
    }

    public void setImages2(List<String> images2) {
        Images2 = images2;
    }
    /**
     * Stores the given list reference as is. Passing null clears the freight list, and later
     * changes to the passed list are visible through getFreight.
     */
    public void setFreight(List<DistrictGoodDetailBean.Freight> Freight) {
        this.Freight = Freight;
    }
    public List<DistrictGoodDetailBean.Freight> getFreight() {
        return Freight;
    }

    /**
     * Freight is a non-static inner class, so creating one with new needs an enclosing
     * DistrictGoodDetailBean instance, as in outer.new Freight(). Its five String fields are
     * stored without any check that the price and freight amounts agree with each other.
     */
    public class Freight {
        private String cityStr;
        private String condition_price;
        private String nocondition_price;
        private String nosatisfy_freight;
        private String satisfy_freight;
        public void setCityStr(String cityStr) {
            this.cityStr = cityStr;
        }
        public String getCityStr() {
            return cityStr;
        }

        public void setCondition_price(String condition_price) {
            this.condition_price = condition_price;
        }
        public String getCondition_price() {
            return condition_price;
        }

        public void setSatisfy_freight(String satisfy_freight) {
            this.satisfy_freight = satisfy_freight;
        }
        public String getSatisfy_freight() {
            return satisfy_freight;
        }

        public void setNocondition_price(String nocondition_price) {
            this.nocondition_price = nocondition_price;
        }
        public String getNocondition_price() {
            return nocondition_price;
        }

        public void setNosatisfy_freight(String nosatisfy_freight) {
            this.nosatisfy_freight = nosatisfy_freight;
        }
        public String getNosatisfy_freight() {
            return nosatisfy_freight;
        }

    }
}
