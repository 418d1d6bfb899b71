/*
 * Builds the parameter map for a payment request from the inherited constants, ready for
 * Trade.doTrade to encode, sign and post.
 */
package com.telterel.jindun.pay.demo;

import java.util.HashMap;
import java.util.Map;

public class MasgetPayDemo extends MasgetBaseDemo {
	
	// 获取交易请求信息参数
	public static Map<String, String> getPayReqParam() {
		// A new map is made on each call, so callers may add or change entries freely.
		Map<String, String> reqParam = new HashMap<String, String>();
		
		reqParam.put("partnerId", partnerId);
		reqParam.put("txnType", "01");
		reqParam.put("orderId", orderId);
		reqParam.put("payAmount", payAmount);
		reqParam.put("businessTime", businessTime);
		reqParam.put("frontUrl", "");
		reqParam.put("backUrl", backUrl);
		reqParam.put("signMethod", signMethod);
		
		return reqParam;
	}
	
}
