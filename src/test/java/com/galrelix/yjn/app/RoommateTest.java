package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.galrelix.yjn.app.ui.activity.MainActivity;
import com.galrelix.yjn.app.ui.activity.ShiyouInfoActivity;
import com.galrelix.yjn.app.ui.fragment.PersonalFragment;
import com.galrelix.yjn.app.ui.xview.RefreshLayout;
import com.galrelix.yjn.app.utils.DropDownMenu;

import org.junit.Test;

public class RoommateTest extends AppHarness {

	private MainActivity a;
	private DropDownMenu menu;
	private GridView grid;

	private void open() {
		a = start(MainActivity.class);
		click(a, R.id.tab_roommate);
		View tab = a.getSupportFragmentManager().findFragmentByTag("1").getView();
		menu = tab.findViewById(R.id.dropDownMenu);
		await(() -> menu.getChildCount() > 0 && content(0) instanceof GridView && ((GridView) content(0)).getAdapter() != null);
		grid = (GridView) content(0);
	}

	private View content(int i) {
		return ((ViewGroup) menu.getChildAt(2)).getChildAt(i);
	}

	/** Opens tab t and taps item pos of its popup; waits for the new answer. */
	private void pick(int t, int pos) {
		ListAdapter before = grid.getAdapter();
		((ViewGroup) menu.getChildAt(0)).getChildAt(t).performClick();
		ListView popup = (ListView) ((ViewGroup) content(2)).getChildAt(t);
		tap(popup, pos);
		await(() -> grid.getAdapter() != before);
	}

	/** The names shown in the grid. */
	private String names() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			s.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText()).append(" ");
		return s.toString().trim();
	}

	// browse roommates and filter by area, sex and type; a tap opens the roommate
	@Test
	public void browseAndFilter() {
		open();
		assertEquals("李雷 韩梅梅 张伟 王静 刘洋 陈晨", names());
		assertEquals("李雷 | 男/26岁/程序员 | 国贸公寓 | ", texts(grid.getAdapter().getView(0, null, grid)));
		pick(1, 1);
		assertEquals("韩梅梅 王静 陈晨", names());
		pick(0, 3);
		assertEquals("陈晨", names());
		pick(2, 1);
		assertEquals("", names());
		pick(2, 3);
		assertEquals("陈晨", names());
		pick(2, 0);
		pick(1, 2);
		assertEquals("刘洋", names());
		pick(0, 0);
		assertEquals("区 域", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("李雷 张伟 刘洋", names());
		tap(grid, 2);
		Intent i = next(a);
		assertEquals(ShiyouInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("r05", i.getStringExtra("id"));
	}

	// pulling up at the end asks for the next page 2 s later; the grid shows that page alone
	@Test
	public void loadMore() {
		open();
		RefreshLayout refresh = a.findViewById(R.id.refreshLayout);
		ListAdapter before = grid.getAdapter();
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		idleFor(1900);
		assertSame(before, grid.getAdapter());
		idleFor(200);
		await(() -> grid.getAdapter() != before);
		// page 1 of six roommates is empty
		assertEquals(0, grid.getAdapter().getCount());
		// a refresh asks for the page after that; a filter starts again at page 0
		ListAdapter empty = grid.getAdapter();
		// (SwipeRefreshLayout calls onRefresh at the end of its spinner animation, which Robolectric does not run)
		((PersonalFragment) a.getSupportFragmentManager().findFragmentByTag("1")).onRefresh();
		idleFor(2100);
		await(() -> grid.getAdapter() != empty);
		assertNotSame(empty, grid.getAdapter());
		assertEquals(0, grid.getAdapter().getCount());
		pick(1, 1);
		assertEquals("韩梅梅 王静 陈晨", names());
	}

	// a roommate and their house; the house card opens the house
	@Test
	public void roommateDetails() {
		ShiyouInfoActivity s = start(ShiyouInfoActivity.class, new Intent().putExtra("id", "r04"));
		await(() -> text(s, R.id.tv_name).length() > 0);
		assertEquals("王静 23 华清嘉园 研究生 天秤座，爱读书", text(s, R.id.tv_sname) + " " + text(s, R.id.tv_age) + " "
				+ text(s, R.id.saddress) + " " + text(s, R.id.tv_coop) + " " + text(s, R.id.tv_jieshao));
		assertEquals(R.drawable.pic_list_girl, shadowOf(((ImageView) s.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
		assertEquals("五道口华清嘉园 隔断 150元/月 海淀区成府路15号 4室1厅 发布日期：2025-06-12", text(s, R.id.tv_name) + " "
				+ text(s, R.id.tv_price) + " " + text(s, R.id.tv_address) + " " + text(s, R.id.tv_ws) + " " + text(s, R.id.tv_riqi));
		click(s, R.id.layhouse);
		Intent i = next(s);
		assertEquals(HouseInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("h06", i.getStringExtra("id"));
		ShiyouInfoActivity man = start(ShiyouInfoActivity.class, new Intent().putExtra("id", "r05"));
		await(() -> text(man, R.id.tv_sname).length() > 0);
		assertEquals(R.drawable.pic_list_boy, shadowOf(((ImageView) man.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
	}

	// an unknown roommate: toast and close
	@Test
	public void unknownRoommate() {
		ShiyouInfoActivity s = start(ShiyouInfoActivity.class, new Intent().putExtra("id", "r99"));
		await(s::isFinishing);
		assertTrue(s.isFinishing());
		assertEquals("获取信息失败", toast());
	}

	// a refresh after the area request failed asks for nothing and does not crash
	@Test
	public void refreshWithoutAreas() {
		server.stop();
		a = start(MainActivity.class);
		click(a, R.id.tab_roommate);
		PersonalFragment f = (PersonalFragment) a.getSupportFragmentManager().findFragmentByTag("1");
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
		f.onRefresh();
		idleFor(2100);
		long end2 = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end2);
		assertFalse(a.isFinishing());
	}
}
