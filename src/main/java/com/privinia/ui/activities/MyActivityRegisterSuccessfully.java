/*
 * Collects a newly registered user's nickname, sex and birthday and records them on the app's user
 * object. onCreate seeds the date fields with today's date, init binds the views and fills the
 * year, month and day pickers, and the picker listeners write each choice into mNowYear, mNowMonth
 * and mNowDay. Confirming the picker formats those values into the birthday text through getData;
 * the submit button checks the input, and getMyData turns that text and the sex choice into
 * mLongdata and intsex. On a success reply, mHandler saves these onto the user and may offer the
 * payment password screen; the other exits lead to ZubuActivity.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.interfaces.ListenLocation;
import com.privinia.app.home.ZubuActivity;
import com.privinia.ui.customviews.PickerView;
import com.privinia.ui.customviews.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyActivityRegisterSuccessfully extends BaseActivity implements View.OnClickListener {
	private PickerView mSuccessfullyPickerYears;
	private PickerView mSuccessfullyPickerMonths;
	private PickerView mSuccessfullyPickerDays;
	private TextView txtSuccessfullyBirthday;
	private TextView txtSuccessfullyBirthdayOK;
	private LinearLayout mLinSuccessfullyBirthdayBtn;
	private LinearLayout mLinSuccessfullyPickerBirthday;
	private Button mBtnSuccessfullTijiao;
	private Button mBtnSuccessfullFangqi;
	/**
	 * The currently chosen birthday parts. myNowDate seeds them with today's date and the picker
	 * listeners overwrite them; getData, getAge and myBirthdayData read them.
	 */
	private int mNowYear;
	private int mNowMonth;
	private int mNowDay;
	/**
	 * Birthday in seconds since the epoch, set by getMyData and multiplied back to milliseconds
	 * when the user record is saved.
	 */
	private long mLongdata;
	private List<String> mListSuccesfullyYear = new ArrayList<String>();
	private List<String> mListSuccesfullyMonth = new ArrayList<String>();
	private List<String> mListSuccesfullyDay = new ArrayList<String>();
	private int indexYear;
	private int indexMoth;
	private int indexDay;
	/**
	 * True while the birthday picker panel is shown, so that onKeyDown can make back close the
	 * panel instead of leaving the screen.
	 */
	private boolean flag = false;
	private TextView mTxtSuccessfullName;
	/**
	 * Numeric sex code set by getMyData: 1 for the mImgSexMan choice, 0 for the mImgSetWoman
	 * choice, and -1 if sex holds neither value.
	 */
	private int intsex;
	private ImageView mImgSexMan;
	private ImageView mImgSetWoman;
	private String sex = "";
	private int mImgTag;
	private RoundedImageView mImgIcon;
	private HashMap<Integer, Bitmap> bms = new HashMap<Integer, Bitmap>();
	private ArrayList<String> array = new ArrayList<String>();
	private static final int ZHILIAO_WHAT = 13247301;
	private static final int IMG_WHAT = 182489223;
	/**
	 * Chooses which of the two sex images starts highlighted; true makes init preselect
	 * mImgSexMan.
	 */
	private boolean setFlag = true;
	/**
	 * The current year, kept apart from mNowYear so that getAge still has it after the picker
	 * changes mNowYear.
	 */
	private int mMaxYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_register_successfully);

		// myNowDate must run before init, because the year list is built up to mNowYear; if init
		// ran first, mNowYear would be 0 and the year list would be empty.
		myNowDate();
		init();

		// Each listener parses the chosen text back to an int. The lists hold plain unpadded
		// numbers, so parseInt works here and the string matches in myBirthdayData also work.
		mSuccessfullyPickerYears.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				mNowYear = Integer.parseInt(text);
			}
		});

		mSuccessfullyPickerMonths.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				mNowMonth = Integer.parseInt(text);
			}
		});

		mSuccessfullyPickerDays.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				mNowDay = Integer.parseInt(text);
			}
		});
	}

	public void init() {
		mSuccessfullyPickerYears = (PickerView) findViewById(R.id.pickerview_register_successfully_birthday_years);
		mSuccessfullyPickerMonths = (PickerView) findViewById(R.id.pickerview_register_successfully_birthday_months);
		mSuccessfullyPickerDays = (PickerView) findViewById(R.id.pickerview_register_successfully_birthday_days);

		txtSuccessfullyBirthday = (TextView) findViewById(R.id.txt_register_successfully_birthday);
		txtSuccessfullyBirthdayOK = (TextView) findViewById(R.id.txt_register_successfully_birthdayOK);
		txtSuccessfullyBirthdayOK.setOnClickListener(this);
		mLinSuccessfullyBirthdayBtn = (LinearLayout) findViewById(R.id.lin_register_succesfully_birthday_btn);
		mLinSuccessfullyBirthdayBtn.setOnClickListener(this);
		mLinSuccessfullyPickerBirthday = (LinearLayout) findViewById(R.id.lin_register_successfully_birthday);
		mLinSuccessfullyPickerBirthday.setOnClickListener(this);

		mBtnSuccessfullTijiao = (Button) findViewById(R.id.btn_succesfull_up);
		mBtnSuccessfullTijiao.setOnClickListener(this);

		mBtnSuccessfullFangqi = (Button) findViewById(R.id.btn_successfully_fangqi);
		mBtnSuccessfullFangqi.setOnClickListener(this);

		mTxtSuccessfullName = (TextView) findViewById(R.id.txt_user_nickname);
		mImgSexMan = (ImageView) findViewById(R.id.img_successfully_nan);
		mImgSexMan.setOnClickListener(this);
		mImgSetWoman = (ImageView) findViewById(R.id.img_successfully_nv);
		mImgSetWoman.setOnClickListener(this);

		if (setFlag) {
			mImgSexMan.setImageResource(R.drawable.button_pressed_nan);
			mImgSetWoman.setImageResource(R.drawable.button_nv);
			sex = "男";
		} else {
			mImgSexMan.setImageResource(R.drawable.button_nan);
			mImgSetWoman.setImageResource(R.drawable.button_pressed_nv);
			sex = "女";
		}

		// Years run from 1973 through the current year in ascending order. The expression i +
		// "".trim() is just i as text, so months and days read 7, not 07.
		for (int i = 1973; i <= mNowYear; i++) {
			mListSuccesfullyYear.add(i + "".trim());
		}

		for (int i = 1; i <= 12; i++) {
			mListSuccesfullyMonth.add(i + "".trim());
		}

		for (int i = 1; i <= 31; i++) {
			mListSuccesfullyDay.add(i + "".trim());
		}

		mSuccessfullyPickerYears.setData(mListSuccesfullyYear);
		mSuccessfullyPickerMonths.setData(mListSuccesfullyMonth);
		mSuccessfullyPickerDays.setData(mListSuccesfullyDay);

		// Selects today's year, month and day in the pickers as the default.
		myBirthdayData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the picker first re-syncs it to the last chosen values. It then hides the
		// keyboard so the keyboard doesn't cover the panel, and sets flag for the back key.
		case R.id.lin_register_succesfully_birthday_btn:
			myBirthdayData();
			// 输入法管理隐藏
			InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			immm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			mLinSuccessfullyPickerBirthday.setVisibility(View.VISIBLE);
			flag = true;
			break;
		case R.id.img_successfully_nan:
			// Both sex cases set setFlag and then run the same branch. The tapped image is
			// highlighted, the other is cleared, sex is set to match, and the toast shows the new
			// value.
			setFlag = true;

			if (setFlag) {
				mImgSexMan.setImageResource(R.drawable.button_pressed_nan);
				mImgSetWoman.setImageResource(R.drawable.button_nv);
				sex = "男";
			} else {
				mImgSexMan.setImageResource(R.drawable.button_nan);
				mImgSetWoman.setImageResource(R.drawable.button_pressed_nv);
				sex = "女";
			}

			showToast(sex);

			break;
		case R.id.img_successfully_nv:
			setFlag = false;

			if (setFlag) {
				mImgSexMan.setImageResource(R.drawable.button_pressed_nan);
				mImgSetWoman.setImageResource(R.drawable.button_nv);
				sex = "男";
			} else {
				mImgSexMan.setImageResource(R.drawable.button_nan);
				mImgSetWoman.setImageResource(R.drawable.button_pressed_nv);
				sex = "女";
			}

			showToast(sex);
			break;

		case R.id.btn_succesfull_up:
			if (hasNetConnected()) {

				// Submitting needs a network, a non-empty nickname and a birthday text other than
				// the placeholder prompt. Each failed check shows a toast and stops before
				// getMyData runs.
				if (mTxtSuccessfullName.getText().toString().length() == 0) {
					showToast("昵称不能为空");
					return;
				}
				if (txtSuccessfullyBirthday.getText().toString().equals("请选择出生日期")) {
					showToast("请选择出生日期");
					return;
				}

				getMyData();
			} else {
				showToast(getString(R.string.code_failure_net_exception));
			}
			break;
		case R.id.btn_successfully_fangqi:
			startMain();
			break;
		case R.id.txt_register_successfully_birthdayOK:
			// Confirming writes the yyyy-MM-dd date into the birthday text, and getMyData later
			// parses that text back.
			txtSuccessfullyBirthday.setText(getData());
			mLinSuccessfullyPickerBirthday.setVisibility(View.GONE);
			flag = false;
			break;

		}

	}

	/**
	 * Converts the shown birthday to epoch seconds and maps sex to intsex. On a ParseException the
	 * stack trace is printed, and mLongdata and intsex keep their earlier values.
	 */
	public void getMyData() {

		try {
			mLongdata = new SimpleDateFormat("yyyy-MM-dd")
					.parse(txtSuccessfullyBirthday.getText().toString().trim()).getTime() / 1000;
			if (sex.equals("男")) {
				intsex = 1;
			} else if (sex.equals("女")) {
				intsex = 0;
			} else {
				intsex = -1;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	// 跳转到支付密码页面
	public void startZhifupwd() {
		finish();
		Intent mIntent = new Intent(this, SetZhifupwdActivity.class);
		startActivity(mIntent);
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

	/**
	 * Builds a yyyy-MM-dd string from the picker values, first clamping the day to the month's
	 * length. For month 2 of a non-leap year with day 31, the calendar is set to the 1st with the
	 * zero-based month 1. getActualMaximum then gives 28, mNowDay becomes 28, and the result ends
	 * in -02-28. The clamp changes mNowDay itself.
	 */
	public String getData() {
		Calendar cal = Calendar.getInstance();
		cal.set(mNowYear, mNowMonth - 1, 1);
		int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (mNowDay > maxDay) {
			mNowDay = maxDay;
		}
		String year = mNowYear + "";
		String month = "";
		// Months and days below 10 get a leading zero, so the text fits the yyyy-MM-dd pattern
		// that getMyData parses.
		if (mNowMonth < 10) {
			month = "0" + mNowMonth;
		} else {
			month = mNowMonth + "".trim();
		}
		String day = "";
		if (mNowDay < 10) {
			day = "0" + mNowDay;
		} else {
			day = mNowDay + "".trim();
		}
		return year + "-" + month + "-" + day;
	}

	/**
	 * Age is the difference in year numbers only. Month and day are ignored, so a birthday later
	 * this year still counts the full year.
	 */
	public int getAge() {
		return mMaxYear - mNowYear;
	}

	private void myNowDate() {
		Calendar c = Calendar.getInstance();
		mNowYear = c.get(Calendar.YEAR);
		mNowMonth = c.get(Calendar.MONTH) + 1;
		mNowDay = c.get(Calendar.DAY_OF_MONTH);
		mMaxYear = c.get(Calendar.YEAR);
	}

	/**
	 * Finds each current value in its list by string match and selects that index. If a value is
	 * missing, the index from the last match stays selected, or 0 if nothing has matched yet.
	 */
	public void myBirthdayData() {

		// 把获得的时间和集合里面的时间比对。类似for循环遍历判断。
		// 判断当前年份在不在集合里面。
		for (int i = 0; i < mListSuccesfullyYear.size(); i++) {
			if (mListSuccesfullyYear.get(i).equals(mNowYear + "".trim())) {
				indexYear = i;
			}
		}

		// 当前年默认选中
		mSuccessfullyPickerYears.setSelected(indexYear);

		// 判断当前月份在不在集合里面。
		for (int i = 0; i < mListSuccesfullyMonth.size(); i++) {
			if (mListSuccesfullyMonth.get(i).equals(mNowMonth + "".trim())) {
				indexMoth = i;
			}
		}
		// 当前月默认选中
		mSuccessfullyPickerMonths.setSelected(indexMoth);

		for (int i = 0; i < mListSuccesfullyDay.size(); i++) {
			if (mListSuccesfullyDay.get(i).equals(mNowDay + "".trim())) {
				indexDay = i;
			}
		}
		mSuccessfullyPickerDays.setSelected(indexDay);

	}

	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	/**
	 * Only Response messages with what equal to ZHILIAO_WHAT are handled. When the response is
	 * successful and its object reads 10000, the handler copies the nickname, the birthday in
	 * milliseconds, the age, intsex and the info-complete flag into the app's user. A new User is
	 * created if none is returned.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {

				case ZHILIAO_WHAT:
					if (res.isSuccessful) {
						if (res.obj.toString().equals("10000")) {

							// 保存用户的信息到user里面。
							User user = ZubuApp.getUser_2();

							if (user == null) {
								user = new User();
							}
							user.setUserName(mTxtSuccessfullName.getText().toString().trim());
							user.setBirthday(mLongdata * 1000 + "".trim());
							user.setAge(getAge());
							user.setSex(intsex);
							user.setIsUserInfo(true);
							// When the user's account flag is false, a dialog offers to open the
							// payment password screen or go to the main screen; otherwise nothing
							// more happens here.
							if (!user.isAccount()) {
								android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
										MyActivityRegisterSuccessfully.this);
								builder.setTitle("完善信息成功");
								builder.setMessage("支付密码未设置" + "," + "是否现在去设置?");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										startZhifupwd();
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										startMain();
									}
								});
								builder.show();
							}
						} else {
							showToast("完善资料失败");
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open picker and consumes the key. Otherwise the activity
			// finishes and opens ZubuActivity, then passes the key on to the superclass.
			if (flag) {
				mLinSuccessfullyPickerBirthday.setVisibility(View.GONE);
				flag = false;
				return true;
			}
			// 点击返回就回到了首页了。
			finish();
			Intent mIntent = new Intent(this, ZubuActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes this screen before starting ZubuActivity, so this screen is not left in the back
	 * stack.
	 */
	public void startMain() {
		finish();
		Intent mIntent = new Intent(this, ZubuActivity.class);
		startActivity(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers with the app's activity list on each resume and removes itself on stop, so
		// these two calls must stay paired.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

}
