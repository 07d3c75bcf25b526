/*
 * Exercises the payment confirmation screen for card purchases, chat orders and bookings, opening
 * it with the extras built in open and then checking the screen and the rows the server stored.
 * Each payment test logs the demo visitor in, presses the pay button and waits for the failure
 * toast, since every attempt here ends unpaid; the server tables are then read for the order, its
 * amount and its payment record. The voucher test drives the deduction dialog before paying, and
 * the last test binds one message adapter row several times to count the requests it makes.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.model.Booking;
import com.galrelix.yjn.app.ui.activity.ConfirmPayActivity;
import com.galrelix.yjn.app.ui.adapter.MessageInfoAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public class ConfirmPayTest extends AppHarness {
	/**
	 * ME is the logged-in visitor's id matched in visitorId columns; ZL is the id the chat and
	 * booking orders are placed against.
	 */
	static final String ZL = "ff97626c440a2aa66b4bbefbabebcbf5", ME = "d3a1f0c2b4e6489a9c7e5f1a2b3c4d5e";

	/** ConfirmPayActivity as DialogPay starts it, for the stored demo visitor. */
	ConfirmPayActivity open(int species, int amount, int type, String id, Booking booking) {
		// The user is stored before the screen is created, so the screen reads the logged-in
		// visitor while starting.
		login("13800000001");
		// In these tests species 3 is a card purchase, 2 a chat order and 1 a booking; type is the
		// pay channel code 300, 400 or 500, and id or data stay null where a kind does not use
		// them.
		return start(ConfirmPayActivity.class, new Intent().putExtra("species", species).putExtra("amount", amount)
				.putExtra("id", id).putExtra("data", booking).putExtra("type", type));
	}

	static Dialog dialogWith(int id) {
		// Returns the first dialog shown so far that is still showing and holds the view, or null
		// until it appears, which lets await poll for it.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	static void payAndFail(ConfirmPayActivity a) {
		// Clearing earlier toasts makes sure the awaited failure toast comes from this payment.
		ShadowToast.reset();
		click(a, R.id.t_shiting);
		await(() -> "支付失败".equals(toast()));
		assertEquals("支付失败", toast());
		assertFalse(a.isFinishing());
	}

	// buy 10 cards with Alipay (300): an unpaid purchase is stored, PayTask answers unpaid, no card issued
	@Test
	public void buyCardsAlipayUnpaid() {
		ConfirmPayActivity a = open(3, 10, 300, null, null);
		assertEquals("确认支付", text(a, R.id.imagePerson));
		// Ten cards show 50元, so a card costs 5 here; card purchases hide the voucher row.
		assertEquals("50元", text(a, R.id.chaoxiang));
		assertEquals(View.GONE, a.findViewById(R.id.t_danyuan).getVisibility());
		payAndFail(a);
		JSONObject c = row("cardPurchases", "visitorId", ME);
		assertEquals(10, c.getIntValue("cardCount"));
		assertEquals(50, c.getIntValue("cardMoney"));
		// Channel 300 is stored as paymentMethod "0", and payStatus "0" marks it unpaid.
		assertEquals("0", c.getString("paymentMethod"));
		assertEquals("0", c.getString("payStatus"));
		// The payment record is linked to the purchase by its orderNumber, stored as outTradeNo.
		JSONObject p = row("payments", "outTradeNo", c.getString("orderNumber"));
		assertEquals("alipay", p.getString("channel"));
		assertEquals("0", p.getString("status"));
		// The visitor still has the same two talk cards, so nothing was issued without payment.
		assertEquals(2, rows("talkCards", "visitorId", ME).size());
	}

	// chat order with WeChat (400): an unpaid talk order; WeChat is missing; PAY_STATE answers unpaid
	@Test
	public void chatOrderWeChatUnpaid() {
		ConfirmPayActivity a = open(2, 1, 400, ZL, null);
		// One chat order costs 5元, and only this kind shows the voucher row.
		assertEquals("5元", text(a, R.id.chaoxiang));
		assertEquals(View.VISIBLE, a.findViewById(R.id.t_danyuan).getVisibility());
		click(a, R.id.t_shiting);
		// Waits until the visitor has three talk orders and a payment row exists, so both writes
		// have happened before reading them.
		await(() -> rows("talkOrders", "visitorId", ME).size() == 3 && !server.tables().get("payments").isEmpty());
		// The new order is picked out by an empty discountId and paymentMethod "1", the code this
		// channel stores.
		JSONObject o = rows("talkOrders", "visitorId", ME).stream().filter(r -> r.getString("discountId").isEmpty()
				&& "1".equals(r.getString("paymentMethod"))).findFirst().get();
		assertEquals(ZL, o.getString("zhiliaoId"));
		assertEquals(5, o.getIntValue("orderMoney"));
		assertEquals("0", o.getString("orderState"));
		JSONObject p = row("payments", "outTradeNo", o.getString("orderCode"));
		assertEquals("wechat", p.getString("channel"));
		assertEquals("0", p.getString("status"));
		ShadowToast.reset();
		// The zyz_pay broadcast makes the screen check the payment state; the unpaid answer leads
		// to the failure toast while the screen stays open.
		a.sendBroadcast(new Intent("zyz_pay"));
		await(() -> "支付失败".equals(toast()));
		assertEquals("支付失败", toast());
		assertFalse(a.isFinishing());
	}

	// voucher through DialogDeduction: one the user lacks is not applied, an owned one lowers the price
	@Test
	public void voucherChoice() {
		// Changes dc1's useState straight in the server table before opening; the dialog then
		// counts no 1元 vouchers.
		row("discounts", "id", "dc1").put("useState", "1");
		ConfirmPayActivity a = open(2, 1, 300, ZL, null);
		click(a, R.id.t_danyuan);
		await(() -> dialogWith(R.id.tv_type1) != null);
		Dialog d = dialogWith(R.id.tv_type1);
		assertEquals("1元/0张", ((TextView) d.findViewById(R.id.tv_type1)).getText().toString());
		assertEquals("2元/1张", ((TextView) d.findViewById(R.id.tv_type2)).getText().toString());
		// Picking a type with zero vouchers closes the dialog but leaves the choice unset and the
		// price at 5元.
		d.findViewById(R.id.tv_type1).performClick();
		assertFalse(d.isShowing());
		assertEquals("请选择", text(a, R.id.t_shi));
		assertEquals("5元", text(a, R.id.chaoxiang));
		click(a, R.id.t_danyuan);
		await(() -> dialogWith(R.id.tv_type2) != null);
		// The owned 2元 voucher brings 5元 down to 3元, and the stored order keeps dc2 and that lower
		// amount.
		dialogWith(R.id.tv_type2).findViewById(R.id.tv_type2).performClick();
		assertEquals("2元", text(a, R.id.t_shi));
		assertEquals("3元", text(a, R.id.chaoxiang));
		payAndFail(a);
		JSONObject o = row("talkOrders", "discountId", "dc2");
		assertEquals(3, o.getIntValue("orderMoney"));
		assertEquals("0", o.getString("orderState"));
	}

	// booking order with UnionPay (500 → lianLian); a booked day is refused
	@Test
	public void bookingUnionPayUnpaid() {
		Booking b = new Booking();
		b.setId("bk1");
		b.setZhiliaoId(ZL);
		b.setBookingType("0");
		// A booking five days ahead is refused, so the orders table keeps its seven rows.
		b.setBookingTime(LocalDate.now().plusDays(5).toString());
		ConfirmPayActivity a = open(1, 200, 500, null, b);
		assertEquals("200元", text(a, R.id.chaoxiang));
		assertEquals(View.GONE, a.findViewById(R.id.t_danyuan).getVisibility());
		click(a, R.id.t_shiting);
		await(() -> "该日期不可预约".equals(toast()));
		assertEquals("该日期不可预约", toast());
		assertEquals(7, server.tables().get("orders").size());

		// Six days ahead is accepted; the new order is found by its start time, stored as that day
		// at 08:00:00 with the end at 20:00:00 the same day.
		String day = LocalDate.now().plusDays(6).toString();
		b.setBookingTime(day);
		a = open(1, 200, 500, null, b);
		payAndFail(a);
		List<JSONObject> mine = rows("orders", "travelStartTime", day + " 08:00:00");
		assertEquals(1, mine.size());
		JSONObject o = mine.get(0);
		assertEquals(ZL, o.getString("zhiliaoId"));
		assertEquals(ME, o.getString("visitorId"));
		assertEquals("bk1", o.getString("oppointmentId"));
		// Channel 500 is stored as paymentMethod "2" and, unlike the other two channels, writes no
		// payments row.
		assertEquals("2", o.getString("paymentMethod"));
		assertEquals(day + " 20:00:00", o.getString("travelEndTime"));
		assertEquals(200, o.getIntValue("orderMoney"));
		assertEquals("0", o.getString("orderState"));
		assertTrue(server.tables().get("payments").isEmpty());
	}

	// a paid booking row looks up the zhiliao and sends the SMS once, however often it is bound
	@Test
	public void paidBookingNotifiesOnce() {
		login("13800000001");
		Activity a = start(Activity.class);
		// With optionState '3' the row shows the paid label and triggers the lookup and SMS.
		Booking b = JSON.parseObject("{zhiliaoId:'" + ZL + "',optionState:'3'}", Booking.class);
		MessageInfoAdapter ad = new MessageInfoAdapter(a, Arrays.asList(b), 3);
		View v = ad.getView(0, null, new ListView(a));
		// Binding the same convertView twice more must not repeat the lookup or the SMS.
		ad.getView(0, v, new ListView(a));
		ad.getView(0, v, new ListView(a));
		// Waiting for every dialog to close as well as for the SMS row means both requests have
		// finished before the dialogs and messages are counted.
		await(() -> row("smsSent", "mobile", "13700000001") != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals("lookup and SMS, once each", 2, ShadowDialog.getShownDialogs().size());
		assertEquals(1, rows("smsSent", "mobile", "13700000001").size());
		assertEquals("支付成功", ((TextView) v.findViewById(R.id.btn_message_remind)).getText().toString());
	}
}
