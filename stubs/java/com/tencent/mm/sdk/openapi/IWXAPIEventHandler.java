// Stand-in for the WeChat SDK (the WeChat app is not here): receives what WeChat hands back to the app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
