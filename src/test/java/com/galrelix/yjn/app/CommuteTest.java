/*
 * Drives the commute search screen, its place suggestion popup and the house result list, and
 * checks both what the screens show and the extras they pass to the next screen. Most tests start
 * a screen, type or click, then pump the main looper with await until the server's answer lands,
 * since network answers only arrive through that looper. The result-list tests share results,
 * which waits for rows, and rowsOf, which binds each adapter row to read its name and state. The
 * last tests check how the house adapters size and clear photos, and that a place name containing
 * an ampersand reaches the server as one value.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.galrelix.yjn.app.ui.activity.HouseLiuListActivity;
import com.galrelix.yjn.app.ui.activity.TongqinActivity;
import com.galrelix.yjn.app.ui.adapter.HouseCertAdapter;
import com.galrelix.yjn.app.ui.adapter.HouseViewAdapter;
import com.galrelix.yjn.app.utils.DensityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class CommuteTest extends AppHarness {

	/**
	 * Robolectric keeps the most recently shown popup window on the application's shadow; null
	 * means no popup has been created yet.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Starts the result list with the given intent and waits until its adapter has rows; await
	 * gives up silently after 15 s, so a list that stays empty comes back from here and the
	 * caller's assertion is what fails.
	 */
	private static HouseLiuListActivity results(Intent in) {
		HouseLiuListActivity a = start(HouseLiuListActivity.class, in);
		ListView lv = a.findViewById(R.id.lv_house_cert);
		await(() -> lv.getAdapter().getCount() > 0);
		return a;
	}

	/** "name state" of each row. */
	private static String rowsOf(HouseLiuListActivity a) {
		ListView lv = a.findViewById(R.id.lv_house_cert);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so rows are read
			// apart from whatever the ListView has laid out.
			View v = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) v.findViewById(R.id.tv_name)).getText()).append(" ")
					.append(((TextView) v.findViewById(R.id.tv_state)).getText()).append("; ");
		}
		return s.toString();
	}

	private static int topIcon(TongqinActivity a, int id) {
		// Index 1 of getCompoundDrawables is the top drawable, and the shadow reports the resource
		// id it was built from, so the test can tell which icon a mode or time label shows.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	// place suggestions at two or more characters; a pick fills the field
	@Test
	public void placeSuggestions() {
		TongqinActivity a = start(TongqinActivity.class);
		type(a, R.id.drop_edit_text, "站");
		// A single character must not start a lookup; pumping the looper for a full second gives
		// any delayed suggestion time to appear before asserting that none did.
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
		assertNull(popup());
		type(a, R.id.drop_edit_text, "东直");
		// Two characters start the lookup; the popup must be both created and showing.
		await(() -> popup() != null && popup().isShowing());
		ListView lv = (ListView) popup().getContentView();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("东直门站", lv.getAdapter().getItem(0));
		// tap binds row 0 and performs an item click, which must copy the suggestion into the
		// field and close the popup.
		tap(lv, 0);
		assertEquals("东直门站", text(a, R.id.drop_edit_text));
		assertFalse(popup().isShowing());
	}

	// mode and time, empty search refused; the packed search lists houses in reach; a row opens its house
	@Test
	public void commuteSearch() {
		TongqinActivity a = start(TongqinActivity.class);
		// With the field empty the search is refused with a toast and no next screen.
		click(a, R.id.btn_search);
		assertEquals("输入要搜索的内容", toast());
		assertNull(next(a));
		// The ids ending in l are the clickable containers; the checks below read the top icons of
		// the matching labels, expecting the picked mode and time to change drawables while the
		// previous defaults switch to others.
		click(a, R.id.tubul);
		click(a, R.id.f20l);
		assertEquals(R.drawable.tubu, topIcon(a, R.id.tubu));
		assertEquals(R.drawable.ditieno, topIcon(a, R.id.ditie));
		assertEquals(R.drawable.mxs, topIcon(a, R.id.f20));
		assertEquals(R.drawable.lx, topIcon(a, R.id.f10));
		((TextView) a.findViewById(R.id.drop_edit_text)).setText("中关村");
		click(a, R.id.btn_search);
		Intent in = next(a);
		assertEquals(HouseLiuListActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("3", in.getStringExtra("stype"));
		// The search extra packs place, time and mode into one string; the walking mode chosen
		// above is sType 3 and 20 minutes gives useTime=20.
		assertEquals("中关村&useTime=20&sType=3", in.getStringExtra("search"));
		HouseLiuListActivity r = results(in);
		assertEquals("通勤找房", text(r, R.id.tv_title));
		// 20 minutes on foot (1600 m) reach h05 and h07, not h08 (1636 m)
		assertEquals("中关村公寓 豪装次卧 2025-06-19; 知春里 阳光主卧 2025-06-08; ", rowsOf(r));
		ListView lv = r.findViewById(R.id.lv_house_cert);
		// Position 1 is the second house in the order asserted above, so the detail screen it
		// opens must carry that house's id.
		tap(lv, 1);
		Intent h = next(r);
		assertEquals(HouseInfoActivity.class.getName(), h.getComponent().getClassName());
		assertEquals("h07", h.getStringExtra("id"));
	}

	// the defaults (metro, 10 min) go out untouched; the other modes change the reach
	@Test
	public void defaultsAndModes() {
		TongqinActivity a = start(TongqinActivity.class);
		type(a, R.id.drop_edit_text, "国贸站");
		click(a, R.id.btn_search);
		// Before any click the screen sends its defaults, sType 0 and useTime 10.
		assertEquals("国贸站&useTime=10&sType=0", next(a).getStringExtra("search"));
		// Each pair maps a clickable id to the number it should put into the search string.
		int[][] modes = { { R.id.ditiel, 0 }, { R.id.gongjiaol, 1 }, { R.id.qixingl, 2 }, { R.id.tubul, 3 } };
		int[][] times = { { R.id.f10l, 10 }, { R.id.f20l, 20 }, { R.id.f30l, 30 }, { R.id.f40l, 40 } };
		// Running from index 3 down to 0 changes both picks on every pass and ends back on the
		// defaults; for example i = 2 clicks qixingl and f30l and expects useTime=30&sType=2.
		for (int i = 3; i >= 0; i--) {
			click(a, modes[i][0]);
			click(a, times[i][0]);
			click(a, R.id.btn_search);
			assertEquals("国贸站&useTime=" + times[i][1] + "&sType=" + modes[i][1], next(a).getStringExtra("search"));
		}
	}

	// browsing history and favourites of the logged-in visitor
	@Test
	public void historyAndFavourites() {
		login("13800000001");
		// stype "1" asks for the logged-in visitor's browsing history and "0" for the favourites;
		// rows keep the server's order, which is not sorted by the date shown.
		HouseLiuListActivity h = results(new Intent().putExtra("stype", "1"));
		assertEquals("浏览记录", text(h, R.id.tv_title));
		assertEquals("中关村公寓 豪装次卧 2025-06-19; 三里屯SOHO 朝南次卧 2025-06-18; 国贸公寓 精装主卧 2025-06-20; ", rowsOf(h));
		HouseLiuListActivity f = results(new Intent().putExtra("stype", "0"));
		assertEquals("我的收藏", text(f, R.id.tv_title));
		assertEquals("知春里 阳光主卧 2025-06-08; 三里屯SOHO 朝南次卧 2025-06-18; ", rowsOf(f));
		ListView lv = f.findViewById(R.id.lv_house_cert);
		tap(lv, 0);
		assertEquals("h07", next(f).getStringExtra("id"));
	}

	// house rows size the photo from the screen width, and a row recycled for a house without photos clears it
	@Test
	public void housePhotoRows() {
		Activity a = start(Activity.class);
		// One house has a single photo path built by HttpUrl and the other is empty, so position 1
		// takes the no-photo branch.
		List<AppHouse> l = Arrays.asList(JSON.parseObject("{photoPaths:'" + HttpUrl.getZhiLiaoImageURL("h01a") + "'}", AppHouse.class), new AppHouse());
		for (BaseAdapter ad : new BaseAdapter[] { new HouseCertAdapter(a, l), new HouseViewAdapter(a, l) }) {
			View v = ad.getView(0, null, new ListView(a));
			ImageView iv = v.findViewById(R.id.iv_photo);
			// The photo height is half the screen width minus 15 dp, with integer division; for
			// example a 320 px screen where 15 dp is 15 px gives (320 - 15) / 2 = 152.
			assertEquals((DensityUtils.getWidth(a) - DensityUtils.dip2px(a, 15)) / 2, iv.getLayoutParams().height);
			// The image loads asynchronously; the assertion after the wait catches the case where
			// await timed out.
			await(() -> iv.getDrawable() != null);
			assertNotNull(iv.getDrawable());
			// Handing the first row back as convertView recycles it for the empty house, and the
			// same ImageView must lose its earlier drawable.
			ad.getView(1, v, new ListView(a));
			assertNull(iv.getDrawable());
		}
	}

	// a place name with & is sent whole: "国贸&三里屯" names no place, so no suggestion shows
	@Test
	public void suggestionTextSentWhole() {
		TongqinActivity a = start(TongqinActivity.class);
		type(a, R.id.drop_edit_text, "国贸&三里屯");
		// settle waits until the server has been quiet for 300 ms, so any suggestion answer has
		// arrived before checking that no popup exists.
		settle();
		assertNull(popup());
	}
}
