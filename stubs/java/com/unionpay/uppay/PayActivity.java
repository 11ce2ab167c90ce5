// Stand-in for the UnionPay SDK: the payment screen; it finishes at once with extra "pay_result"="cancel" (no payment is made).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static volatile String testResult;

	/** Tests only: the next payment answers this "pay_result" ("success", "fail" or "cancel"). */
	public static void setTestResult(String result) {
		testResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = testResult;
		// Cleared after one use, so later payments answer cancel again.
		testResult = null;
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result != null ? result : "cancel"));
		finish();
	}
}
