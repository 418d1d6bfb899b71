/*
 * Turns BASE64 text back into bytes, stripping all whitespace first so line-wrapped text still
 * passes the isBase64 check.
 */
package com.telterel.jindun.pay.encoder;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

/** Decodes BASE64 text; line breaks and spaces are skipped. */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		String clean = text.replaceAll("\\s", "");
		if (!Base64.isBase64(clean)) {
			throw new CEFormatException("not BASE64 text");
		}
		return Base64.decodeBase64(clean);
	}
}
