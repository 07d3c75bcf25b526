/*
 * Wraps one AsyncHttpClient per instance with 60-second connect and response timeouts, and exposes
 * GET and POST overloads that take no body, RequestParams, form pairs or a JSON object. Before
 * most requests it attaches a fresh PersistentCookieStore, which persists cookies across client
 * instances. The JSON post sets no store and uses whatever store the client already has. Form-pair
 * overloads encode the list as a UTF-8 url-encoded entity and pass the Context with the request.
 */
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
	/**
	 * Needed by every PersistentCookieStore created here and passed with the entity-based
	 * requests.
	 */
	private Context mContext = null;

	public TwitterRestClient(Context con) {
		this.mContext = con;
		if (this.mHttpClient == null) {
			this.mHttpClient = new AsyncHttpClient();
			// Both values are milliseconds: 60000 ms is 60 s for connecting and for waiting on the
			// response.
			this.mHttpClient.setConnectTimeout(60000);
			this.mHttpClient.setTimeout(60000);
		}
		mHttpClient.cancelRequests(mContext, true);
	}
	
	public void cleanHttp() {
		// Clears the persisted cookie data, so the store built on the next request starts empty.
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		mCookieStore.clear();
	}

	public void get(String url, ResponseHandlerInterface responseHandler) {
		// A new store each call reads the persisted cookies, so changes made through cleanHttp or
		// another instance are seen on the next request.
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		// Only this overload logs the request address.
		L.i("http", url);
		this.mHttpClient.get(url, responseHandler);
	}

	public void get(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		this.mHttpClient.get(url, params, responseHandler);
	}

	public void get(String url, List<NameValuePair> list,
			ResponseHandlerInterface responseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		HttpEntity entity = null;
		try {
			// Pairs are form-encoded as UTF-8; if encoding fails the request is not sent and
			// responseHandler gets no callback.
			entity = new UrlEncodedFormEntity(list, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		// Sends the encoded pairs as a request entity on a GET, with mContext passed to the client
		// call.
		this.mHttpClient.get(mContext,url,entity,"application/x-www-form-urlencoded;charset=UTF-8",responseHandler);
	}

	public void post(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		// Unlike the list overload, this one passes no Context to the client call.
		this.mHttpClient.post(url, params, responseHandler);
	}

	public void post(String url, ResponseHandlerInterface responseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		this.mHttpClient.post(url, responseHandler);
	}

	public void post(String url, List<NameValuePair> list, ResponseHandlerInterface responseHandler) {
		PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
		this.mHttpClient.setCookieStore(mCookieStore);
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(list, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		this.mHttpClient.post(mContext,url,entity,"application/x-www-form-urlencoded;charset=UTF-8",responseHandler);
	}
	
	/**
	 * Sends the object's JSON text as UTF-8 with content type application/json, using whichever
	 * cookie store an earlier call on this instance set, or none.
	 */
	public void post(String url, JSONObject object, ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(object.toString(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		this.mHttpClient.post(mContext,url,entity,"application/json",responseHandler);
	}

}
