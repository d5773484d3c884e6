// Stand-in for the WeChat (Tencent) SDK: the base of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	// 请求的唯一标识
	public String transaction;
}
