/*
 * Checks the home screen's banner, recommended strip, promotion list and entry buttons, plus the
 * keyword search that leads to the result list, all against the seeded server. home starts
 * MainActivity and waits only until the promotion list gets an adapter; the other tests read their
 * views right after. Taps are checked through the intent the screen starts next, reading its
 * target class and the id, lId, name, url, stype or search extras it carries, while list contents
 * are read as joined texts from freshly bound rows.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrelix.yjn.app.ui.activity.CommonWebActivity;
import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.galrelix.yjn.app.ui.activity.HouseListActivity;
import com.galrelix.yjn.app.ui.activity.HouseLiuListActivity;
import com.galrelix.yjn.app.ui.activity.MainActivity;
import com.galrelix.yjn.app.ui.activity.SearchActivity;
import com.galrelix.yjn.app.ui.activity.TongqinActivity;

import org.junit.Test;

public class HomeTest extends AppHarness {

	private MainActivity home() {
		MainActivity a = start(MainActivity.class);
		ListView promos = a.findViewById(R.id.lv_home);
		// Only the promotion adapter is awaited; the banner and strip tests rely on their data
		// being in place by then.
		await(() -> promos.getAdapter() != null);
		return a;
	}

	/**
	 * texts joins every visible text of a row with " | ", and each row gets its own line, so the
	 * assertion messages show one row per line.
	 */
	private static String rowTexts(ListView lv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s.append(texts(lv.getAdapter().getView(i, null, lv))).append("\n");
		return s.toString();
	}

	// banner taps: house banner opens the house, the other its web page
	@Test
	public void bannerOpensHouseOrPage() {
		MainActivity a = home();
		// The banner pager is the first child of the ad view.
		ViewPager vp = (ViewPager) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(2, vp.getAdapter().getCount());
		// The first banner points at a house and opens its detail screen; the second carries a
		// name and url for the web screen.
		vp.getChildAt(0).performClick();
		Intent i = next(a);
		assertEquals(HouseInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("h01", i.getStringExtra("id"));
		vp.getChildAt(1).performClick();
		i = next(a);
		assertEquals(CommonWebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("寓见你", i.getStringExtra("name"));
		assertEquals("http://app.example:8080/zyz/guide-yk.html", i.getStringExtra("url"));
	}

	// recommended strip: the server's list, a tap opens the house
	@SuppressWarnings("unchecked")
	@Test
	public void recommendedStrip() {
		MainActivity a = home();
		RecyclerView rv = a.findViewById(R.id.rv_photo);
		RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
		assertEquals(10, ad.getItemCount());
		// Creates and binds a holder for position 0 by hand instead of laying out the
		// RecyclerView, so its texts can be read without a layout pass.
		RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, 0);
		ad.onBindViewHolder(h, 0);
		// recommended first, by visits: h05 (150) leads
		assertTrue(texts(h.itemView), texts(h.itemView).contains("中关村公寓 豪装次卧 | 1100元/月"));
		// Clicking the bound row opens the detail screen for the house shown in it.
		h.itemView.performClick();
		Intent i = next(a);
		assertEquals(HouseInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("h05", i.getStringExtra("id"));
	}

	// promotions listed; a tap opens the web page with title and url
	@Test
	public void promotions() {
		MainActivity a = home();
		ListView lv = a.findViewById(R.id.lv_home);
		String rows = rowTexts(lv);
		assertEquals(2, lv.getAdapter().getCount());
		// The first row starts with the first promotion's title followed by its date range.
		assertTrue(rows, rows.startsWith("国贸精装房 首月半价 | 2025-06-01 至 2099-12-31"));
		assertTrue(rows, rows.contains("海淀学生房 免押金"));
		tap(lv, 1);
		Intent i = next(a);
		assertEquals(CommonWebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("海淀学生房 免押金", i.getStringExtra("name"));
		assertEquals("http://app.example:8080/zyz/promo-2.html", i.getStringExtra("url"));
	}

	// entries: commute, house lists with lId, search
	@Test
	public void entries() {
		MainActivity a = home();
		click(a, R.id.ditie);
		assertEquals(TongqinActivity.class.getName(), next(a).getComponent().getClassName());
		// Each entry id name paired with the lId it must send; shangquan and more both send "3".
		String[][] lists = { { "xiaoqu", "1" }, { "shangquan", "3" }, { "more", "3" } };
		for (String[] l : lists) {
			// Ids are found by name through getIdentifier, and the name doubles as the assertion
			// message so a failure tells which entry broke.
			click(a, a.getResources().getIdentifier(l[0], "id", a.getPackageName()));
			Intent i = next(a);
			assertEquals(HouseListActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(l[0], l[1], i.getStringExtra("lId"));
		}
		click(a, R.id.rl_search);
		assertEquals(SearchActivity.class.getName(), next(a).getComponent().getClassName());
	}

	// SearchActivity keyword mode: empty refused, a keyword opens the results (stype 2)
	@Test
	public void keywordSearch() {
		SearchActivity s = start(SearchActivity.class);
		// Whitespace-only input counts as empty: a toast and no next screen.
		type(s, R.id.edit_search, "  ");
		click(s, R.id.btn_search);
		assertEquals("请输入搜索内容", toast());
		assertNull(next(s));
		type(s, R.id.edit_search, "海淀");
		click(s, R.id.btn_search);
		Intent i = next(s);
		assertEquals(HouseLiuListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("stype"));
		assertEquals("海淀", i.getStringExtra("search"));
	}

	// keyword results list the server's matches
	@Test
	public void keywordResults() {
		// Starts the result list with the same stype "2" and search extras SearchActivity sends,
		// as if a search had been made.
		Intent in = new Intent().putExtra("stype", "2").putExtra("search", "隔断");
		HouseLiuListActivity a = start(HouseLiuListActivity.class, in);
		ListView lv = a.findViewById(R.id.lv_house_cert);
		await(() -> lv.getAdapter().getCount() > 0);
		assertEquals("搜索结果", text(a, R.id.tv_title));
		String rows = rowTexts(lv);
		// 北京 has three 隔断 houses: h03, h06, h11
		assertEquals(rows, 3, lv.getAdapter().getCount());
		assertTrue(rows, rows.contains("团结湖 温馨隔断") && rows.contains("五道口华清嘉园 隔断") && rows.contains("和平里 隔断"));
		// No house beyond those three, such as the 静安寺 one, may appear.
		assertFalse(rows, rows.contains("静安寺"));
	}

	// a keyword with & is searched whole: "隔断&主卧" matches no house ("隔断" alone three)
	@Test
	public void keywordSentWhole() {
		HouseLiuListActivity a = start(HouseLiuListActivity.class, new Intent().putExtra("stype", "2").putExtra("search", "隔断&主卧"));
		ListView lv = a.findViewById(R.id.lv_house_cert);
		// The list starts with an empty adapter; waiting for the adapter object to be replaced,
		// not for rows, lets an empty answer end the wait instead of running the full 15 s.
		Object empty = lv.getAdapter();
		await(() -> lv.getAdapter() != empty);
		assertEquals(0, lv.getAdapter().getCount());
	}
}
