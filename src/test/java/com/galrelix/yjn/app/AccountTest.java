/*
 * Robolectric tests that drive the account screens through taps and typing, wait for the toast or
 * next screen each step leads to, and check the results in the server tables and in the user
 * stored by SPUtils. The helpers start, click, type, await, next, screen, toast, row, login and
 * server come from AppHarness.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.activity.CommonActivity;
import com.galrelix.yjn.app.ui.activity.CommonWebActivity;
import com.galrelix.yjn.app.ui.activity.CompleteInfoActivity;
import com.galrelix.yjn.app.ui.activity.EditPWDActivity;
import com.galrelix.yjn.app.ui.activity.FankuiActivity;
import com.galrelix.yjn.app.ui.activity.LoginActivity;
import com.galrelix.yjn.app.ui.activity.MainActivity;
import com.galrelix.yjn.app.ui.activity.SystemSetActivity;
import com.galrelix.yjn.app.ui.activity.ThirdRegActivity;
import com.galrelix.yjn.app.ui.widget.DialogChat;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHarness {

	/**
	 * All SPUtils reads and writes in these tests go through this application context.
	 */
	private final Context APP = RuntimeEnvironment.getApplication();
	/**
	 * The id the 13800000001 account must have after logging in, and the key used to find its
	 * server rows.
	 */
	private static final String VISITOR = "d3a1f0c2b4e6489a9c7e5f1a2b3c4d5e";

	/** Taps a view and waits for the toast it leads to. */
	private static void expect(Activity a, int id, String toast) {
		click(a, id);
		await(() -> toast.equals(toast()));
		assertEquals(toast, toast());
	}

	/** Logs in through the login screen; returns the screen it opens. */
	private static String loginAs(String phone, String password) {
		LoginActivity l = start(LoginActivity.class);
		type(l, R.id.edit_phone, phone);
		type(l, R.id.edit_password, password);
		// Clears earlier toasts so a leftover one cannot end the wait below early.
		ShadowToast.reset();
		click(l, R.id.btn_login);
		// A one-slot array because the lambda cannot assign a local variable; it keeps the intent
		// seen inside the wait.
		Intent[] n = new Intent[1];
		// The wait ends on a new screen or on a toast; after a refusal n[0] stays null, and the
		// test at 1079 expects null back in that case.
		await(() -> (n[0] = next(l)) != null || toast() != null);
		return screen(n[0]);
	}

	/** The screen 我的 opens from the view id, with the visitor logged in. */
	private MainActivity main;

	/**
	 * Keeps the MainActivity in a field so logOutAsksFirst can check later whether logging out
	 * finished it.
	 */
	private Intent fromMine(int id) {
		login("13800000001");
		main = start(MainActivity.class);
		click(main, R.id.tab_mine);
		click(main, id);
		return next(main);
	}

	// Login: both empty checks, a refused password, a good login
	@Test
	public void loginChecksAndStoresUser() {
		LoginActivity l = start(LoginActivity.class);
		expect(l, R.id.btn_login, "请输入手机号");
		// The spaces around the number are left in, yet the login below succeeds with it.
		type(l, R.id.edit_phone, " 13800000001 ");
		expect(l, R.id.btn_login, "请输入密码");
		type(l, R.id.edit_password, "654321");
		// A wrong password must be refused without storing a user.
		expect(l, R.id.btn_login, "手机号或密码错误");
		assertNull(SPUtils.getUserInfoBean(APP));
		type(l, R.id.edit_password, "123456");
		click(l, R.id.btn_login);
		await(() -> l.isFinishing());
		assertEquals(MainActivity.class.getName(), screen(next(l)));
		UserInfo u = SPUtils.getUserInfoBean(APP);
		assertEquals("小游", u.getNickname());
		// The stored token must equal the token in the server row for this user.
		assertEquals(row("users", "id", VISITOR).getString("token"), u.getToken());
	}

	// Login of a user without nickname goes on to complete the profile
	@Test
	public void loginWithoutNicknameCompletesInfo() {
		// The 13800000003 account has no nickname, so login leads to the profile screen, with that
		// user already stored.
		assertEquals(CompleteInfoActivity.class.getName(), loginAs("13800000003", "123456"));
		assertEquals("f5c3b2e4d6a8401c9e7a5b3d2f4c6e8a", SPUtils.getUserInfoBean(APP).getId());
	}

	// 关于我们 rows open the web page screen, which shows the title and loads the url
	@Test
	public void aboutRowsOpenWebPages() {
		Intent c = fromMine(R.id.tv_booking);
		assertEquals(CommonActivity.class.getName(), screen(c));
		CommonActivity a = start(CommonActivity.class, c);
		String[][] rows = { { "用户协议", "http://app.example:8080/zyz/agreement-yk.html" },
				{ "使用指南", "http://app.example:8080/zyz/guide-yk.html" } };
		// Each id is paired by index with a title and url in rows.
		int[] ids = { R.id.rl_cache, R.id.rl_cache1 };
		for (int i = 0; i < 2; i++) {
			click(a, ids[i]);
			Intent w = next(a);
			assertEquals(CommonWebActivity.class.getName(), screen(w));
			CommonWebActivity web = start(CommonWebActivity.class, w);
			assertEquals(rows[i][0], text(web, R.id.tv_title));
			// The WebView shadow reports the last url the screen loaded.
			assertEquals(rows[i][1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		}
	}

	// log out through the yes/no dialog: "2" keeps everything, "1" clears the user and opens login
	@Test
	public void logOutAsksFirst() {
		// Set first so 1021 can check that logging out keeps the guide flag.
		SPUtils.putCount(APP, "Guide", 1);
		Intent i = fromMine(R.id.iv_icon2);
		assertEquals(SystemSetActivity.class.getName(), screen(i));
		SystemSetActivity s = start(SystemSetActivity.class, i);
		click(s, R.id.rl_exit);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogChat);
		assertTrue(texts(d.findViewById(R.id.tv_content)).contains("是否退出账号？"));
		// "No" must close the dialog, keep the user, start nothing and leave MainActivity running.
		d.findViewById(R.id.btn_no).performClick();
		assertFalse(d.isShowing());
		assertNotNull(SPUtils.getUserInfoBean(APP));
		assertNull(next(s));
		assertFalse(main.isFinishing());
		click(s, R.id.rl_exit);
		// A second tap reuses the same dialog instance.
		assertSame(d, ShadowDialog.getLatestDialog());
		// "Yes" clears the user, keeps the guide flag, opens login and finishes both the main and
		// settings screens.
		d.findViewById(R.id.btn_yes).performClick();
		assertNull(SPUtils.getUserInfoBean(APP));
		assertEquals(1, SPUtils.getCount(APP, "Guide"));
		assertEquals(LoginActivity.class.getName(), screen(next(s)));
		assertTrue(main.isFinishing());
		assertTrue(s.isFinishing());
	}

	// clear image cache
	@Test
	public void clearCacheEmptiesDiskCache() throws Exception {
		login("13800000001");
		DiskCache dc = ImageLoader.getInstance().getDiskCache();
		// Puts a file into the image loader's disk cache so there is something to clear.
		dc.save("http://x/a.png", new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		File f = dc.get("http://x/a.png");
		assertTrue(f != null && f.exists());
		SystemSetActivity s = start(SystemSetActivity.class);
		click(s, R.id.rl_cache);
		assertEquals("清理完成", toast());
		f = dc.get("http://x/a.png");
		// After clearing, the entry is gone or has no file.
		assertFalse(f != null && f.exists());
	}

	// send feedback
	@Test
	public void feedbackIsStored() {
		login("13800000001");
		FankuiActivity f = start(FankuiActivity.class);
		// Whitespace only counts as empty, and nothing reaches the server table.
		type(f, R.id.edit_fankui, "   ");
		expect(f, R.id.btn_login, "请输入您的反馈意见");
		assertTrue(server.tables().get("feedback").isEmpty());
		type(f, R.id.edit_fankui, " 房源很多，很好用 ");
		expect(f, R.id.btn_login, "谢谢您的反馈意见");
		JSONObject r = row("feedback", "userId", VISITOR);
		// The stored feedback has its surrounding spaces trimmed.
		assertEquals("房源很多，很好用", r.getString("content"));
		assertTrue(f.isFinishing());
		assertEquals(MainActivity.class.getName(), screen(next(f)));
	}

	// change password: four checks, a wrong old password, then a change that the next login needs
	@Test
	public void changePassword() {
		login("13800000001");
		EditPWDActivity p = start(EditPWDActivity.class);
		expect(p, R.id.btn_login, "请输入旧密码");
		type(p, R.id.edit_oldpwd, "000000");
		expect(p, R.id.btn_login, "请输入密码");
		// The spaces around the new password are kept here, yet 1081 logs in with "abc789", so the
		// saved password is the trimmed one.
		type(p, R.id.edit_newpwd, " abc789 ");
		expect(p, R.id.btn_login, "请再次输入密码");
		type(p, R.id.edit_newpwd1, "abc788");
		expect(p, R.id.btn_login, "两次输入密码不一样");
		type(p, R.id.edit_newpwd1, "abc789");
		// The checks run in order: only with every field filled does the wrong old password get
		// its own message.
		expect(p, R.id.btn_login, "原密码错误");
		type(p, R.id.edit_oldpwd, "123456");
		expect(p, R.id.btn_login, "修改成功");
		assertTrue(p.isFinishing());
		assertEquals(MainActivity.class.getName(), screen(next(p)));
		// A successful change leaves the state value "10".
		assertEquals("10", SPUtils.getState(APP));
		assertEquals(VISITOR, SPUtils.getUserInfoBean(APP).getId());
		// Logging out first so the next logins go through the login screen.
		SPUtils.clearData(APP);
		assertNull(loginAs("13800000001", "123456"));
		assertEquals("手机号或密码错误", toast());
		assertEquals(MainActivity.class.getName(), loginAs("13800000001", "abc789"));
	}

	// third-party user: re-login on open, three checks, then phone and password are bound
	@Test
	public void thirdPartyUserCompletesProfile() {
		// The stored user is rebuilt from the server row through JSON, with its nickname changed
		// to tell which value the screen shows.
		AppUser u = JSON.parseObject(row("users", "thirdId", "wx-demo-openid").toJSONString(), AppUser.class);
		u.setNickname("旧昵称");
		SPUtils.putUserInfoBean(APP, u);
		// These plain keys, apart from the stored user, carry the third-party id and nickname the
		// screen reads.
		SPUtils.put(APP, "thirdId", "wx-demo-openid");
		SPUtils.put(APP, "nickname", "微信用户");
		ThirdRegActivity t = start(ThirdRegActivity.class);
		// The form shows the stored nickname first; after the re-login on open, the stored user
		// carries the nickname 微信用户.
		assertEquals("旧昵称", text(t, R.id.edit_nickname));
		await(() -> "微信用户".equals(SPUtils.getUserInfoBean(APP).getNickname()));
		assertEquals("微信用户", SPUtils.getUserInfoBean(APP).getNickname());
		// Ten digits starting with 2 are refused as a phone number.
		type(t, R.id.edit_shoujihao, "2391234567");
		expect(t, R.id.btn_login, "请输入正确的手机号");
		type(t, R.id.edit_shoujihao, "13912345678");
		expect(t, R.id.btn_login, "请输入登陆密码");
		type(t, R.id.edit_mima, "pw2468");
		// A blank nickname counts as empty.
		type(t, R.id.edit_nickname, " ");
		expect(t, R.id.btn_login, "请输入昵称");
		type(t, R.id.edit_nickname, "小微");
		click(t, R.id.btn_login);
		await(() -> t.isFinishing());
		assertTrue(t.isFinishing());
		// The server row found by third-party id now holds the bound phone and new nickname.
		JSONObject r = row("users", "thirdId", "wx-demo-openid");
		assertEquals("13912345678", r.getString("phone"));
		assertEquals("小微", r.getString("nickname"));
		assertEquals("13912345678", SPUtils.getUserInfoBean(APP).getPhone());
		assertEquals("10", SPUtils.getState(APP));
		// The bound phone and password now work on the normal login screen.
		assertEquals(MainActivity.class.getName(), loginAs("13912345678", "pw2468"));
	}

	// with no stored user the form is still sent, and the server's answer is shown
	@Test
	public void thirdRegWithoutUser() {
		// No user is stored, yet the form is still sent and the server's refusal appears as a
		// toast.
		ThirdRegActivity t = start(ThirdRegActivity.class);
		type(t, R.id.edit_shoujihao, "13912345678");
		type(t, R.id.edit_mima, "pw2468");
		type(t, R.id.edit_nickname, "小微");
		click(t, R.id.btn_login);
		await(() -> "用户不存在".equals(toast()));
		assertEquals("用户不存在", toast());
	}
}
