/*
 * Carries the user's profile both ways: it is read from the profile reply and sent back as the
 * update body. Every field is a string, including Sex and BirthDate, and no setter checks its
 * input.
 */
package com.telterel.jindun.setting.bean;

/**
 * The user's profile (User/GetuserInfo), also the body of User/UpdateUserInfo. Sex is "1"
 * for male, "0" for female; CONTENCT is the address text.
 */
public class GetUserInfoBean {
	private String ID;
	private String Name;
	private String Image;
	private String Sex;
	private String ZhiYe;
	private String AiHao;
	private String Mobile;
	private String Password;
	private String Rule;
	private String BirthDate;
	/**
	 * CONTENCT has a setter but no getter, so code here can write the address text but cannot read
	 * it back.
	 */
	private String CONTENCT;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		// Any string is accepted here, not only "1" or "0".
		Sex = sex;
	}

	public String getZhiYe() {
		return ZhiYe;
	}

	public void setZhiYe(String zhiYe) {
		ZhiYe = zhiYe;
	}

	public String getAiHao() {
		return AiHao;
	}

	public void setAiHao(String aiHao) {
		AiHao = aiHao;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getRule() {
		return Rule;
	}

	public void setRule(String rule) {
		Rule = rule;
	}

	public String getBirthDate() {
		return BirthDate;
	}

	public void setBirthDate(String birthDate) {
		// Kept as plain text; no date format is enforced.
		BirthDate = birthDate;
	}

	public void setCONTENCT(String contenct) {
		CONTENCT = contenct;
	}
}
