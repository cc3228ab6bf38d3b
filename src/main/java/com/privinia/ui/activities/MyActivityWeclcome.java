/*
 * Runs a four-page swipeable intro built from inflated layouts and hands off to the login screen.
 * The image button on the last page and the skip text on each of the first three pages do the same
 * thing: they store false under "frist" in the "weclcome" preferences, start UserLogin and finish
 * this activity. onCreate must call Pagers before wiring mButton, since Pagers is what assigns it.
 * The page-change callbacks are registered but do nothing.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.PAdapter;
import com.privinia.utils.MyActivityManager;

import java.util.ArrayList;
import com.privinia.app.user.activity.UserLogin;

/**
 * 首次进入应用界面
 */
public class MyActivityWeclcome extends Activity implements
		ViewPager.OnPageChangeListener {
	private ArrayList<View> list = new ArrayList<View>();
	MyActivityManager mam = MyActivityManager.getInstance();
	private ViewPager pager;
	private ImageView mButton;
	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mam.pushOneActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weclcome);
		pager = (ViewPager) findViewById(R.id.viewPager);
		// Must run before the listener below is attached, because it assigns mButton; calling it
		// later would leave mButton null at that point.
		Pagers();

		// Assigned after Pagers, but the listeners only read it when clicked, so it is set by the
		// time any click arrives.
		mPreferences = getSharedPreferences("weclcome", MODE_PRIVATE);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit writes the flag synchronously, so it is stored before this activity
				// finishes.
				mPreferences.edit().putBoolean("frist", false).commit();
				Intent intent = new Intent(MyActivityWeclcome.this,
						UserLogin.class);
				startActivity(intent);
				MyActivityWeclcome.this.finish();

			}
		});

	}

	/**
	 * 滑动图片加载
	 */
	public void Pagers() {

		View one = LayoutInflater.from(this)
				.inflate(R.layout.view_yindao_one, null);
		View two = LayoutInflater.from(this).inflate(R.layout.view_yindao_two,
				null);
		View three = LayoutInflater.from(this).inflate(
				R.layout.view_yindao_three, null);
		View four = LayoutInflater.from(this).inflate(
				R.layout.view_yindao_four, null);
		// The continue button exists only on the fourth page.
		mButton = (ImageView) four.findViewById(R.id.btn_comeon_baby);
		// If a layout lacks ac_welcome_textView, the lookup returns null and setOnClickListener
		// throws. The later pages then get no skip listener, but the exception is logged and all
		// four pages are still added below.
		try {
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPreferences.edit().putBoolean("frist", false).commit();
					Intent intent = new Intent(MyActivityWeclcome.this,
							UserLogin.class);
					startActivity(intent);
					MyActivityWeclcome.this.finish();
				}
			};
			
			TextView temp_skip_tv_one = (TextView) one
					.findViewById(R.id.ac_welcome_textView);
			temp_skip_tv_one.setOnClickListener(listener);
			
			TextView temp_skip_tv_two = (TextView) two
					.findViewById(R.id.ac_welcome_textView);
			temp_skip_tv_two.setOnClickListener(listener);
			
			TextView temp_skip_tv_three = (TextView) three
					.findViewById(R.id.ac_welcome_textView);
			temp_skip_tv_three.setOnClickListener(listener);
		} catch(Exception e){
			Log.e("MyActivityWeclcome.class", "[引导页跳过][错误]:"+e);
		}
		
		// Insertion order sets the page order, so index 0 is the first intro page.
		list.add(one);
		list.add(two);
		list.add(three);
		list.add(four);

		pager.setAdapter(new PAdapter(list));
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
	}

}
