/*
 * Lets the user choose a do-not-disturb start and end time and sends them to the server. Tapping
 * the start or end row records which label is being edited in flogtime, moves the shared hour and
 * minute pickers through myTimeData and shows the picker panel. Picker selections update
 * mNowHourse and mNowMin. OK writes them as "HH:MM" into the chosen label and hides the panel,
 * while cancel only hides it. The confirm button posts both labels through Mydata, and a success
 * reply shows the saved range in a dialog whose either button closes the screen.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.entities.Latlng;
import com.privinia.entities.User;
import com.privinia.frame.fragment.AbAlertDialogFragment;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.PickerView;
import com.privinia.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WuRaomoShiActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout Lin_wuraomoshi_cong;
	private LinearLayout Lin_wuraomoshi_zhi;
	private TextView TV_cong;
	private TextView TV_zhi;
	private Button btn_queding;
	private ImageView Imgv_wuraomoshi_back;
	/**
	 * Label that OK writes to: 0 for start and 1 for end. -1 means no row has been tapped since
	 * the last OK, so OK only hides the panel.
	 */
	private int flogtime = -1;

	private AbHttpUtil abHttpUtil = null;
	private LinearLayout lin_personaldatd_compile_pickerview_time;
	private TextView txt_personaldata_compile_timeOK, TV_cancel;
	private PickerView mPickerviewPersonaldataCompileTimeHourse,
			mPickerviewPersonaldataCompileTimeMin;
	/**
	 * Numeric hour and minute last picked; both start at 0 and are set only by the picker
	 * listeners.
	 */
	private int mNowHourse, mNowMin;// 当前小时当前分钟
	private View mTimeView3 = null;

	private List<String> mListHourse = new ArrayList<String>();
	private List<String> mListMin = new ArrayList<String>();

	/**
	 * Picker indexes chosen by myTimeData; they start at 0.
	 */
	private int mIntexHourse, mIntexMin;

	/**
	 * Zero-padded text of the last confirmed hour and minute, stored on OK; while empty,
	 * myTimeData positions the pickers from mNowHourse and mNowMin instead.
	 */
	private String mNowPersonaldataHorse = "";// 当前选中小时
	private String mNowPersonaldataMin = "";// 当前选定分钟

	/**
	 * True while the picker panel is shown; set when a row opens it and cleared by OK or cancel.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_wuraomoshi);
		initViews();
		initSetting();

		initData();

		// Pickerview

		mPickerviewPersonaldataCompileTimeHourse
				.setOnSelectListener(new PickerView.onSelectListener<String>() {
					@Override
					public void onSelect(String text) {
						// Picker text is zero-padded, so "08" parses to 8.
						mNowHourse = Integer.parseInt(text);
					}
				});
		mPickerviewPersonaldataCompileTimeMin
				.setOnSelectListener(new PickerView.onSelectListener<String>() {
					@Override
					public void onSelect(String text) {
						mNowMin = Integer.parseInt(text);
					}
				});

	}

	@Override
	protected void initViews() {
		btn_queding = (Button) this.findViewById(R.id.btn_queding);
		btn_queding.setOnClickListener(this);

		txt_personaldata_compile_timeOK = (TextView) findViewById(R.id.txt_personaldata_compile_timeOK);
		txt_personaldata_compile_timeOK.setOnClickListener(this);
		TV_cancel = (TextView) findViewById(R.id.TV_cancel);
		TV_cancel.setOnClickListener(this);
		lin_personaldatd_compile_pickerview_time = (LinearLayout) findViewById(R.id.lin_personaldatd_compile_pickerview_time);

		Imgv_wuraomoshi_back = (ImageView) findViewById(R.id.Imgv_wuraomoshi_back);
		Imgv_wuraomoshi_back.setOnClickListener(this);
		Lin_wuraomoshi_cong = (LinearLayout) findViewById(R.id.Lin_wuraomoshi_cong);
		TV_cong = (TextView) findViewById(R.id.TV_cong);
		Lin_wuraomoshi_cong.setOnClickListener(this);
		Lin_wuraomoshi_zhi = (LinearLayout) findViewById(R.id.Lin_wuraomoshi_zhi);
		TV_zhi = (TextView) findViewById(R.id.TV_zhi);
		Lin_wuraomoshi_zhi.setOnClickListener(this);

		mPickerviewPersonaldataCompileTimeHourse = (PickerView) findViewById(R.id.pickerview_personaldata_compile_time_hours);
		// Hours are listed as "01" through "24" and minutes as "00" through "59". Numbers below 10
		// get a leading zero so entries match the padded strings that myTimeData compares against.
		for (int i = 1; i <= 24; i++) {
			if (i < 10) {
				mListHourse.add("0" + i);
			} else {
				mListHourse.add(i + "".trim());
			}

		}
		mPickerviewPersonaldataCompileTimeHourse.setData(mListHourse);
		mPickerviewPersonaldataCompileTimeMin = (PickerView) findViewById(R.id.pickerview_personaldata_compile_birthday_mins);
		for (int i = 0; i <= 59; i++) {
			if (i < 10) {
				mListMin.add("0" + i);
			} else {
				mListMin.add(i + "".trim());
			}

		}
		mPickerviewPersonaldataCompileTimeMin.setData(mListMin);

		// Called only after both lists are filled, because it searches them for the current
		// values.
		myTimeData();

	}

	@Override
	protected void initSetting() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_queding:

			// Both times must be set: an empty label or one reading "0" skips the request with no
			// message.
			if (!TextUtils.isEmpty(TV_cong.getText().toString().trim())
					&& !"0".equals(TV_cong.getText().toString().trim())
					&& !TextUtils.isEmpty(TV_zhi.getText().toString().trim())
					&& !"0".equals(TV_zhi.getText().toString().trim())) {
				Mydata();
			}
			break;
		case R.id.Imgv_wuraomoshi_back:
			finish();

			break;
		case R.id.Lin_wuraomoshi_cong:
			flogtime = 0;
			// The soft keyboard is hidden before the picker panel is shown.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Repositions the pickers at the last confirmed time, or at mNowHourse and mNowMin if
			// none has been confirmed.
			myTimeData();
			lin_personaldatd_compile_pickerview_time.setVisibility(View.VISIBLE);
			flag = true;

			break;
		case R.id.Lin_wuraomoshi_zhi:
			flogtime = 1;
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);

			myTimeData();
			lin_personaldatd_compile_pickerview_time.setVisibility(View.VISIBLE);
			flag = true;

			break;
		case R.id.TV_cancel:
			lin_personaldatd_compile_pickerview_time.setVisibility(View.GONE);
			flag = false;

			break;
		case R.id.txt_personaldata_compile_timeOK:

			// The confirmed values are stored padded, so hour 7 and minute 5 become "07" and "05"
			// and the next myTimeData can find them in the lists.
			mNowPersonaldataHorse = (mNowHourse < 10 ? "0" : "") + mNowHourse;
			mNowPersonaldataMin = (mNowMin < 10 ? "0" : "") + mNowMin;

			if (flogtime == 0) {

				TV_cong.setText(mytime());
				// Resetting to -1 means a second OK without tapping a row again changes no label.
				flogtime = -1;

			} else if (flogtime == 1) {

				TV_zhi.setText(mytime());
				flogtime = -1;

			}

			lin_personaldatd_compile_pickerview_time.setVisibility(View.GONE);
			flag = false;

			break;
		default:
			break;
		}
	}

	private void Mydata() {
		abHttpUtil = AbHttpUtil.getInstance(this);
		abHttpUtil.setTimeout(10000);
		int uid = AbSharedUtil.getInt(this, "userid");

		// The body is built as JSON text by concatenation. For example, start "22:00" and end
		// "07:30" give {"endTime":"07:30","startTime":"22:00","user_id":<id>}, with the id taken
		// from Zubu.getSelf_UserId().
		String canshustr = "{" + "  \"endTime\" : "
				+ "\""
				+ TV_zhi.getText().toString().trim()
				+ "\""
				+ ",  "
				+ "\"startTime\" : "
				+ "\""
				+ TV_cong.getText().toString().trim()
				+ "\""
				+ ",   "
				+ "\"user_id\" : "
				+ Zubu.getSelf_UserId()
				+ " }";

		AbRequestParams params = new AbRequestParams();

		params.put("STYPE", "200035");
		params.put("DATA", canshustr);

		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						dismissProgressCircle();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							User user = new User();
							Latlng latlng = new Latlng();

							JSONObject jo = new JSONObject(content);

							String code = jo.getString("code").toString();
							String msg = jo.getString("msg").toString();
							// Only code "100" counts as success. The dialog then shows the
							// server's msg in its title and the startTime and endTime it returns
							// under datalist.data. Any other code shows a generic server-error
							// toast.
							if (code.equals("100")) {

								JSONObject jo1 = jo.getJSONObject("datalist");
								JSONObject jo2 = jo1.getJSONObject("data");

								AbDialogUtil
										.showAlertDialog(
												WuRaomoShiActivity.this.activity,
												"设置结果-" + msg,
												"您的勿扰时间是:"
														+ jo2.getString("startTime")
														+ "-"
														+ jo2.getString("endTime"),
												new AbAlertDialogFragment.AbDialogOnClickListener() {
													@Override
													public void onPositiveClick() {
														WuRaomoShiActivity.this
																.finish();
													}

													@Override
													public void onNegativeClick() {
														WuRaomoShiActivity.this
																.finish();
													}
												});

							} else {

								showToast("服务器异常");

							}

						} catch (Exception e2) {

						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A network failure only shows a toast, and the screen stays open for
						// another try.
						AbToastUtil.showToast(WuRaomoShiActivity.this,
								"网络请求失败！");
					}

				});
	}

	/**
	 * Formats the current picker values as "HH:MM"; for example, hour 9 and minute 30 give
	 * "09:30".
	 */
	public String mytime() {
		String mytime = "";
		String hourse = null;
		String min = null;
		if (mNowHourse < 10) {
			hourse = "0" + mNowHourse;
		} else {
			hourse = mNowHourse + "".trim();
		}
		if (mNowMin < 10) {
			min = "0" + mNowMin;
		} else {
			min = mNowMin + "".trim();
		}
		mytime = hourse + ":" + min;
		return mytime;
	}

	/**
	 * For each picker, searches its list for the last confirmed text, or for the padded numeric
	 * value when nothing is confirmed yet, then selects the matching index. When nothing matches,
	 * the index from the previous call is reused.
	 */
	public void myTimeData() {

		if (TextUtils.isEmpty(mNowPersonaldataHorse)) {
			for (int i = 0; i < mListHourse.size(); i++) {
				if (mListHourse.get(i).equals(
						(mNowHourse < 10 ? "0" : "") + mNowHourse)) {
					mIntexHourse = i;
				}
			}

		} else {

			for (int i = 0; i < mListHourse.size(); i++) {
				if (mListHourse.get(i).equals(
						mNowPersonaldataHorse)) {
					mIntexHourse = i;
				}
			}
		}
		mPickerviewPersonaldataCompileTimeHourse.setSelected(mIntexHourse);

		if (TextUtils.isEmpty(mNowPersonaldataMin)) {

			for (int i = 0; i < mListMin.size(); i++) {
				if (mListMin.get(i)
						.equals((mNowMin < 10 ? "0" : "") + mNowMin)) {
					mIntexMin = i;
				}
			}
		} else {
			for (int i = 0; i < mListMin.size(); i++) {
				if (mListMin.get(i).equals(mNowPersonaldataMin)) {
					mIntexMin = i;
				}

			}
		}
		mPickerviewPersonaldataCompileTimeMin.setSelected(mIntexMin);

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
	protected void initListener() {

	}

	@Override
	protected void initData() {

		if (!TextUtils.isEmpty(mNowPersonaldataHorse) && !"0".equals(mNowPersonaldataHorse)) {

			mNowPersonaldataHorse = TimeFormat.formatToDay(Long
					.parseLong(mNowPersonaldataHorse) * 1000);

			TV_cong.setText(mNowPersonaldataHorse);
			TV_zhi.setText(mNowPersonaldataHorse);

			mNowPersonaldataHorse = mNowPersonaldataHorse.substring(5, 7);
			mNowHourse = Integer.parseInt(mNowPersonaldataHorse);

			mNowPersonaldataHorse = mNowPersonaldataHorse.substring(
					8, 10);
			mNowMin = Integer.parseInt(mNowPersonaldataMin);

		} else {
			mNowPersonaldataHorse = "";
		}

	}

}
