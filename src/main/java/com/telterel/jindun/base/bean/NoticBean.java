/*
 * Plain data holder with six String properties, each with a getter and setter and no other logic.
 * Nothing is validated or converted, so any field that is never set reads back as null.
 */
package com.telterel.jindun.base.bean;

public class NoticBean {

  private String info;

  private String notic;

  private String news;

  private String youknows;

  private String smile;

  private String travel;

  public void setInfo(String info) {
    this.info = info;
  }

  public String getInfo() {
    return this.info;
  }

  public void setNotic(String notic) {
    this.notic = notic;
  }

  public String getNotic() {
    return this.notic;
  }

  public void setNews(String news) {
    this.news = news;
  }

  public String getNews() {
    return this.news;
  }

  public void setYouknows(String youknows) {
    this.youknows = youknows;
  }

  public String getYouknows() {
    return this.youknows;
  }

  public void setSmile(String smile) {
    this.smile = smile;
  }

  public String getSmile() {
    return this.smile;
  }

  public void setTravel(String travel) {
    this.travel = travel;
  }

  public String getTravel() {
    return this.travel;
  }

}
