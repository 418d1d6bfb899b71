/*
 * Converts between UTF-8 text and Base64 text for the trade messages, and also offers a raw byte
 * decode and a URL-safe encode. The string methods return null for null input.
 */
package com.telterel.jindun.pay.util;

import com.telterel.jindun.pay.encoder.BASE64Decoder;
import com.telterel.jindun.pay.encoder.BASE64Encoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64加解密。
 */
public class Base64Encoding {
	
	/**
	 * Base64加密。
	 * 
	 * @param str 待加密的字符串。
	 * @return Base64加密结果。
	 * @throws UnsupportedEncodingException
	 */
	public static String encryptBase64(String str) throws UnsupportedEncodingException {
		String rsltStr = null;
		if(str != null) {
			BASE64Encoder encoder = new BASE64Encoder();
			// CR and LF are stripped so the result is a single line, which Trade needs because it
			// signs this exact text and places it in a form body.
			rsltStr = encoder.encode(str.getBytes("UTF-8")).replace("\n", "").replace("\r", "");
			
		}
		return rsltStr;
	}
	
	/**
	 * Base64解密。
	 * 
	 * @param str 待解密的字符串。
	 * @return Base64解密结果。
	 * @throws UnsupportedEncodingException
	 */
	public static String decryptBase64(String str) throws UnsupportedEncodingException {
		String rsltStr = null;
		if(str != null) {
			byte[] bytes = null;
			BASE64Decoder decoder = new BASE64Decoder();
			try {
				// On a decode error, bytes stays null, so the String constructor below throws
				// NullPointerException instead of the method returning null.
				bytes = decoder.decodeBuffer(str);
			} catch (IOException e) {
				System.out.println("[BASE64解密异常！e = " + e + "]");
				e.printStackTrace();
			}
			rsltStr = new String(bytes, "UTF-8");
		}
		return rsltStr;
	}
	
	
	/**
	 * Base64解码。
	 * 
	 * @param fileContent Base64加密后的字符串。
	 * @return byte[] 字符串对应的byte数组。
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] fun(String fileContent) throws UnsupportedEncodingException {
		byte[] bytes = null;
		String s = fileContent;
		byte[] b = null;
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			// Unlike the methods above, this one has no null check, and a decode error only prints
			// a message and yields null.
			b = decoder.decodeBuffer(s);
		} catch (IOException e) {
			System.out.println("[BASE64解密异常！e = " + e + "]");
			e.printStackTrace();
		}
		bytes = b;
		return bytes;
	}
	
	
	/**
	 * Base64UrlSafe编码。
	 * 
	 * @param str 待编码的字符串。
	 * @return Base64UrlSafe加密后字符串。
	 * @throws UnsupportedEncodingException
	 */
	public static String encryptBase64UrlSafe(String str) throws UnsupportedEncodingException {
		String rsltStr = null;
		if(str != null) {
			// Uses - and _ in place of + and / and drops padding, so "a" encodes to YQ rather than
			// YQ==.
			byte[] bytes = Base64.encodeBase64URLSafe(str.getBytes("UTF-8"));
			rsltStr = new String(bytes, "UTF-8");
		}
		return rsltStr;
	}
}
