// Stand-in for the WeChat SDK: base class of WeChat's answers; errCode 0 is success, -2 a cancel.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
