/*
 * Splits a raw pay answer into resultStatus and result when the object is built; a null answer, or
 * one without a part, leaves that field null.
 */
package com.telterel.jindun.newdistrict.bean;

/**
 * The answer of Alipay's PayTask.pay, "resultStatus={9000};memo={...};result={...}", split into
 * its parts. resultStatus "9000" is paid, "8000" is being confirmed, anything else failed.
 */
public class AliPayResult {
	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		result = value(rawResult, "result");
	}

	/** The text inside key={...}, or null if rawResult has no such part. */
	private static String value(String rawResult, String key) {
		int start = rawResult == null ? -1 : rawResult.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key and "={"; in "resultStatus={9000};memo={}" start moves 14 characters to
		// the 9, and the first "};" after it ends the value, giving "9000".
		start += key.length() + 2;
		int end = rawResult.indexOf("};", start);
		// For the last part, such as result={...} at the end, there is no "};", so the text runs
		// up to the final '}'.
		return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
