/*
 * Turns the "urls" extra, which may hold TaskPicturesBean items or plain strings, into a string
 * list of picture URLs for the parent pager.
 */
package com.privinia.app.task;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 任务图片浏览:"urls"为任务图片(TaskPicturesBean)
 */
public class UserTaskScanPictureActivity extends UserTaskScanPictureActivity1 {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<String> urls = new ArrayList<String>();
		for (Object p : (ArrayList<?>) getIntent().getSerializableExtra("urls"))
			urls.add(p instanceof TaskPicturesBean ? ((TaskPicturesBean) p).pictureUrl : (String) p);
		getIntent().putStringArrayListExtra("urls", urls);
		// Runs last, so the parent reads the rewritten list.
		super.onCreate(savedInstanceState);
	}
}
