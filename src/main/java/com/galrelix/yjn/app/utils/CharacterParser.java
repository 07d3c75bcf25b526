package com.galrelix.yjn.app.utils;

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
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 一个字的拼音，不是汉字时返回null
	 */
	private String getPinyin(char c) {
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0)
				return pinyins[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 全拼（小写，不带声调），非汉字原样保留，如"北京" → "beijing"
	 */
	public String getSelling(String chs) {
		if (chs == null)
			return "";
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String pinyin = getPinyin(chs.charAt(i));
			buffer.append(pinyin == null ? String.valueOf(chs.charAt(i)) : pinyin);
		}
		return buffer.toString();
	}

	/**
	 * 每个字的大写首字母，如"北京" → "BJ"
	 */
	public String getInitials(String chs) {
		if (chs == null)
			return "";
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String pinyin = getPinyin(chs.charAt(i));
			char first = pinyin == null || pinyin.length() == 0 ? chs.charAt(i) : pinyin.charAt(0);
			buffer.append(Character.toUpperCase(first));
		}
		return buffer.toString();
	}
}
