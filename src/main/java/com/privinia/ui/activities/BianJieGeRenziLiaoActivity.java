/*
 * Lets the user edit profile fields (nickname, sex, age, emotional status, current address, school
 * and hometown) and posts them to a server as one hand-built JSON string. The current values come
 * from ZubuApp's user and from AbSharedUtil preferences and are loaded into the views. Three
 * PickerViews write each selection into a field, and their OK buttons copy that field into a
 * TextView. Saving reads only the TextViews, the EditTexts and the four toggle state fields, so a
 * picked value reaches the request only after its OK button is tapped. The address comes back from
 * MapChoiceAddressActivity through onActivityResult, and the hometown comes from a CityPicker
 * dialog.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.model.LatLng;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.frame.fragment.AbAlertDialogFragment;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.map.MapChoiceAddressActivity;
import com.privinia.ui.customviews.PickerView;
import com.privinia.ui.customviews.city.CityPicker;
import com.privinia.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑页面
 */
public class BianJieGeRenziLiaoActivity extends BaseActivity implements
		View.OnClickListener {
	
	private ImageView imgv_bianjieziliao_back ;

	private LinearLayout mLinpersonaldataComplieSex, lin_personaldata_complie_emotional;
	private TextView mTxtPersonaldataCompileSex, mTxtPersonaldataCompileSexOK,mTxtPersonaldataCompileemotionalOK;
	private LinearLayout Lin_wanshanziliao,Lin_zhiyerenzheng,Lin_Xinquefenlei;
	private TextView wanshanziliao_TV,baocun_TV;
	private AbHttpUtil abHttpUtil = null;

	private LinearLayout mLinPersonaldatdCompilePickerviewSex,
			lin_personaldatd_compile_pickerview_emotional;
	private PickerView mPickerviewPersonaldataCompileSex,
			mPickerviewPersonaldataCompileEmotional;

	private List<String> mListSex = new ArrayList<String>();
	/**
	 * Filled in initViews with "14" through "150", 137 entries, so an age's index is the age minus
	 * 14.
	 */
	private List<String> mListage = new ArrayList<String>();

	private List<String> mListEmotional = new ArrayList<String>();

	private String mNowPersonaldataSex = "";// 性别
	private String mNowPersonaldataEmotional = "";// 情感
	private String mNowPersonaldataUserName = "";// 昵称
	private String mNowPersonaldataAge = "";// 年龄
	/**
	 * Updated by the age picker's listener, and copied into mNowPersonaldataAge only when the age
	 * OK button is tapped.
	 */
	private int mNowAge;// 下拉年龄
	/**
	 * Indexes set by AgeSelect and SexcheckData; when no entry matches, each keeps its previous
	 * value, which starts at 0.
	 */
	private int mIntexAge,mIntexSex,mIntexEmotional;
	/**
	 * Toggle for Lin_wanshanziliao: at 1 the next tap on wanshanziliao_TV shows the panel and sets
	 * 0, and at 0 the tap hides it and sets 1.
	 */
	private int WSBS = 1;
	private PickerView pickerview_personaldata_compile_age;
//底部编辑资料所有按钮
	private TextView txt_personaldata_compile_ageOK, userselfage_TV,
			txt_personaldata_compile_city_OK, emotional_TV;
	private LinearLayout lin_personaldatd_compile_pickerview_age,
			lin_personaldatd_compile_pickerview_city;
	
	private EditText address_edt,school_edt,
			hometown_edt;//现居，毕业学校,家乡
	private CityPicker cityPicker;
	private String cityname;
	private ToggleButton mTogBtn_emotional,mTogBtn_address,mTogBtn_school,mTogBtn_hometown;//情感状态、现居状态、毕业学校状态、家乡状态
	/**
	 * Each of the four state fields is 1 while its toggle is checked and 0 otherwise, and is sent
	 * as emotionalState, addrState, schoolState or hometownState.
	 */
	private int emotionalState = 1;//情感状态
	private int addressState = 1;//现居状态
	private int schoolState = 1;//毕业学校状态
	private int hometownState = 1;//家乡状态
	private EditText userselfnicheng_edt;
	private TextView cancelcity_TV;
	/**
	 * Sex code sent on save: 1 for 男 and 2 for 女; any other label leaves the previous value, which
	 * starts at 0.
	 */
	private int sex;
	private Intent intent;
	/**
	 * True while the sex or emotional picker panel is open; onKeyDown reads it to close those
	 * panels on back instead of leaving the screen.
	 */
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_user_personaldata_bianjie);

		// initViews must run before the listener setup below because the pickers it dereferences
		// are assigned there; initHttp must run before any save.
		initHttp();
		initViews();
		pickerview_personaldata_compile_age
				.setOnSelectListener(new PickerView.onSelectListener<String>() {

					@Override
					public void onSelect(String text) {
						// Picker entries are the numeric age strings built in initViews, so this
						// parse gets a plain integer.
						mNowAge = Integer.parseInt(text);
					}
				});

		mPickerviewPersonaldataCompileSex
				.setOnSelectListener(new PickerView.onSelectListener<String>() {

					@Override
					public void onSelect(String text) {
						mNowPersonaldataSex = text;

					}
				});

		mPickerviewPersonaldataCompileEmotional
				.setOnSelectListener(new PickerView.onSelectListener<String>() {

					@Override
					public void onSelect(String text) {
						mNowPersonaldataEmotional = text;
					}
				});
		
		// Runs after initViews because it attaches listeners to views that initViews looks up.
		initListener();
		initSetting();

	}
	/**
	 * 初始化网络请求
	 */
	private void initHttp() {
		// The save request gives up after 10000 ms.
		abHttpUtil = AbHttpUtil.getInstance(this);
		abHttpUtil.setTimeout(10000);
	}

	@Override
	protected void initViews() {

		txt_personaldata_compile_ageOK = (TextView) findViewById(R.id.txt_personaldata_compile_ageOK);
		lin_personaldatd_compile_pickerview_age = (LinearLayout) findViewById(R.id.lin_personaldatd_compile_pickerview_age);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		emotional_TV = (TextView) findViewById(R.id.emotional_TV);
		address_edt = (EditText) findViewById(R.id.address_edt);
		school_edt = (EditText) findViewById(R.id.school_edt);
		hometown_edt = (EditText) findViewById(R.id.hometown_edt);
		baocun_TV = (TextView) findViewById(R.id.baocun_TV);
		baocun_TV.setOnClickListener(this);
		wanshanziliao_TV = (TextView) findViewById(R.id.wanshanziliao_TV);
		wanshanziliao_TV.setOnClickListener(this);
		Lin_wanshanziliao = (LinearLayout) findViewById(R.id.Lin_wanshanziliao);
		Lin_zhiyerenzheng = (LinearLayout) findViewById(R.id.Lin_zhiyerenzheng);
		Lin_zhiyerenzheng.setOnClickListener(this);
		Lin_Xinquefenlei = (LinearLayout) findViewById(R.id.Lin_Xinquefenlei);
		Lin_Xinquefenlei.setOnClickListener(this);
		
		imgv_bianjieziliao_back = (ImageView) findViewById(R.id.imgv_bianjieziliao_back);
		imgv_bianjieziliao_back.setOnClickListener(this);
		
		mLinpersonaldataComplieSex = (LinearLayout) findViewById(R.id.lin_personaldata_complie_sex);
		mLinpersonaldataComplieSex.setOnClickListener(this);
		lin_personaldata_complie_emotional = (LinearLayout) findViewById(R.id.lin_personaldata_complie_emotional);
		lin_personaldata_complie_emotional.setOnClickListener(this);
		mTxtPersonaldataCompileSex = (TextView) findViewById(R.id.userselfsex_TV);
		// Without a user from ZubuApp these fields keep their empty defaults and the edit boxes
		// stay blank.
		if(null != ZubuApp.getUser_2()){
			cityname = AbSharedUtil.getString(activity, "hometown");
			// Converts the value to a string; the trim applies only to the empty literal, so
			// nothing is trimmed.
			mNowPersonaldataSex = "" + ZubuApp.getUser_2().getSex()+"".trim();
			mNowPersonaldataEmotional = ""
					+ AbSharedUtil.getString(BianJieGeRenziLiaoActivity.this,
							"emotional") + "".trim();
			mNowPersonaldataUserName = ZubuApp.getUser_2().getUserName();
			mNowPersonaldataAge = "" + ZubuApp.getUser_2().getAge()+"".trim();
			// Throws NumberFormatException unless the user's age converts to a plain integer
			// string, so onCreate needs a numeric age here.
			mNowAge = Integer.parseInt(mNowPersonaldataAge);
			address_edt.setText(AbSharedUtil.getString(activity, "addr"));
			school_edt.setText(AbSharedUtil.getString(activity, "school"));
			hometown_edt.setText(AbSharedUtil.getString(activity, "hometown"));
		}
		
		emotional_TV.setText(mNowPersonaldataEmotional);

		// Maps the stored sex code to a label: "0" shows 未设置 and "1" shows 男, and both preselect 男
		// in the picker; any other value shows and preselects 女.
		if (mNowPersonaldataSex.equals("0")) {
			mTxtPersonaldataCompileSex.setText("未设置");
			mNowPersonaldataSex = "男";
		} else if(mNowPersonaldataSex.equals("1")){
			mTxtPersonaldataCompileSex.setText("男");
			mNowPersonaldataSex = "男";
		}else{
			mTxtPersonaldataCompileSex.setText("女");	
			mNowPersonaldataSex = "女";
		}

		mTxtPersonaldataCompileSexOK = (TextView) findViewById(R.id.txt_personaldata_compile_sexOK);
		mTxtPersonaldataCompileSexOK.setOnClickListener(this);
		
		
		mTxtPersonaldataCompileemotionalOK = (TextView) findViewById(R.id.txt_personaldata_compile_emotional_OK);
		mTxtPersonaldataCompileemotionalOK.setOnClickListener(this);

		mLinPersonaldatdCompilePickerviewSex = (LinearLayout) findViewById(R.id.lin_personaldatd_compile_pickerview_sex);
		lin_personaldatd_compile_pickerview_emotional = (LinearLayout) findViewById(R.id.lin_personaldatd_compile_pickerview_emotional);
		pickerview_personaldata_compile_age = (PickerView) findViewById(R.id.pickerview_personaldata_compile_age);

		// Example: age 30 lands at index 16, and 150 at index 136.
		for (int i = 14; i <= 150; i++) {
			mListage.add(i + "".trim());
		}
		pickerview_personaldata_compile_age.setData(mListage);// 设置年龄

		mPickerviewPersonaldataCompileSex = (PickerView) findViewById(R.id.pickerview_personaldata_compile_sex);
		mListSex.add("男");
		mListSex.add("女");
		mPickerviewPersonaldataCompileSex.setData(mListSex);

		mPickerviewPersonaldataCompileEmotional = (PickerView) findViewById(R.id.pickerview_personaldata_compile_emotional);
		mListEmotional.add("单身");
		mListEmotional.add("离异");
		mListEmotional.add("已婚");
		mPickerviewPersonaldataCompileEmotional.setData(mListEmotional);

		userselfage_TV = (TextView) findViewById(R.id.userselfage_TV);
		userselfage_TV.setText(mNowPersonaldataAge);
		userselfnicheng_edt = (EditText) findViewById(R.id.userselfnicheng_edt);
		userselfnicheng_edt.setText(mNowPersonaldataUserName);
		
		// Each toggle hides its value with INVISIBLE, which keeps its layout space, and stores 1
		// or 0 in the matching state field for querenxiugai.
		mTogBtn_emotional = (ToggleButton) findViewById(R.id.mTogBtn_emotional);
		mTogBtn_emotional.setVisibility(View.VISIBLE);
		mTogBtn_emotional.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked){
					
					emotional_TV.setVisibility(View.VISIBLE);
					emotionalState = 1 ;
				}else{
					emotionalState = 0;
					emotional_TV.setVisibility(View.INVISIBLE);
	
				}
				
			}
		});
		
		mTogBtn_address = (ToggleButton) findViewById(R.id.mTogBtn_address);
		mTogBtn_address.setVisibility(View.VISIBLE);
		mTogBtn_address.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked){
					
					addressState = 1;
					address_edt.setVisibility(View.VISIBLE);
				}else{
					addressState = 0;
					address_edt.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		mTogBtn_school = (ToggleButton) findViewById(R.id.mTogBtn_school);
		mTogBtn_school.setVisibility(View.VISIBLE);
		mTogBtn_school.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked){
					
					schoolState = 1;
					school_edt.setVisibility(View.VISIBLE);
				}else{
					schoolState = 0;
					school_edt.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		mTogBtn_hometown = (ToggleButton) findViewById(R.id.mTogBtn_hometown);
		mTogBtn_hometown.setVisibility(View.VISIBLE);
		mTogBtn_hometown.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked){
					
					hometownState = 1;
					hometown_edt.setVisibility(View.VISIBLE);
				}else{
					hometownState = 0;
					hometown_edt.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		// Runs last because it needs the filled lists and both pickers set up above.
		SexcheckData();

	}

	/**
	 * 年龄选中
	 */
	private void AgeSelect() {
		// Searches by mNowAge only when the confirmed age text is empty, and otherwise by that
		// text. The scan keeps the last matching index, and a value outside 14 to 150 leaves
		// mIntexAge unchanged.
		if (TextUtils.isEmpty(mNowPersonaldataAge)) {
			for (int i = 0; i < mListage.size(); i++) {
				if (mListage.get(i).equals(mNowAge + "".trim())) {
					mIntexAge = i;
				}
			}
		} else {
			for (int i = 0; i < mListage.size(); i++) {
				if (mListage.get(i).equals(mNowPersonaldataAge)) {
					mIntexAge = i;
				}
			}
		}
		pickerview_personaldata_compile_age.setSelected(mIntexAge);
	}

	/**
	 * 性别情感选中
	 */
	private void SexcheckData() {
		// Matches by label, so mNowPersonaldataSex must already be 男 or 女, which the mapping in
		// initViews ensures.
		for (int i = 0; i < mListSex.size(); i++) {
			if (mListSex.get(i).equals(mNowPersonaldataSex)) {
				mIntexSex = i;
			}
		}
		mPickerviewPersonaldataCompileSex.setSelected(mIntexSex );

		// A stored emotional value that is not one of the three entries, including an empty one,
		// leaves the index unchanged, while emotional_TV still shows the stored text.
		for (int i = 0; i < mListEmotional.size(); i++) {
			if (mListEmotional.get(i).equals(mNowPersonaldataEmotional)) {
				mIntexEmotional = i;
			}
		}
		mPickerviewPersonaldataCompileEmotional.setSelected(mIntexEmotional);

	}

	@Override
	protected void initSetting() {



	}

	@Override
	protected void initListener() {
		// These taps open pickers or other screens rather than only placing a text cursor.
		hometown_edt.setOnClickListener(this);
		txt_personaldata_compile_ageOK.setOnClickListener(this);
		userselfage_TV.setOnClickListener(this);
		address_edt.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.imgv_bianjieziliao_back://设置页面中的返回 
			// Returns to the profile screen by starting it again and finishing this one, so
			// unsaved edits are dropped.
			intent = new Intent();
			intent.setClass(getApplicationContext(), MyActivityUserPersonaldata.class);
			startActivity(intent);
			finish();
			break;
		case R.id.baocun_TV://点击保存，设置所需要的各项工作
			querenxiugai();
			break;
		case R.id.lin_personaldata_complie_sex:
			baocun_TV.setClickable(true);
			// Hides the keyboard first so it does not cover the picker panel; setting flag lets
			// the back key close the panel.
			InputMethodManager immm = (InputMethodManager)
		             getSystemService(Context.INPUT_METHOD_SERVICE);
			immm.hideSoftInputFromWindow(v.getWindowToken(),0);
			mLinPersonaldatdCompilePickerviewSex
						.setVisibility(View.VISIBLE);
			flag = true;
			break;
		case R.id.lin_personaldata_complie_emotional:
			InputMethodManager imqgzt = (InputMethodManager)
		             getSystemService(Context.INPUT_METHOD_SERVICE);
			imqgzt.hideSoftInputFromWindow(v.getWindowToken(),0);
			lin_personaldatd_compile_pickerview_emotional
						.setVisibility(View.VISIBLE);
			flag = true;
			break;
		case R.id.address_edt://选择地址
			
			Log.e("===", "选择起点");
			// Request code 2 is the one onActivityResult handles to fill address_edt from the
			// map's result.
			intent = new Intent(this, MapChoiceAddressActivity.class);//选择所在位置地址
			startActivityForResult(intent, 2);
			
			break;
			
		case R.id.hometown_edt:
			
			// A new dialog and CityPicker are built on every tap, and the cityPicker field is
			// repointed to this dialog's picker so the listener reads the visible instance.
			View view = LayoutInflater.from(this).inflate(
					R.layout.citypicker_dialog, null);
			android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
			cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
			cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
				
				@Override
				public void selected(boolean selected) {
					
					// cityname starts as the stored hometown, so confirming without picking writes
					// that stored value back.
					cityname = cityPicker.getCity_string();
				
					
				}
			});
			dialog.setTitle("选择城市列表");
			dialog.setView(view);
			dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hometown_edt.setText(cityname);
				}
			});
			dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
			
			break;
		case R.id.txt_personaldata_compile_sexOK:
			baocun_TV.setClickable(true);
			// querenxiugai reads this label, not the picker, to derive the sex code.
			mTxtPersonaldataCompileSex.setText(mNowPersonaldataSex);
			mLinPersonaldatdCompilePickerviewSex.setVisibility(View.GONE);
			flag = false;
			break;

		case R.id.wanshanziliao_TV://完善个人资料
			if(WSBS==0){
				Lin_wanshanziliao.setVisibility(View.GONE);
				WSBS = 1;
			}else{
				Lin_wanshanziliao.setVisibility(View.VISIBLE);
				WSBS = 0;
			}
			break;
			
		case R.id.userselfage_TV:
			lin_personaldatd_compile_pickerview_age.setVisibility(View.VISIBLE);
			break;

		case R.id.txt_personaldata_compile_ageOK:
			AgeSelect();
			lin_personaldatd_compile_pickerview_age.setVisibility(View.GONE);
			// Moves the age picked into mNowAge into the text that the save sends.
			mNowPersonaldataAge = "" + mNowAge + "".trim();

			userselfage_TV.setText(mNowPersonaldataAge);
			break;
		case R.id.Lin_zhiyerenzheng:
			intent = new Intent();
			intent.setClass(getApplicationContext(),ZhiYeRenzhengActivity.class);
			startActivity(intent);
			break;
		case R.id.Lin_Xinquefenlei:
			intent = new Intent();
			intent.setClass(getApplicationContext(),TaskClassificationActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_personaldata_compile_emotional_OK:
			// Save sends the text of emotional_TV as emotional, so a pick counts only after this
			// confirm.
			emotional_TV.setText(mNowPersonaldataEmotional);
			lin_personaldatd_compile_pickerview_emotional.setVisibility(View.GONE);
			flag = false;
			break;
		default:
			break;
			
		}
	}

	/**
	 * 转义用户输入，避免破坏JSON结构
	 */
	private static String escapeJson(String value) {
		// JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
		// in quotes. The substring strips those two outer quotes so the caller can place the value
		// inside its own; for example, input a"b is quoted as "a\"b", and the method returns a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * 保存，点击后，将编辑好的信息上传至服务器
	 */
	private void querenxiugai() {
		// Derives the sex code from the shown label; 未设置 leaves sex at its previous value.
		if(mTxtPersonaldataCompileSex.getText().equals("男")){
			sex = 1;
		}else if(mTxtPersonaldataCompileSex.getText().equals("女")){
			sex = 2;
		}
		// Builds the DATA payload by string concatenation. The free-text fields pass through
		// escapeJson so that quotes typed by the user cannot end a JSON string early.
		String canshustr = "{\"addr\" : \"" + escapeJson(address_edt.getText().toString())
				+ "\",   \"addrState\" : \"" + addressState + "\", "
				+ " \"age\" : \"" + userselfage_TV.getText().toString().trim()
				+ "\",    \"emotional\" : \""
				+ escapeJson(emotional_TV.getText().toString().trim())
				+ "\",\"emotionalState\" : \"" + emotionalState + "\", "
				+ " \"hometown\" : \"" + escapeJson(hometown_edt.getText().toString())
				+ "\",   \"hometownState\" : \"" + hometownState + "\","
				+ "\"school\" : \"" + escapeJson(school_edt.getText().toString().trim())
				+ "\",   \"schoolState\" : \"" + schoolState +

				"\", " + " \"sex\" : \"" + sex
				+ "\",\"userId\" : \"" + Zubu.getSelf_UserId()
				+ "\",   \"user_name\" : \""
				+ escapeJson(userselfnicheng_edt.getText().toString().trim()) + "\"}\""; // 最后一个以"}结尾
		AbRequestParams params = new AbRequestParams();
		// The JSON text travels as the DATA form parameter, next to a fixed STYPE value.
		params.put("STYPE", "200004");
		params.put("DATA", canshustr);

		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {

							// The reply is parsed as JSON with code and msg. getString throws if
							// either key is missing, and that exception, like a parse failure, is
							// caught and ignored without any message to the user.
							JSONObject jo = new JSONObject(content);

							String code = jo.getString("code").toString();
							String msg = jo.getString("msg").toString();

							// Only code "100" opens the success dialog; any other code shows the
							// server's msg as a toast.
							if (code.equals("100")) {

								dismissProgressCircle();
								AbDialogUtil.showAlertDialog(activity, "编辑用户资料成功！",
										"是否返回！",
										new AbAlertDialogFragment.AbDialogOnClickListener() {

											@Override
											public void onPositiveClick() {

												// Yes reopens the profile screen and finishes this
												// one; No only removes the dialog, leaving the user
												// on the form.
												Intent i = new Intent();
												i.setClass(
														BianJieGeRenziLiaoActivity.this,
														MyActivityUserPersonaldata.class);
												startActivity(i);
												BianJieGeRenziLiaoActivity.this.finish();
											}

											@Override
											public void onNegativeClick() {
												AbDialogUtil
														.removeDialog(activity);

											}
										});
							} else {
								dismissProgressCircle();
								showToast(msg);
							}

						} catch (Exception e) {
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {

						AbDialogUtil
								.removeDialog(BianJieGeRenziLiaoActivity.this);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A network failure only shows a toast; the form keeps its contents, so
						// the user can save again.
						AbToastUtil.showToast(BianJieGeRenziLiaoActivity.this,
								"网络请求失败！");
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// With flag true, the back key closes both pickers and is consumed. With flag false, the
		// case falls through to default and the system handles back.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键：先关闭弹出的选择框
			if (flag == true) {
				lin_personaldatd_compile_pickerview_emotional
						.setVisibility(View.GONE);
				mLinPersonaldatdCompilePickerviewSex.setVisibility(View.GONE);
				result = true;
				break;
			}
		default:
			result = super.onKeyDown(keyCode, event); // 交给系统处理
			break;
		}

		return result;

	}
	/**
	 * 选择地址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code that comes with data also reaches the logging below. The outer catch
		// covers that logging, which reads extras that may be absent.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if(data!=null){
				switch (requestCode) {

				case 2://地图选择位置

					try {
						LatLng loc = (LatLng) data.getExtras().get("loc");
						// Only loc_name is shown. A missing extra throws here and is logged,
						// leaving address_edt unchanged.
						address_edt.setText(data.getExtras().get("loc_name").toString());
					} catch (Exception e) {
						android.util.Log.e(TAG, "[设置起点失败];" + e);
					}

					break;
			

				}

				android.util.Log.e(TAG, "[requestCode]" + requestCode + ",[resultCode]"
						+ resultCode + ",[Intent data]"
						+ data.getExtras().get("loc")
						+ data.getExtras().get("loc_name"));
			}else{
				android.util.Log.e(TAG, "[requestCode]" + requestCode + ",[resultCode]"
						+ resultCode);
				android.util.Log.e(TAG, "[onActivityResult][Intent data]:null");
			}
		} catch (Exception e) {
			android.util.Log.e(TAG, "[onActivityResult][错误]:" + e);
		}
	}

	/**
	 * This screen registers no location updates, so both listener hooks do nothing.
	 */
	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
		
	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
		
	}
}
