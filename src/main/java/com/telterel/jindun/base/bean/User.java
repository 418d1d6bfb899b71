/*
 * Plain data holder for one user record, with every value stored as a String, including the IDs.
 * It covers login values, house, building and community details, and province, city and area.
 * Province, city and area each have an ID field and a separate name field that are set on their
 * own. No method links or checks them. Every method is a bare getter or setter, so unset fields
 * read as null.
 */
package com.telterel.jindun.base.bean;

public class User {
    private String UserID;
    private String ProvinceName;
    private String HouseID;
    private String CheckPower;
    private String UserType;
    private String name;
    private String ownerId;
    private String HouseName;
    private String CommunityName;
    private String BuildingName;
    private String CommunityID;
    private String isChildorElder;
    /**
     * Held in the same object as the user fields; this class only stores and returns it.
     */
    private String ErrorMessage;
    private String loginTel;
    /**
     * Stored and returned exactly as given; nothing here transforms or hides it.
     */
    private String paw;
    private String Province;//省份id
    private String City;//市区id
    private String CityName;
    /**
     * Paired with AreaName below, but neither setter updates the other.
     */
    private String AreaID;
    private String AreaName;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getUserID() {
        return UserID;
    }

    /**
     * The field and the parameter differ only in case, so a plain assignment reaches the field.
     * Several other setters here rely on the same difference.
     */
    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String houseName) {
        HouseName = houseName;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getIsChildorElder() {
        return isChildorElder;
    }

    public void setIsChildorElder(String isChildorElder) {
        this.isChildorElder = isChildorElder;
    }

    public String getLoginTel() {
        return loginTel;
    }

    public void setLoginTel(String loginTel) {
        this.loginTel = loginTel;
    }

    public String getPaw() {
        return paw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }

    /**
     * The parameter has the field's exact name, so the this. prefix is needed. Without it the
     * parameter would be assigned to itself.
     */
    public void setCheckPower(String CheckPower) {
        this.CheckPower = CheckPower;
    }
    public String getCheckPower() {
        return this.CheckPower;
    }

    /**
     * Same shadowing as setCheckPower: this. is what makes the assignment reach the field.
     */
    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaID() {
        return this.AreaID;
    }

    /**
     * The parameter shadows the field, so this. is required here as well.
     */
    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getAreaName() {
        return this.AreaName;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
