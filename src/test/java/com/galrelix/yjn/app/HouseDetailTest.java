/*
 * Checks the house detail screen: its fields, the facility and requirement grids, roommates and
 * recommended houses, and the favourite and call actions for guests, unpaid and paid visitors and
 * a member. house opens the screen for an id and waits until it either closes or gets its
 * recommended-strip adapter. Actions are checked through the intent started next, which target
 * renders as a class name or, for a call, as action plus data, and through the rows the server
 * keeps in its relations table. Calling also depends on the CALL_PHONE permission granted on the
 * application shadow and on a private paid flag read by reflection.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.galrelix.yjn.app.ui.activity.LoginActivity;
import com.galrelix.yjn.app.ui.activity.PayActivity;
import com.galrelix.yjn.app.ui.widget.DialogPhonePay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HouseDetailTest extends AppHarness {
	/**
	 * The demo visitor's id, expected in relation rows and as the pay screen's id extra.
	 */
	private static final String VISITOR = "d3a1f0c2b4e6489a9c7e5f1a2b3c4d5e";

	private static HouseInfoActivity house(String id) {
		HouseInfoActivity a = start(HouseInfoActivity.class, new Intent().putExtra("id", id));
		// An unknown house closes the screen and never gets an adapter, so the finishing check
		// keeps await from running the full 15 s.
		await(() -> a.isFinishing() || ((RecyclerView) a.findViewById(R.id.rv_photo)).getAdapter() != null);
		return a;
	}

	/** Waits for the HOUSEUSER answer to mark the house paid (nothing on screen shows it). */
	private static void awaitPaid(HouseInfoActivity a) {
		await(() -> {
			try {
				// Reads the private int userHousepay by reflection; if the field is missing the
				// AssertionError fails the test at once instead of waiting out the timeout.
				java.lang.reflect.Field f = HouseInfoActivity.class.getDeclaredField("userHousepay");
				f.setAccessible(true);
				return f.getInt(a) == 1;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	private static void grantCall() {
		// Robolectric denies a permission until it is granted on the application shadow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
	}

	private static String target(Intent i) {
		// Intents with a component give its class name; the call intent has none, so it is shown
		// as action and data, such as the ACTION_CALL string followed by a tel: URI.
		return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
	}

	// details shown; logged in, the view is recorded; the landlord gets no action bar
	@Test
	public void detailsAndViewedRelation() {
		login("13800000001");
		HouseInfoActivity a = house("h03");
		assertEquals("团结湖 温馨隔断", text(a, R.id.hname));
		assertEquals("2025-06-15", text(a, R.id.htime));
		assertEquals("朝阳区团结湖路3号", text(a, R.id.haddress));
		assertEquals("简装 3/6层 东", text(a, R.id.zhuangxiu) + " " + text(a, R.id.louceng) + " " + text(a, R.id.chaoxiang));
		assertEquals("3室1厅 隔断", text(a, R.id.tingshi) + " " + text(a, R.id.woshi));
		assertEquals("450元/月 押一付三", text(a, R.id.price) + " " + text(a, R.id.yafu));
		assertEquals("安静小区，适合上班族。", text(a, R.id.housejieshao));
		ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(2, pager.getChildCount());
		// The view is recorded by a request of its own, so the test waits for the relation row to
		// appear.
		await(() -> !rows("relations", "houseId", "h03").isEmpty());
		// relationshipType "0" is the viewed relation written for the logged-in visitor;
		// favourites use "2".
		assertEquals("0", row("relations", "houseId", "h03").getString("relationshipType"));
		assertEquals(VISITOR, row("relations", "houseId", "h03").getString("userId"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_caozuo).getVisibility());
		HouseInfoActivity own = house("h12");
		// For its owner the action bar is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, own.findViewById(R.id.rl_caozuo).getVisibility());
	}

	// an unknown house: toast and close; no visitor, nothing recorded
	@Test
	public void unknownHouse() {
		// No one is logged in; counting before opening shows nothing is added for the unknown
		// house.
		int before = server.tables().get("relations").size();
		HouseInfoActivity a = house("h99");
		assertTrue(a.isFinishing());
		assertEquals("获取信息失败", toast());
		assertEquals(before, server.tables().get("relations").size());
	}

	// facilities and requirements grids, roommates, recommended strip
	@SuppressWarnings("unchecked")
	@Test
	public void gridsRoommatesAndRecommended() {
		HouseInfoActivity a = house("h01");
		GridView sheshi = a.findViewById(R.id.shezhe);
		// The facilities grid is filled after the details arrive, so the wait is for all four
		// cells.
		await(() -> sheshi.getAdapter().getCount() == 4);
		View metro = sheshi.getAdapter().getView(0, null, sheshi), bike = sheshi.getAdapter().getView(2, null, sheshi);
		TextView metroName = metro.findViewById(R.id.tv_name), bikeName = bike.findViewById(R.id.tv_name);
		assertEquals("近地铁", metroName.getText().toString());
		// Black text marks a facility the house has; one it lacks gets another colour and a
		// different drawable, here qixingno.
		assertEquals(Color.BLACK, metroName.getCurrentTextColor());
		assertEquals("可骑行", bikeName.getText().toString());
		assertNotEquals(Color.BLACK, bikeName.getCurrentTextColor());
		assertEquals(R.drawable.ditie, shadowOf(((ImageView) metro.findViewById(R.id.iv_photo)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.qixingno, shadowOf(((ImageView) bike.findViewById(R.id.iv_photo)).getDrawable()).getCreatedFromResId());
		GridView yaoqiu = a.findViewById(R.id.yaoqiu);
		String req = "";
		for (int i = 0; i < yaoqiu.getAdapter().getCount(); i++) {
			View cell = yaoqiu.getAdapter().getView(i, null, yaoqiu);
			TextView t = cell.findViewById(R.id.tv_name);
			// Each requirement becomes its name, "+" for black text or "-" otherwise, then its
			// icon's resource id, so one string comparison checks all three cells in order.
			req += t.getText() + (t.getCurrentTextColor() == Color.BLACK ? "+ " : "- ");
			req += shadowOf(((ImageView) cell.findViewById(R.id.iv_photo)).getDrawable()).getCreatedFromResId() + " ";
		}
		assertEquals("限女生- " + R.drawable.lxno + " 禁养宠物- " + R.drawable.mxno + " 禁止吸烟+ " + R.drawable.rx + " ", req);
		ListView sy = a.findViewById(R.id.shiyou);
		// Roommates come from a separate answer, so the list is awaited before the section is
		// checked.
		await(() -> sy.getAdapter() != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.syly).getVisibility());
		assertEquals(1, sy.getAdapter().getCount());
		assertEquals("李雷 | 男 | 26岁 | 程序员 | ", texts(sy.getAdapter().getView(0, null, sy)));
		RecyclerView rv = a.findViewById(R.id.rv_photo);
		assertEquals(View.VISIBLE, rv.getVisibility());
		// With recommended houses present the blank placeholder is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.blankly).getVisibility());
		RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
		assertEquals(6, ad.getItemCount());
		RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, 0);
		ad.onBindViewHolder(h, 0);
		// same area (朝阳区) first
		assertTrue(texts(h.itemView), texts(h.itemView).startsWith("三里屯SOHO 朝南次卧"));
	}

	// toggle favourite: login first; then add and remove relation 2
	@Test
	public void favouriteToggle() {
		HouseInfoActivity guest = house("h01");
		click(guest, R.id.tv_fav);
		// A guest's tap opens the login screen and leaves the label unchanged.
		assertEquals(LoginActivity.class.getName(), target(next(guest)));
		assertEquals("收藏", text(guest, R.id.tv_fav));
		login("13800000001");
		HouseInfoActivity a = house("h01");
		click(a, R.id.tv_fav);
		// The label flips at once on tap; the toast marks the server's answer, after which exactly
		// one relation "2" row exists for h01.
		assertEquals("取消收藏", text(a, R.id.tv_fav));
		await(() -> "操作成功".equals(toast()));
		assertEquals(1, rows("relations", "houseId", "h01").stream().filter(r -> "2".equals(r.getString("relationshipType"))).count());
		// Reset so the second wait sees the new toast, not the one from adding.
		ShadowToast.reset();
		click(a, R.id.tv_fav);
		assertEquals("收藏", text(a, R.id.tv_fav));
		await(() -> "操作成功".equals(toast()));
		assertEquals(0, rows("relations", "houseId", "h01").stream().filter(r -> "2".equals(r.getString("relationshipType"))).count());
		// h02 is already a favourite: the label starts as 取消收藏
		HouseInfoActivity fav = house("h02");
		// The label for an existing favourite is set only after the server answers, so it is
		// awaited.
		await(() -> "取消收藏".equals(text(fav, R.id.tv_fav)));
	}

	// call the landlord: login first; member calls at once; unpaid visitor gets the pay dialog, paid calls
	@Test
	public void callLandlord() {
		HouseInfoActivity guest = house("h03");
		click(guest, R.id.tv_phone);
		assertEquals(LoginActivity.class.getName(), target(next(guest)));
		login("13800000001");
		HouseInfoActivity paid = house("h04");
		// Waits for the paid flag before tapping, since nothing on screen changes when it is set.
		awaitPaid(paid);
		click(paid, R.id.tv_phone);
		// without CALL_PHONE nothing happens
		assertNull(next(paid));
		grantCall();
		// Once the permission is granted the same tap starts the call to this house's landlord.
		click(paid, R.id.tv_phone);
		assertEquals(Intent.ACTION_CALL + " tel:13900000004", target(next(paid)));
		HouseInfoActivity unpaid = house("h01");
		// An unpaid visitor gets the pay dialog instead of any intent; the permission is still not
		// granted at this point.
		click(unpaid, R.id.tv_phone);
		assertNull(next(unpaid));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogPhonePay);
		assertTrue(d.isShowing());
		// Switches the stored user to the second seeded one, whose tap calls with no payment and
		// no wait for the flag.
		login("13800000002");
		HouseInfoActivity member = house("h03");
		click(member, R.id.tv_phone);
		assertEquals(Intent.ACTION_CALL + " tel:13900000003", target(next(member)));
	}

	// the pay dialog opens PayActivity for result 300; a paid result lets the visitor call
	@Test
	public void payToUnlockPhone() {
		// Granted first so the final tap can call right after payment.
		grantCall();
		login("13800000001");
		HouseInfoActivity a = house("h01");
		click(a, R.id.tv_phone);
		Dialog d = ShadowDialog.getLatestDialog();
		// The pay button closes the dialog and starts the pay screen for a result.
		d.findViewById(R.id.btn_pay).performClick();
		assertFalse(d.isShowing());
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(300, r.requestCode);
		assertEquals(300, r.intent.getIntExtra("type", 0));
		assertEquals("1", r.intent.getStringExtra("mpay"));
		assertEquals(VISITOR, r.intent.getStringExtra("id"));
		// Delivering RESULT_OK for request 300 counts as a finished payment; the call follows
		// without any await, so the screen must switch to paid on the result itself.
		shadowOf(a).receiveResult(r.intent, android.app.Activity.RESULT_OK, new Intent());
		click(a, R.id.tv_phone);
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", target(next(a)));
	}
}
