package com.galrelix.yjn.app.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.utils.L;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;

public class TwitterRestClient {

	private AsyncHttpClient mHttpClient;
	private Context mContext = null;

	public TwitterRestClient(Context con) {
		this.mContext = con;
		if (this.mHttpClient == null) {
			this.mHttpClient = new AsyncHttpClient();
			this.mHttpClient.setConnectTimeout(60000);
			this.mHttpClient.setTimeout(60000);
		}
		mHttpClient.cancelRequests(mContext, true);
	}
	
	public void cleanHttp() {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		mCookieStore.clear();
	}

	public void get(String paramString, ResponseHandlerInterface paramResponseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		L.i("http", paramString);
		this.mHttpClient.get(paramString, paramResponseHandler);
	}

	public void get(String paramString, RequestParams paramRequestParams,
			ResponseHandlerInterface paramResponseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		this.mHttpClient.get(paramString, paramRequestParams, paramResponseHandler);
	}

	public void get(String paramString, List<NameValuePair> list,
			ResponseHandlerInterface paramResponseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(list, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		this.mHttpClient.get(mContext,paramString,entity,"application/x-www-form-urlencoded;charset=UTF-8",paramResponseHandler);
	}

	public void post(String paramString, RequestParams paramRequestParams,
			ResponseHandlerInterface paramResponseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		this.mHttpClient.post(paramString, paramRequestParams, paramResponseHandler);
	}

	public void post(String paramString, ResponseHandlerInterface paramResponseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		this.mHttpClient.post(paramString, paramResponseHandler);
	}

	public void post(String paramString, List<NameValuePair> list, ResponseHandlerInterface paramResponseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(list, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		this.mHttpClient.post(mContext,paramString,entity,"application/x-www-form-urlencoded;charset=UTF-8",paramResponseHandler);
	}
	
	public void post(String paramString, JSONObject object, ResponseHandlerInterface paramResponseHandler) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(object.toString(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		this.mHttpClient.post(mContext,paramString,entity,"application/json",paramResponseHandler);
	}

}
