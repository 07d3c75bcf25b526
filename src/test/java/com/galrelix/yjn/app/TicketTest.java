/*
 * Covers the talk-card screens and the payment dialog. TicketActivity lists a user's cards and, in
 * type 2, hands a card back or shares it. BuyTicketActivity lists packs and opens DialogPay, whose
 * pay buttons start ConfirmPayActivity for a result with the extras checked here. dialogWith finds
 * a showing dialog by a view it contains, and pay taps one of its buttons and returns the started
 * intent. The share test replaces the dialog's api field by reflection to record each request.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrelix.yjn.app.ui.activity.*;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.ui.widget.DialogPay;
import com.galrelix.yjn.app.ui.widget.DialogShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TicketTest extends AppHarness {
	/**
	 * A fixed id that chatDialogPay passes to DialogPay and expects back as the "id" extra.
	 */
	static final String ZL = "ff97626c440a2aa66b4bbefbabebcbf5";

	/**
	 * The first showing dialog that contains the given view, which tells dialogs apart by their
	 * views: btn_ali_apy for DialogPay, tv_timeline for DialogShare. Null if none matches.
	 */
	static Dialog dialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	/** Taps a button of the shown DialogPay and returns the screen it started for a result. */
	static ShadowActivity.IntentForResult pay(Activity a, int button) {
		// Each pay button must close the dialog before the next screen is started.
		Dialog d = dialogWith(R.id.btn_ali_apy);
		d.findViewById(button).performClick();
		assertFalse(d.isShowing());
		return shadowOf(a).getNextStartedActivityForResult();
	}

	// cards listed on every resume; tv_booking_time → BuyTicketActivity
	@Test
	public void listCardsAndBuy() {
		login("13800000001");
		// Built with a controller so the test can pause and resume the same activity.
		ActivityController<TicketActivity> c = Robolectric.buildActivity(TicketActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class).putExtra("type", 1)).setup();
		TicketActivity a = c.get();
		View lv = a.findViewById(R.id.iv_pphoto);
		await(() -> count(lv) == 2);
		assertEquals("聊天券列表", text(a, R.id.imagePerson));
		// In type 1 the use button is hidden.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_use).getVisibility());
		// Marking card tc2 as used on the server and then resuming drops it from the list, so the
		// list is reloaded on each resume.
		row("talkCards", "id", "tc2").put("useState", "1");
		c.pause().resume();
		await(() -> count(lv) == 1);
		assertEquals(1, count(lv));
		click(a, R.id.tv_booking_time);
		assertEquals(BuyTicketActivity.class.getName(), next(a).getComponent().getClassName());
	}

	// pack rows, DialogPay type 3 → ConfirmPayActivity for each pay button
	@Test
	public void buyPacksThroughDialogPay() {
		login("13800000001");
		BuyTicketActivity a = start(BuyTicketActivity.class);
		AdapterView<?> lv = a.findViewById(R.id.lv_ticket);
		assertEquals(4, count(lv));
		assertEquals("聊天券1张 | 5积分 | ", texts(row(lv, 0)));
		assertEquals("聊天券5张 | 25元 | ", texts(row(lv, 1)));
		assertEquals("聊天券20张 | 100元 | ", texts(row(lv, 3)));
		int[] buttons = { R.id.btn_ali_apy, R.id.btn_we_chat_pay, R.id.btn_union_pay };
		for (int k = 0; k < 3; k++) {
			// Tapping row 2 opens DialogPay with the chat-ticket button hidden.
			lv.performItemClick(row(lv, 2), 2, 2);
			Dialog d = dialogWith(R.id.btn_ali_apy);
			assertEquals("知了宝宝害羞，出门前先聊五块钱的呗~", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
			assertEquals(View.GONE, d.findViewById(R.id.btn_chat_ticket).getVisibility());
			ShadowActivity.IntentForResult f = pay(a, buttons[k]);
			assertEquals(ConfirmPayActivity.class.getName(), f.intent.getComponent().getClassName());
			// The request code and the "type" extra run 300, 400 and 500 for the three buttons in
			// order.
			assertEquals(300 + 100 * k, f.requestCode);
			assertEquals(300 + 100 * k, f.intent.getIntExtra("type", 0));
			assertEquals(3, f.intent.getIntExtra("species", 0));
			// Species 3 is a pack purchase; row 2 gives an amount of 10, with no id or data.
			assertEquals(10, f.intent.getIntExtra("amount", 0));
			assertNull(f.intent.getStringExtra("id"));
			assertNull(f.intent.getSerializableExtra("data"));
		}
	}

	// DialogPay type 2: the chat-ticket button opens TicketActivity type 2; a pay button carries the zhiliao id
	@Test
	public void chatDialogPay() {
		login("13800000001");
		BuyTicketActivity a = start(BuyTicketActivity.class);
		// Type 2 with an amount of 1 and the fixed id.
		new DialogPay(a, 2).show(1, ZL, null);
		Dialog d = dialogWith(R.id.btn_chat_ticket);
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_chat_ticket).getVisibility());
		d.findViewById(R.id.btn_chat_ticket).performClick();
		ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(TicketActivity.class.getName(), f.intent.getComponent().getClassName());
		assertEquals(2, f.intent.getIntExtra("type", 0));
		// The chat-ticket button opens TicketActivity in type 2 with request code 200.
		assertEquals(200, f.requestCode);
		// Shown again so that a pay button can be tapped.
		d.show();
		f = pay(a, R.id.btn_we_chat_pay);
		assertEquals(2, f.intent.getIntExtra("species", 0));
		assertEquals(1, f.intent.getIntExtra("amount", 0));
		assertEquals(ZL, f.intent.getStringExtra("id"));
	}

	// type 2: btn_use returns result 200 with the card id; tv_share → DialogShare (chat / timeline scenes)
	@Test
	public void useAndShareCard() throws Exception {
		login("13800000001");
		TicketActivity a = start(TicketActivity.class, new Intent().putExtra("type", 2));
		View lv = a.findViewById(R.id.iv_pphoto);
		await(() -> count(lv) == 2);
		row(lv, 0).findViewById(R.id.tv_share).performClick();
		Dialog share = dialogWith(R.id.tv_timeline);
		assertTrue(share instanceof DialogShare);
		// WeChat is absent here: a recording stand-in in its place shows what the dialog sends
		List<SendMessageToWX.Req> sent = new ArrayList<>();
		// The private api field is replaced with an IWXAPI that records each request in sent and
		// reports success.
		Field api = DialogShare.class.getDeclaredField("api");
		api.setAccessible(true);
		api.set(share, new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				return sent.add((SendMessageToWX.Req) req);
			}
		});
		share.findViewById(R.id.tv_session).performClick();
		// Sending closes the share dialog.
		assertFalse(share.isShowing());
		row(lv, 1).findViewById(R.id.tv_share).performClick();
		share.findViewById(R.id.tv_timeline).performClick();
		// The session and timeline buttons each send one request with the matching scene.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
		// The shared page is TALK_CARD_SHARE, carrying the vid value and the card id of row 1.
		assertEquals(HttpUrl.TALK_CARD_SHARE + "?vid=d3a1f0c2b4e6489a9c7e5f1a2b3c4d5e&talkcardId=tc2",
				((WXWebpageObject) sent.get(1).message.mediaObject).webpageUrl);
		assertFalse(a.isFinishing());
		View use = row(lv, 1).findViewById(R.id.btn_use);
		assertEquals(View.VISIBLE, use.getVisibility());
		// In type 2, using a card finishes the screen with result code 200 and the card id.
		use.performClick();
		assertTrue(a.isFinishing());
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("tc2", shadowOf(a).getResultIntent().getStringExtra("id"));
	}
}
