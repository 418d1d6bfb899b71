/*
 * Holds one activity's detail as plain values with a getter and setter per field; nothing is
 * checked or converted, so times, state, user type and count stay as strings exactly as set.
 */
package com.telterel.jindun.activityforum.activityforum.bean;

import java.util.List;

/**
 * 活动详情bean
 */
public class ActivityDetailBean {

	/**
	 * If a name-based JSON mapper such as Gson fills this class, it matches keys to these field
	 * names, so renaming a field changes which key is read.
	 */
	private String autoid;		//autoid
	private String title;		//标题
	private String zhaiyao;		//摘要
	private String content;		//内容
	private String starttime;	//活动开始时间
	private String endtime;		//活动结束时间
	/**
	 * Null until setImages is called; the getter returns the same list object, so callers share
	 * and can change it.
	 */
	private List<String> images;//图片
	private String  state;		//状态
	private String usertype;	//发表人类型
	private String billusername;//发表人
	private String billtime;	//发布时间
	/**
	 * Participant count is kept as text, so any arithmetic on it needs parsing by the caller.
	 */
	private String count;		//参与人数
	private String headimg;		//头像
	private String communityid;	//社区id
	/**
	 * False until set; its getter is getIs_enroll rather than an is-prefixed name.
	 */
	private boolean is_enroll;	//是否报名
	/**
	 * Stored as given; no URL format is checked.
	 */
	private String shareurl;
	
	public void setAutoid(String autoid){
		this.autoid=autoid;
	}
	
	public String getAutoid(){
		return autoid;
	}
	public void setTitle(String title){
		this.title=title;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setZhaiyao(String zhaiyao){
		this.zhaiyao=zhaiyao;
	}
	
	public String getZhaiyao(){
		return zhaiyao;
	}
	
	public void setContent(String content){
		this.content=content;
	}
	
	public String getContent(){
		return content;
	}
	public void setStarttime(String starttime){
		this.starttime=starttime;
	}
	
	public String getStarttime(){
		return starttime;
	}
	public void setEndtime(String endtime){
		this.endtime=endtime;
	}
	
	public String getEndtime(){
		return endtime;
	}
	
	public void setImages(List<String> images){
		this.images=images;
	}
	
	public List<String> getImages(){
		return images;
	}
	public void setState(String state){
		this.state=state;
	}
	
	public String getState(){
		return state;
	}
	
	public void setUsertype(String usertype){
		this.usertype=usertype;
	}
	
	public String getUsertype(){
		return usertype;
	}
	public void setBillusername(String billusername){
		this.billusername=billusername;
	}
	
	public String getBillusername(){
		return billusername;
	}
	
	public void setBilltime(String billtime){
		this.billtime=billtime;
	}
	
	public String getBilltime(){
		return billtime;
	}
	
	public void setCount(String count){
		this.count=count;
	}
	
	public String getCount(){
		return count;
	}
	
	public void setHeadimg(String headimg){
		this.headimg=headimg;
	}
	
	public String getHeadimg(){
		return headimg;
	}
	
	public void setCommunityid(String communityid){
		this.communityid=communityid;
	}
	
	public String getCommunityid(){
		return communityid;
	}
	
	public void setIs_enroll(boolean is_enroll){
		this.is_enroll=is_enroll;
	}
	
	public boolean getIs_enroll(){
		return is_enroll;
	}
	
	public void setShareurl(String shareurl){
		this.shareurl=shareurl;
	}
	
	public String getShareurl(){
		return shareurl;
	}
}
