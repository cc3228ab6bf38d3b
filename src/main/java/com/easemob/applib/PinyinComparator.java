package com.easemob.applib;

import com.privinia.utils.CharacterParser;

import java.util.Comparator;

/**
 * 按拼音排列好友：先按首字母（#排最后），同首字母再按名字的拼音
 */
public class PinyinComparator implements Comparator<Chatfriends> {

	public int compare(Chatfriends o1, Chatfriends o2) {
		String s1 = o1.getSortLetters(), s2 = o2.getSortLetters();
		if (!s1.equals(s2)) {
			if (s1.equals("#")) {
				return 1;
			}
			if (s2.equals("#")) {
				return -1;
			}
			return s1.compareTo(s2);
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}
