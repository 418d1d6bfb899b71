/*
 * Describes one charge line of a TV payment, reached through TVPayBean's DetailInfo list. It holds
 * the charge's name, price, state, quantity, card details and charging period, all as untyped
 * strings with plain getters and setters. No field has a default, so each stays null until its
 * setter runs.
 */
package com.telterel.jindun.specialService.tvPay.bean;

/**
 * 电视缴费详情
 */
public class TVPayDetailInfo {

    private  String ChargeName;

    /**
     * Price, ATM and Quantity are kept as text, and nothing computes ATM from Price times
     * Quantity; any such relation is up to whoever fills the object.
     */
    private  String Price;

    /**
     * This ATM is separate from TVPayBean's ATM field; setting one never changes the other.
     */
    private  String ATM;

    private  String PayState;

    private  String Quantity;

    private  String CardNo;

    private  String CardType;

    /**
     * ChargingTime and ChargingEndTime are not compared here, so an end earlier than the start is
     * accepted as is.
     */
    private  String ChargingTime;

    private  String ChargingEndTime;

    public void setChargeName(String ChargeName) {
        this.ChargeName = ChargeName;
    }

    public String getChargeName() {
        return this.ChargeName;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getPrice() {
        return this.Price;
    }

    public void setATM(String ATM) {
        this.ATM = ATM;
    }

    public String getATM() {
        return this.ATM;
    }

    public void setPayState(String PayState) {
        this.PayState = PayState;
    }

    public String getPayState() {
        return this.PayState;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }

    public String getQuantity() {
        return this.Quantity;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getCardNo() {
        return this.CardNo;
    }

    public void setCardType(String CardType) {
        this.CardType = CardType;
    }

    public String getCardType() {
        return this.CardType;
    }

    public void setChargingTime(String ChargingTime) {
        this.ChargingTime = ChargingTime;
    }

    public String getChargingTime() {
        return this.ChargingTime;
    }

    public void setChargingEndTime(String ChargingEndTime) {
        this.ChargingEndTime = ChargingEndTime;
    }

    public String getChargingEndTime() {
        return this.ChargingEndTime;
    }
}
