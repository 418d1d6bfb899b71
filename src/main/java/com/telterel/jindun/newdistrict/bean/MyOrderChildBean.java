/*
 * Describes one line of an order: bill number, item state, bill date, bill ID and bill amount as
 * Strings, plus an OrderBean in ItemInfo, all held by reference through getters and setters. Java
 * serialization of an instance succeeds only if ItemInfo is null or holds a serializable object.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;

/**
 *  我的 订单 子项
 *
 */

public class MyOrderChildBean implements Serializable {

    private String BillNO;
    private String ItemState;
    private String BillDate;
    private String BillID;
    /**
     * BillAtm is text, so a caller adding amounts across lines must parse each one first.
     */
    private String BillAtm;
    private OrderBean ItemInfo;

    public String getBillNO() {
        return BillNO;
    }

    public void setBillNO(String billNO) {
        BillNO = billNO;
    }

    public String getItemState() {
        return ItemState;
    }

    public void setItemState(String itemState) {
        ItemState = itemState;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public String getBillID() {
        return BillID;
    }

    public void setBillID(String billID) {
        BillID = billID;
    }

    public String getBillAtm() {
        return BillAtm;
    }

    public void setBillAtm(String billAtm) {
        BillAtm = billAtm;
    }

    public OrderBean getItemInfo() {
        return ItemInfo;
    }

    public void setItemInfo(OrderBean itemInfo) {
        ItemInfo = itemInfo;
    }
}
