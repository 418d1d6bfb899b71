/*
 * Groups a shop name and a State string with a list of OrderGoodBean entries. The list is stored
 * by reference and stays null until setOrderGood runs.
 */
package com.telterel.jindun.newdistrict.bean;

import java.util.List;

/**
 *  订单 店铺
 *
 */

public class OrderShopBean {
    private String ShopName;
    private String State;

    private List<OrderGoodBean> OrderGood;

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<OrderGoodBean> getOrderGood() {
        return OrderGood;
    }

    public void setOrderGood(List<OrderGoodBean> orderGood) {
        OrderGood = orderGood;
    }
}
