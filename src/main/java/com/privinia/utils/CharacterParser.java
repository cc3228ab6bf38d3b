/*
 * Lazily created shared instance that wraps an ICU transliterator: it turns Han characters into
 * Latin pinyin, strips accents down to plain ASCII and lower-cases the result, and getSelling also
 * removes the spaces that convert leaves between syllables.
 */
package com.privinia.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，用于按首字母排序、查找）
 */
public class CharacterParser {

	private static CharacterParser mInstance;

	private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static CharacterParser getInstance() {
		if (mInstance == null) {
			mInstance = new CharacterParser();
		}
		return mInstance;
	}

	/** 转为拼音，各字之间有空格 */
	public String convert(String chs) {
		return mTransliterator.transliterate(chs);
	}

	/** 转为拼音，不带空格 */
	public String getSelling(String chs) {
		return convert(chs).replace(" ", "");
	}
}
