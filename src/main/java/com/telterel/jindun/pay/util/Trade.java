/*
 * Implements the pay gateway's message format. A parameter map becomes JSON, then Base64, then is
 * signed as the MD5 of that text followed by the merchant key, and is posted as the data and sign
 * form fields. Replies go the other way: JSON to the data field, then Base64 decoding, then a
 * MerTradeInfo.
 */
package com.telterel.jindun.pay.util;

import com.google.gson.Gson;
import com.telterel.jindun.pay.entity.MerTradeInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 交易请求的组装、签名、发送与结果解析。
 */
public class Trade {
	
	private static Gson gson = new Gson(); 
	
	public static String getData(Map<String, String> param) throws UnsupportedEncodingException {
		
		String json = gson.toJson(param);
		String data = Base64Encoding.encryptBase64(json);
		
		return data;
	}
	
	public static String getSign(String data, String key) {
		// The key is appended after the encoded data, so with data D and key K the digest is taken
		// over DK, and the receiver must join them in the same order.
		String sign = Md5Algorithm.encryptMd5(data + key);
		
		return sign;
	}
	
	public static String doTrade(Map<String, String> param, String key, String url) throws UnsupportedEncodingException {
		
		String data = getData(param);
		String sign = getSign(data, key);
		String resp = "data=" + data + "&sign=" + sign;
		resp = HttpPost.sendPost(resp, url);
		
		return resp;
		
	}
	
	public static String getDataSign(String resp) throws UnsupportedEncodingException {
		
		// json转为MerTradeInfo对象
		MerTradeInfo dataSign = gson.fromJson(resp, MerTradeInfo.class); 
		String data = dataSign.getData();
		String sign = dataSign.getSign();
		
		System.out.println("[data = " + data + "]");
		System.out.println("[sign = " + sign + "]");
		
		return data;
	}
	
	public static MerTradeInfo getRslt(String data) throws UnsupportedEncodingException {
		
		String json = Base64Encoding.decryptBase64(data);//解密data数据
		MerTradeInfo merTradeInfo = gson.fromJson(json, MerTradeInfo.class);
		
		return merTradeInfo;
	}
	
}
