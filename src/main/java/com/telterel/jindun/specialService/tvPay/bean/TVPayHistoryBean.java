/*
 * Holds one entry of TV payment history as a flat, mutable set of string fields with getters and
 * setters. It does not reference TVPayBean or TVPayDetailInfo, and uses lower-camel field names
 * unlike those two beans. All fields start as null and are never validated.
 */
package com.telterel.jindun.specialService.tvPay.bean;

public class TVPayHistoryBean {

    /**
     * autoid is only stored and returned; nothing here checks it for uniqueness or format.
     */
    private  String autoid;

    private  String cardNo;

    private  String cardType;

    /**
     * chargingtime and chargingendtime are independent strings, and their order is not enforced.
     */
    private  String chargingtime;

    private  String chargingendtime;

    /**
     * price and atm are text, so sums or comparisons across history entries need parsing first.
     */
    private  String price;

    private  String atm;

    private  String state;

    private  String billdate;

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getAutoid() {
        return this.autoid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setChargingtime(String chargingtime) {
        this.chargingtime = chargingtime;
    }

    public String getChargingtime() {
        return this.chargingtime;
    }

    public void setChargingendtime(String chargingendtime) {
        this.chargingendtime = chargingendtime;
    }

    public String getChargingendtime() {
        return this.chargingendtime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setAtm(String atm) {
        this.atm = atm;
    }

    public String getAtm() {
        return this.atm;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getBilldate() {
        return this.billdate;
    }
}
