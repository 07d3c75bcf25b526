/*
 * Converts Chinese text to toneless lowercase pinyin or to uppercase initials with pinyin4j. Each
 * character's readings are combined with every reading built so far, so a polyphonic character
 * yields several comma-separated results; other characters are copied through unchanged.
 */
package com.galrelix.yjn.app.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（城市排序、搜索用）
 */
public class CharacterParser {

	private HanyuPinyinOutputFormat format;

	public CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the vowel ü as the letter v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 一个字的全部读音（去重，常用的在前），不是汉字时返回null
	 */
	private Set<String> getPinyins(char c) {
		try {
			// pinyin4j gives null for a character that is not Chinese, which ends in the null
			// return below.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0)
				return new LinkedHashSet<String>(Arrays.asList(pinyins));
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 全拼（小写，不带声调），非汉字原样保留；多音字的每种读法各一个，用","隔开，
	 * 常用读法在前，如"北京" → "beijing"，"成都" → "chengdou,chengdu"
	 */
	public String getSpelling(String chs) {
		return spell(chs, false);
	}

	/**
	 * 每个字的大写首字母，多音字的每种读法各一个，用","隔开，如"北京" → "BJ"，"重庆" → "ZQ,CQ"
	 */
	public String getInitials(String chs) {
		return spell(chs, true);
	}

	private String spell(String chs, boolean initials) {
		if (chs == null)
			return "";
		Set<String> readings = new LinkedHashSet<String>();
		// The single empty reading seeds the product; for an empty input it stays, so the result
		// is "".
		readings.add("");
		for (int i = 0; i < chs.length(); i++) {
			Set<String> pinyins = getPinyins(chs.charAt(i));
			if (pinyins == null)
				pinyins = Collections.singleton(String.valueOf(chs.charAt(i)));
			Set<String> next = new LinkedHashSet<String>();
			for (String reading : readings)
				for (String pinyin : pinyins)
					next.add(reading + (initials ? String.valueOf(Character.toUpperCase(pinyin.charAt(0))) : pinyin));
			readings = next;
		}
		StringBuilder buffer = new StringBuilder();
		for (String reading : readings)
			buffer.append(buffer.length() == 0 ? "" : ",").append(reading);
		return buffer.toString();
	}
}
