// Stand-in for the WeChat SDK (the WeChat app is not here): a message with a title, a description, a thumbnail and a web page.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
