/*
 * Holds one ordered good's name, count, ID, content text and ATM value as Strings with getter and
 * setter pairs. Since it is Serializable and every field is a String, an instance can be
 * serialized whatever its field values.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;

/**
 *  订单列表 数据
 *
 */

public class OrderGoodBean implements Serializable {

    private String GoodName;
    /**
     * Count is text, so a quantity of 3 is stored as "3" and must be parsed before use in
     * arithmetic.
     */
    private String Count;
    private String Id;
    private String GoodContent;

    private  String  ATM;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getATM() {
        return ATM;
    }

    public void setATM(String ATM) {
        this.ATM = ATM;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getGoodName() {
        return GoodName;
    }

    public void setGoodName(String goodName) {
        GoodName = goodName;
    }

    public String getGoodContent() {
        return GoodContent;
    }

    public void setGoodContent(String goodContent) {
        GoodContent = goodContent;
    }
}
