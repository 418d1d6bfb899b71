/*
 * Holds the common request header values shared by the special-service screens: platform, channel
 * and terminal ids, how the request is signed, the expected result format, the method being
 * called, the request timestamp and the signature itself. It is a plain Serializable holder with
 * public fields and matching accessors, so an instance can be passed around in serialized form.
 */
package com.telterel.jindun.specialService.commonBean;

import java.io.Serializable;

public class CommonBean implements Serializable {
	public String platformId;// 平台id
	public String channelId;// 渠道id
	public String terminalId;// 终端id
	public String signMethod;// 签名方法
	public String dataType;// 返回结果数据类型
	public String method;// 方法
	public String reqtime;// 请求时间戳
	public String sign;// 签名
	/**
	 * The accessors store and return values unchanged, with no validation or defaults, so every
	 * field is null until set; because the fields are public, direct assignment and the setters
	 * write the same storage.
	 */
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	public String getPlatformId() {
		return platformId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setSignMethod(String signMethod) {
		this.signMethod = signMethod;
	}
	public String getSignMethod() {
		return signMethod;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getDataType() {
		return dataType;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getMethod() {
		return method;
	}
	public void setReqtime(String reqtime) {
		this.reqtime = reqtime;
	}
	public String getReqtime() {
		return reqtime;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSign() {
		return sign;
	}

}
