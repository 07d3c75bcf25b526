// Stand-in for the WeChat SDK's WXAPIFactory: gives an IWXAPI that reports WeChat is not there.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoWeChat();
	}

	/** WeChat is not installed here: nothing is registered and no request is sent. */
	static class NoWeChat implements IWXAPI {

		public boolean registerApp(String appId) {
			return false;
		}

		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
