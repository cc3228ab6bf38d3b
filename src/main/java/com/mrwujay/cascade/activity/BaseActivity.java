/*
 * Base activity that builds its layout through initLayout right after super.onCreate, and makes
 * each subclass the click listener.
 */
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 界面基类：创建时初始化布局，点击事件由子类处理
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	protected abstract void initLayout();
}
