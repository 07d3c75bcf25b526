// 支付服务（连连/银联安全支付）的替身：计费服务不重建，任何订单都不会经此付款，一律回复未支付。
package com.galrelix.yjn.app.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

/**
 * Never contacts a payment service: pay ignores orderJson, activity and isTestServer.
 */
public class MobileSecurePayer {

	/**
	 * 发起支付，结果通过callback以what返回，obj为JSON字符串（ret_code/ret_msg）
	 *
	 * @return 请求已受理
	 */
	public boolean pay(String orderJson, Handler callback, int what, Activity activity, boolean isTestServer) {
		JSONObject ret = new JSONObject();
		ret.put("ret_code", "1006");
		ret.put("ret_msg", "用户中途取消支付");
		// sendMessage only queues the reply, so the handler sees ret_code 1006 on its looper after
		// pay has already returned true.
		Message msg = callback.obtainMessage(what, ret.toJSONString());
		callback.sendMessage(msg);
		return true;
	}
}
