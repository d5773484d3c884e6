// Stand-in for the WeChat (Tencent) SDK: the request that sends a message to a chat or to the moments.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		// 会话
		public static final int WXSceneSession = 0;
		// 朋友圈
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
