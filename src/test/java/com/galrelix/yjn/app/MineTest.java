/*
 * Tests the 我的 tab of MainActivity. mine logs in, builds MainActivity through an
 * ActivityController kept in main, switches to the tab and returns the view of the fragment tagged
 * "4". tapRow clicks a row, runs the main looper, and returns the next started intent or null.
 * Assertions read the header texts, the background resource of the sex icon view, the opened
 * screens and the share dialog.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrelix.yjn.app.ui.activity.ApproveActivity;
import com.galrelix.yjn.app.ui.activity.CommonActivity;
import com.galrelix.yjn.app.ui.activity.CompileActivity;
import com.galrelix.yjn.app.ui.activity.MainActivity;
import com.galrelix.yjn.app.ui.activity.SystemSetActivity;
import com.galrelix.yjn.app.ui.activity.TicketActivity;
import com.galrelix.yjn.app.ui.widget.DialogShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppHarness {
	/**
	 * The controller is kept in a field so headerAndEditProfile can pause and resume the same
	 * activity, which makes the header be read again.
	 */
	private ActivityController<MainActivity> main;

	/** The 我的 tab's view in a MainActivity started for the stored user. */
	private View mine(String phone) {
		login(phone);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.tab_mine);
		// The fragment is found by its tag "4", the one the 我的 tab is added under.
		return main.get().getSupportFragmentManager().findFragmentByTag("4").getView();
	}

	/** Taps the row and gives the screen it opened (null for none). */
	private Intent tapRow(View mine, int id) {
		mine.findViewById(id).performClick();
		// Running the main looper lets work posted by the click, including any startActivity,
		// happen before next is read.
		shadowOf(Looper.getMainLooper()).idle();
		return next(main.get());
	}

	private static String header(View v) {
		// Four texts are read in this order, each followed by '|', so a header string always ends
		// with '|'.
		int[] ids = { R.id.lay_fankui, R.id.gongjiao, R.id.tv_order, R.id.rl_booking_message };
		StringBuilder s = new StringBuilder();
		for (int id : ids)
			s.append(((TextView) v.findViewById(id)).getText()).append('|');
		return s.toString();
	}

	private static int sexIcon(View v) {
		return shadowOf(v.findViewById(R.id.rl_order_message).getBackground()).getCreatedFromResId();
	}

	// profile header by user and state (nothing for the verified member); edit screen, re-read on resume
	@Test
	public void headerAndEditProfile() {
		View v = mine("13800000002");
		assertEquals("会员小王|认真生活|已认证|已认证|", header(v));
		assertEquals(R.drawable.pic_register_logo, sexIcon(v));
		// For the verified member, tapping the verification row opens no screen.
		assertNull(tapRow(v, R.id.btn_order_remind));
		v = mine("13800000001");
		assertEquals("小游|喜欢到处走走|未认证|未认证|", header(v));
		assertEquals(R.drawable.pic_register_default_head, sexIcon(v));
		Intent i = tapRow(v, R.id.tv_message);
		assertEquals(CompileActivity.class.getName(), screen(i));
		CompileActivity c = start(CompileActivity.class, i);
		type(c, R.id.edit_nickname, "小游游");
		click(c, R.id.tv_right);
		await(c::isFinishing);
		// Pausing and resuming the same controller re-reads the profile, so the saved nickname
		// shows in the header.
		main.pause().resume();
		assertEquals("小游游|喜欢到处走走|未认证|未认证|", header(v));
	}

	// chat cards, verification for the visitor, settings and about
	@Test
	public void rowsOpenTheirScreens() {
		View v = mine("13800000001");
		Intent i = tapRow(v, R.id.tv_order_time);
		assertEquals(TicketActivity.class.getName(), screen(i));
		// getIntExtra defaults to 0 here, so a missing type extra also fails the check for 1.
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals(ApproveActivity.class.getName(), screen(tapRow(v, R.id.btn_order_remind)));
		assertEquals(SystemSetActivity.class.getName(), screen(tapRow(v, R.id.iv_icon2)));
		assertEquals(CommonActivity.class.getName(), screen(tapRow(v, R.id.tv_booking)));
	}

	// share the download link, DialogShare: WeChat is missing here, so either button just closes the sheet
	@Test
	public void shareSheetClosesOnEitherButton() {
		View v = mine("13800000001");
		for (int button : new int[] { R.id.tv_session, R.id.tv_timeline }) {
			// The share row opens a dialog, not a screen, so tapRow must return null on each pass.
			assertNull(tapRow(v, R.id.tv_order_content));
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof DialogShare);
			assertTrue(d.isShowing());
			d.findViewById(button).performClick();
			assertFalse(d.isShowing());
			// Neither share button starts an activity; it only closes the sheet.
			assertNull(next(main.get()));
		}
	}
}
