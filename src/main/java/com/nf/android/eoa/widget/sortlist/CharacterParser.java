/*
 * One shared ICU Transliterator, created once through getInstance, converts Han characters to
 * Latin and then folds the accents down to ASCII.
 */
package com.nf.android.eoa.widget.sortlist;

import android.icu.text.Transliterator;

/**
 * Turns Chinese names into pinyin, for sorting contacts by their first letter.
 */
public class CharacterParser {

	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The pinyin of the text, without tones or spaces; "" for null. */
	public String parse(String text) {
		if (text == null) {
			return "";
		}
		// The spaces between syllables are removed, so a two-character name yields one run of
		// letters, such as zhangsan.
		return transliterator.transliterate(text).replace(" ", "");
	}
}
