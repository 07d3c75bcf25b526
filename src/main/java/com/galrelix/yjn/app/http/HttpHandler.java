/*
 * Base response handler for JSON API calls. It parses each body into a Result envelope, re-parses
 * the data field into the subclass's generic type, and reduces outcomes to one abstract
 * onFinish(StatusType, Result) callback. A status of "success" maps to SUCCESS, any other status
 * to FAIL, and transport or parse errors to EXCEPTION with a synthesized Result. One specific
 * server message is treated as an expired session: local data is cleared, activities are finished
 * and the login screen is started, with no onFinish call. An optional loading dialog is shown in
 * onStart and hidden in onFinish.
 */
package com.galrelix.yjn.app.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.galrelix.yjn.app.AppManager;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.activity.LoginActivity;
import com.galrelix.yjn.app.ui.widget.MyDialog;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.L;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.apache.http.Header;

public abstract class HttpHandler<T> extends BaseJsonHttpResponseHandler<Result<T>> {

	/**
	 * Taken from ClassTypeReflect.getModelClazz on the runtime subclass; parseResponse converts
	 * the data field to this type, with String handled separately.
	 */
	protected Type type;
	private Context mContext;
	private Dialog mDialog;
	/**
	 * True by default from the one-argument constructor; when false, showDialog and dismissDialog
	 * do nothing.
	 */
	private boolean isDialog;

	public HttpHandler(Context context) {
		type = ClassTypeReflect.getModelClazz(getClass());
		mContext = context;
		isDialog = true;
	}

	public HttpHandler(Context context, boolean dialog) {
		type = ClassTypeReflect.getModelClazz(getClass());
		mContext = context;
		isDialog = dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		showDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		dismissDialog();
	}

	/**
	 * Single outcome callback for subclasses; it is not called in the session-expired case.
	 */
	public abstract void onFinish(StatusType type, Result<T> result);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString, Result<T> result) {
		// Exact, case-sensitive comparison; a null status falls to the failure branch.
		if ("success".equals(result.getStatus()))
			onFinish(StatusType.SUCCESS, result);
		else {
			// Matched by exact message text; on a match the handler logs the user out locally
			// instead of reporting FAIL.
			if("token不合法".equals(result.getMsg())){
				L.i("消息", "token不合法");
				// 清除本地用户信息
				CommonUtils.showToast("登录超时，请重新登录");
				SPUtils.clearData(mContext);

				// Order is: clear stored data, finish tracked activities, then launch the login
				// screen.
				AppManager.getAppManager().finishAllActivity();

				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This call replaces the flags set just before, leaving NEW_TASK plus CLEAR_TOP;
				// NEW_TASK lets mContext start the activity even when it is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}else {
				onFinish(StatusType.FAIL, result);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, Result<T> errorResponse) {
		L.i("http_txt", "onFailure:" + statusCode + "\n" + responseString + "\n" + e.getMessage());
		e.printStackTrace();
		// The branches only choose the log text; each path ends in the same EXCEPTION result.
		if (e instanceof SocketTimeoutException) {
			L.i("http_txt", "超时异常");
		} else if (e instanceof JSONException) {
			L.i("http_txt", "解析错误");
		} else if (statusCode == 303) {
			L.i("http_txt", "代表重定向");
		} else if (statusCode == 401) {
			L.i("http_txt", "代表未授权");
		} else if (statusCode == 403) {
			L.i("http_txt", "代表禁止访问");
		} else if (statusCode == 404) {
			L.i("http_txt", "代表文件未找到");
		} else if (statusCode == 500) {
			L.i("http_txt", "代表服务器错误");
		} else {
			// Only unclassified errors run the connectivity check with mContext.
			CommonUtils.isNetOkWithToast(mContext);
			L.i("http_txt", "其它错误");
		}
		// Synthesized envelope: status "fail", msg holds the raw body (possibly null),
		// throwableString holds the exception message, and data is null.
		Result<T> res = new Result<T>();
		res.setStatus("fail");
		res.setMsg(responseString);
		res.setThrowableString(e.getMessage());
		res.setData(null);
		onFinish(StatusType.EXCEPTION, res);
	}

	@Override
	protected Result<T> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		L.i("http_txt", rawJsonData);
		Result<T> result = JSON.parseObject(rawJsonData, new TypeReference<Result<T>>() {
		});
		// For String targets data is kept as parsed, and when it is absent the whole raw JSON
		// becomes data; e.g. a body of {"status":"success"} yields that full text as data.
		if (type == String.class) {
			L.i("http_txt", "进来1");
			result.setData(result.getData());
			if (result.getData() == null)
				result.setData((T) rawJsonData);
		} else {
			if (result.getData() == null) {
				result.setData(null);
			} else {
				// Non-null data is serialized back to text and parsed as type; a null data field
				// stays null.
				result.setData(JSON.parseObject(result.getData().toString(), type));
			}
		}
		L.i("http_txt", "进来3");
		return result;
	}

	private void showDialog() {
		if (isDialog) {
			// Created once per handler instance and reused if the same handler is started again.
			if (mDialog == null)
				mDialog = MyDialog.getDialog(mContext);
			mDialog.show();
		}
	}

	private void dismissDialog() {
		if (isDialog) {
			try {
				// Skips when the dialog was never shown or is already hidden; any exception from
				// dismiss is swallowed so onFinish completes.
				if (mDialog == null || !mDialog.isShowing())
					return;
				mDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

}
