/*
 * Computes MD5 digests of text for signing.
 */
package com.telterel.jindun.pay.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5签名。
 */
public class Md5Algorithm {

	/** 字符串(UTF-8)的MD5, 32位小写十六进制 */
	public static String encryptMd5(String str) {
		try {
			return DigestUtils.md5Hex(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this branch does not occur in practice; a null str
			// fails earlier, with a NullPointerException at getBytes.
			throw new IllegalStateException(e);
		}
	}
}
