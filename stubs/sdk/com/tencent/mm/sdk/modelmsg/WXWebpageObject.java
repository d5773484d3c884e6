// Stand-in for the WeChat (Tencent) SDK: a web page link as the media of a message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
