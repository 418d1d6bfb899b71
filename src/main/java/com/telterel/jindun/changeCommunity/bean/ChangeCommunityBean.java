/*
 * Holds one household's location and login details as plain strings: community, building, house
 * and owner identifiers, the resident type of the logged-in user, and a province, city and area
 * region chain with codes, names and first letters. Each field has one setter that stores the
 * value as given and one getter that returns it. No setter checks or converts its input, so any
 * field stays null until set and may be null or empty afterwards.
 */
package com.telterel.jindun.changeCommunity.bean;

/**
 * The accessor names keep the field spellings, including the double "d" in BuilddingName, so
 * callers must use getBuilddingName and setBuilddingName.
 */
public class ChangeCommunityBean {
	private String CommunityName;// 小区名称
	private String BuilddingName;// 楼栋名称
	private String HouseName;// 门牌号
	/**
	 * HouseID and OwnerID are set independently, so changing the house does not update the owner.
	 * A caller that switches houses must set both itself.
	 */
	private String HouseID;// 房屋id
	private String OwnerID;// 业主id
	private String UserTypeID;// 登录住户所属的类型ID
	private String UserTypeName;// 登录住户所属的类型名称
	/**
	 * The user type is kept as three separate values (ID, name and code), and nothing here keeps
	 * them consistent with one another.
	 */
	private String UserTypeCode;// 登录住户所属的类型Code
	/**
	 * CommunityID and CommunityName are separate fields with no link between them, so a caller
	 * changing community must set both.
	 */
	private String CommunityID;// 所属小区ID

	/*
	 * 省份代码值
	 */
	private String Province;
	/*
	 * 省份名称
	 */
	private String ProvinceName;
	/**
	 * 省份首拼
	 */
	private String ProvinceFirst;
	/*
	 * 城市代码值
	 */
	private String City;
	/**
	 * 城市名称
	 */
	private String CityName;
	/**
	 * 城市首拼
	 */
	private String CityFirst;
	/*
	 * 区域代码值
	 */
	private String AreaID;
	/**
	 * 区域名称
	 */
	private String AreaName;
	/**
	 * 区域首拼
	 */
	private String AreaFirst;

	public void setCommunityName(String CommunityName) {
		this.CommunityName = CommunityName;
	}

	public String getCommunityName() {
		return CommunityName;
	}

	public void setBuilddingName(String BuilddingName) {
		this.BuilddingName = BuilddingName;
	}

	public String getBuilddingName() {
		return BuilddingName;
	}

	public void setHouseName(String HouseName) {
		this.HouseName = HouseName;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseID(String HouseID) {
		this.HouseID = HouseID;
	}

	public String getHouseID() {
		return HouseID;
	}

	public void setUserTypeName(String UserTypeName) {
		this.UserTypeName = UserTypeName;
	}

	public String getUserTypeName() {
		return UserTypeName;
	}

	public void setUserTypeCode(String UserTypeCode) {
		this.UserTypeCode = UserTypeCode;
	}

	public String getUserTypeCode() {
		return UserTypeCode;
	}

	public void setUserTypeID(String UserTypeID) {
		this.UserTypeID = UserTypeID;
	}

	public String getUserTypeID() {
		return UserTypeID;
	}

	public void setCommunityID(String CommunityID) {
		this.CommunityID = CommunityID;
	}

	public String getCommunityID() {
		return CommunityID;
	}

	public void setOwnerID(String OwnerID) {
		this.OwnerID = OwnerID;
	}

	public String getOwnerID() {
		return OwnerID;
	}

	/**
	 * The region setters are independent: setting a new Province leaves City, AreaID and their
	 * names and first letters unchanged. A caller moving to another region must reset every level
	 * itself.
	 */
	public void setProvince(String Province) {
		this.Province = Province;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvinceName(String ProvinceName) {
		this.ProvinceName = ProvinceName;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceFirst(String ProvinceFirst) {
		this.ProvinceFirst = ProvinceFirst;
	}

	public String getProvinceFirst() {
		return ProvinceFirst;
	}

	public void setCity(String City) {
		this.City = City;
	}

	public String getCity() {
		return City;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityFirst(String CityFirst) {
		this.CityFirst = CityFirst;
	}

	public String getCityFirst() {
		return CityFirst;
	}

	public void setAreaID(String AreaID) {
		this.AreaID = AreaID;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaFirst(String AreaFirst) {
		this.AreaFirst = AreaFirst;
	}

	public String getAreaFirst() {
		return AreaFirst;
	}
}
