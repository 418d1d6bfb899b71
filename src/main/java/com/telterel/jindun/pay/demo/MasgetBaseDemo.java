/*
 * Holds the fixed merchant settings, endpoints and order values that the pay and query demos read
 * as inherited static constants.
 */
package com.telterel.jindun.pay.demo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The order id field is built once when the class loads, from the prefix plus a 14-digit
 * yyyyMMddHHmmss timestamp, so every request made in one process uses the same id.
 */
public class MasgetBaseDemo {
	
	// 商户 key
	public static final String key = "YOUR_MERCHANT_KEY";
	
	// 交易请求地址
	public static final String payUrl = "http://203.0.113.75:8085/masgetpay/acp.do";
	
	// 查询请求地址
	protected static final String queryUrl = "http://203.0.113.75:8085/masgetpay/acpQuery.do";
	
	// 合作商户号
	protected static final String partnerId = "YOUR_PARTNER_ID";
	
	// 商户唯一订单号
	protected static final String orderId = "masget-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	
	// 订单支付金额
	protected static final String payAmount = "1000";
	
	// 商户订单提交时间
	protected static final String businessTime = "20150101000000";
	
	// 支付结果前端跳转的URL
	protected static final String frontUrl = "http://203.0.113.75:8085/masgetpay/mer_front.do";
	
	// 支付结果后台返回的URL
	protected static final String backUrl = "http://203.0.113.75:8085/masgetpay/mer_back.do";
	
	// 签名方法
    protected static final String signMethod = "02";
    
}
