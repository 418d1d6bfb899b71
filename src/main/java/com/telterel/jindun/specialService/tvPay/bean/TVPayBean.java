/*
 * Holds the data for one TV payment record as a plain mutable object. Every value is a String,
 * plus a list of TVPayDetailInfo entries for the record's individual charges. Nothing in this
 * class parses, validates or fills in defaults. Callers must convert and check amounts, dates and
 * states themselves, and any field that is never set stays null.
 */
package com.telterel.jindun.specialService.tvPay.bean;

import java.util.List;

public class TVPayBean {

    /**
     * ATM and Count are raw text, like every other scalar field here, so numeric checks or
     * arithmetic on them must be done by the caller after parsing.
     */
    private  String ATM;
    private  String Count;

    private  String Id;

    private  String Pay;

    private  String Dispay;

    private  String State;

    private  String Date;

    private  String Addrtess;

    private  String compnayid;

    /**
     * Outofdate and Newdate are independent strings; nothing here relates one to the other or
     * checks that either is a valid date.
     */
    private  String Outofdate;

    private  String Newdate;

    /**
     * ChooseYear and ChoosePay are stored exactly as given, with no link to Pay or Dispay, so
     * keeping them consistent is up to the caller.
     */
    private  String ChooseYear;

    private  String ChoosePay;

    /**
     * Null until setDetailInfo is called; getDetailInfo can return null, so iterate only after a
     * null check.
     */
    private List<TVPayDetailInfo> DetailInfo;

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getCount() {
        return this.Count;
    }

    public void setATM(String ATM) {
        this.ATM = ATM;
    }

    public String getATM() {
        return this.ATM;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return this.Id;
    }

    public void setPay(String Pay) {
        this.Pay = Pay;
    }

    public String getPay() {
        return this.Pay;
    }

    public void setDispay(String Dispay) {
        this.Dispay = Dispay;
    }

    public String getDispay() {
        return this.Dispay;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getState() {
        return this.State;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getDate() {
        return this.Date;
    }

    public void setAddrtess(String Addrtess) {
        this.Addrtess = Addrtess;
    }

    public String getAddrtess() {
        return this.Addrtess;
    }

    public void setcompnayid(String compnayid) {
        this.compnayid = compnayid;
    }

    public String getcompnayid() {
        return this.compnayid;
    }

    public void setOutofdate(String Outofdate) {
        this.Outofdate = Outofdate;
    }

    public String getOutofdate() {
        return this.Outofdate;
    }

    public void setNewdate(String Newdate) {
        this.Newdate = Newdate;
    }

    public String getNewdate() {
        return this.Newdate;
    }

    public void setChooseYear(String ChooseYear) {
        this.ChooseYear = ChooseYear;
    }

    public String getChooseYear() {
        return this.ChooseYear;
    }

    public void setChoosePay(String ChoosePay) {
        this.ChoosePay = ChoosePay;
    }

    public String getChoosePay() {
        return this.ChoosePay;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getDetailInfo, and the reverse.
     */
    public void setDetailInfo(List<TVPayDetailInfo> DetailInfo) {
        this.DetailInfo = DetailInfo;
    }

    public List<TVPayDetailInfo> getDetailInfo() {
        return this.DetailInfo;
    }
}
