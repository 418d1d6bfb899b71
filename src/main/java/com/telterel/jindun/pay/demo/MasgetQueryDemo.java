/*
 * Runs one order query from start to finish. It builds the query map, has Trade sign and post it,
 * takes the data field out of the JSON reply, decodes that into a MerTradeInfo and prints every
 * field. The steps must run in this order, because each one consumes the previous result. The
 * order queried is the one whose id the base class fixed when it loaded.
 */
package com.telterel.jindun.pay.demo;

import com.telterel.jindun.pay.entity.MerTradeInfo;
import com.telterel.jindun.pay.util.Trade;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MasgetQueryDemo extends MasgetBaseDemo{
	
	// 获取查询请求参数
	private static Map<String, String> getQueryReqParam() {
		Map<String, String> queryReqParam = new HashMap<String, String>();
		
		queryReqParam.put("partnerId", partnerId);
		// Only four fields are sent, so the query carries no amount, time or URLs.
		queryReqParam.put("txnType", "00");
		queryReqParam.put("orderId", orderId);
		queryReqParam.put("signMethod", signMethod);
		
		return queryReqParam;
	}
	
	// 查询结果参数
	private static void getQueryRsltParam(MerTradeInfo queryRsltInfo) {
		
		// These locals hide the inherited constants of the same names, so the values printed are
		// the ones the server returned.
		String partnerId = queryRsltInfo.getPartnerId();
		String orderId = queryRsltInfo.getOrderId();
		String payAmount = queryRsltInfo.getPayAmount();
		String txnTime = queryRsltInfo.getTxnTime();
		String origRespCode = queryRsltInfo.getOrigRespCode();
		String origRespMsg = queryRsltInfo.getOrigRespMsg();
		String respCode = queryRsltInfo.getRespCode();
		String respMsg = queryRsltInfo.getRespMsg();
		String payOrderId = queryRsltInfo.getPayOrderId();
		String queryId = queryRsltInfo.getQueryId();
		String signMethod = queryRsltInfo.getSignMethod();
		
		System.out.println("[partnerId = " + partnerId+ "]");
		System.out.println("[orderId = " + orderId+ "]");
		System.out.println("[payAmount = " + payAmount+ "]");
		System.out.println("[txnTime = " + txnTime+ "]");
		System.out.println("[origRespCode = " + origRespCode+ "]");
		System.out.println("[origRespMsg = " + origRespMsg+ "]");
		System.out.println("[respCode = " + respCode+ "]");
		System.out.println("[respMsg = " + respMsg+ "]");
		System.out.println("[payOrderId = " + payOrderId+ "]");
		System.out.println("[queryId = " + queryId+ "]");
		System.out.println("[signMethod = " + signMethod+ "]");
		
	}
	
	public static void main(String[] args) throws UnsupportedEncodingException {
		
		// 查询请求信息
		Map<String, String> queryReqParam = getQueryReqParam();
		
		// 发送查询请求
		String queryResp = Trade.doTrade(queryReqParam, key, queryUrl);
		// If the POST failed, queryResp is the empty string, Gson then yields null for it, and
		// Trade.getDataSign throws NullPointerException before anything is parsed.
		System.out.println("[查询接口返回结果 = " + queryResp + "]");
		
		// 返回信息参数解析
		String data = Trade.getDataSign(queryResp);
		MerTradeInfo queryRsltInfo = Trade.getRslt(data);
		
		// 商户业务处理
		getQueryRsltParam(queryRsltInfo);
		
	}	
}
