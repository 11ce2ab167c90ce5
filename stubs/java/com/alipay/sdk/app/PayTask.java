// Stand-in for the Alipay SDK: no payment can be made here, so pay() answers as a payment the user cancelled, in Alipay's result form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile String testResult;

	public PayTask(Activity activity) {
	}

	/** Tests only: the next pay() call returns this result, e.g. "resultStatus={9000};memo={};result={...}". */
	public static void setTestResult(String result) {
		testResult = result;
	}

	public String pay(String orderInfo) {
		String result = testResult;
		// Cleared after one use, so the next pay() answers cancel again.
		testResult = null;
		return result != null ? result : "resultStatus={6001};memo={用户取消};result={}";
	}
}
