/*
 * Sends one real call and one to an unknown path through AsyncHttpClientUtil, then waits until
 * both DefaultAsyncCallback subclasses have recorded a result. Each anonymous callback overrides
 * only the branch it expects and writes to its own slot of got. A reply routed to the other branch
 * leaves that slot null, so the wait does not finish.
 */
package com.ellaza.zchs.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.constants.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies reach the screens through DefaultAsyncCallback: HTTP 200 as the body, anything else as a failure. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAsyncCallbackTest {

	@Test
	public void okRepliesGoToOnSuccessOthersToOnFail() {
		TestSupport.server();
		final String[] got = new String[2];
		AsyncHttpClientUtil util = AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication());
		util.checkVersion("1.0", new DefaultAsyncCallback(null) {
			@Override
			public void onSuccess(String s) {
				got[0] = s;
			}
		});
		util.get(AppConfig.SERVER + "/app_zzsq/api/no_such_call", null, new DefaultAsyncCallback(null) {
			@Override
			public void onFail(int code, String s) {
				got[1] = code + " " + s;
			}
		});
		TestSupport.waitFor(() -> got[0] != null && got[1] != null);
		assertTrue(got[0], got[0].contains("\"code\":200"));
		// The 404 for the unknown path reaches onFail with its status code and the fixed message.
		assertEquals("404 返回数据错误！", got[1]);
	}
}
