/*
 * Maps a grade to one of four credit icons, four grades per icon; e.g. grade 10 gives (10 - 1) / 4
 * = 2, grade 0 or below gives the first icon, and 13 or more gives the last.
 */
package com.privinia.utils;

import com.privinia.R;

public class GradeUtils {

	private static final int[] RES = { R.drawable.credit_rating0, R.drawable.credit_rating1,
			R.drawable.credit_rating2, R.drawable.credit_rating3 };

	/** 等级对应的信誉图标：每 4 级一档（同动态列表的 rank） */
	public static int getGradeResId(int grade) {
		return RES[Math.min(Math.max(grade - 1, 0) / 4, 3)];
	}
}
