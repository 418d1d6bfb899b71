/*
 * Holds a trade reply: the outer data and sign strings, plus the result fields unpacked from data,
 * such as partner and order ids, amount, time, response codes and messages, pay order id, query id
 * and sign method. It has getters only.
 */
package com.telterel.jindun.pay.entity;

/**
 * 交易应答: 外层 data/sign, data 解开后的交易结果字段。
 */
public class MerTradeInfo {
	private String data;
	private String sign;
	private String partnerId;
	private String orderId;
	private String payAmount;
	private String txnTime;
	/**
	 * The original response pair (origRespCode/origRespMsg) and the current pair
	 * (respCode/respMsg) are stored separately, and nothing here relates the two.
	 */
	private String origRespCode;
	private String origRespMsg;
	private String respCode;
	private String respMsg;
	private String payOrderId;
	private String queryId;
	private String signMethod;

	public String getData() {
		return data;
	}

	public String getSign() {
		return sign;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public String getOrigRespCode() {
		return origRespCode;
	}

	public String getOrigRespMsg() {
		return origRespMsg;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getQueryId() {
		return queryId;
	}

	public String getSignMethod() {
		return signMethod;
	}
}
