/*
 * Converts the selected picture paths into file URLs and the passed position into the pager's
 * index, then opens the inherited image pager.
 */
package com.privinia.app.dynamic.picture_set;

import android.os.Bundle;

import com.privinia.ui.activities.ImagePagerActivity;

import java.util.List;

/**
 * 发布动态时浏览已选(压缩后)的图片,当前位置由"image_position"传入
 */
public class ImageScanActivity_D extends ImagePagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		List<String> paths = Activity_Dynamic_Publish2.instance.pahtAddress;
		String[] urls = new String[paths.size()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = "file://" + paths.get(i);
		getIntent().putExtra("image_urls", urls);
		getIntent().putExtra("image_index", getIntent().getIntExtra("image_position", 0));
		super.onCreate(savedInstanceState);
	}
}
