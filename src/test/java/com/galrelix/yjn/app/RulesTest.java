/*
 * Checks the rules of the app's helpers, mostly without a screen: PayResult splitting, ID-card and
 * mobile validation, weekday and month-length arithmetic, pinyin spelling and initials, and which
 * SPUtils values survive clearData. Only the pinyin test also drives a screen, SearchActivity's
 * city filter. Expected values are literal, so each assertion records one case of a rule.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrelix.yjn.app.model.City;
import com.galrelix.yjn.app.model.PayResult;
import com.galrelix.yjn.app.ui.activity.SearchActivity;
import com.galrelix.yjn.app.utils.CharacterParser;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.SPUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppHarness {

	// the Alipay answer splits into status, result and memo in any order (ConfirmPayActivity reads the status)
	@Test
	public void payResultParts() {
		// A value runs to its matching closing brace, so braces inside it, as in sign="a{b}c",
		// stay part of the result.
		PayResult p = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign=\"a{b}c\"}");
		assertEquals("9000", p.getResultStatus());
		assertEquals("", p.getMemo());
		assertEquals("partner=\"2088\"&success=\"true\"&sign=\"a{b}c\"", p.getResult());
		// The parts come in a different order here, and the result is itself a JSON object with
		// nested braces.
		p = new PayResult("memo={处理中};result={{\"code\":\"10000\",\"msg\":{\"a\":1}}};resultStatus={8000}");
		assertEquals("8000", p.getResultStatus());
		assertEquals("处理中", p.getMemo());
		assertEquals("{\"code\":\"10000\",\"msg\":{\"a\":1}}", p.getResult());
		// Empty braces give an empty string, not null.
		p = new PayResult("resultStatus={6001};result={};memo={用户取消}");
		assertEquals("6001", p.getResultStatus());
		assertEquals("", p.getResult());
		assertEquals("用户取消", p.getMemo());
		// A null answer leaves the status null instead of throwing.
		p = new PayResult(null);
		assertNull(p.getResultStatus());
	}

	// input checks: ID number (isIdCardNo) and mobile number (checkMobile) rules
	@Test
	public void idCardAndMobile() {
		// The 15-digit form is accepted, as is the 18-digit form ending in X in either case.
		assertTrue(CommonUtils.isIdCardNo("110105491231002"));
		assertTrue(CommonUtils.isIdCardNo("11010519491231002X"));
		assertTrue(CommonUtils.isIdCardNo("11010519491231002x"));
		assertTrue(CommonUtils.isIdCardNo("440301199003071249"));
		assertTrue(CommonUtils.isIdCardNo("310115199208153334"));
		// Same digits as the valid 440301199003071249 except the last, so the final check digit is
		// verified.
		assertFalse(CommonUtils.isIdCardNo("440301199003071248"));
		// A trailing 0 where the check digit must be X is rejected.
		assertFalse(CommonUtils.isIdCardNo("110105194912310020"));
		// Lengths 16, 17 and 19 are rejected, and an X is not allowed on the 15-digit form.
		assertFalse(CommonUtils.isIdCardNo("1101051949123100"));
		assertFalse(CommonUtils.isIdCardNo("11010519491231002"));
		assertFalse(CommonUtils.isIdCardNo("1101051949123100211"));
		assertFalse(CommonUtils.isIdCardNo("11010549123100X"));
		assertFalse(CommonUtils.isIdCardNo("1101051949A231002X"));
		assertFalse(CommonUtils.isIdCardNo(""));
		assertFalse(CommonUtils.isIdCardNo(null));
		// A valid mobile number is 11 digits starting with 1; a leading 2, 10 or 12 digits, or a
		// letter all fail.
		assertTrue(CommonUtils.checkMobile("13800000001"));
		assertTrue(CommonUtils.checkMobile("19912345678"));
		assertFalse(CommonUtils.checkMobile("23800000001"));
		assertFalse(CommonUtils.checkMobile("1380000000"));
		assertFalse(CommonUtils.checkMobile("138000000012"));
		assertFalse(CommonUtils.checkMobile("1380000000a"));
		assertFalse(CommonUtils.checkMobile(""));
		assertFalse(CommonUtils.checkMobile(null));
	}

	// calendar rules: weekday Sunday-first 0-based with 1-based month; days per month incl. leap February
	@Test
	public void weekAndMonthLength() {
		// June is passed as 6; 1 June 2025 is a Sunday, giving 0, and 31 May 2025 a Saturday,
		// giving 6.
		assertEquals(0, CommonUtils.getWeek(2025, 6, 1));
		assertEquals(6, CommonUtils.getWeek(2025, 5, 31));
		assertEquals(4, CommonUtils.getWeek(2024, 2, 29));
		assertEquals(3, CommonUtils.getWeek(2025, 1, 1));
		assertEquals(29, CommonUtils.getDaysByYearMonth(2024, 2));
		assertEquals(28, CommonUtils.getDaysByYearMonth(2025, 2));
		// 1900 is divisible by 100 but not by 400, so February has 28 days; 2000 is divisible by
		// 400, so it has 29.
		assertEquals(28, CommonUtils.getDaysByYearMonth(1900, 2));
		assertEquals(29, CommonUtils.getDaysByYearMonth(2000, 2));
		assertEquals(30, CommonUtils.getDaysByYearMonth(2025, 4));
		assertEquals(31, CommonUtils.getDaysByYearMonth(2025, 12));
		assertEquals(31, CommonUtils.getDaysByYearMonth(2025, 1));
	}

	// full pinyin and initials of city names and mixed text (city sort and search); a character with several
	// readings gives each reading, and SearchActivity's city filter finds the city by any of them
	@Test
	public void pinyin() {
		CharacterParser c = new CharacterParser();
		assertEquals("beijing", c.getSpelling("北京"));
		assertEquals("shanghai", c.getSpelling("上海"));
		assertEquals("BJ", c.getInitials("北京"));
		assertEquals("SH", c.getInitials("上海"));
		// Digits and Latin letters pass through unchanged, and initials upper-case them, so a
		// becomes A.
		assertEquals("beijing2haoxianA", c.getSpelling("北京2号线A"));
		assertEquals("BJ2HXA", c.getInitials("北京2号线a"));
		// Empty and null input both give an empty string.
		assertEquals("", c.getSpelling(""));
		assertEquals("", c.getInitials(null));
		// A character with several readings yields every reading, joined by commas, for both
		// spelling and initials.
		assertEquals("chengdou,chengdu", c.getSpelling("成都"));
		assertEquals("ZQ,CQ", c.getInitials("重庆"));
		ArrayList<City> cities = new ArrayList<City>();
		for (String name : new String[] { "北京", "上海", "成都", "重庆", "厦门" }) {
			City city = new City();
			city.setCityName(name);
			city.setInitials(c.getInitials(name));
			city.setPinYin(c.getSpelling(name));
			cities.add(city);
		}
		// The cities reach SearchActivity as a Serializable list in the "data" extra.
		SearchActivity s = start(SearchActivity.class, new Intent().putExtra("data", cities));
		View lv = s.findViewById(R.id.lv_city);
		// Each pair is a query and the names the list should show, concatenated; "sh" lists two
		// cities, so one query can match several.
		String[][] found = { { "chengdu", "成都" }, { "cd", "成都" }, { "chongqing", "重庆" }, { "cq", "重庆" },
				{ "xiamen", "厦门" }, { "xm", "厦门" }, { "beijing", "北京" }, { "bj", "北京" }, { "shanghai", "上海" },
				{ "sh", "上海厦门" }, { "成都", "成都" } };
		for (String[] f : found) {
			type(s, R.id.edit_search, f[0]);
			String shown = "";
			for (int i = 0; i < count(lv); i++)
				shown += texts(row(lv, i)).replace(" | ", "");
			assertEquals(f[0], f[1], shown);
		}
	}

	// log out and token logout: clearData keeps the guide mark and the city, drops the user; getState never null
	@Test
	public void spRules() {
		Context ctx = RuntimeEnvironment.getApplication();
		// On fresh preferences the state reads "0" and the city "".
		assertEquals("0", SPUtils.getState(ctx));
		assertEquals("", SPUtils.getCity(ctx));
		login("13800000001");
		SPUtils.putCount(ctx, "Guide", 1);
		SPUtils.putCity(ctx, "上海");
		SPUtils.putState(ctx, "2");
		SPUtils.put(ctx, "thirdId", "wx-demo-openid");
		assertEquals("13800000001", SPUtils.getUserInfoBean(ctx).getPhone());
		// clearData drops the user and thirdId, keeps the Guide count and the city, and resets the
		// state to "0".
		SPUtils.clearData(ctx);
		assertNull(SPUtils.getUserInfoBean(ctx));
		assertEquals(1, SPUtils.getCount(ctx, "Guide"));
		assertEquals("上海", SPUtils.getCity(ctx));
		assertEquals("0", SPUtils.getState(ctx));
		assertEquals("", SPUtils.get(ctx, "thirdId"));
		// A stored null state also reads back as "0", and a null user as null.
		SPUtils.putState(ctx, null);
		assertEquals("0", SPUtils.getState(ctx));
		SPUtils.putUserInfoBean(ctx, null);
		assertNull(SPUtils.getUserInfoBean(ctx));
	}
}
