/*
 * Lets the user pick one interest from a list loaded from the server and returns it to the calling
 * activity. Each onStart posts a query for the current user's interests and shows a waiting
 * overlay until the request finishes. A response with code 100 goes to initData, which merges the
 * existing and optional interests into one list for the lower grid. Tapping an item there sets a
 * result carrying its id and name and closes the screen. Taps are ignored while isMove is set,
 * which MoveAnim raises for the length of its slide animation; getMoveViewGroup and getMoveView
 * supply the overlay and the copied view it moves.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privinia.R;
import com.privinia.adapter.DragAdapter;
import com.privinia.adapter.OtherAdapter;
import com.privinia.app.Zubu;
import com.privinia.bean.ChannelItem;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.map.ToastUtil;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.ui.customviews.DragGrid;
import com.privinia.ui.customviews.OtherGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣选择
 */
public class TaskClassificationActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final String TAG = "[TaskClassificationActivity.class]";
	/** 用户栏目对应的适配器，可以拖动 */
	DragAdapter userAdapter;
	/**
	 * Replaced by each parsed response in XingquRequest and then passed to initData.
	 */
	JSONObject jObject = new JSONObject();
	/** 其它栏目对应的适配器 */
	OtherAdapter otherAdapter;
	/** 其它栏目GridView */
	private OtherGridView otherGridView;
	/** 用户栏目的GridView */
	private DragGrid userGridView;
	/**
	 * Rebuilt by initData from both server arrays: existing interests first, then optional ones.
	 */
	ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();// 从服务器获取
	ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/**
	 * 是否正在执行移动动画
	 */
	boolean isMove = false;
	/** 返回按钮 */
	private ImageView fanhui;
	private AbHttpUtil httpUtil_xingqu = AbHttpUtil.getInstance(this);
	String result = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_classification);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the list is fetched again each time the screen becomes
		// visible, for example when returning from another activity.
		XingquRequest();
	}

	private void initData(JSONObject jObject) throws JSONException {
		// Cleared first so a repeated onStart does not add the same interests twice.
		otherChannelList.clear();
		JSONArray user_array = jObject.getJSONArray("existingInterests");
		JSONArray other_array = jObject.getJSONArray("optionalInterests");
		// Existing interests are added to the same list as the optional ones, so both show in the
		// lower grid.
		if (user_array.length() >= 1) {
			for (int i = 0; i < user_array.length(); i++) {
				ChannelItem cl = new ChannelItem();
				cl.setId(user_array.getJSONObject(i).getInt("xq_id"));
				cl.setName(user_array.getJSONObject(i).getString("interestName"));
				otherChannelList.add(cl);
			}
		}
		for (int i = 0; i < other_array.length(); i++) {
			ChannelItem cl = new ChannelItem();
			cl.setId(other_array.getJSONObject(i).getInt("xq_id"));
			cl.setName(other_array.getJSONObject(i).getString("interestName"));
			otherChannelList.add(cl);
		}
		// A new adapter is built and attached on each successful load.
		otherAdapter = new OtherAdapter(this, otherChannelList);
		otherGridView.setAdapter(otherAdapter);
		otherGridView.setOnItemClickListener(this);
	}
	private void tofinish(){
		this.finish();
	}
	private void initView() {
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		fanhui = (ImageView) findViewById(R.id.comeback_bn);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tofinish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 用来获取兴趣列表
	 */
	public void XingquRequest() {
		String url = Zubu.USER_URL_LI + "query.do?";
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100012");
		// DATA is a JSON string holding the user id as a quoted value.
		params.put("DATA", "{\"userId\":\"" + Zubu.getSelf_UserId()+ "\"}");
		httpUtil_xingqu.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					jObject = new JSONObject(content);
					// toString makes the check match whether code arrives as the number 100 or the
					// string "100"; any other code leaves the grid as it was.
					if (jObject.get("code").toString().equals("100")) {
						initData(jObject);
					} 
				} catch (Exception e) {
					// An exception inside initData lands here and is only logged; otherChannelList
					// may then be partly rebuilt, with no new adapter attached.
					Log.e("出现错误", "获取兴趣列表失败" + e);
				}
			}

			@Override
			public void onStart() {
				Log.e("", "[http][start]" + url + String.valueOf(params));
				// The overlay shows while the request runs and is hidden in onFinish.
				showJwWaiting_dialog();
			}

			@Override
			public void onFinish() {
				hideJwWaiting_dialog();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("", "[http][onFailure]" + url + String.valueOf(params)+ error);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Taps are ignored while a move animation is running, so an item cannot be moved twice at
		// once.
		if (isMove == true) {// 当前正在移动
			return;
		}
		// Makes a bitmap snapshot of the tapped cell; the returned ImageView is not kept.
		getView(view);
		switch (parent.getId()) {
		case R.id.otherGridView:
			// 回传选中的兴趣
			try {
				// Reads the id and name from the adapter of the grid that was clicked.
				int xq_id = ((OtherAdapter) parent.getAdapter()).getItem(position).getId();
				String xq_name = ((OtherAdapter) parent.getAdapter()).getItem(position).getName();
				// An id of 0 or more with a non-null name is returned with result code 0;
				// otherwise a toast says the category is no longer valid.
				if (xq_id>=0&&xq_name!=null) {
					Intent intent = new Intent();
					intent.putExtra("xq_id", xq_id);
					intent.putExtra("xq_name", xq_name);
					setResult(0, intent);
				} else {
					ToastUtil.show(this, "此分类已失效");
				}
			} catch (Exception e) {
				ToastUtil.show(this, "此分类已失效");
				Log.e(TAG,"[此分类已失效][错误]"+e);
			}
			// The screen closes in every case, valid item or not.
			finish();
			break;
		}
	}

	/**
	 * 点击ITEM移动动画
	 * 
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 */
	@SuppressWarnings("unused")
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel,
			final GridView clickGridView) {
		// initLocation holds the window coordinates of moveView and becomes the copy's margins in
		// getMoveView.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		// moveView must have no parent, since getMoveView adds it to the overlay layout.
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(500L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// The copy does not stay at the end point; onAnimationEnd removes it and the grids show
		// the item in its new place.
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Set when the animation starts and cleared in onAnimationEnd, which blocks
				// onItemClick in between.
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);
				// 判断点击的是否为用户栏目
				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * 
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// addView throws if view already has a parent, so callers pass a fresh view such as the
		// ImageView built by getView.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins equal to the window coordinates place the copy over the original inside the
		// full-window overlay.
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-size LinearLayout to the window's decor view to hold the
		// moving copy above all content.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取VIEW的缓存图像
	 * @param view
	 * @return
	 */
	private ImageView getView(View view) {
		// The old cache is destroyed first so the snapshot shows the view as it is now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		// The cache is disabled only after its bitmap has been copied with Bitmap.createBitmap.
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//按返回键的时候隐藏进度条
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG, "按返回键");
			// The overlay is hidden before default back handling, so it does not stay visible if
			// the request is still running.
			hideJwWaiting_dialog();
		}
		return super.onKeyDown(keyCode, event);
	}
	private FrameLayout jw_waiting_dialog_box;//背景
	private CircleProgress jw_waiting_dialog_CircleProgress;
	
	private void showJwWaiting_dialog() {//显示等待进度框
		try {
			// Views are looked up once and cached; if they are not in the layout, the resulting
			// exception is caught and logged.
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			// Every show or hide call registers one more layout listener, and each of them sets
			// the radius to 0.6f on any layout change.
			jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
						int oldRight, int oldBottom) {
					jw_waiting_dialog_CircleProgress.setRadius(0.6f);
				}
			});
			jw_waiting_dialog_box.setVisibility(View.VISIBLE);
			// Starts the spinner after the overlay is made visible; hideJwWaiting_dialog stops it
			// before hiding.
			jw_waiting_dialog_CircleProgress.startAnim();
		} catch (Exception e) {
			Log.e(TAG, "[显示等待进度框][错误]:" + e);
		}
	}

	private void hideJwWaiting_dialog() {//隐藏等待进度框
		try {
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
						int oldRight, int oldBottom) {
					jw_waiting_dialog_CircleProgress.setRadius(0.6f);
				}
			});
			jw_waiting_dialog_CircleProgress.stopAnim();
			jw_waiting_dialog_box.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(TAG, "[隐藏等待进度框][错误]:" + e);
		}
	} 
}
