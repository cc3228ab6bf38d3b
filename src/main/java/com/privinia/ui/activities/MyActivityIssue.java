/*
 * Collects a new task from the user, checks it, turns the device location into a city name and
 * publishes the task through TaskController. The category extra decides which form rows are shown,
 * which buy or sell labels appear and which numeric task type is sent. An optional task extra
 * pre-fills the form and carries over its image addresses. Publishing runs in order: checkParams,
 * then an asynchronous reverse geocode answered in onRegeocodeSearched, then startChoicePayMethod.
 * The controller's replies come back as Handler messages to HandlerCallBack, which either opens
 * the home or pay-method screen or shows an error. The date pickers share one Calendar and store
 * the chosen time in selectedDate, which is later read to set the publish time.
 */
package com.privinia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.City;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskIndent;
import com.privinia.entities.User;
import com.privinia.entities.WorkCityInfo;
import com.privinia.map.MapChoiceAddressActivity;
import com.privinia.ui.customviews.PickerView;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.CheckableViewManager;
import com.privinia.utils.GeoCoder;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.StorageUtils;
import com.privinia.utils.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import com.privinia.app.home.ZubuActivity;

public class MyActivityIssue extends TitleActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Message code passed to publishTask; HandlerCallBack uses it to route the controller's reply
	 * to onTaskOrderGenrated.
	 */
	private static final int HANDLER_WHAT_PUBLISH_TASK = 0x0DC2;

	/** "即将支付"界面响应码 */
	private static final int REQUEST_CODE_PAY = 0xC1;

	/** 选择起点的请求码 */
	public final static int SET_OUT = 100;

	/**
	 * Message code passed to savedTaskImages; HandlerCallBack routes its reply to onTaskImgSaved,
	 * which then publishes the task.
	 */
	private static final int HANDLER_WHAT_SAVE_TASK_IMGS = 0xC4;

	/** 设定的时间大小类 */
	private static class Date {

		/** 日 */
		public int day;

		/** 月 */
		public int month;

		/** 年 */
		public int year;

		/**
		 * 时
		 */
		public int hour;

		/** 分 */
		public int minute;

		/** 秒 */
		public int second;

		/** 星期 */
		public String week;

		/**
		 * 将设定的时间转化成时间戳
		 */
		public long format() {

			// Stays 0 if parsing fails, so a bad date gives epoch 0 rather than an exception.
			long millisecond = 0;
			// The fields are joined without padding, for example 2024-3-5 9:7:0, and
			// SimpleDateFormat's numeric parsing accepts that. The result is read in the device's
			// default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss",
					Locale.CHINA);

			try {
				millisecond = sdf
						.parse(String.format("%d-%d-%d %d:%d:%d", year, month,
								day, hour, minute, second)).getTime();

			} catch (ParseException e) {
				// The failure is only logged; callers receive 0.
				Log.e(TAG, e);
			}

			return millisecond;
		}

		/**
		 * Gives the label shown in the date picker and in the selected-date text, for example
		 * month 3, day 5, then the weekday string. The year is left out.
		 */
		@Override
		public String toString() {

			return String
					.format(Locale.CHINA, "%d月%d日%s", month, day, week);
		}
	}

	/**
	 * Three wheels for day, hour and minute; onDatePickerSelectedOk reads all three together.
	 */
	private PickerView<Date> pickerviewIssueDate;
	private PickerView<String> pickerviewIssueHour;
	private PickerView<String> pickerviewIssueMinute;

	private TextView tvuserSelectedDate;
	private LinearLayout LinIssueStartDate;
	private LinearLayout LinIssuePickerView;
	private TextView tvConfirmSelectDate;
	private Button btnPublish;

	private EditText editMoney;
	private ImageView ivAddImg;
	private TextView tvAddImgTip;
	private EditText editConcatPhone;
	private LinearLayout llImgContainer;
	private CheckedTextView mBuy, mSell; // 买和卖的按钮的区别

	/** 记录卖时间，出行，物品代送选择的是"买"还是"卖" */
	private CheckableViewManager<CheckedTextView> mCVM;

	private EditText editTaskName, editTaskContent, editStart, editDestination;

	private LinearLayout buy_type; // 买卖的布局

	/**
	 * Filled once by myData and handed to the pickers in initData.
	 */
	private List<Date> dates = new ArrayList<Date>();
	private List<String> hours = new ArrayList<String>();
	private List<String> minutes = new ArrayList<String>();

	/**
	 * Shared by getNowDate and myData; myData shifts it by whole days and shifts it back each
	 * time, so it stays on today.
	 */
	private Calendar calendar;
	/**
	 * Taken once in onCreate; gives the pickers' starting selection and the first label.
	 */
	private Date currentDate; // 系统的当前时间
	/**
	 * Starts equal to currentDate, is overwritten on picker confirm and is read by
	 * onRegeocodeSuccessful for the publish time. Its second field is never set, so it stays 0.
	 */
	private Date selectedDate; // 用户选择的的时间

	private Handler mHandler;

	/**
	 * Optional task from the intent; when present its fields and image addresses seed the form.
	 */
	private Task mOldTask;

	/** 从旧订单而来的图片 地址集合 */
	private ArrayList<String> mOldTaskImgAddress = new ArrayList<String>();

	/**
	 * Gets mHandler, so its asynchronous results arrive through HandlerCallBack.
	 */
	private TaskController mTaskController;

	private ImageView set_out;

	private View end_line;

	private LinearLayout end_ll;

	private View add_start_line;

	private LinearLayout add_start_ll;

	/**
	 * Category label from the intent. initViews, checkParams and startChoicePayMethod call equals
	 * on it, so the extra must be present.
	 */
	private String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Created before the TaskController because the controller needs this handler to deliver
		// its results.
		mHandler = new com.privinia.utils.Handler(this, new HandlerCallBack());
		mOldTask = getIntent().getParcelableExtra(
				"to.publish.task.activity.task.key");

		mTaskController = new TaskController(this, mHandler);

		// The layout must be set before initViews looks up the views.
		setContentView(R.layout.view_activity_issue);

		// Read before initViews, which chooses the visible rows from this label.
		category = getIntent().getStringExtra(
				"to.categroy.activity.categroy.key");
		setTitle(category);

		// Order matters: getNowDate creates the calendar that myData uses, and myData fills the
		// lists that initData gives to the pickers.
		getNowDate();
		myData();
		initViews();
		initListener();
		initData();
	}

	// 截取当前的日期，作为设定是时间的基准
	private void getNowDate() {

		// Current system time; all picker values are relative to it.
		calendar = Calendar.getInstance(); // 获取系统当前的日期
		currentDate = new Date(); // 初始化当前日期和时间

		currentDate.year = calendar.get(Calendar.YEAR);
		// Calendar months run 0 to 11, so 1 is added; March becomes 3.
		currentDate.month = calendar.get(Calendar.MONTH) + 1;
		currentDate.day = calendar.get(Calendar.DATE);
		currentDate.hour = calendar.get(Calendar.HOUR_OF_DAY);
		currentDate.minute = calendar.get(Calendar.MINUTE);
		// Seconds are not copied here, so format() always uses 0 seconds.
		currentDate.week = getWeek(calendar.get(Calendar.DAY_OF_WEEK));

		// 初始化‘用户选择的时间’
		selectedDate = new Date();
		selectedDate.year = this.currentDate.year;
		selectedDate.month = this.currentDate.month;
		selectedDate.day = this.currentDate.day;
		selectedDate.week = this.currentDate.week;
		selectedDate.hour = this.currentDate.hour;
		selectedDate.minute = this.currentDate.minute;
	}

	// 设定星期类型
	private String getWeek(int w) {

		// Stays the unknown string for any value outside 1 to 7; Calendar numbers Sunday as 1.
		String result = getString(R.string.unknown);

		switch (w) {
		case 1:
			result = getString(R.string.sunday);
			break;

		case 2:
			result = getString(R.string.monday);
			break;

		case 3:
			result = getString(R.string.tuesday);
			break;

		case 4:
			result = getString(R.string.wednesday);
			break;

		case 5:
			result = getString(R.string.thursday);
			break;

		case 6:
			result = getString(R.string.friday);
			break;

		case 7:
			result = getString(R.string.saturday);
			break;
		}

		return result;
	}

	// 初始化pickerview的数据
	public void myData() {

		// Builds seven entries, today plus the next six days.
		for (int i = 0; i < 7; i++) {

			// Adds i days, reads the date and then subtracts i again at the end. Each entry is
			// therefore counted from today; for example i = 3 on 30 January gives 2 February.
			calendar.add(Calendar.DATE, i); // 在当前日期天数的基础上加i天

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			String weekDay = getWeek(calendar.get(Calendar.DAY_OF_WEEK));

			// Only the day fields are set; hour and minute stay 0 because they come from their own
			// wheels.
			Date date = new Date();

			date.day = day;
			date.month = month;
			date.week = weekDay;
			date.year = year;
			dates.add(date);

			// Undoes the shift so the next iteration starts again from today.
			calendar.add(Calendar.DATE, -i);
		}

		// Two-digit strings from 00 to 23, so the picked value parses back to an int and initData
		// can match the current hour.
		for (int i = 0; i < 24; i++) {
			if (i < 10)
				hours.add("0" + i);
			else
				hours.add(String.valueOf(i));

		}

		// Two-digit strings from 00 to 59, matched the same way for minutes.
		for (int i = 0; i < 60; i++) {
			if (i < 10)
				minutes.add("0" + i);
			else
				minutes.add(String.valueOf(i));
		}

	}

	/**
	 * Pads each part to two digits; for example (9, 5) gives 09:05 and (14, 30) gives 14:30.
	 */
	private String formatTime(int hour, int minu) {

		String txtHOUR;
		if (hour >= 10) {
			// Appending the empty string just turns the number into text.
			txtHOUR = hour + "".trim();
		} else {
			txtHOUR = "0" + hour;

		}
		String txtMIN;
		if (minu >= 10) {
			txtMIN = minu + "".trim();
		} else {
			txtMIN = "0" + minu;

		}

		String time = txtHOUR + ":" + txtMIN;
		return time;
	}

	// 监听
	@Override
	public void onClick(View v) {

		// Only the set-out branch uses this intent.
		Intent i; // 跳转的intent

		switch (v.getId()) {

		// Opens the picker overlay; the overlay and the OK text below both close it.
		case R.id.lin_issue_startdate: // 点击startdate：作用（显示）pickerview

			LinIssuePickerView.setVisibility(View.VISIBLE);
			break;

		case R.id.set_out: // 点击设置起点

			i = new Intent(this, MapChoiceAddressActivity.class);
			startActivityForResult(i, SET_OUT);
			break;

		case R.id.iv_activity_issue_add_img: // 点击加号 选择图片

			choicePicture();
			break;

		case R.id.btn_activity_issue_publish: // 点击‘确认发布’的按钮

			onPublishClicked();
			break;

		// Tapping the overlay background closes it without changing selectedDate.
		case R.id.lin_issue_pickerview:

			LinIssuePickerView.setVisibility(View.GONE);
			break;

		case R.id.txt_issue_startdate_OK:

			onDatePickerSelectedOk();

			break;
		}
	}

	// 当DatePicker的确认按钮被点击时
	private void onDatePickerSelectedOk() {

		// Copies the day from the date wheel and parses the zero-padded hour and minute strings,
		// so 07 becomes 7.
		Date date = pickerviewIssueDate.getCurrentSeletced();

		selectedDate.year = date.year;
		selectedDate.month = date.month;
		selectedDate.day = date.day;
		selectedDate.week = date.week;
		selectedDate.hour = Integer.parseInt(pickerviewIssueHour
				.getCurrentSeletced());
		selectedDate.minute = Integer.parseInt(pickerviewIssueMinute
				.getCurrentSeletced());

		// Label is the date's toString, two spaces, then HH:mm.
		tvuserSelectedDate.setText(selectedDate + "  "
				+ formatTime(selectedDate.hour, selectedDate.minute));
		LinIssuePickerView.setVisibility(View.GONE);
	}

	/**
	 * Sets the task type and category and then publishes; the controller's reply arrives as
	 * HANDLER_WHAT_PUBLISH_TASK.
	 */
	private void startChoicePayMethod(Task task) {

		// Each category label maps to a type from 1 to 6; a label that matches none leaves 0.
		int type = 0;
		int task_category = 0;
		if (category
				.equals("售卖时间")) {

			type = 1;

		} else if (category
				.equals("我要出行")) {

			type = 2;

		} else if (category
				.equals("生活服务")) {

			type = 3;

		} else if (category
				.equals("物品代送")) {

			type = 4;

		} else if (category
				.equals("委托办理")) {

			type = 5;

		} else if (category
				.equals("其他")) {

			type = 6;
		}

		task.setTaskType(type);
		task.setTaskCategory(task_category);

		// Category is 1 when the sell option is checked and 0 otherwise. Both branches then
		// publish with the same message code.
		if (mSell.isChecked()) {

			task.setTaskCategory(1);
			mTaskController.publishTask(task, HANDLER_WHAT_PUBLISH_TASK);

		} else {

			mTaskController.publishTask(task, HANDLER_WHAT_PUBLISH_TASK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// The map picker returns the chosen place name in the loc_name extra, and it fills the
		// start field. Only a null intent is skipped.
		case SET_OUT:

			if (data != null) {
				String address = data.getExtras().getString("loc_name");
				editStart.setText(address);
			}
			break;

		// Closes this screen only when the pay screen reports RESULT_OK.
		case REQUEST_CODE_PAY:

			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Recycles every bitmap still held in imgs that is not recycled yet.
		if (imgs != null) {
			for (Bitmap bm : imgs) {
				if (bm != null && bm.isRecycled() == false)
					bm.recycle();
			}
		}
		System.gc();
	}

	/**
	 * Writes the task images to the app cache dir through the controller; the reply comes back as
	 * HANDLER_WHAT_SAVE_TASK_IMGS.
	 */
	private void saveImageToSDCard(Task task) {

		File cacheDir = StorageUtils.getCacheDir(this);
		if (cacheDir != null) {

			mTaskController.savedTaskImages(cacheDir, task,
					HANDLER_WHAT_SAVE_TASK_IMGS);

		} else {

			// Reached when StorageUtils returns no cache dir.
			showToast(getString(com.privinia.R.string.cache_failure_storage_less));
		}
	}

	/** 当 "确认发布" 被点击时 */
	private void onPublishClicked() {

		// Validation runs first; nothing else happens if any field fails.
		if (checkParams()) {

			// Needs both the login flag and a user object before any network work.
			if ((ZubuApp.isLogind())
					&& (ZubuApp.getUser_2() != null)) {

				// Shown before the asynchronous regeocode; every outcome in onRegeocodeSearched or
				// HandlerCallBack dismisses it.
				showProgressCircle();
				/** 获取 GPS当前位置 */
				Location loc = getCurrentLocation();
				// Location is read again here; if it is now null, -1 is sent for both coordinates.
				// The result returns through onRegeocodeSearched.
				GeoCoder.regeocode(this, loc == null ? -1 : loc.getLatitude(),
						loc == null ? -1 : loc.getLongitude(), this);

			} else {

				showToast(getString(com.privinia.R.string.not_login));
				// The user is sent to login and the form stays as it is.
				dismissProgressCircle();
				ZubuApp.returnToLogin(this, null, false, true);
			}
		}
	}

	/** 确认参数是否合法 */
	private boolean checkParams() {

		// Each failing check overwrites errorMsg, so only the message from the last failing check
		// is shown.
		boolean checkResult = true;
		String errorMsg = null;

		// A missing location fails first. Because of the else-if, the start address is only
		// checked when a location exists.
		if (getCurrentLocation() == null) {

			errorMsg = getString(com.privinia.R.string.get_location_fail);
			checkResult = false;

		} else if (!category.equals("售卖时间") && !category.equals("委托办理")) {

			if (TextUtils.isEmpty(editStart.getText())
					|| (editStart.getText().toString().trim().length() == 0)) {

				errorMsg = getString(com.privinia.R.string.start_address_inval);
				checkResult = false;
			}
		}

		// Destination is required except for the entrusted category, which hides its destination
		// row.
		if (!category.equals("委托办理")) {

			if (TextUtils.isEmpty(editDestination.getText())
					|| (editDestination.getText().toString().trim().length() == 0)) {

				errorMsg = getString(com.privinia.R.string.distination_address_inval);
				checkResult = false;
			}
		}

		// Name, content and money form one chain, so only the first of these three that fails is
		// reported.
		if (TextUtils.isEmpty(editTaskName.getText())
				|| (editTaskName.getText().toString().trim().length() == 0)) {

			errorMsg = getString(com.privinia.R.string.title_inval);
			checkResult = false;

		} else if (TextUtils.isEmpty(editTaskContent.getText())
				|| (editTaskContent.getText().toString().trim().length() == 0)) {

			checkResult = false;
			errorMsg = getString(com.privinia.R.string.content_inval);

		} else if (TextUtils.isEmpty(editMoney.getText())
				|| (editMoney.getText().toString().trim().length() == 0)
				|| (Float.parseFloat(editMoney.getText().toString()) <= 0)) {

			// Money must also parse to a positive number; for example 0 or -1 ends up here.
			errorMsg = getString(com.privinia.R.string.money_inval);
			checkResult = false;
		}

		// Shows at most one message per click.
		if (checkResult == false) {

			ShowToast.showLong(this,
					errorMsg);
		}

		return checkResult;
	}

	// 初始化控件
	@Override
	protected void initViews() {

		// Looks up every view, then shows or hides rows by category.
		LinIssueStartDate = (LinearLayout) findViewById(R.id.lin_issue_startdate);

		buy_type = (LinearLayout) findViewById(R.id.buy_type);

		add_start_ll = (LinearLayout) findViewById(R.id.add_start_ll);
		add_start_line = (View) findViewById(R.id.add_start_line);

		end_ll = (LinearLayout) findViewById(R.id.end_ll);
		end_line = (View) findViewById(R.id.end_line);

		LinIssueStartDate.setOnClickListener(this);

		LinIssuePickerView = (LinearLayout) findViewById(R.id.lin_issue_pickerview);
		LinIssuePickerView.setOnClickListener(this);

		set_out = (ImageView) findViewById(R.id.set_out);
		set_out.setOnClickListener(this);

		// PickerView is cast without type arguments; the value types are set by the field
		// declarations.
		pickerviewIssueDate = (PickerView) findViewById(R.id.pickerview_issue_date);
		pickerviewIssueHour = (PickerView) findViewById(R.id.pickerview_issue_hours);
		pickerviewIssueMinute = (PickerView) findViewById(R.id.pickerview_issue_mins);

		tvuserSelectedDate = (TextView) findViewById(R.id.txt_issue_startdate);
		tvConfirmSelectDate = (TextView) findViewById(R.id.txt_issue_startdate_OK);

		btnPublish = (Button) findViewById(R.id.btn_activity_issue_publish);

		editMoney = (EditText) findViewById(R.id.edit_activity_issue_money);
		ivAddImg = (ImageView) findViewById(R.id.iv_activity_issue_add_img);
		llImgContainer = (LinearLayout) findViewById(R.id.ll_activity_issue_img_container);
		editTaskContent = (EditText) findViewById(R.id.edit_activity_issue_task_content);
		editTaskName = (EditText) findViewById(R.id.edit_activity_issue_task_name);
		editStart = (EditText) findViewById(R.id.edit_activity_issue_task_start);
		editDestination = (EditText) findViewById(R.id.edit_activity_issue_task_destination);
		tvAddImgTip = (TextView) findViewById(R.id.tv_activity_issue_add_img_tip);
		editConcatPhone = (EditText) findViewById(R.id.edit_activity_issue_concat_phone);

		mBuy = (CheckedTextView) findViewById(R.id.buy);
		mSell = (CheckedTextView) findViewById(R.id.sell);

		// Groups the buy and sell views; startChoicePayMethod reads only mSell's checked state.
		mCVM = new CheckableViewManager<CheckedTextView>();
		mCVM.add(mBuy);
		mCVM.add(mSell);

		// Sell time hides the start row; travel and goods delivery show relabelled buy and sell
		// options; entrusted hides start, destination and buy or sell; life services and other
		// hide only buy or sell.
		if (category
				.equals("售卖时间")) {

			add_start_ll.setVisibility(View.GONE);
			add_start_line.setVisibility(View.GONE);

			mBuy.setText(R.string.time_buy);
			mSell.setText(R.string.time_sell);

			buy_type.setVisibility(View.VISIBLE);

		} else if (category
				.equals("我要出行")) {

			mBuy.setText(R.string.out_buy);
			mSell.setText(R.string.out_sell);

			buy_type.setVisibility(View.VISIBLE);

		} else if (category
				.equals("生活服务")) {

			buy_type.setVisibility(View.GONE);

		} else if (category
				.equals("物品代送")) {

			mBuy.setText(R.string.goods_buy);
			mSell.setText(R.string.goods_sell);

			buy_type.setVisibility(View.VISIBLE);

		} else if (category
				.equals("委托办理")) {

			add_start_ll.setVisibility(View.GONE);
			add_start_line.setVisibility(View.GONE);

			end_ll.setVisibility(View.GONE);
			end_line.setVisibility(View.GONE);

			buy_type.setVisibility(View.GONE);

		} else if (category
				.equals("其他")) {

			buy_type.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {

		// Only these three are wired here; the other click targets were given listeners in
		// initViews.
		tvConfirmSelectDate.setOnClickListener(this);
		btnPublish.setOnClickListener(this);
		ivAddImg.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// Pickers get their lists before anything is selected, so setSelected can find a matching
		// entry.
		pickerviewIssueDate.setData(dates);
		pickerviewIssueHour.setData(hours);
		pickerviewIssueMinute.setData(minutes);

		// 设定选中的时间
		pickerviewIssueDate.setSelected(dates.get(0));
		// The hour is formatted the same way as the hours list, for example 9 becomes 09, so it
		// matches an entry.
		pickerviewIssueHour
				.setSelected(currentDate.hour < 10 ? ("0" + currentDate.hour)
						: String.valueOf(currentDate.hour));
		pickerviewIssueMinute
				.setSelected(currentDate.minute < 10 ? ("0" + currentDate.minute)
						: String.valueOf(currentDate.minute));

		// The first label is built straight from currentDate and uses the same parts as
		// onDatePickerSelectedOk, but with no gap before the time.
		String date = String.format(Locale.CHINA, "%d月%d日%s%s",
				currentDate.month, currentDate.day, currentDate.week,
				formatTime(currentDate.hour, currentDate.minute));
		tvuserSelectedDate.setText(date);

		// Runs after the default date so an old task's fields are filled into views that are
		// already set up.
		initDefaultDateIftaskNotNull();
	}

	/** 如果传入的task不为空，就将其数据设置到输入控件上 */
	private void initDefaultDateIftaskNotNull() {

		// Without an old task the form stays empty.
		if (mOldTask != null) {

			editTaskName.setText(mOldTask.getTaskName());
			editTaskContent.setText(mOldTask.getTaskText());
			// Only the location text is used; the old coordinates are ignored.
			editStart.setText(mOldTask.getTaskStartAddress().location);
			editDestination.setText(mOldTask.getTaskDestinationAddress().location);

			// A phone value of -1 means none, and null clears the field.
			editConcatPhone
					.setText((mOldTask.getConcatUser().getPhone() != -1) ? String
							.valueOf(mOldTask.getConcatUser().getPhone()) : null);
			// Money is stored in hundredths, the reverse of the ×100 in onRegeocodeSuccessful; for
			// example 1250 shows as 12.5.
			editMoney.setText(String.valueOf(mOldTask.getMoney()/100f));

			// Up to four image fields; each non-empty address is recorded, which counts it toward
			// the limit, and then shown.
			if (!TextUtils.isEmpty(mOldTask.getTaskImageMan())) {
				mOldTaskImgAddress.add(mOldTask.getTaskImageMan());
				addImgToImgsContainer(mOldTask.getTaskImageMan());
			}

			if (!TextUtils.isEmpty(mOldTask.getTaskImageAssistantBelow())) {
				mOldTaskImgAddress.add(mOldTask.getTaskImageAssistantBelow());
				addImgToImgsContainer(mOldTask.getTaskImageAssistantBelow());
			}

			if (!TextUtils.isEmpty(mOldTask.getTaskImageAssistantCentre())) {
				mOldTaskImgAddress.add(mOldTask.getTaskImageAssistantCentre());
				addImgToImgsContainer(mOldTask.getTaskImageAssistantCentre());
			}

			if (!TextUtils.isEmpty(mOldTask.getTaskImageAssistantTall())) {
				mOldTaskImgAddress.add(mOldTask.getTaskImageAssistantTall());
				addImgToImgsContainer(mOldTask.getTaskImageAssistantTall());
			}

			Log.e(TAG, "图片集合 >>>>>> " + mOldTaskImgAddress);

			// Recomputed once after all old images have been added.
			adjustAddImgBtnVisible();
		}
	}

	/** 添加选择的图片 */
	private void addImgToImgsContainer(final Bitmap bm) {

		// Shows a rounded copy while the closures keep the original bm, which is the object
		// removed from imgs on delete.
		Bitmap newsBitmap = ViewUtils.getRoundedCornerBitmap(bm,
				0xFF_FFFFFF, ViewUtils.dp2Pix(5), 0);

		// Inflated without attaching so it can be added later with the layout params built below.
		final View deleteImgView = getLayoutInflater().inflate(
				R.layout.view_deletable_img, llImgContainer, false);
		ImageView iv = ((ImageView) deleteImgView
				.findViewById(R.id.iv_view_deletable_img));

		ImageView ivDel = ((ImageView) deleteImgView
				.findViewById(R.id.iv_view_deletable_img_del));
		// Delete asks for confirmation, then removes the bitmap from imgs and its view from the
		// row, and rechecks the add button.
		ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
				builder.setTitle(R.string.alert)
						.setMessage(R.string.delete_img_are_you_sure)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										imgs.remove(bm);
										llImgContainer
												.removeView(deleteImgView);
										adjustAddImgBtnVisible();
									}
								})
						.setNegativeButton(R.string.cancel, null).create()
						.show();
			}
		});

		// Tapping the thumbnail opens the full picture.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPicture(bm);
			}
		});

		// Each thumbnail is a 100dp square with a 10dp left margin, centred vertically in the row.
		int width = ViewUtils.dp2Pix(100);
		LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				width, width);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = ViewUtils.dp2Pix(10);
		llImgContainer.addView(deleteImgView, lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		iv.setImageBitmap(newsBitmap);
	}

	/** 添加旧任务的图片 */
	private void addImgToImgsContainer(final String address) {

		// Old-task images have no delete control, so their addresses stay in mOldTaskImgAddress
		// and keep counting toward the limit.
		RoundedImageView iv = new RoundedImageView(this);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showPicture(address);
			}
		});

		iv.setCornerRadius(5);

		int width = ViewUtils.dp2Pix(100);
		LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				width, width);
		lp.leftMargin = ViewUtils.dp2Pix(10);
		lp.gravity = Gravity.CENTER_VERTICAL;
		llImgContainer.addView(iv, lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// ImageLoader fetches the address asynchronously and fills the view when loaded.
		ImageLoader.getInstance().displayImage(address, iv);
	}

	@Override
	protected void onImgChoiced(ArrayList<Bitmap> bms, Bitmap bm) {

		// If new plus old images exceed MAX_IMGS, the just-chosen bitmap is taken out of bms and
		// no thumbnail is added.
		if (bms.size() + mOldTaskImgAddress.size() > MAX_IMGS) {
			bms.remove(bm);

		} else {

			adjustAddImgBtnVisible();
			addImgToImgsContainer(bm);
		}
	}

	/** 调整"添加图片"这个按钮的可见性 */
	private void adjustAddImgBtnVisible() {

		// Add button stays visible while fewer than four images exist; for example 3 keeps it and
		// 4 hides it.
		if (imgs.size() + mOldTaskImgAddress.size() < 4) {

			ivAddImg.setVisibility(View.VISIBLE);

		} else {

			ivAddImg.setVisibility(View.GONE);
		}

		// The tip hides only when there are two or more images; with one image it is still shown.
		if (imgs.size() + mOldTaskImgAddress.size() > 1) {

			tvAddImgTip.setVisibility(View.GONE);

		} else {

			tvAddImgTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only reverse geocoding is requested here, so forward results are ignored.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int paramInt) {

	}

	/** 当经纬度搜索成功(最精确到城市) */
	private void onRegeocodeSuccessful(final User user,
			final WorkCityInfo cityInfo) {

		// Runs only after a successful regeocode and a logged-in user; it turns the form into a
		// Task.
		Task task = new Task();
	
		// Publish time is selectedDate.format() divided by 1000, so it is in seconds.
		task.setTaskName(editTaskName.getText().toString().trim());
		task.setTaskText(editTaskContent.getText().toString().trim());
		
		//发布时间转化成秒
		task.setPublishTaskTime(selectedDate.format() / 1000);
		
		
		// Publish address uses the regeocoded point and city; -1 coordinates are used if no point
		// is given.
		task.setPublishTaskAddress(new Latlng((cityInfo.fineLocation == null) ? -1
				: cityInfo.fineLocation.lat,
				(cityInfo.fineLocation == null) ? -1
						: cityInfo.fineLocation.lng, cityInfo.city.getName()
						.trim()));
		// Start and destination carry only the typed text; their coordinates are 0.
		task.setTaskStartAddress(new Latlng(0, 0, editStart.getText().toString()
				.trim()));
		task.setTaskDestinationAddress(new Latlng(0, 0, editDestination.getText()
				.toString().trim()));
		// The logged-in user is both owner and contact.
		task.setUser(user);
		task.setConcatUser(user);
		task.setRepeat(false);
		
		// Converts the typed amount to hundredths with rounding; for example 12.34 times 100 gives
		// about 1233.9999 in float, which rounds to 1234.
		long money = Math.round(Float.parseFloat(editMoney.getText().toString()) * 10 * 10);
		task.setMoney(money);
		
		// New bitmaps travel with the task; old-task image addresses are copied below.
		task.bms = imgs;
		if (mOldTask != null) {// 旧任务的图片
			task.setTaskImageMan(mOldTask.getTaskImageMan());
			task.setTaskImageAssistantTall(mOldTask.getTaskImageAssistantTall());
			task.setTaskImageAssistantCentre(mOldTask.getTaskImageAssistantCentre());
			task.setTaskImageAssistantBelow(mOldTask.getTaskImageAssistantBelow());
		}
		// Goes straight to publishing; the image-saving path reaches the same method through
		// onTaskImgSaved.
		startChoicePayMethod(task);
	}

	/**
	 * Called after the controller has saved the images; it publishes the returned task.
	 */
	private void onTaskImgSaved(Task task) {

		startChoicePayMethod(task);
	}

	@Override
	public void onRegeocodeSearched(final RegeocodeResult regeocodeResult,
			int paramInt) {

		ZubuApp.getWorkCity();

		// Fails when there is no result, no address or no city name; the spinner closes and a
		// location error is shown.
		if (regeocodeResult == null
				|| regeocodeResult.getRegeocodeAddress() == null
				|| TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress()
						.getCity())) {

			dismissProgressCircle();
			showToast(getString(com.privinia.R.string.get_location_fail));

		} else {

			// Builds a city record with -1 ids from the city name and the point that was queried.
			final WorkCityInfo workCity = new WorkCityInfo();
			workCity.city = new City(-1, regeocodeResult.getRegeocodeAddress()
					.getCity(), -1);
			workCity.fineLocation = new Latlng(regeocodeResult
					.getRegeocodeQuery().getPoint().getLatitude(),
					regeocodeResult.getRegeocodeQuery().getPoint()
							.getLongitude(), workCity.city.getName());

			// Login is checked again because the session may have changed during the asynchronous
			// lookup.
			if (ZubuApp.isLogind()) {

				User user = ZubuApp.getUser_2();

				if (user != null) {

					onRegeocodeSuccessful(user, workCity);
					return;
				}
			}

			// Reached when there is no login or no user; same handling as in onPublishClicked.
			showToast(getString(com.privinia.R.string.not_login));
			dismissProgressCircle();
			ZubuApp.returnToLogin(this, null, false, true);
		}
	}

	/** 弹出提示框，提示用户“去认证” */
	private void alertAuth() {

		// Two-button dialog; confirm opens the certification screen and cancel only closes the
		// dialog.
		new android.app.AlertDialog.Builder(this)
				.setTitle(getString(com.privinia.R.string.alert))
				.setMessage(getString(com.privinia.R.string.not_certification))
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
								Intent intent = new Intent(activity,
										MyActivityMenuCertification.class);
								startActivity(intent);
							}
						}).create().show();
	}

	public void onTaskOrderGenrated(TaskIndent taskIndent) {
		
		// Category 1 means done: a toast, then the home screen with CLEAR_TOP. Anything else opens
		// pay-method choice with a task holding only the number and money.
		if (taskIndent.getCategory() == 1) {
		
			Toast.makeText(this, "任务发布成功", Toast.LENGTH_SHORT).show();
			
			Intent i = new Intent(this, ZubuActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		} else {
			
			Intent intent = new Intent(this, ChoicePayMethodActivity.class);
			
			Task task = new Task();
			task.setTaskNum(taskIndent.getTaskNum());
			task.setMoney(taskIndent.getMoney());
			intent.putExtra("to.pay.method.choice.activity.key", (Serializable)task);
			intent.putExtra("to.pay.method.choice.activity.is.pay.key", true);
			startActivity(intent);
		}
		// This screen closes in both branches.
		finish();
	}

	/**
	 * Receives the controller's replies on the handler and dispatches them by message code.
	 */
	private class HandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {

			// Messages whose obj is not a Response are ignored, but they are still reported as
			// handled.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;

				switch (msg.what) {

				case HANDLER_WHAT_PUBLISH_TASK:

					// Spinner closes whether publishing succeeded or failed.
					dismissProgressCircle();

					if (res.isSuccessful) {

						TaskIndent taskIndent = (TaskIndent) res.obj;
						onTaskOrderGenrated(taskIndent);

					} else {

						showToast("发布失败");
					}

					break;

				case HANDLER_WHAT_SAVE_TASK_IMGS:

					// Spinner closes before the follow-up publish; a successful save passes the
					// returned task on to be published.
					dismissProgressCircle();

					if (res.isSuccessful) {

						Task task = (Task) res.obj;
						onTaskImgSaved(task);

					} else {

						showToast(getString(com.privinia.R.string.cache_failure_storage_less));
					}
					break;
				}

			}

			return true;
		}
	}
}
