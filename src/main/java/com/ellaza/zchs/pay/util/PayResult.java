/*
 * Splits the raw pay result on semicolons and keeps, from the part starting with resultStatus, the
 * text between the first "={" and the last "}". getResultStatus stays null when the input is null
 * or has no such part.
 */
package com.ellaza.zchs.pay.util;

/**
 * Reads the string Alipay's PayTask.pay returns, e.g.
 * "resultStatus={9000};memo={};result={...}": "9000" is paid, "8000" is waiting for
 * confirmation, anything else failed or was cancelled.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
