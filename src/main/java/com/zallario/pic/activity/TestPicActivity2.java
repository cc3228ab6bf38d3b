/*
 * Adds picked paths to Bimp.drr, skipping duplicates and ignoring any beyond two entries in total,
 * then closes.
 */
package com.zallario.pic.activity;

import com.chinark.apppickimagev3.ui.PhotoWallActivity;
import com.zallario.pic.utils.Bimp;

import java.util.ArrayList;

/**
 * 发布动态时添加图片:选中的图片加入Bimp.drr(最多2张)
 */
public class TestPicActivity2 extends PhotoWallActivity {

	@Override
	protected void onPicked(ArrayList<String> paths) {
		for (String path : paths) {
			if (Bimp.drr.size() < 2 && !Bimp.drr.contains(path))
				Bimp.drr.add(path);
		}
		finish();
	}
}
