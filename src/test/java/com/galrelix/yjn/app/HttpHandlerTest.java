/*
 * Tests HttpHandler end to end through TwitterRestClient requests to the harness server, covering
 * bean, list, String, fail, token-logout and network-error answers. Each test's handler forwards
 * onFinish to got, which appends the status and the result to two parallel lists. answer waits for
 * the first callback, asserts that exactly one has arrived and returns its result. A test that
 * sends a second request clears both lists first, so answer sees only the new callback. The last
 * test also checks ClassTypeReflect on named, anonymous and doubly derived handler classes.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galrelix.yjn.app.http.ClassTypeReflect;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppHousePOI;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.TalkOrder;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.activity.GuideActivity;
import com.galrelix.yjn.app.ui.activity.LoginActivity;
import com.galrelix.yjn.app.ui.activity.StartActivity;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpHandlerTest extends AppHarness {
	/**
	 * VID is the visitor id that requests send and that parsed users are compared against, and
	 * VTOKEN is the token sent with it; both are used only as opaque values.
	 */
	static final String VID = "d3a1f0c2b4e6489a9c7e5f1a2b3c4d5e", VTOKEN = "7f3e9a1c5b2d4e6f8a0c1e3b5d7f9a2c";
	/**
	 * states and results are written only by got and always together, so index i of one belongs to
	 * index i of the other.
	 */
	final List<StatusType> states = new ArrayList<>();
	final List<Result<?>> results = new ArrayList<>();

	void got(StatusType t, Result<?> r) {
		states.add(t);
		results.add(r);
	}

	Result<?> answer() {
		// Checking the size after the wait fails the test if one request has already produced two
		// onFinish calls by this point.
		await(() -> !states.isEmpty());
		assertEquals(1, states.size());
		return results.get(0);
	}

	/** A named handler one step above HttpHandler, like ui/adapter/HouseImageHandler. */
	static class BeanHandler extends HttpHandler<ZhiLiaoBean> {
		/**
		 * A static nested class has no implicit outer instance, so the test is passed in and kept
		 * here to reach got.
		 */
		final HttpHandlerTest test;

		BeanHandler(HttpHandlerTest test, Activity a) {
			// The false flag is the same one that beanAnswerIsModelAndDialogCloses sets to true
			// when it checks the waiting dialog.
			super(a, false);
			this.test = test;
		}

		@Override
		public void onFinish(StatusType type, Result<ZhiLiaoBean> result) {
			test.got(type, result);
		}
	}

	// shared: a bean answer is parsed into the model class; the waiting dialog shows and is dismissed
	@Test
	public void beanAnswerIsModelAndDialogCloses() {
		Activity a = start(StartActivity.class);
		RequestParams p = new RequestParams();
		p.put("token", VTOKEN);
		// This is the only request here built with the flag set to true, and the dialog assertions
		// below depend on it.
		new TwitterRestClient(a).post(HttpUrl.LOGINBYTOKEN, p, new HttpHandler<AppUser>(a, true) {
			@Override
			public void onFinish(StatusType type, Result<AppUser> result) {
				got(type, result);
			}
		});
		Result<?> r = answer();
		assertEquals(StatusType.SUCCESS, states.get(0));
		assertTrue(r.getData() instanceof AppUser);
		assertEquals(VID, ((AppUser) r.getData()).getId());
		assertEquals("13800000001", ((AppUser) r.getData()).getPhone());
		// getLatestDialog returns the last dialog Robolectric recorded, so non-null means a dialog
		// was shown and not showing means it was dismissed once the answer came.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertFalse(d.isShowing());
	}

	// shared: a list answer holds model objects (full List<X> type), a String answer stays the string
	@Test
	public void listAndStringAnswers() {
		Activity a = start(StartActivity.class);
		// The anonymous subclass fixes List<TalkOrder> as the type argument, so the handler can
		// see the full parameterized type and not just List. The loop below then rejects elements
		// parsed into any other class.
		new TwitterRestClient(a).get(HttpUrl.TALK_ORDER + "?vid=" + VID + "&vtoken=" + VTOKEN,
				new HttpHandler<List<TalkOrder>>(a, false) {
					@Override
					public void onFinish(StatusType type, Result<List<TalkOrder>> result) {
						got(type, result);
					}
				});
		List<?> list = (List<?>) answer().getData();
		assertEquals(StatusType.SUCCESS, states.get(0));
		assertFalse(list.isEmpty());
		List<String> codes = new ArrayList<>();
		for (Object o : list) {
			assertTrue("element is " + o.getClass(), o instanceof TalkOrder);
			codes.add(((TalkOrder) o).getOrderCode());
		}
		assertTrue(codes.toString(), codes.contains("TK202506010001"));
		// Both lists are cleared because answer asserts exactly one callback, and the first
		// request's entry would otherwise still be counted.
		states.clear();
		results.clear();
		new TwitterRestClient(a).get(HttpUrl.HOUSEUSER + "?houseId=h04&userId=" + VID, new HttpHandler<String>(a, false) {
			@Override
			public void onFinish(StatusType type, Result<String> result) {
				got(type, result);
			}
		});
		// With HttpHandler<String> the data stays the raw string "2" and is not parsed into a
		// number.
		assertEquals("2", answer().getData());
		assertEquals(StatusType.SUCCESS, states.get(0));
	}

	// shared: a fail answer reaches the caller as FAIL with the server's msg (wrong old password)
	@Test
	public void failCarriesServerMessage() {
		Activity a = start(StartActivity.class);
		// The stored password is read before the request so the test can prove that a rejected
		// change leaves it as it was.
		String before = row("users", "id", VID).getString("password");
		RequestParams p = new RequestParams();
		p.put("id", VID);
		// The server rejects this old password, and the answer must reach onFinish as FAIL
		// carrying the server's msg.
		p.put("oldpwd", "654321");
		p.put("newpwd", "abcdef");
		new TwitterRestClient(a).post(HttpUrl.EDITPWD, p, new HttpHandler<AppUser>(a, false) {
			@Override
			public void onFinish(StatusType type, Result<AppUser> result) {
				got(type, result);
			}
		});
		Result<?> r = answer();
		assertEquals(StatusType.FAIL, states.get(0));
		assertEquals("原密码错误", r.getMsg());
		assertEquals(before, row("users", "id", VID).getString("password"));
	}

	// shared: "token不合法" logs out: user cleared, every screen closed, LoginActivity opened, caller not called
	@Test
	public void wrongTokenLogsOut() {
		login("13800000001");
		// The city is stored before the logout and checked afterwards, showing that logout clears
		// the stored user but keeps the city.
		SPUtils.putCity(RuntimeEnvironment.getApplication(), "上海");
		Activity a = start(StartActivity.class), b = start(GuideActivity.class);
		// Draining every intent that a has already started leaves next(a) below returning only the
		// one the logout starts.
		while (next(a) != null)
			;
		// vtoken=0000 does not match the visitor's token, which triggers the logout path in place
		// of a normal answer.
		new TwitterRestClient(a).get(HttpUrl.TALK_ORDER + "?vid=" + VID + "&vtoken=0000",
				new HttpHandler<List<TalkOrder>>(a, false) {
					@Override
					public void onFinish(StatusType type, Result<List<TalkOrder>> result) {
						got(type, result);
					}
				});
		await(() -> a.isFinishing());
		assertNull(SPUtils.getUserInfoBean(a));
		assertEquals("上海", SPUtils.getCity(a));
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
		assertEquals("登录超时，请重新登录", toast());
		Intent i = next(a);
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		// Masking with flags checks only that both flags are set and ignores any others the intent
		// carries.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		assertEquals(flags, i.getFlags() & flags);
		// Letting queued work run for 100 ms means that an onFinish posted late would already be
		// in states when emptiness is asserted.
		idleFor(100);
		assertTrue(states.isEmpty());
	}

	// shared: a list of pairs is sent as a UTF-8 form, by post and by get, and the server reads every field
	@Test
	public void pairListsAreForms() {
		Activity a = start(StartActivity.class);
		List<NameValuePair> feedback = Arrays.asList(new BasicNameValuePair("userId", VID),
				new BasicNameValuePair("content", "房间干净 & 安静"));
		new TwitterRestClient(a).post(HttpUrl.FANKUI, feedback, new HttpHandler<String>(a, false) {
			@Override
			public void onFinish(StatusType type, Result<String> result) {
				got(type, result);
			}
		});
		answer();
		assertEquals(StatusType.SUCCESS, states.get(0));
		assertEquals("房间干净 & 安静", row("feedback", "userId", VID).getString("content"));
		states.clear();
		results.clear();
		List<NameValuePair> find = Arrays.asList(new BasicNameValuePair("cityId", "160719184958320"),
				new BasicNameValuePair("find", "国贸"));
		// With get, the same kind of pair list goes into the query, and this search is expected to
		// return one POI.
		new TwitterRestClient(a).get(HttpUrl.POI, find, new HttpHandler<List<AppHousePOI>>(a, false) {
			@Override
			public void onFinish(StatusType type, Result<List<AppHousePOI>> result) {
				got(type, result);
			}
		});
		List<?> pois = (List<?>) answer().getData();
		assertEquals(1, pois.size());
		assertEquals("国贸站", ((AppHousePOI) pois.get(0)).getHousename());
	}

	// shared: no connection gives EXCEPTION with data null
	@Test
	public void networkFailureIsException() {
		Activity a = start(StartActivity.class);
		// Port 1 on the loopback address is expected to refuse the connection, which must arrive
		// as EXCEPTION with null data and status "fail".
		new TwitterRestClient(a).get("http://127.0.0.1:1/x", new HttpHandler<AppUser>(a, false) {
			@Override
			public void onFinish(StatusType type, Result<AppUser> result) {
				got(type, result);
			}
		});
		Result<?> r = answer();
		assertEquals(StatusType.EXCEPTION, states.get(0));
		assertNull(r.getData());
		assertEquals("fail", r.getStatus());
	}

	// shared: ClassTypeReflect walks up from a subclass of a subclass; the app's named handlers give their bean
	@Test
	public void typeOfSubclassOfSubclass() throws Exception {
		// The handler class is loaded by name and must resolve to ZhiLiaoBean from its declared
		// generic superclass.
		assertEquals(ZhiLiaoBean.class,
				ClassTypeReflect.getModelClazz(Class.forName("com.galrelix.yjn.app.ui.adapter.HouseImageHandler")));
		Activity a = start(StartActivity.class);
		// The empty braces make an anonymous subclass of BeanHandler, so getModelClazz must walk
		// up two levels to reach ZhiLiaoBean.
		BeanHandler h = new BeanHandler(this, a) {
		};
		assertEquals(ZhiLiaoBean.class, ClassTypeReflect.getModelClazz(h.getClass()));
		// For a List handler, getModelClazz returns a ParameterizedType rather than a Class, which
		// keeps the element type available for parsing.
		assertTrue(ClassTypeReflect.getModelClazz(new HttpHandler<List<TalkOrder>>(a, false) {
			@Override
			public void onFinish(StatusType type, Result<List<TalkOrder>> result) {
			}
		}.getClass()) instanceof ParameterizedType);
		// The same doubly derived handler is then used for a real request, showing that the type
		// it resolved also drives how the answer is parsed.
		new TwitterRestClient(a).get(HttpUrl.GET_DETAILS_BY_VISITOR + "ff97626c440a2aa66b4bbefbabebcbf5?yid=" + VID
				+ "&ytoken=" + VTOKEN, h);
		Result<?> r = answer();
		assertEquals(StatusType.SUCCESS, states.get(0));
		assertTrue(r.getData() instanceof ZhiLiaoBean);
		assertEquals("ff97626c440a2aa66b4bbefbabebcbf5", ((ZhiLiaoBean) r.getData()).getId());
	}
}
