/*
 * Encodes bytes as 76-character BASE64 lines; trim drops the trailing line break that the chunked
 * encoder appends.
 */
package com.telterel.jindun.pay.encoder;

import org.apache.commons.codec.binary.Base64;

/** Encodes bytes as BASE64 text, in lines of 76 characters. */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return new String(Base64.encodeBase64Chunked(bytes)).trim();
	}
}
