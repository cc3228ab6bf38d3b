/*
 * Shows the current user's received tasks in a list and lets the user open one task's details or
 * switch into an edit mode with a select-all control. onCreate builds the layout views, adds
 * Cancel and Edit text buttons to the title bar, wires listeners, then asks
 * ReceivingtaskController to load data, which comes back through mHandler. The list field, the
 * adapter's contents and the adapter's selection map are read together by the select-all and
 * back-key loops. compileFlag records whether edit mode is off, and it gates item clicks, the back
 * key and the title buttons.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.MyReceivingtaskListViewAdpter;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.ReceivingtaskController;
import com.privinia.entities.Latlng;
import com.privinia.entities.ReceivingtaskGsonModle;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyActivityMenuReceivingtask extends TitleActivity implements
		View.OnClickListener {
	private TextView mTxtReceivingtaskCancel;
	private TextView mTxtReceivingtaskCompile;
	private ImageView mImgReceivingtaskQuanXuanze;

	private LinearLayout mLinReceivingtaskQuanShan;
	private RelativeLayout mLinReceivingtaskQuanCompile;
	private ListView mListViewReceivingtask;
	private MyReceivingtaskListViewAdpter mAdpter;
	private List<ReceivingtaskGsonModle> list = new ArrayList<ReceivingtaskGsonModle>();

	private LinearLayout mLinReceivingtaskisNO; // 未接受
	private LinearLayout mLinReceivingtaskisOK; // 已接受
	private static final int RECEIVINGTASK_WHAT = 11153732;

	/**
	 * Select-all state, flipped on each tap of the select-all image; true means every row was last
	 * marked selected.
	 */
	private boolean flag = false;
	/**
	 * Fixed ids for the two title TextViews built in code, so onClick can tell them apart from
	 * views inflated from the layout.
	 */
	private static final int RECEIVINGTASK_TXTCOMPILE_ID = 14492160;
	private static final int RECEIVINGTASK_TXTCANCEL_ID = 12198451;
	/**
	 * True while edit mode is off; item clicks open details only in that state, and the back key
	 * leaves the screen only then.
	 */
	private boolean compileFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_menu_receivingtask);
		setTitle(getString(R.string.receivingtask));
		initViews();
		initTitleLifeText();
		initTielRightText();
		// Must run after initTitleLifeText and initTielRightText, because it registers listeners
		// on the two TextViews those methods create.
		initListener();
		myData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_receivingtask_quanxuanze:
			flag = !flag;
			if (flag) {
				mImgReceivingtaskQuanXuanze
						.setBackgroundResource(R.drawable.button_anxia);
				// Marks every index from 0 to list.size()-1 as selected in the adapter's map, so
				// list must hold the same rows the adapter shows.
				for (int i = 0; i < list.size(); i++) {
					mAdpter.getMap().put(i, true);
				}
				mAdpter.notifyDataSetChanged();

			} else {
				mImgReceivingtaskQuanXuanze
						.setBackgroundResource(R.drawable.button_weian);
				// Deselects only entries currently set to true.
				for (int i = 0; i < list.size(); i++) {
					if (mAdpter.getMap().get(i)) {
						mAdpter.getMap().put(i, false);
					}
				}
				mAdpter.notifyDataSetChanged();
			}
			break;
		// Entering edit mode swaps Edit for Cancel, shows the select-all bar and hides the back
		// icon so the user leaves through Cancel or the back key.
		case RECEIVINGTASK_TXTCOMPILE_ID:
			mTxtReceivingtaskCancel.setVisibility(View.VISIBLE);
			mTxtReceivingtaskCompile.setVisibility(View.GONE);
			mLinReceivingtaskQuanCompile.setVisibility(View.VISIBLE);
			mAdpter.isEditReceivingtask(true);
			getIvBack().setVisibility(View.GONE);
			compileFlag = false;
			break;
		// Leaving edit mode restores the normal title bar but keeps any row selections.
		case RECEIVINGTASK_TXTCANCEL_ID:
			mAdpter.isEditReceivingtask(false);
			mTxtReceivingtaskCompile.setVisibility(View.VISIBLE);
			mTxtReceivingtaskCancel.setVisibility(View.GONE);
			mLinReceivingtaskQuanCompile.setVisibility(View.GONE);
			getIvBack().setVisibility(View.VISIBLE);
			compileFlag = true;
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Outside edit mode the back key behaves normally; inside it, the key only exits edit
			// mode.
			if (compileFlag) {
				return super.onKeyDown(keyCode, event);
			} else {
				mTxtReceivingtaskCompile.setVisibility(View.VISIBLE);
				mTxtReceivingtaskCancel.setVisibility(View.GONE);
				mLinReceivingtaskQuanCompile.setVisibility(View.GONE);
				getIvBack().setVisibility(View.VISIBLE);
				compileFlag = true;
				for (int i = 0; i < list.size(); i++) {
					// Indices with no map entry are skipped.
					if (mAdpter.getMap().get(i) != null) {
						if (mAdpter.getMap().get(i) != null) {
							if (mAdpter.getMap().get(i))
								mAdpter.getMap().put(i, false);
						}
					}
				}
				mAdpter.isEditReceivingtask(false);
				mAdpter.notifyDataSetChanged();
				// Returning true consumes the key so the activity stays open.
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void initViews() {
		mListViewReceivingtask = (ListView) findViewById(R.id.listView_menu_receivingtask);

		mLinReceivingtaskQuanCompile = (RelativeLayout) findViewById(R.id.lin_receivingtask_quan_compile);// 全选、删除 父布局
		mImgReceivingtaskQuanXuanze = (ImageView) findViewById(R.id.img_receivingtask_quanxuanze);// 选中按钮
		mImgReceivingtaskQuanXuanze.setBackgroundResource((R.drawable.button_weian));
		mLinReceivingtaskisNO = (LinearLayout) findViewById(R.id.lin_receivingtask_isNO);
		mLinReceivingtaskisOK = (LinearLayout) findViewById(R.id.lin_receiving_isOK);
		mLinReceivingtaskQuanShan = (LinearLayout) findViewById(R.id.lin_receivingtask_quanShan);

		// The adapter starts on the same list object, which is empty until the server reply
		// arrives.
		mAdpter = new MyReceivingtaskListViewAdpter(list, this);
		mListViewReceivingtask.setAdapter(mAdpter);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mTxtReceivingtaskCancel.setOnClickListener(this);
		mTxtReceivingtaskCompile.setOnClickListener(this);
		mImgReceivingtaskQuanXuanze.setOnClickListener(this);// 全选
		mListViewReceivingtask
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// While editing, row taps are ignored so they do not open details.
						if (compileFlag) {
							Intent mIntent = new Intent(
									MyActivityMenuReceivingtask.this,
									TaskDetailsForMeReceivedTaskActivity.class);
							ReceivingtaskGsonModle row = list.get(position);
							Task task = new Task();
							// The task number arrives as a string; Integer.parseInt throws if it
							// is not a plain integer.
							task.setTaskId(Integer.parseInt(row.getTask_num()));
							task.setTaskName(row.getTask_name());
							task.setTaskText(row.getTask_text());
							// Coordinates are filled with -1, -1 because the row carries only the
							// address text.
							task.setTaskStartAddress(new Latlng(-1, -1, row.getStart_address()));
							task.setTaskDestinationAddress(new Latlng(-1, -1, row.getDestination_address()));
							User user = new User();
							user.setUserName(row.getNickname());
							user.setUserIcon(row.getHeadaddress());
							task.setUser(user);
							// The detail screen gets the task under this string key, so both sides
							// must use the same key.
							mIntent.putExtra("to.task.info.activity.task.key", (Serializable) task);
							startActivity(mIntent);
						}
					}
				});
	}

	@Override
	protected void initData() {

	}

	public void initTitleLifeText() {
		mTxtReceivingtaskCancel = new TextView(this);
		// This id is what routes clicks on this view to the cancel case in onClick.
		mTxtReceivingtaskCancel.setId(RECEIVINGTASK_TXTCANCEL_ID);
		mTxtReceivingtaskCancel.setText(getString(R.string.cancel));
		mTxtReceivingtaskCancel.setTextColor(Color.WHITE);
		mTxtReceivingtaskCancel.setPadding(10, 10, 10, 10);

		FrameLayout.LayoutParams leftlp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtReceivingtaskCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		leftlp.leftMargin = ViewUtils.dp2Pix(10);

		// Hidden at start; only entering edit mode shows it.
		mTxtReceivingtaskCancel.setVisibility(View.GONE);
		addViewToTitleContainer(mTxtReceivingtaskCancel, leftlp);
	}

	public void initTielRightText() {
		mTxtReceivingtaskCompile = new TextView(this);
		mTxtReceivingtaskCompile.setId(RECEIVINGTASK_TXTCOMPILE_ID);
		mTxtReceivingtaskCompile.setText("编辑");
		mTxtReceivingtaskCompile.setTextColor(Color.WHITE);
		mTxtReceivingtaskCompile.setPadding(10, 10, 10, 10);

		FrameLayout.LayoutParams rightlp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTxtReceivingtaskCompile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		rightlp.rightMargin = ViewUtils.dp2Pix(10);

		addViewToTitleContainer(mTxtReceivingtaskCompile, rightlp);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The spinner is closed first, so it disappears whatever the reply contains.
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				// The list field is replaced by the reply list, so the select-all loops then use
				// the new size.
				list = (List<ReceivingtaskGsonModle>) res.obj;

				if (res.isSuccessful) {
					// the last element carries the result code
					if (list.get(list.size() - 1).getCode().equals("10000")) {
						mLinReceivingtaskisOK.setVisibility(View.VISIBLE);
						mLinReceivingtaskisNO.setVisibility(View.GONE);
						// The trailing result-code element is removed before display: a reply of
						// four elements ending in code "10000" shows three rows.
						list.remove(list.size() - 1);

						mAdpter.setData(list);
					} else {
						// Any other code shows the "not received" layout and leaves the adapter's
						// rows unchanged.
						mLinReceivingtaskisOK.setVisibility(View.GONE);
						mLinReceivingtaskisNO.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	};

	/**
	 * Without a connection, only a toast is shown and no request is made.
	 */
	public void myData() {
		if (hasNetConnected()) {
			showProgressCircle();
			// The controller reports back through mHandler with RECEIVINGTASK_WHAT; the user id is
			// joined with an empty string to pass it as text.
			new ReceivingtaskController().receivingtaskConroller(mHandler,
					RECEIVINGTASK_WHAT, ZubuApp.getUser_2()
							.getUserId()
							+ "".trim(), Constent.Urls.RECEIVINGTASK_URL);
		} else {
			showToast(getString(R.string.code_failure_net_exception));
		}
	}
}
