/*
 * Immutable row set once through the constructor and read through getters only; the capitalised
 * field names stay as they are because parsing matches them by name, as it does CityName for hot
 * cities.
 */
package com.telterel.jindun.changeCommunity.bean;

import java.util.List;

/**
 * A row of the city picker: a city with its first letter, or a header row ("#", "$", "*") whose
 * list holds the city names of its grid. Hot cities (HotCity/GeHotCityList) parse into it by
 * CityName.
 */
public class ChooseCityBean {
	private String FirstChar;
	private String CityName;
	private String CityId;
	private List<String> list;

	public ChooseCityBean(String firstChar, String cityName, String cityID, List<String> list) {
		FirstChar = firstChar;
		CityName = cityName;
		CityId = cityID;
		this.list = list;
	}

	public String getFirstChar() {
		return FirstChar;
	}

	public String getCityName() {
		return CityName;
	}

	public String getCityID() {
		return CityId;
	}

	public List<String> getList() {
		return list;
	}
}
