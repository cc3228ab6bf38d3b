/*
 * Maps this screen's extras onto ImagePagerActivity's: the "urls" string list becomes the
 * "image_urls" array, and "image_position" becomes "image_index", defaulting to 0.
 */
package com.privinia.app.task;

import android.os.Bundle;

import com.privinia.ui.activities.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 任务图片浏览:同ImagePagerActivity,图片地址由"urls"、当前位置由"image_position"传入
 */
public class UserTaskScanPictureActivity1 extends ImagePagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		getIntent().putExtra("image_urls", urls.toArray(new String[urls.size()]));
		getIntent().putExtra("image_index", getIntent().getIntExtra("image_position", 0));
		// Called after the mapping so the parent sees the new extras.
		super.onCreate(savedInstanceState);
	}
}
