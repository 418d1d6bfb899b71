/* Stand-in for the UnionPay ACP SDK (com.unionpay.acp.sdk): only the two members pay/util/AccountFile calls,
 * BASE64 decoding and zlib inflating of a reconciliation file. */
package com.unionpay.acp.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.commons.codec.binary.Base64;

public class SecureUtil {

	public static byte[] base64Decode(byte[] data) throws IOException {
		return Base64.decodeBase64(data);
	}

	public static byte[] inflater(byte[] data) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && inflater.needsInput()) {
					break;
				}
				out.write(buffer, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IOException(e);
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
