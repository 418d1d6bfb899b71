/*
 * Carries one train from a ticket search: its number, departure and arrival stations and times,
 * and one value per seat class. Every value is held as a raw string, with no parsing of times or
 * seat figures.
 */
package com.telterel.jindun.specialService.trainTicket;

public class TrainBean {
	/**
	 * Fields are public and start as null; nothing here checks or converts them, so callers must
	 * handle null and whatever text the source supplied.
	 */
	public String train_number;//车次
	public String train_start_station;//出发站
	public String train_end_station;//到达站
	public String train_start_time;//出发时间
	public String train_end_time;//到达时间
	public String train_senior_soft_sleeper;//高等软卧
	public String train_other;//其他
	public String train_soft_sleeper;//软卧
	public String train_soft_seat;//软座
	public String train_bussiness_seat;//商务座
	public String train_bussiness_soft_sleeper;//商务软卧
	public String train_no_seat;//无座
	public String train_hard_sleeper; //硬卧
	public String train_hard_seat;//硬座
	public String train_highest_class_seat;//一等座
	public String train_second_class_seat;//二等座
	
	/**
	 * Accessor names drop the train_ prefix and use camel case, for example setStartStation writes
	 * train_start_station. Code that uses the accessors and code that reads the public fields
	 * directly see the same value.
	 */
	public String getNumber(){
		return train_number;
	}
	public void setNumber(String number){
		this.train_number = number;
	}
	public String getStartStation(){
		return train_start_station;
	}
	public void setStartStation(String startstation){
		this.train_start_station = startstation;
	}
	public String getEndStation(){
		return train_end_station;
	}
	public void setEndStation(String endstation){
		this.train_end_station = endstation;
	}
	public String getStartTime(){
		return train_start_time;
	}
	public void setStartTime(String starttime){
		this.train_start_time = starttime;
	}
	public  String getEndTime(){
		return train_end_time;
	}
	public void setEndTime(String endtime){
		this.train_end_time = endtime;
	}
	/**
	 * Each seat-class accessor pair maps to exactly one field. Adding a class means adding a field
	 * and its own pair, because no shared lookup exists.
	 */
	public String getSeniorSoftSleeper(){
		return train_senior_soft_sleeper;
	}
	public void setSeniorSoftSleeper(String seniorSoftSleeper){
		this.train_senior_soft_sleeper = seniorSoftSleeper;
	}
	public String getOther(){
		return train_other;
	}
	public void setOther(String other){
		this.train_other = other;
	}
	public String getSoftSleeper(){
		return train_soft_sleeper;
	}
	public void setSoftSleeper(String softSleeper){
		this.train_soft_sleeper = softSleeper;
	}
	public String getSoftSeat(){
		return train_soft_seat;
	}
	public void setSoftSeat(String softSeat){
		this.train_soft_seat = softSeat;
	}
	/**
	 * The Bussiness spelling matches the field names and is part of the public method names;
	 * renaming any of these breaks every caller.
	 */
	public String getBussinessSeat(){
		return train_bussiness_seat;
	}
	public void setBussinessSeat(String bussinessSeat){
		this.train_bussiness_seat = bussinessSeat;
	}
	public String getBussinessSoftSleeper(){
		return train_bussiness_soft_sleeper;
	}
	public void setBussinessSoftSleeper(String bussinessSoftSleeper){
		this.train_bussiness_soft_sleeper = bussinessSoftSleeper;
	}
	public String getNoSeat(){
		return train_no_seat;
	}
	public void setNoSeat(String noSeat){
		this.train_no_seat = noSeat;
	}
	public String getHardSleeper(){
		return train_hard_sleeper;
	}
	public void setHardSleeper(String hardSleeper){
		this.train_hard_sleeper = hardSleeper;
	}
	public String getHardSeat(){
		return train_hard_seat;
	}
	public void setHardSeat(String hardSeat){
		this.train_hard_seat= hardSeat;
	}	
	/**
	 * The HighestClassSeat pair reads and writes train_highest_class_seat, which the field's own
	 * comment labels as first-class seat.
	 */
	public String getHighestClassSeat(){
		return train_highest_class_seat;
	}
	public void setHighestClassSeat(String highestClassSeat){
		this.train_highest_class_seat = highestClassSeat;
	}
	public String getSecondClassSeat(){
		return train_second_class_seat;
	}
	public void setSecondClassSeat(String secondClassSeat){
		this.train_second_class_seat = secondClassSeat;
	}
}
