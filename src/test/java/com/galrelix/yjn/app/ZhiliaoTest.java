/*
 * Runs the guide screens against the seeded server from AppHarness: a city list is handed to the
 * search screen, narrowed by typed text, and the chosen city opens the guide list. Then come the
 * guide list's two tabs, a profile with its notes and photos, and a month calendar that either
 * shows booking states or lets one free day be picked and returned. The last two tests bind single
 * adapter rows directly, with no server screen around them. The calendar tests share show and
 * color, which page the month grid and read a day cell's text colour.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galrelix.yjn.app.model.AppTalkJilu;
import com.galrelix.yjn.app.model.City;
import com.galrelix.yjn.app.model.Time;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.activity.*;
import com.galrelix.yjn.app.ui.adapter.ChatZlAdapter;
import com.galrelix.yjn.app.ui.adapter.FindZlAdapter;
import com.galrelix.yjn.app.ui.adapter.MessageAdapter;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public class ZhiliaoTest extends AppHarness {
	/**
	 * Profile ids that must match seeded rows: ZL is the profile opened by the profile, calendar
	 * and late-photo tests, and CAR2 is the id the car tab's second row must open.
	 */
	static final String ZL = "ff97626c440a2aa66b4bbefbabebcbf5", CAR2 = "3c9e2d7a51b84f0e9a6d1c2b3e4f5a60";

	// city list (pinyin, initials) → SearchActivity city mode; showcase carousel
	@Test
	public void cityListSearchAndCarousel() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_zhiliao);
		View frag = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		Intent[] out = new Intent[1];
		// btn_no is clicked again on every pass because the city list arrives asynchronously;
		// until then no intent carries a "data" extra. The assignment inside the return keeps the
		// matching intent, through a one-slot array, since the lambda cannot assign a local.
		await(() -> {
			frag.findViewById(R.id.btn_no).performClick();
			Intent i = next(main);
			return i != null && i.getSerializableExtra("data") != null && (out[0] = i) != null;
		});
		assertEquals(SearchActivity.class.getName(), out[0].getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<City> cities = (List<City>) out[0].getSerializableExtra("data");
		assertEquals(2, cities.size());
		assertEquals("北京", cities.get(0).getCityName());
		assertEquals("beijing", cities.get(0).getPinYin());
		assertEquals("SH", cities.get(1).getInitials());
		ViewGroup cycle = frag.findViewById(R.id.jinzhixiyan);
		// The carousel's first child is its ViewPager, which has no adapter until the showcase
		// answer is bound.
		await(() -> ((ViewPager) cycle.getChildAt(0)).getAdapter() != null);
		assertEquals(2, ((ViewPager) cycle.getChildAt(0)).getAdapter().getCount());

		SearchActivity s = start(SearchActivity.class, out[0]);
		assertEquals("城市搜索", text(s, R.id.tv_title));
		View lv = s.findViewById(R.id.lv_city);
		assertEquals(2, count(lv));
		// Each query checks one way the list narrows: "bj" leaves only 北京, the character 海 leaves
		// one row, "xyz" leaves none, and "shang" puts 上海 first.
		type(s, R.id.edit_search, "bj");
		assertEquals(1, count(lv));
		assertEquals("北京", texts(row(lv, 0)).replace(" | ", ""));
		type(s, R.id.edit_search, "海");
		assertEquals(1, count(lv));
		type(s, R.id.edit_search, "xyz");
		assertEquals(0, count(lv));
		type(s, R.id.edit_search, "shang");
		assertEquals("上海", texts(row(lv, 0)).replace(" | ", ""));
		// Choosing a city stores its name in preferences, opens FindZlActivity with that city's id
		// and finishes the search screen.
		tap(lv, 0);
		assertEquals("上海", SPUtils.getCity(RuntimeEnvironment.getApplication()));
		Intent i = next(s);
		assertEquals(FindZlActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("160719185013612", i.getStringExtra("CityId"));
		assertTrue(s.isFinishing());
	}

	// city tab, car tab, a row opens ZlInfoActivity
	@Test
	public void findZhiliaoTabs() {
		login("13800000001");
		FindZlActivity a = start(FindZlActivity.class, new Intent().putExtra("CityId", "160719184958320"));
		View lv = a.findViewById(R.id.t_chaoxiang);
		// Four rows for this city id; the car tab below replaces them with two.
		await(() -> count(lv) == 4);
		String first = texts(row(lv, 0));
		assertTrue(first, first.contains("【小林】") && first.contains("128 浏览") && first.contains("带你走遍老北京的胡同"));
		tap(lv, 3);
		assertEquals("8b2f4e6a0c1d43e5a7f9b1c3d5e7f902", next(a).getStringExtra("id"));
		click(a, R.id.t_wei);
		await(() -> count(lv) == 2);
		assertTrue(texts(row(lv, 1)).contains("【老赵】"));
		tap(lv, 1);
		Intent i = next(a);
		assertEquals(ZlInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(CAR2, i.getStringExtra("id"));
	}

	// profile, notes → PersonalTravelActivity → PhotoActivity, calendar; unknown id
	@Test
	public void profileNotesPhotosAndCalendar() {
		login("13800000001");
		ZlInfoActivity z = start(ZlInfoActivity.class, new Intent().putExtra("id", ZL));
		// The name showing in lay_fankui means the profile answer has been bound, so the other
		// fields can be read.
		await(() -> text(z, R.id.lay_fankui).equals("小林"));
		assertEquals("北京", text(z, R.id.f10l));
		assertEquals("导游  26", text(z, R.id.f10));
		assertEquals("北京大学", text(z, R.id.f40l));
		assertEquals("本科", text(z, R.id.f30l));
		assertEquals("200", text(z, R.id.chaoxiang));
		assertEquals(View.VISIBLE, z.findViewById(R.id.f20l).getVisibility());
		assertEquals(2, ((RecyclerView) z.findViewById(R.id.f40)).getAdapter().getItemCount());
		assertEquals(3, ((RecyclerView) z.findViewById(R.id.picvip)).getAdapter().getItemCount());
		assertEquals(2, ((RecyclerView) z.findViewById(R.id.btn_search)).getAdapter().getItemCount());
		assertEquals("土生土长的北京姑娘，做向导三年。", text(z, R.id.imageView2));
		click(z, R.id.imageView);
		Intent t = next(z);
		assertEquals(TimeActivity.class.getName(), t.getComponent().getClassName());
		assertEquals(ZL, t.getStringExtra("id"));
		assertEquals(1, t.getIntExtra("type", 0));
		Intent[] out = new Intent[1];
		// Same retry as above: tv_visit only opens PersonalTravelActivity with a "data" extra once
		// the notes have loaded.
		await(() -> {
			click(z, R.id.tv_visit);
			Intent i = next(z);
			return i != null && i.getSerializableExtra("data") != null && (out[0] = i) != null;
		});
		assertEquals(PersonalTravelActivity.class.getName(), out[0].getComponent().getClassName());

		PersonalTravelActivity p = start(PersonalTravelActivity.class, out[0]);
		View lv = p.findViewById(R.id.iv_chat);
		assertEquals(2, count(lv));
		String r0 = texts(row(lv, 0));
		assertTrue(r0, r0.contains("小林") && r0.contains("清晨的故宫角楼，人很少。") && r0.contains("2025-06-15 07:20"));
		View grid = row(lv, 0).findViewById(R.id.gv_no);
		assertEquals(2, count(grid));
		// Tapping photo 1 passes the note's whole path array plus the index, and PhotoActivity
		// shows it as "2/2", one-based over the count.
		tap(grid, 1);
		Intent ph = next(p);
		assertEquals(PhotoActivity.class.getName(), ph.getComponent().getClassName());
		assertArrayEquals(new String[] { "n2a", "n2b" }, ph.getStringArrayExtra("data"));
		assertEquals(1, ph.getIntExtra("item", -1));
		PhotoActivity photo = start(PhotoActivity.class, ph);
		assertEquals("2/2", text(photo, R.id.tv_index));
		assertEquals(1, ((ViewPager) photo.findViewById(R.id.vp_photo)).getCurrentItem());

		// An id with no profile toasts and closes the screen.
		ZlInfoActivity bad = start(ZlInfoActivity.class, new Intent().putExtra("id", "nope"));
		await(bad::isFinishing);
		assertTrue(bad.isFinishing());
		assertEquals("获取信息失败", toast());
	}

	/** Pages the calendar to the month of d and returns the grid position of d. */
	static int show(Activity a, LocalDate d) {
		// Clicks next month (tv_coop) at most three times until the header iv_sex reads
		// year年month月; the assert below fails if the month is never reached. Callers only ask for
		// dates from today up to one month ahead.
		for (int k = 0; k < 3 && !text(a, R.id.iv_sex).equals(d.getYear() + "年" + d.getMonthValue() + "月"); k++)
			click(a, R.id.tv_coop);
		assertEquals(d.getYear() + "年" + d.getMonthValue() + "月", text(a, R.id.iv_sex));
		// getValue gives Monday 1 to Sunday 7, so % 7 makes Sunday 0, the number of blank cells
		// before day 1. Example: a month starting on a Wednesday has 3 blanks, so day 10 sits at 3
		// + 10 - 1 = 12.
		return d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
	}

	static int color(Activity a, int pos) {
		// The colour of a day cell's number is what tells a booked day from a free one.
		return ((TextView) row(a.findViewById(R.id.layhouse), pos).findViewById(R.id.tv_name)).getCurrentTextColor();
	}

	// month grid with server states, previous / next month
	@Test
	public void calendarMonthGrid() {
		login("13800000001");
		TimeActivity a = start(TimeActivity.class, new Intent().putExtra("id", ZL).putExtra("type", 1));
		// Type 1 only shows the calendar, so the booking button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_booking_time).getVisibility());
		View grid = a.findViewById(R.id.layhouse);
		await(() -> count(grid) > 0);
		LocalDate now = LocalDate.now();
		// The grid holds the leading blanks plus every day of the month, with no trailing cells: a
		// 30-day month starting on a Saturday gives 6 + 30 = 36.
		assertEquals(now.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + now.lengthOfMonth(), count(grid));
		int booked = a.getResources().getColor(R.color.ffce2d), free = a.getResources().getColor(R.color.a4a4a4a);
		int p = show(a, now.plusDays(1));
		assertEquals(String.valueOf(now.plusDays(1).getDayOfMonth()), ((TextView) row(grid, p).findViewById(R.id.tv_name)).getText().toString());
		// Tomorrow is free, and days 5 and 8 from now are booked, so the seed's booked dates must
		// stay relative to today.
		assertEquals(free, color(a, p));
		assertEquals(booked, color(a, show(a, now.plusDays(5))));
		assertEquals(booked, color(a, show(a, now.plusDays(8))));
		LocalDate next = now.plusMonths(1);
		show(a, next);
		// tv_sname steps back one month, from next month to the current one.
		click(a, R.id.tv_sname);
		assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", text(a, R.id.iv_sex));
		assertEquals(now.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + now.lengthOfMonth(), count(grid));
	}

	// type 0: a booked day is not selectable; a bookable one is returned with result 12
	@Test
	public void pickBookableDay() {
		login("13800000001");
		TimeActivity a = start(TimeActivity.class, new Intent().putExtra("id", ZL).putExtra("type", 0));
		View grid = a.findViewById(R.id.layhouse);
		await(() -> count(grid) > 0);
		LocalDate now = LocalDate.now();
		int p = show(a, now.plusDays(5));
		// A booked day takes no selection, and the booking button then leaves the screen open.
		tap(grid, p);
		assertEquals(View.GONE, row(grid, p).findViewById(R.id.iv_selected).getVisibility());
		click(a, R.id.tv_booking_time);
		assertFalse(a.isFinishing());
		LocalDate day = now.plusDays(6);
		p = show(a, day);
		tap(grid, p);
		assertEquals(View.VISIBLE, row(grid, p).findViewById(R.id.iv_selected).getVisibility());
		click(a, R.id.tv_booking_time);
		assertTrue(a.isFinishing());
		// The picked day comes back with result code 12 as a Time holding the ISO date and the
		// state text.
		assertEquals(12, shadowOf(a).getResultCode());
		Time t = (Time) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertEquals(day.toString(), t.getTime());
		assertEquals("可接单日", t.getState());
	}

	// a first bind inflates the row of ChatZlAdapter and of MessageAdapter
	@Test
	public void chatRowsFirstBind() {
		Activity a = start(Activity.class);
		ZhiLiaoBean z = JSON.parseObject("{nickname:'小林',visits:'128',signature:'你好'}", ZhiLiaoBean.class);
		// texts joins each visible text with " | "; the row wraps the nickname in 【】 and appends "
		// 浏览" to the visit count.
		assertEquals("【小林】 | 128 浏览 | 你好 | ", texts(new ChatZlAdapter(a, Arrays.asList(z)).getView(0, null, new ListView(a))));
		AppTalkJilu j = JSON.parseObject("{startState:'1',talkStartTime:'10:00',talkState:'0'}", AppTalkJilu.class);
		View m = new MessageAdapter(a, Arrays.asList(j)).getView(0, null, new ListView(a));
		// With startState '1', only the start time and the talk-state text show, and the
		// right-hand part rc_right stays hidden.
		assertEquals("10:00 |    0 | ", texts(m));
		assertEquals(View.GONE, m.findViewById(R.id.rc_right).getVisibility());
	}

	// a row rebound to another profile before its photo lookup returns does not take that late photo
	@Test
	public void reboundRowIgnoresLatePhoto() {
		login("13800000001");
		Activity a = start(Activity.class);
		// One row view is bound to ZL and then, at once, rebound to the second item, so ZL's photo
		// lookup answers a row that now shows another profile.
		FindZlAdapter ad = new FindZlAdapter(a, Arrays.asList(JSON.parseObject("{id:'" + ZL + "'}", ZhiLiaoBean.class),
				JSON.parseObject("{id:'gone'}", ZhiLiaoBean.class)));
		View v = ad.getView(0, null, new ListView(a));
		ad.getView(1, v, new ListView(a));
		ImageView iv = v.findViewById(R.id.cb_approve);
		// Stops early if a drawable appears, or else once both lookups are over: two dialogs were
		// shown, none is still showing, and no image load is pending for the view. Only then does
		// the null check below prove that the late photo was dropped.
		await(() -> iv.getDrawable() != null || ShadowDialog.getShownDialogs().size() == 2
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing) && ImageLoader.getInstance().getLoadingUriForView(iv) == null);
		assertNull(iv.getDrawable());
	}
}
