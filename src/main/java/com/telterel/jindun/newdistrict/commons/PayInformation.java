/*
 * Builds the pay string in three steps: getOrderInfo joins the order fields as key="value" pairs,
 * sign signs that exact text, and getPayInfo appends the URL-encoded signature and the sign type.
 * The signature covers the order text byte for byte, so the text must not change between signing
 * and paying.
 */
package com.telterel.jindun.newdistrict.commons;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The Alipay order string (mobile.securitypay.pay) and its RSA signature. The merchant's partner
 * id, seller account and private key are not in the source; placeholders stand for them.
 */
public class PayInformation {
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
	/** The app server's payment callback. */
	private static final String NOTIFY_URL = "http://203.0.113.10:8300/PayCallBack/ZhiFuBao.aspx";

	/** The order to pay: price in yuan, outTradeNo the merchant's order number. */
	public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		// price goes in as total_fee and outTradeNo as out_trade_no; HouseRepairChoosePay passes
		// its bill ids joined by commas as one trade number.
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + outTradeNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + NOTIFY_URL + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
	}

	/** The SHA1-with-RSA signature of content in Base64, or "" if the private key is unusable. */
	public static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			// The key text is Base64-decoded into PKCS#8 bytes and read as an RSA private key; a
			// failure here or while signing falls to the catch.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** The order with its URL-encoded signature and sign type, as PayTask.pay takes it. */
	public static String getPayInfo(String orderInfo) {
		String sign;
		try {
			// URL encoding escapes the '+', '/' and '=' that a Base64 signature can contain.
			sign = URLEncoder.encode(sign(orderInfo), "UTF-8");
		} catch (Exception e) {
			sign = "";
		}
		return orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
