/*
 * Shows a user's basic profile read from the server: nickname, age, sex, marital state, address,
 * hometown, hobbies, school and join date. onCreate chooses whose profile to load from the
 * intent's code extra. MyThread then requests it on a worker thread, getData parses the reply into
 * the activity's String fields, and NetworkAddress.getValue is given the reply and handler. When
 * handler receives 12345 on the main thread, setViewData copies those fields into the TextViews
 * and turns numeric codes into labels. onResume starts another fetch each time the screen comes
 * back.
 */
package com.privinia.app.data.fans_edits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.tool.NetworkAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Dynamic_Basics_Edit extends Activity implements OnClickListener{

	TextView basics_edits_nickname;
	TextView basics_edits_choose_year;
	TextView basics_edits_choose_sexs;
	TextView basics_edits_choose_marriage;
	TextView basics_edits_choose_address;
	TextView basics_edits_choose_hometown;
	TextView basics_edits_interest;
	TextView basics_edits_schools;
	TextView basics_edits_join_dates;
	
	private Button basics_back_btn;
	private Button basics_edit_btn;
	
	/**
	 * Filled by getData on the worker thread and read by setViewData on the main thread; these
	 * stay null until a reply has been parsed.
	 */
	String gender ;
	String emotionaState;
	String age ;
	String address;
	String userName;
	String hometown;
	String school;
	String  hobby;
	String  userId;
	long createTime;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basics_edits);
		InitView();
		// A code extra means another user's profile is shown: the id comes from getElseUserId and
		// the edit button is hidden, so the edit screen opens only from the user's own profile.
		if (getIntent() != null && getIntent().hasExtra("code")) {
			userId = new UserData(this).getElseUserId();
			basics_edit_btn.setVisibility(View.GONE);
		}else{
			userId = new UserData(this).getUserId();
		}
		// onResume also runs right after onCreate, so opening the screen launches one fetch from
		// each method.
		MyThread thread = new MyThread();
		thread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, for example after returning from the edit screen started in
		// onClick, so saved changes appear.
		MyThread thread = new MyThread();
		thread.start();
	}
	
	/**
	 * 全局变量初始化
	 */
	private void InitView(){
		basics_back_btn = (Button) findViewById(R.id.dynamic_basics_back_btn);
		basics_edit_btn = (Button) findViewById(R.id.dynamic_basics_edit_btn);
        basics_edits_nickname = (TextView) findViewById(R.id.basics_edits_nickname);
        basics_edits_choose_year = (TextView) findViewById(R.id.basics_edits_choose_year);
        basics_edits_choose_sexs = (TextView) findViewById(R.id.basics_edits_choose_sexs);
        basics_edits_choose_marriage = (TextView) findViewById(R.id.basics_edits_choose_marriage);
        basics_edits_choose_address = (TextView) findViewById(R.id.basics_edits_choose_address);
        basics_edits_choose_hometown = (TextView) findViewById(R.id.basics_edits_choose_hometown);
        basics_edits_interest = (TextView) findViewById(R.id.basics_edits_interest);
        basics_edits_schools = (TextView) findViewById(R.id.basics_edits_schools);
        basics_edits_join_dates = (TextView) findViewById(R.id.basics_edits_join_dates);
		basics_back_btn.setOnClickListener(this);
		basics_edit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View cView) {
		switch (cView.getId()) {
		case R.id.dynamic_basics_back_btn:
			finish();
			break;
		case R.id.dynamic_basics_edit_btn:
			Intent intent = new Intent(this, Activity_Dynamic_Basics_Finsh.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 获取动态用户基本信息
	 * @param json
	 */
	public void getData(String json){  
	    try {  
		    JSONObject jsonObject = new JSONObject(json);  
		    // getJSONObject throws if data or userBasicInfo is missing, which skips all the
		    // assignments and leaves the fields as they were. Inside, optString gives an empty
		    // string for an absent key and optLong gives 0.
		    JSONObject data = jsonObject.getJSONObject("data");  
		    JSONObject personinfo = data.getJSONObject("userBasicInfo");  
		    userName = personinfo.optString("userName"); 
		    age = personinfo.optString("age");  
		    gender = personinfo.optString("sex");  
		    emotionaState = personinfo.optString("emotional");  
		    address = personinfo.optString("addr");  
		    hometown = personinfo.optString("hometown");  
		    hobby = personinfo.optString("hobbies");  
		    school = personinfo.optString("school");  
		    createTime = personinfo.optLong("createTime"); 
	    } catch (JSONException e) {  
	    	e.printStackTrace();  
	    }  
	 }
	
	// 格式化时间戳：  
	public String timeFrom(Long laterDate) {  
	  // format takes the Long as epoch milliseconds in the device time zone; for example, a
	  // createTime of 0 shows 1970-01-01 shifted by the local offset.
	  SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  String time = dtFormat.format(laterDate);
	  return time;
	 }
	public void setViewData(){
		basics_edits_nickname.setText(userName);
		basics_edits_choose_year.setText(age);
		//性别
		if(gender.equals("0")){
			basics_edits_choose_sexs.setText("女");
		}else if(gender.equals("1")){
			basics_edits_choose_sexs.setText("男");
		}else{
			basics_edits_choose_sexs.setText("未知");
		}
		// 婚姻状态
		if(emotionaState.equals("0")){
			basics_edits_choose_marriage.setText("未婚");
		}else if(emotionaState.equals("1")){
			basics_edits_choose_marriage.setText("已婚");
		}else if(emotionaState.equals("2")){
			basics_edits_choose_marriage.setText("单身");
		}else if(emotionaState.equals("3")){
			basics_edits_choose_marriage.setText("恋爱中");
		}else {
			basics_edits_choose_marriage.setText("保密");
		}
		//地址
		basics_edits_choose_address.setText(address);
		//家乡
		basics_edits_choose_hometown.setText(hometown);
		//兴趣爱好
		basics_edits_interest.setText(hobby);
		//学校
		basics_edits_schools.setText(school);
		//加入日期
		basics_edits_join_dates.setText(timeFrom(createTime));
	}
	
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Only 12345 refreshes the views. The 12352 that MyThread sends on an empty reply,
			// like any other code, falls to default and changes nothing.
			case 12345:
					//设置界面数据
					setViewData();
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	
	class MyThread extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			
			key.add("userId");
			value.add(userId);
			
			NetworkAddress adderss = new NetworkAddress();
			String result = adderss.request(NetworkAddress.ADDRESS_USER_DATA, key, value);
			// An empty result is not parsed; the handler only gets a code that it ignores.
			if (result.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				// Parsing runs before getValue so the fields are already set by the time handler
				// can receive 12345 and call setViewData.
				getData(result);
				NetworkAddress.getValue(result, handler);
			}
		}
	}
}
