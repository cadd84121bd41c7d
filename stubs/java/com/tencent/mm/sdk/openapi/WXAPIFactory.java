// Stand-in for the WeChat SDK (the WeChat app is not here): an installed WeChat that supports moments and takes every request;
// getLastReq() gives a test the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			/** WeChat has nothing to hand back: no intent carries its data here. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (WXAPIFactory.class) {
					lastReq = req;
				}
				return true;
			}
		};
	}

	/** Test hook: the request that WeChat last received, or null. */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}
}
