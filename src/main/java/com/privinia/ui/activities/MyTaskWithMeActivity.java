/*
 * Shows two task lists, the tasks the user published and the tasks the user received, as pages 0
 * and 1 of a ViewPager, with a tab header and a sliding indicator line above them. onCreate must
 * call findById before init, because init reads the pager and the indicator line. initTabLineWidth
 * then sets screenWidth, which the page-scroll listener uses to place the line. Scrolling moves
 * the line, selecting a page recolours the tab labels, and clicking a tab header changes the page.
 * While visible, the activity is registered with the application's activity stack.
 */
package com.privinia.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.FragmentAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.fragments.TaskReciveFragment;
import com.privinia.ui.fragments.TaskpublishFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 与我相关的任务
 */
public class MyTaskWithMeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private LinearLayout lin_back;
	/**
	 * 我发布的任务
	 */
	private LinearLayout id_tab_task_publish;
	/**
	 * 我接到的任务
	 */
	private LinearLayout id_tab_recive_lin;
	/**
	 * 底部滚动条
	 */
	private ImageView mTabLineIv;
	/**
	 * 我发布的任务
	 */
	private TextView id_public_tv;
	/**
	 * 我接到的任务
	 */
	private TextView id_recivetask_tv;
	/**
	 * viewpager
	 */
	private ViewPager mPageVp;
	/**
	 * 当前界面的next
	 */
	private int currentIndex;
	/**
	 * Display width in pixels, set in initTabLineWidth; each tab and the indicator line take half
	 * of it.
	 */
	private int screenWidth;
	private TaskpublishFragment mpublicFg;
	private TaskReciveFragment mreciveFg;
	private FragmentAdapter mFragmentAdapter;

	// 用来存放Fragment的列表
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	/**
	 * findById, init, initTabLineWidth must run in this order because each step uses fields set by
	 * the one before.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_with_me);
		findById();
		init();
		initTabLineWidth();
	}

	/**
	 * 通过id绑定控件
	 */
	private void findById() {

		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		id_tab_task_publish = (LinearLayout) findViewById(R.id.id_tab_task_publish);
		id_tab_task_publish.setOnClickListener(this);

		id_tab_recive_lin = (LinearLayout) findViewById(R.id.id_tab_recive_lin);
		id_tab_recive_lin.setOnClickListener(this);

		id_recivetask_tv = (TextView) findViewById(R.id.id_recivetask_tv);
		id_public_tv = (TextView) findViewById(R.id.id_public_tv);

		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mpublicFg = new TaskpublishFragment();
		mreciveFg = new TaskReciveFragment();
		mFragmentList.add(mpublicFg);
		mFragmentList.add(mreciveFg);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);

		mPageVp.setAdapter(mFragmentAdapter);
		// Page 0 matches the default currentIndex of 0, so the first scroll offsets start from the
		// left tab.
		mPageVp.setCurrentItem(0);

		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionoffsetPixels) {
				// The line's left margin is recomputed on each scroll frame from currentIndex, the
				// settled page, and positionOffset, the fraction moved toward the next page.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
						.getLayoutParams();

				if (currentIndex == 0 && position == 0) {// 0->1
					// Moving right from page 0: with screenWidth 1080 and an offset of 0.5, the
					// margin is 0.5 * 540 + 0 = 270, halfway across the first tab.
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));

				} else if (currentIndex == 1 && position == 0) {// 1->0
					// Moving left from page 1, the offset runs from 1 down to 0: at 0.25 the
					// margin is -(0.75) * 540 + 1 * 540 = 135.
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 1 && position == 1) {// 1->2
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 2 && position == 1) {// 2->1
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				}
				// The line only moves when the changed layout params are set back on it.
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// Both labels go grey first, so only the selected tab is left black.
				resetTextView();
				switch (position) {
				case 0:
					id_public_tv.setTextColor(Color.parseColor("#FF000000"));
					break;
				case 1:
					id_recivetask_tv.setTextColor(Color.parseColor("#FF000000"));
					break;
				}
				// Updated after the scroll that settles on this page, so the next scroll measures
				// from the new tab.
				currentIndex = position;
			}
		});

	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
				.getLayoutParams();
		// Two tabs, so the indicator line is half the screen wide.
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 将两个tab文字颜色全部设置为默认
	 */

	private void resetTextView() {
		id_public_tv.setTextColor(Color.parseColor("#666667"));
		id_recivetask_tv.setTextColor(Color.parseColor("#666667"));
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	protected void onResume() {
		super.onResume();
		// Pushed on each resume and popped in onStop, so the activity is on the stack only while
		// it is visible.
		ZubuApp.getmInstance().pushActivity(this);
	}

	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	/**
	 * Tab clicks only change the pager page; the pager's listener then moves the line and
	 * recolours the labels, as it does for swipes.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.id_tab_task_publish:
			mPageVp.setCurrentItem(0);
			break;
		case R.id.id_tab_recive_lin:
			mPageVp.setCurrentItem(1);
			break;
		}
	}

}
