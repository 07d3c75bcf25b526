package com.galrelix.yjn.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.galrelix.yjn.app.ui.activity.HouseListActivity;
import com.galrelix.yjn.app.ui.adapter.HouseListAdapter;
import com.galrelix.yjn.app.ui.xview.XListView;
import com.galrelix.yjn.app.utils.DropDownMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseListTest extends AppHarness {

	private HouseListActivity a;
	private DropDownMenu menu;
	private XListView list;

	private void open(String lId) {
		a = start(HouseListActivity.class, new Intent().putExtra("lId", lId));
		menu = a.findViewById(R.id.dropDownMenu);
		await(() -> menu.getChildCount() > 0 && ((ListView) content(0)).getAdapter() instanceof HeaderViewListAdapter);
		list = (XListView) content(0);
	}

	/** The menu's content frame: 0 the list, 2 the popups. */
	private View content(int i) {
		return ((ViewGroup) menu.getChildAt(2)).getChildAt(i);
	}

	private ListAdapter data() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Opens tab t and taps item pos of its popup; waits for the new answer. */
	private void pick(int t, int pos) {
		ListAdapter before = data();
		((ViewGroup) menu.getChildAt(0)).getChildAt(t).performClick();
		ListView popup = (ListView) ((ViewGroup) content(2)).getChildAt(t);
		assertEquals(View.VISIBLE, popup.getVisibility());
		tap(popup, pos);
		await(() -> data() != before);
	}

	private String tab(int t) {
		return ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(t)).getText().toString();
	}

	/** "name price" of each shown row. */
	private List<String> shown() {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < data().getCount(); i++) {
			View v = data().getView(i, null, list);
			out.add(((TextView) v.findViewById(R.id.tv_name)).getText() + " " + ((TextView) v.findViewById(R.id.tv_price)).getText());
		}
		return out;
	}

	// first page without filters; area, price and type narrow the list; a row opens its house
	@Test
	public void browseFilterAndOpen() {
		open("1");
		assertEquals("精品豪装", text(a, R.id.tv_title));
		assertEquals(13, data().getCount());
		assertEquals("区 域 价 格 类 型", tab(0) + " " + tab(1) + " " + tab(2));
		pick(0, 2);
		assertEquals("海淀区", tab(0));
		assertFalse(menu.isShowing());
		assertEquals("[中关村公寓 豪装次卧 1100元/月, 五道口华清嘉园 隔断 150元/月, 知春里 阳光主卧 650元/月, 双榆树 次卧 350元/月]",
				shown().toString());
		pick(1, 2);
		assertEquals("200-500元", tab(1));
		assertEquals("[双榆树 次卧 350元/月]", shown().toString());
		pick(2, 1);
		assertEquals("主 卧", tab(2));
		assertEquals(0, data().getCount());
		pick(2, 2);
		assertEquals("[双榆树 次卧 350元/月]", shown().toString());
		pick(1, 0);
		assertEquals("价 格", tab(1));
		assertEquals("[中关村公寓 豪装次卧 1100元/月, 双榆树 次卧 350元/月]", shown().toString());
		// position 2 is the second data row (one header above)
		tap(list, 2);
		Intent i = next(a);
		assertEquals(HouseInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("h08", i.getStringExtra("id"));
	}

	// price labels parsed into bounds: each bucket lists only the rents inside it
	@Test
	public void priceBuckets() {
		open("3");
		assertEquals("小区周边", text(a, R.id.tv_title));
		String[][] buckets = { { "1", "[150, 180, 190]" }, { "2", "[300, 350, 450]" }, { "3", "[650, 800, 900]" },
				{ "4", "[1100, 1300, 1500, 2200]" } };
		for (String[] b : buckets) {
			pick(1, Integer.parseInt(b[0]));
			List<Integer> rents = new ArrayList<>();
			for (String s : shown())
				rents.add(Integer.parseInt(s.replaceAll(".* (\\d+)元/月", "$1")));
			rents.sort(null);
			assertEquals(b[0], b[1], rents.toString());
		}
	}

	// load more: the footer asks, 2 s later the next page is added to the list
	@Test
	public void loadMore() {
		open("3");
		assertEquals(13, data().getCount());
		TextView footer = (TextView) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
		ListAdapter before = data();
		footer.performClick();
		assertEquals("正在加载...", footer.getText().toString());
		idleFor(1900);
		assertSame(before, data());
		idleFor(200);
		assertEquals("加载更多", footer.getText().toString());
		await(() -> data() != before);
		// page 1 of 13 houses (20 a page) is empty and is added after page 0
		assertEquals(13, data().getCount());
	}

	// a row tapped while a filter's answer is pending opens the house that row shows
	@Test
	public void tapWhileFilterPending() {
		open("1");
		String shown = ((AppHouse) data().getItem(1)).getId();
		((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
		tap((ListView) ((ViewGroup) content(2)).getChildAt(0), 2);
		tap(list, 2);
		assertEquals(shown, next(a).getStringExtra("id"));
	}

	// a house with several photo paths loads the first one
	@Test
	public void firstOfSeveralPhotos() {
		Activity a = start(Activity.class);
		String first = HttpUrl.getZhiLiaoImageURL("h01a");
		AppHouse h = JSON.parseObject("{photoPaths:'" + first + "," + HttpUrl.getZhiLiaoImageURL("h01b") + "'}", AppHouse.class);
		View v = new HouseListAdapter(a, Arrays.asList(h)).getView(0, null, new ListView(a));
		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) v.findViewById(R.id.iv_photo));
		assertTrue(loading, loading.startsWith(first + "_"));
	}
}
