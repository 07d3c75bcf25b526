/*
 * Tests the order screens: the 订单 tab of MainActivity, OrderInfoActivity's details, refund, skip
 * and evaluate actions, CommentActivity, and OrderAdapter's row recycling. info logs in, opens an
 * order by id and waits until its order number has loaded. dialogWith finds the dialog that holds
 * a given view, so a test can use it without knowing its class. Changes are checked in the
 * server's orders, smsSent and evaluations tables and in the views.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galrelix.yjn.app.model.TalkOrder;
import com.galrelix.yjn.app.ui.activity.*;
import com.galrelix.yjn.app.ui.adapter.OrderAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

public class OrderTest extends AppHarness {

	/**
	 * Scans every dialog Robolectric has recorded and returns the first one that is showing and
	 * contains the view, or null if none does.
	 */
	static Dialog dialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	OrderInfoActivity info(String id) {
		login("13800000001");
		OrderInfoActivity a = start(OrderInfoActivity.class, new Intent().putExtra("type", id));
		// edit_signature holds the order number, so a non-empty text means the order details have
		// arrived.
		await(() -> text(a, R.id.edit_signature).length() > 0);
		return a;
	}

	// the 订单 tab loads the zhiliao orders at once; a row opens OrderInfoActivity; chat orders
	@Test
	public void orderTabs() {
		login("13800000001");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_order);
		View frag = main.getSupportFragmentManager().findFragmentByTag("3").getView();
		View lv = frag.findViewById(R.id.iv_icon);
		// The zhiliao list holds seven orders, and the rows checked below cover pending payment,
		// refunding and evaluated states.
		await(() -> count(lv) == 7);
		String r0 = texts(row(lv, 0));
		assertTrue(r0, r0.contains("小林 | 待付款 | 订单号：ZL202506010000 | 支付宝支付") && r0.contains("200"));
		assertTrue(texts(row(lv, 2)).contains("退款中"));
		assertTrue(texts(row(lv, 6)).contains("已评价"));
		tap(lv, 1);
		Intent i = next(main);
		assertEquals(OrderInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("zo1", i.getStringExtra("type"));
		// t_wei switches the list to chat orders, after which it holds two rows.
		frag.findViewById(R.id.t_wei).performClick();
		await(() -> count(lv) == 2);
		assertTrue(texts(row(lv, 0)).contains("订单号：TK202506010001"));
		String r1 = texts(row(lv, 1));
		assertTrue(r1, r1.contains("浩子 | 已付款") && r1.contains("聊天券支付"));
		tap(lv, 0);
		// Tapping a chat-order row starts no screen.
		assertNull(next(main));
	}

	// an order's details, call the zhiliao; an order not found → msg + finish
	@Test
	public void orderDetailsAndCall() {
		OrderInfoActivity a = info("zo1");
		assertEquals("我的订单", text(a, R.id.imagePerson));
		assertEquals("待出行", text(a, R.id.rl_home));
		assertEquals("小林", text(a, R.id.lay_fankui));
		assertEquals("订单号：ZL202506010001", text(a, R.id.edit_signature));
		assertEquals("300", text(a, R.id.chaoxiang));
		assertEquals("微信支付", text(a, R.id.btn_home));
		assertEquals("驾车", text(a, R.id.rl_order));
		// The trip time is expected eight days from today at 08:00:00.
		assertEquals(LocalDate.now().plusDays(8) + " 08:00:00", text(a, R.id.btn_order));
		assertEquals("13700000001", text(a, R.id.t_weixin));
		assertEquals("取消订单", text(a, R.id.tv_booking_time));
		assertEquals(View.GONE, a.findViewById(R.id.btn_personal).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_personal).getVisibility());
		// CALL_PHONE is granted before the click so the screen starts ACTION_CALL with the
		// zhiliao's number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(a, R.id.rl_personal);
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());

		// zz9 is not in the orders table, so the screen shows "订单不存在" and finishes.
		OrderInfoActivity other = start(OrderInfoActivity.class, new Intent().putExtra("type", "zz9"));
		await(other::isFinishing);
		assertTrue(other.isFinishing());
		assertEquals("订单不存在", toast());
	}

	// refund of a paid order through DialogCancelOrder (SMS code, then confirm)
	@Test
	public void refundPaidOrder() {
		OrderInfoActivity a = info("zo1");
		click(a, R.id.tv_booking_time);
		Dialog d = dialogWith(R.id.btn_code);
		assertNotNull(d);
		Button code = d.findViewById(R.id.btn_code);
		code.performClick();
		// Right after the click, the code button is disabled and shows "60s", the start of its
		// countdown.
		assertFalse(code.isEnabled());
		assertEquals("60s", code.getText().toString());
		await(() -> "验证码发送成功".equals(toast()));
		assertEquals("验证码发送成功", toast());
		// The sms record for the refund has msgtype "1" and a six-digit code.
		assertEquals("1", row("smsSent", "mobile", "13800000001").getString("msgtype"));
		assertTrue(row("smsSent", "mobile", "13800000001").getString("code").matches("\\d{6}"));
		d.findViewById(R.id.btn_yes).performClick();
		assertFalse(d.isShowing());
		// Confirming sets orderState to "2", which the screen shows as "退款中" and which hides the
		// call row.
		await(() -> "2".equals(row("orders", "id", "zo1").getString("orderState")));
		assertEquals("2", row("orders", "id", "zo1").getString("orderState"));
		await(() -> text(a, R.id.rl_home).equals("退款中"));
		assertEquals("退款中", text(a, R.id.rl_home));
		assertEquals(View.GONE, a.findViewById(R.id.rl_personal).getVisibility());
		click(a, R.id.tv_booking_time);
		// Clicking the action again must not show the refund dialog a second time.
		assertFalse("a refunding order is not offered for cancel again", d.isShowing());
	}

	// skip the evaluation of an ended order
	@Test
	public void skipEvaluation() {
		OrderInfoActivity a = info("zo5");
		assertEquals("已结束", text(a, R.id.rl_home));
		assertEquals("跳过评价", text(a, R.id.tv_booking_time));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_personal).getVisibility());
		click(a, R.id.tv_booking_time);
		// Skipping sets orderState to "6", hides the evaluate button and empties the action text.
		await(() -> "6".equals(row("orders", "id", "zo5").getString("orderState")));
		await(() -> a.findViewById(R.id.btn_personal).getVisibility() == View.GONE);
		assertEquals("6", row("orders", "id", "zo5").getString("orderState"));
		assertEquals(View.GONE, a.findViewById(R.id.btn_personal).getVisibility());
		assertEquals("", text(a, R.id.tv_booking_time));
	}

	// evaluate → CommentActivity (no stars refused; rating + text stored, result 100) → state "6"
	@Test
	public void evaluateOrder() {
		OrderInfoActivity a = info("zo5");
		click(a, R.id.btn_personal);
		// The evaluate button starts CommentActivity for result with request code 100, passing the
		// order as the serialized data extra.
		ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CommentActivity.class.getName(), f.intent.getComponent().getClassName());
		assertEquals(100, f.requestCode);
		assertEquals("zo5", ((TalkOrder) f.intent.getSerializableExtra("data")).getId());
		CommentActivity c = start(CommentActivity.class, f.intent);
		assertEquals("浩子", text(c, R.id.lay_fankui));
		assertEquals("订单号：ZL202506010005", text(c, R.id.edit_signature));
		click(c, R.id.tv_booking_time);
		// With no stars set, sending is refused with "请先评分" and the screen stays open.
		assertEquals("请先评分", toast());
		assertFalse(c.isFinishing());
		((RatingBar) c.findViewById(R.id.rl_sex)).setRating(4);
		((EditText) c.findViewById(R.id.tv_sex1)).setText("讲解很细致");
		click(c, R.id.tv_booking_time);
		await(c::isFinishing);
		assertTrue(c.isFinishing());
		assertEquals(100, shadowOf(c).getResultCode());
		assertEquals(4, row("evaluations", "orderId", "zo5").getIntValue("grade"));
		assertEquals("讲解很细致", row("evaluations", "orderId", "zo5").getString("content"));
		assertEquals("6", row("orders", "id", "zo5").getString("orderState"));
		// The result is delivered back to the order screen by hand with code 100, and the screen
		// then hides the evaluate button and clears the action text.
		shadowOf(a).receiveResult(f.intent, 100, shadowOf(c).getResultIntent());
		assertEquals(View.GONE, a.findViewById(R.id.btn_personal).getVisibility());
		assertEquals("", text(a, R.id.tv_booking_time));
	}

	// a chat-order row recycled for a state with no label of its own keeps no old label
	@Test
	public void talkRowRecycledState() {
		Activity a = start(Activity.class);
		// Two chat orders are used: the first, in state "0", is labelled "待付款"; the second, in
		// state "2", has no chat-row label of its own.
		OrderAdapter ad = new OrderAdapter(1, a, Arrays.asList(JSON.parseObject("{orderState:'0'}", TalkOrder.class),
				JSON.parseObject("{orderState:'2'}", TalkOrder.class)));
		View v = ad.getView(0, null, new ListView(a));
		assertEquals("待付款", ((TextView) v.findViewById(R.id.tv_state)).getText().toString());
		// Reusing the first row's view for the second order must clear the old label to "" rather
		// than keep "待付款".
		ad.getView(1, v, new ListView(a));
		assertEquals("", ((TextView) v.findViewById(R.id.tv_state)).getText().toString());
	}
}
