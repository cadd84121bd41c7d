// Stand-in for the WeChat SDK (the WeChat app is not here): a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
