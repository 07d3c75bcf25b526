/*
 * Tests the membership screen ZhuceActivity and the payment screen PayActivity for a member and
 * for a visitor. login picks the user, each test starts the screens it needs, and results are read
 * from views, from the stored user copy in SPUtils and from the server's users and payments
 * tables. background maps a view's drawable back to its resource id so it can be compared with
 * R.drawable values.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.ui.activity.PayActivity;
import com.galrelix.yjn.app.ui.activity.ZhuceActivity;
import com.galrelix.yjn.app.utils.SPUtils;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MembershipTest extends AppHarness {

	/**
	 * After login("13800000001") the payment rows carry this id, so it is the logged-in visitor's
	 * id.
	 */
	private static final String VISITOR = "d3a1f0c2b4e6489a9c7e5f1a2b3c4d5e";

	/** The drawable resource a view's background was made from. */
	private static int background(Activity a, int id) {
		// The Robolectric shadow reports the resource id the drawable was created from, so it can
		// be compared with R.drawable constants instead of drawable instances.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String vip() {
		// This reads the user copy stored on the device, not the server row, so it shows what the
		// screen wrote back.
		return SPUtils.getUserInfoBean(RuntimeEnvironment.getApplication()).getVip();
	}

	// a member sees the vip card, 包月 with its end date, and no offers
	@Test
	public void memberSeesMonthlyMembership() {
		login("13800000002");
		ZhuceActivity z = start(ZhuceActivity.class);
		// The name, date and card are asserted only after the name reaches its member value,
		// because the screen fills them after starting.
		await(() -> text(z, R.id.tv_name).equals("包月会员"));
		assertEquals("包月会员", text(z, R.id.tv_name));
		// The expected end date is today plus 365 days, printed as LocalDate.toString writes it,
		// in the form yyyy-MM-dd.
		assertEquals("截止时间:" + LocalDate.now().plusDays(365), text(z, R.id.tv_time));
		assertEquals(R.drawable.vip, background(z, R.id.picvip));
		// If any of the three offer layouts is visible, the member check fails.
		assertFalse(shown(z, R.id.nflayout) || shown(z, R.id.zslayout) || shown(z, R.id.bylayout));
	}

	// a visitor whose stored copy still says member is refreshed from the server: vipno, offers stay
	@Test
	public void visitorIsRefreshedToNoMembership() {
		AppUser u = login("13800000001");
		// The stored copy is made to claim membership while the server says otherwise, so the
		// screen must overwrite the stored vip with "0".
		u.setVip("1");
		u.setVipType("4");
		SPUtils.putUserInfoBean(RuntimeEnvironment.getApplication(), u);
		ZhuceActivity z = start(ZhuceActivity.class);
		await(() -> "0".equals(vip()));
		assertEquals("0", vip());
		assertEquals(R.drawable.vipno, background(z, R.id.picvip));
		assertEquals("非会员", text(z, R.id.tv_name));
		assertTrue(shown(z, R.id.nflayout) && shown(z, R.id.zslayout) && shown(z, R.id.bylayout));
	}

	// the three offers open the pay screen with their plan and price
	@Test
	public void offersOpenPayWithPlan() {
		login("13800000001");
		ZhuceActivity z = start(ZhuceActivity.class);
		int[] ids = { R.id.nfbtn, R.id.zsbtn, R.id.bybtn };
		// plans and prices are indexed in step with ids: nfbtn gives plan "2" at 88.00, zsbtn
		// gives "3" at 8888.00 and bybtn gives "4" at 99.00.
		String[] plans = { "2", "3", "4" }, prices = { "年费会员：88.00", "终身会员：8888.00", "包月会员：99.00" };
		for (int i = 0; i < 3; i++) {
			click(z, ids[i]);
			Intent p = next(z);
			assertEquals(PayActivity.class.getName(), p.getComponent().getClassName());
			assertEquals(plans[i], p.getStringExtra("mpay"));
			// Starting PayActivity with the captured intent checks that the price label follows
			// from the mpay extra alone.
			assertEquals(prices[i], text(start(PayActivity.class, p), R.id.price));
		}
		// ZhuceActivity must still be open after all three offers have started PayActivity.
		assertFalse(z.isFinishing());
	}

	// the pay method switch: Alipay by default, WeChat when chosen (the order goes to WeChat's endpoint)
	@Test
	public void payMethodSwitch() {
		login("13800000001");
		PayActivity p = start(PayActivity.class, new Intent().putExtra("mpay", "2"));
		// The checked and default drawables mark the selected pay method, and exactly one of the
		// two buttons shows the checked one.
		assertEquals(R.drawable.ssdk_oks_classic_check_checked, background(p, R.id.zfbbtn));
		assertEquals(R.drawable.ssdk_oks_classic_check_default, background(p, R.id.wxbtn));
		click(p, R.id.wxbtn);
		assertEquals(R.drawable.ssdk_oks_classic_check_checked, background(p, R.id.wxbtn));
		assertEquals(R.drawable.ssdk_oks_classic_check_default, background(p, R.id.zfbbtn));
		click(p, R.id.btn_pay);
		await(() -> !server.tables().get("payments").isEmpty());
		JSONObject w = server.tables().get("payments").get(0);
		assertEquals("wechat", w.getString("channel"));
		// Plan "2" is stored with amount "88", without the decimals shown in the label
		// "年费会员：88.00".
		assertEquals("88", w.getString("amount"));
		assertEquals(VISITOR, w.getString("userId"));
		click(p, R.id.zfbbtn);
		assertEquals(R.drawable.ssdk_oks_classic_check_checked, background(p, R.id.zfbbtn));
		assertEquals(R.drawable.ssdk_oks_classic_check_default, background(p, R.id.wxbtn));
		click(p, R.id.btn_pay);
		await(() -> server.tables().get("payments").size() > 1);
		assertEquals("alipay", server.tables().get("payments").get(1).getString("channel"));
	}

	// paying for 包月 by Alipay ends unpaid: the attempt is recorded, "支付失败", no membership
	@Test
	public void monthlyPaymentEndsUnpaid() {
		login("13800000001");
		ZhuceActivity z = start(ZhuceActivity.class);
		click(z, R.id.bybtn);
		PayActivity p = start(PayActivity.class, next(z));
		click(p, R.id.btn_pay);
		await(() -> "支付失败".equals(toast()));
		assertEquals("支付失败", toast());
		List<JSONObject> pay = server.tables().get("payments");
		assertEquals(1, pay.size());
		assertEquals("alipay", pay.get(0).getString("channel"));
		assertEquals("99", pay.get(0).getString("amount"));
		// The pattern requires a 4, two more digits, then VISITOR without its first three
		// characters, so the trade number is as long as VISITOR.
		assertTrue(pay.get(0).getString("outTradeNo").matches("4\\d\\d" + VISITOR.substring(3)));
		// A failed payment changes neither the server row nor the stored copy, and the pay screen
		// stays open.
		assertEquals("0", row("users", "id", VISITOR).getString("vip"));
		assertEquals("0", vip());
		assertFalse(p.isFinishing());
	}
}
