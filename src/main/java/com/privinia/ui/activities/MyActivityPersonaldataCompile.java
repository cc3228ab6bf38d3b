/*
 * Lets the user edit their name, sex and birthday, then submits them and updates the cached user
 * on success. onCreate must run myNowDate before initViews, because the year list and default
 * picker positions are built from the current date. initData then replaces those defaults with the
 * stored profile. Clicking the sex or birthday rows opens picker panels, and their OK buttons copy
 * the picked values into the visible text views. Saving reads those text views back in myData,
 * passes them to CompilePersonaldataController, and handles the reply in mHandler, which caches
 * the new values and finishes with result code 2000.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.CompilePersonaldataController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.customviews.PickerView;
import com.privinia.utils.TimeFormat;
import com.privinia.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人资料编辑
 */
public class MyActivityPersonaldataCompile extends TitleActivity implements View.OnClickListener {
	/**
	 * Sex label currently chosen in the sex picker; initData sets it to one of the two entries of
	 * mListSex so the picker has something to match.
	 */
	private String mNowPersonaldataSex = "";
	/**
	 * The stored or confirmed birthday as separate strings; while empty, myBirthdayData selects
	 * picker rows from the numeric mNowYear/mNowMonth/mNowDay instead.
	 */
	private String mNowPersonaldataYear = "";
	private String mNowPersonaldataMonth = "";
	private String mNowPersonaldataDay = "";
	private String mNowPersonaldataAge = "";
	/**
	 * Holds the birthday as received, in seconds, until initData turns it into formatted text, or
	 * into an empty string when no birthday is stored.
	 */
	private String mNowPersonaldataBirthday;
	private String mNowPersonaldataUserName = "";

	private TextView mTxtPersonaldataCompileSex;
	private TextView mTxtPersonaldatdCompileBirthday;
	private TextView mTxtPersonaldatdCompileAge;
	private EditText mEditPersonaldataCompileName;

	private LinearLayout mLinPersonaldataCompileBirthday;
	private LinearLayout mLinpersonaldataComplieSex;

	private PickerView mPickerviewPersonaldataCompileSex;
	private PickerView mPickerviewPersonaldataCompileBirthdayYears;
	private PickerView mPickerviewPersonaldataCompileBirthdayMonths;
	private PickerView mPickerviewPersonaldataCompileBirthdayDays;

	private List<String> mListSex = new ArrayList<String>();
	private List<String> mListYear = new ArrayList<String>();
	private List<String> mListMonth = new ArrayList<String>();
	private List<String> mListDay = new ArrayList<String>();

	private LinearLayout mLinPersonaldatdCompilePickerviewSex;
	private LinearLayout mLinPersonaldatdComPileickerviewBirthday;
	private TextView mTxtPersonaldataCompileSexOK;
	private TextView mTxtPersonaldataCompileBirthdayOK;
	private TextView mTxtPersonaldataBaocun;
	/**
	 * View id given to the title-bar text view created in initTitleRightText, so onClick can
	 * recognise it among the layout ids.
	 */
	private final static int PERSONALDATA_TXTBAOCUN_ID = 13369412;
	/**
	 * Message what code passed to the controller and matched in mHandler to pick out the save
	 * reply.
	 */
	private final static int PERSONALDATA_BAOCUN_WHAT = 12255795;
	/**
	 * Birthday as epoch seconds, computed in myData and later written into the cached user by
	 * mHandler.
	 */
	private long mLongdata;

	/**
	 * Date values the pickers edit directly; mNowYearMax stays at the current year and is the base
	 * for the age.
	 */
	private int mNowYear, mNowYearMax, mNowMonth, mNowDay;

	/**
	 * Row indices last found by myBirthdayData; each keeps its previous value when no list entry
	 * matches.
	 */
	private int mIntexSex, mIntexYear, mIntexMonth, mIntexDay;

	/**
	 * True while a sex or birthday picker panel is open, so the back key closes the panel instead
	 * of leaving the screen.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_personaldata_compile);

		setTitle(getString(R.string.complie));

		// 获取当前时间
		myNowDate();
		// 初始化View
		initViews();
		// Must run before initListener, which registers a click listener on the view this call
		// creates.
		initTitleRightText();
		initData();
		initListener();
		// PickerView初始化
		mPickerviewPersonaldataCompileSex.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				mNowPersonaldataSex = text;
			}
		});

		mPickerviewPersonaldataCompileBirthdayYears.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				// Each picker listener writes straight into the shared date fields, so myBirthday
				// on OK reads whatever was scrolled to last.
				mNowYear = Integer.parseInt(text);
			}
		});
		mPickerviewPersonaldataCompileBirthdayMonths.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				mNowMonth = Integer.parseInt(text);
			}
		});
		mPickerviewPersonaldataCompileBirthdayDays.setOnSelectListener(new PickerView.onSelectListener<String>() {

			@Override
			public void onSelect(String text) {
				mNowDay = Integer.parseInt(text);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case PERSONALDATA_TXTBAOCUN_ID:
			// Without a connection the save is dropped after a toast, and no form check runs.
			if (!hasNetConnected()) {
				showToast(getString(R.string.code_failure_net_exception));
				break;
			}
			// Name and birthday text must both be non-empty; otherwise a toast asks for complete
			// data and nothing is sent.
			if (mEditPersonaldataCompileName.getText().toString().length() == 0
					|| mTxtPersonaldatdCompileBirthday.getText().toString().length() == 0) {
				Toast.makeText(this, "请填写完整的资料", Toast.LENGTH_SHORT).show();
			} else {
				myData();
			}
			break;
		// 点击性别
		case R.id.lin_personaldata_complie_sex:
			// 隐藏键盘
			InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			immm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			mLinPersonaldatdCompilePickerviewSex.setVisibility(LinearLayout.VISIBLE);
			flag = true;
			break;
		// 点击生日
		case R.id.lin_personaldata_compile_birthday:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Re-selects the picker rows from the stored or current date before the panel opens.
			myBirthdayData();
			mLinPersonaldatdComPileickerviewBirthday.setVisibility(LinearLayout.VISIBLE);
			flag = true;
			break;
		// 点击性别ok
		case R.id.txt_personaldata_compile_sexOK:
			mTxtPersonaldataCompileSex.setText(mNowPersonaldataSex);
			mLinPersonaldatdCompilePickerviewSex.setVisibility(LinearLayout.GONE);
			flag = false;
			break;
		// 点击生日ok
		case R.id.txt_personaldata_compile_birthdayOK:
			// myBirthday may clamp mNowDay, so the string fields below are copied after the call
			// and pick up the clamped day.
			mTxtPersonaldatdCompileBirthday.setText(myBirthday());
			mNowPersonaldataYear = mNowYear + "".trim();
			mNowPersonaldataMonth = mNowMonth + "".trim();
			mNowPersonaldataDay = mNowDay + "".trim();
			// The age shown here is what myData later parses and sends.
			mTxtPersonaldatdCompileAge.setText(myAge() + "".trim());
			mLinPersonaldatdComPileickerviewBirthday.setVisibility(LinearLayout.GONE);
			flag = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a yyyy-MM-dd string from the picker fields. The day is first limited to the real
	 * length of the chosen month, for example month 2 and day 31 in a non-leap year becomes day
	 * 28, and this limit is also written back into mNowDay. Months and days below 10 get a leading
	 * zero, so month 3 gives "03".
	 */
	public String myBirthday() {
		String month, day, birthday;
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence mNowMonth - 1; day 1 keeps the set date valid
		// before the maximum is read.
		cal.set(mNowYear, mNowMonth - 1, 1);
		int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (mNowDay > maxDay) {
			mNowDay = maxDay;
		}
		if (mNowMonth < 10) {
			month = "0" + mNowMonth;
		} else {
			month = mNowMonth + "".trim();
		}
		if (mNowDay < 10) {
			day = "0" + mNowDay;
		} else {
			day = mNowDay + "".trim();
		}
		birthday = mNowYear + "-" + month + "-" + day;
		return birthday;
	}

	// PickerView默认选中数据
	public void myBirthdayData() {
		// Each loop keeps the last index whose entry equals the target string, then moves the
		// matching picker to it.
		for (int i = 0; i < mListSex.size(); i++) {
			if (mListSex.get(i).equals(mNowPersonaldataSex)) {
				mIntexSex = i;
			}
		}
		mPickerviewPersonaldataCompileSex.setSelected(mIntexSex);
		// Uses the stored or confirmed year when there is one, otherwise the numeric mNowYear.
		if (TextUtils.isEmpty(mNowPersonaldataYear)) {
			for (int i = 0; i < mListYear.size(); i++) {
				if (mListYear.get(i).equals(mNowYear + "".trim())) {
					mIntexYear = i;
				}
			}
		} else {
			for (int i = 0; i < mListYear.size(); i++) {
				if (mListYear.get(i).equals(mNowPersonaldataYear)) {
					mIntexYear = i;
				}
			}
		}
		mPickerviewPersonaldataCompileBirthdayYears.setSelected(mIntexYear);
		if (TextUtils.isEmpty(mNowPersonaldataMonth)) {
			for (int i = 0; i < mListMonth.size(); i++) {
				if (mListMonth.get(i).equals(mNowMonth + "".trim())) {
					mIntexMonth = i;
				}
			}
		} else {
			for (int i = 0; i < mListMonth.size(); i++) {
				if (mListMonth.get(i).equals(mNowPersonaldataMonth)) {
					mIntexMonth = i;
				}
			}
		}
		mPickerviewPersonaldataCompileBirthdayMonths.setSelected(mIntexMonth);
		if (TextUtils.isEmpty(mNowPersonaldataDay)) {
			for (int i = 0; i < mListDay.size(); i++) {
				if (mListDay.get(i).equals(mNowDay + "".trim())) {
					mIntexDay = i;
				}
			}
		} else {
			for (int i = 0; i < mListDay.size(); i++) {
				if (mListDay.get(i).equals(mNowPersonaldataDay)) {
					mIntexDay = i;
				}
			}
		}
		mPickerviewPersonaldataCompileBirthdayDays.setSelected(mIntexDay);
	}

	/**
	 * Age is only the difference between the current year and the selected year, with no month or
	 * day check; a year picked 25 years back gives 25.
	 */
	public int myAge() {
		int mAge;
		if (TextUtils.isEmpty(mNowPersonaldataBirthday)) {
			mAge = mNowYearMax - mNowYear;
		} else {
			mAge = mNowYearMax - mNowYear;
		}
		return mAge;
	}

	// 获取当前日期
	private void myNowDate() {
		// Calendar.MONTH is zero-based, so one is added to get a 1–12 month.
		Calendar c = Calendar.getInstance();
		mNowYear = c.get(Calendar.YEAR);
		mNowYearMax = mNowYear;
		mNowMonth = c.get(Calendar.MONTH) + 1;
		mNowDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void initViews() {
		mLinPersonaldataCompileBirthday = (LinearLayout) findViewById(R.id.lin_personaldata_compile_birthday);
		mLinpersonaldataComplieSex = (LinearLayout) findViewById(R.id.lin_personaldata_complie_sex);
		mLinPersonaldatdCompilePickerviewSex = (LinearLayout) findViewById(R.id.lin_personaldatd_compile_pickerview_sex);
		mLinPersonaldatdComPileickerviewBirthday = (LinearLayout) findViewById(R.id.lin_personaldatd_compile_pickerview_birthday);
		mTxtPersonaldataCompileSexOK = (TextView) findViewById(R.id.txt_personaldata_compile_sexOK);
		mTxtPersonaldataCompileBirthdayOK = (TextView) findViewById(R.id.txt_personaldata_compile_birthdayOK);
		mTxtPersonaldataCompileSex = (TextView) findViewById(R.id.txt_personaldata_compile_sex);

		mTxtPersonaldatdCompileBirthday = (TextView) findViewById(R.id.txt_personaldatd_compile_birthday);
		mTxtPersonaldatdCompileAge = (TextView) findViewById(R.id.txt_personaldatd_compile_age);
		mEditPersonaldataCompileName = (EditText) findViewById(R.id.edit_personaldata_compile_name);

		mPickerviewPersonaldataCompileSex = (PickerView) findViewById(R.id.pickerview_personaldata_compile_sex);
		mListSex.add("男");
		mListSex.add("女");
		mPickerviewPersonaldataCompileSex.setData(mListSex);

		mPickerviewPersonaldataCompileBirthdayYears = (PickerView) findViewById(R.id.pickerview_personaldata_compile_birthday_years);
		// Years run from 1971 up to and including the current year, which is why mNowYear must be
		// set before this method.
		for (int i = 1971; i <= mNowYear; i++) {
			mListYear.add(i + "".trim());
		}
		mPickerviewPersonaldataCompileBirthdayYears.setData(mListYear);

		mPickerviewPersonaldataCompileBirthdayMonths = (PickerView) findViewById(R.id.pickerview_personaldata_compile_birthday_months);
		// Months and days are stored zero-padded ("01" to "12", "01" to "31"), the same form
		// myBirthday produces.
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				mListMonth.add("0" + i);
			} else {
				mListMonth.add(i + "".trim());
			}
		}
		mPickerviewPersonaldataCompileBirthdayMonths.setData(mListMonth);

		mPickerviewPersonaldataCompileBirthdayDays = (PickerView) findViewById(R.id.pickerview_personaldata_compile_birthday_days);
		for (int i = 1; i <= 31; i++) {
			if (i < 10) {
				mListDay.add("0" + i);
			} else {
				mListDay.add(i + "".trim());
			}
		}
		mPickerviewPersonaldataCompileBirthdayDays.setData(mListDay);
		// Runs before initData, so at this point the pickers point at the current date rather than
		// the stored birthday.
		myBirthdayData();
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mLinPersonaldataCompileBirthday.setOnClickListener(this);
		mLinpersonaldataComplieSex.setOnClickListener(this);
		mTxtPersonaldataCompileSexOK.setOnClickListener(this);
		mTxtPersonaldataCompileBirthdayOK.setOnClickListener(this);
		mTxtPersonaldataBaocun.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Reads the cached user from ZubuApp; every call in this method assumes getUser_2 returns
		// a user.
		System.out.println("  getAge  " + ZubuApp.getUser_2().getAge());
		System.out.println(" getBirthday " + ZubuApp.getUser_2().getBirthday());
		System.out.println(" sex" + ZubuApp.getUser_2().getSex());
		System.out.println("  name" + ZubuApp.getUser_2().getUserName());
		mNowPersonaldataAge = ZubuApp.getUser_2().getAge() + "".trim();
		mNowPersonaldataBirthday = ZubuApp.getUser_2().getBirthday();
		mNowPersonaldataSex = ZubuApp.getUser_2().getSex() + "".trim();
		mNowPersonaldataUserName = ZubuApp.getUser_2().getUserName();
		// Sex code 0 shows the unset label but primes the picker with the first entry; 1 maps to
		// the first entry, and any other code maps to the second.
		if (mNowPersonaldataSex.equals("0")) {
			mTxtPersonaldataCompileSex.setText("未设置");
			mNowPersonaldataSex = "男";
		} else if (mNowPersonaldataSex.equals("1")) {
			mTxtPersonaldataCompileSex.setText("男");
			mNowPersonaldataSex = "男";
		} else {
			mTxtPersonaldataCompileSex.setText("女");
			mNowPersonaldataSex = "女";
		}
		// An empty or "0" birthday counts as unset and leaves the birthday text blank, which
		// blocks saving until one is picked.
		if (TextUtils.isEmpty(mNowPersonaldataBirthday) || "0".equals(mNowPersonaldataBirthday)) {
			mNowPersonaldataBirthday = "";
		} else {
			// The stored value is in seconds, so it is multiplied by 1000 for the millisecond time
			// TimeFormat.formatToDay takes.
			mNowPersonaldataBirthday = TimeFormat.formatToDay(Long.parseLong(mNowPersonaldataBirthday) * 1000);
			mTxtPersonaldatdCompileBirthday.setText(mNowPersonaldataBirthday);

			// The substrings read year at 0–4, month at 5–7 and day at 8–10, matching a yyyy-MM-dd
			// text, and also seed the numeric picker fields.
			mNowPersonaldataYear = mNowPersonaldataBirthday.substring(0, 4);
			mNowYear = Integer.parseInt(mNowPersonaldataYear);
			mNowPersonaldataMonth = mNowPersonaldataBirthday.substring(5, 7);
			mNowMonth = Integer.parseInt(mNowPersonaldataMonth);
			mNowPersonaldataDay = mNowPersonaldataBirthday.substring(8, 10);
			mNowDay = Integer.parseInt(mNowPersonaldataDay);
		}
		mEditPersonaldataCompileName.setText(mNowPersonaldataUserName);

		mTxtPersonaldatdCompileAge.setText(mNowPersonaldataAge);
	}

	/**
	 * Creates the title-bar action as a code-built TextView with a fixed id, placed right-aligned
	 * and vertically centred in the title container.
	 */
	public void initTitleRightText() {
		mTxtPersonaldataBaocun = new TextView(this);
		mTxtPersonaldataBaocun.setId(PERSONALDATA_TXTBAOCUN_ID);
		mTxtPersonaldataBaocun.setText(getString(R.string.baocun));
		mTxtPersonaldataBaocun.setTextColor(Color.WHITE);
		mTxtPersonaldataBaocun.setPadding(10, 10, 10, 10);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		mTxtPersonaldataBaocun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		lp.rightMargin = ViewUtils.dp2Pix(10);
		addViewToTitleContainer(mTxtPersonaldataBaocun, lp);
	}

	/**
	 * Values sent to the server, kept as fields so mHandler can store the same values in the
	 * cached user.
	 */
	private int sex, age;

	public void myData() {
		showProgressCircle();
		try {
			// Parses the shown birthday with SimpleDateFormat in the device's default time zone
			// and divides by 1000 to get seconds.
			mLongdata = new SimpleDateFormat("yyyy-MM-dd").parse(mTxtPersonaldatdCompileBirthday.getText().toString()
					.trim()).getTime() / 1000;
			// Male sends 1 and female sends 2; any other label leaves sex at its previous value.
			if (mTxtPersonaldataCompileSex.getText().equals("男")) {
				sex = 1;
			} else if (mTxtPersonaldataCompileSex.getText().equals("女")) {
				sex = 2;
			}
			age = Integer.parseInt(mTxtPersonaldatdCompileAge.getText().toString());
			new CompilePersonaldataController().compliePer(//
					mHandler, //
					PERSONALDATA_BAOCUN_WHAT, //
					ZubuApp.getUser_2().getUserId()+"".trim(), //
					mEditPersonaldataCompileName.getText().toString(), //
					sex+""+"".trim(), //
					mLongdata+""+"".trim(), //
					age+""+"".trim(), //
					Constent.Urls.COMPILEPERSONAL_URL);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the controller's reply on the main thread; only Response objects with the save what
	 * code are handled.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case PERSONALDATA_BAOCUN_WHAT:
					dismissProgressCircle();
					if (res.isSuccessful) {
						// If no user is cached, a new User is created so the saved values still
						// end up in ZubuApp.
						User user = ZubuApp.getUser_2();
						if (user == null) {
							user = new User();
						}
						user.setUserName(mEditPersonaldataCompileName.getText().toString().trim());
						user.setSex(sex);
						user.setBirthday(mLongdata + "".trim());
						user.setAge(age);
						ZubuApp.setUser(user);
						Intent mIntent = new Intent();
						// Result code 2000 tells the calling activity the profile changed before
						// this screen closes.
						setResult(2000, mIntent);
						finish();
					} else {
						Toast.makeText(MyActivityPersonaldataCompile.this, "资料修改失败", Toast.LENGTH_SHORT).show();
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
			// Both panels are hidden together, since flag does not record which one is open.
			if (flag) {
				mLinPersonaldatdComPileickerviewBirthday.setVisibility(LinearLayout.GONE);
				mLinPersonaldatdCompilePickerviewSex.setVisibility(LinearLayout.GONE);
				flag = false;
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
