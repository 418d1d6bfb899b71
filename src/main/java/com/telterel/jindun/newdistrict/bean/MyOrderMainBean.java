/*
 * Holds one order as bill fields, company fields, coupon fields and an isCheck flag, all Strings,
 * together with the MyOrderChildBean lines in Items. The bean does no arithmetic: nothing links
 * BillAtm to the children's BillAtm values or to CouponAtm, so callers work out any total or
 * discount. Every field starts null. Items is stored and returned as the same list reference, so
 * outside changes to it show up here.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的 订单
 *
 */

public class MyOrderMainBean implements Serializable{
     private List<MyOrderChildBean> Items;

     private String BillID;
     private String BillNO;
     private String BillAtm;
     private String BillState;
     private String BillDate;
     private String CompanyID;
     /**
      * ComapnyName keeps this spelling in its getter and setter, so callers must use
      * getComapnyName and setComapnyName.
      */
     private String ComapnyName;
     private String CouponId;

    private String CouponName;
    private String CouponAtm;
     /**
      * isCheck is a String, not a boolean. A check such as Boolean.parseBoolean(getIsCheck())
      * gives false for null and for any text other than "true" in any letter case.
      */
     private  String isCheck;


    public String getBillID() {
        return BillID;
    }

    public void setBillID(String billID) {
        BillID = billID;
    }

    public String getBillNO() {
        return BillNO;
    }

    public void setBillNO(String billNO) {
        BillNO = billNO;
    }

    public String getBillAtm() {
        return BillAtm;
    }

    public void setBillAtm(String billAtm) {
        BillAtm = billAtm;
    }

    public String getBillState() {
        return BillState;
    }

    public void setBillState(String billState) {
        BillState = billState;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getComapnyName() {
        return ComapnyName;
    }

    public void setComapnyName(String comapnyName) {
        ComapnyName = comapnyName;
    }

    public  List<MyOrderChildBean> getItems() {
        return Items;
    }

    public void setItems( List<MyOrderChildBean> items) {
        Items = items;
    }

    public String getCouponId() {
        return CouponId;
    }
    public void setCouponId(String CouponId) {
        this.CouponId = CouponId;
    }
    public String getCouponName(){
        return CouponName;
    }
    public void setCouponName(String couponName){
        CouponName = couponName;
    }
    public String getCouponAtm() {
        return CouponAtm;
    }

    public void setCouponAtm(String couponAtm) {
        CouponAtm = couponAtm;
    }
    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }



}
