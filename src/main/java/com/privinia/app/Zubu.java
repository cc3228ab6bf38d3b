/*
 * Provides a test screen whose buttons switch the logged-in user id or open task screens, plus
 * static helpers for the current user's id, phone, coordinates and address and for a centered
 * toast. The id and phone getters read the shared Constent fields first and fall back to values in
 * shared preferences, writing them back into Constent so later calls skip the lookup. Failures are
 * caught, logged and answered with default values instead of being thrown. One shared Toast is
 * reused, so each new message replaces the one on screen.
 */
package com.privinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.amap.LocationService;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.ui.activities.TaskConfirmGrabOneActivity;
import com.privinia.ui.activities.TaskDetailsDialogActivity;

import java.util.HashMap;
import java.util.Map;

public class Zubu extends Activity {
	/**
	 * Set in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static Zubu	zubu;
	/**
	 * Created on the first toast call and reused by every later one.
	 */
	private static Toast toast;
	private static final String TAG           = "[Zubu.class]";
	private static  boolean    isLog         = true;
	private static  String USER_LOC_Address = "示例市示例区示例街道示例小区";
	private static  int USER_ID_ME = 1;
	private static  LatLng USER_LOC_ME = new LatLng(29.463277, 106.47739067);
	public static String USER_URL_LI  = "http://203.0.113.10:8071/NUMYSQL/appKu/";
	public static String USER_URL_WU  = "http://203.0.113.10:8071/NUMYSQL/appKu/";
	public static String USER_URL_DENG  = "http://203.0.113.10:8071/NUMYSQL/appKu/";


	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);// 调用父类方法
		zubu = this;
		setContentView(R.layout.activity_cjw_test);//设置布局
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


    //获取自己的重要信息start
	//获取登录后的id
	public static int getSelf_UserId(){
		try {
			if (isLog) { Log.e(TAG, "[获取登录用户id]" + USER_ID_ME);}
			// The log above prints the cached value from before this refresh.
			USER_ID_ME = Constent.login_userid;
			// A value of zero or below counts as not logged in, so the id saved under "userid" in
			// preferences is tried and copied into both fields.
			if (Constent.login_userid <= 0) {Constent.login_userid = AbSharedUtil.getInt(ZubuApp.getmInstance(), "userid");USER_ID_ME = Constent.login_userid;}
			return USER_ID_ME;
		} catch (Exception e) {Log.e(TAG, "[获取登录用户id][错误]" + e);}
		return USER_ID_ME;
	}
	//获取登录后的id
	public static int getSelf_UserId(boolean needLogin){
		try {
			if (isLog) { Log.e(TAG, "[获取登录用户id]" + USER_ID_ME);}
			USER_ID_ME = Constent.login_userid;
			//1.获取id
			if (Constent.login_userid <= 0) {Constent.login_userid = AbSharedUtil.getInt(ZubuApp.getmInstance(), "userid");USER_ID_ME = Constent.login_userid;}
			//2.防止获取不到
			if (Constent.login_userid <= 0){
				// Shown when neither Constent nor preferences hold a positive id; the id returned
				// below is then still zero or negative.
				Zubu.toast("未获取到登录信息,请登录!", 1000);
				//前往登录界面
				Intent intent_go = new Intent(ZubuApp.getmInstance(), UserLogin.class);
				// The login screen is started from the application context rather than an
				// Activity, which requires FLAG_ACTIVITY_NEW_TASK.
				intent_go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ZubuApp.getmInstance().startActivity(intent_go);
			}
			return USER_ID_ME;
		} catch (Exception e) {Log.e(TAG, "[获取登录用户id][错误]" + e);}
		return USER_ID_ME;
	}

	public static void displayBriefMemory(Context context) {
	}

	public static String getSelf_UserContact() {
		try {
			if (isLog) {Log.e(TAG, "[获取自己联系方式]" + Constent.login_phone);}
			//1.获取手机号
			if (Constent.login_phone == null || Constent.login_phone.equals("")) {Constent.login_phone = AbSharedUtil.getString(ZubuApp.getmInstance(), "userphone");}
			return Constent.login_phone;
		} catch (Exception e) {Log.e(TAG, "[获取自己联系方式][错误]" + e);return "-1";}
	}

	public static LatLng getSelf_UserLatLng() {
		try {
			//1.获取地理位置
			if (LocationService.currentLocation == null){
				USER_LOC_ME = new LatLng(29.463277, 106.47739067);
				USER_LOC_Address = "示例市示例区示例街道示例小区";
				USER_LOC_ME = new LatLng((double) 29.463277, (double) 106.47739067);
			}
			//2.判断经纬度合法性
			if (3.5 <= LocationService.currentLocation.getLatitude() && LocationService.currentLocation.getLatitude() <= 53.3) {
				if (73.3 <= LocationService.currentLocation.getLongitude() && LocationService.currentLocation.getLongitude() <= 135.5) {
					if (isLog) {Log.e(TAG, "[获取自己地理位置经纬度]" + USER_LOC_ME);}
					USER_LOC_ME = new LatLng(Constent.CurrentLocation.getLatitude(), Constent.CurrentLocation.getLongitude());
				} else {Log.e(TAG, "[纬度 不在国内]");USER_LOC_ME = new LatLng((double) 29.463277, (double) 106.47739067);}
			} else {Log.e(TAG, "[经度 不在国内]");USER_LOC_ME = new LatLng((double) 29.463277, (double) 106.47739067);}
			return USER_LOC_ME;
		} catch (Exception e) {USER_LOC_Address  = "示例市示例区示例街道示例小区";USER_LOC_ME = new LatLng(29.463277, 106.47739067);Log.e(TAG, "[获取自己地理位置经纬度][错误]" + e);return USER_LOC_ME;}
	}


	//获取自己地址
	public static String getSelf_UserAddress() {
		try {
			//1.获取地理位置
			if (isLog) {Log.e(TAG, "[获取自己地理位置]" + Constent.CurrentWeizhi);}
			// Appending "" turns a null address into the text "null" instead of returning null.
			return Constent.CurrentWeizhi + "";
		} catch (Exception e) {USER_LOC_Address  = "示例市示例区示例街道示例小区";Constent.CurrentWeizhi  =USER_LOC_Address ;USER_LOC_ME = new LatLng(29.463277, 106.47739067);Log.e(TAG, "[获取自己地理位置][错误]" + e);return USER_LOC_Address;}
	}
	//获取自己的重要信息 end

	//测试类里的点击事件
	public void myViewClick(View view) {
		Map<String, String> map_debug = new HashMap<>();
		try {
			//1_初始化
			Button myBtn = (Button) view;
			String myBtnText = myBtn.getText().toString();
			Log.e(TAG, "[myBtnText]:" + myBtnText);
			// Each of the four switch buttons overwrites the shared login id directly, so later
			// getSelf_UserId calls return 1 to 4 without touching preferences.
			if (myBtnText.equals("切换用户1")) {Constent.login_userid = 1;}
			if (myBtnText.equals("切换用户2")) {Constent.login_userid = 2;}
			if (myBtnText.equals("切换用户3")) {Constent.login_userid = 3;}
			if (myBtnText.equals("切换用户4")) {Constent.login_userid = 4;}
			if (myBtnText.equals("跳转页面[任务详情]")) {
				Log.e(TAG, "跳转页面[任务详情]" + ((EditText) findViewById(R.id.ac_cjwTest_taskId)).getText());
				Intent _intent = new Intent(Zubu.this, TaskDetailsDialogActivity.class);
				// The task id is passed as a String extra named "task_id", taken from the first
				// task-id field.
				_intent.putExtra("task_id", ((EditText) findViewById(R.id.ac_cjwTest_taskId)).getText() + "");
				startActivity(_intent);
			}
			if (myBtnText.equals("跳转页面[抢单人]")) {
				Log.e(TAG, "跳转页面[任务详情]" + ((EditText) findViewById(R.id.ac_cjwTest_taskId)).getText());
				Intent _intent = new Intent(Zubu.this, TaskConfirmGrabOneActivity.class);
				// This branch reads the second task-id field.
				_intent.putExtra("task_id", ((EditText) findViewById(R.id.ac_cjwTest_taskId_grab)).getText() + "");
				startActivity(_intent);
			}

		} catch (Exception e) {
			Log.e(TAG, "[mySlideMenuClick][错误]:" + e);
		}
	}
	//Toast
	public static void toast(String toastText, int toastTime) {
		try {
			if (toast == null) {
				toast = Toast.makeText(ZubuApp.getmInstance(), toastText, toastTime);
			} else {
				toast.setText(toastText);
				// Only the first call uses toastTime as the duration; every reuse forces
				// LENGTH_SHORT.
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);//居中对齐
			toast.show();
			// With a negative time the toast is shown and cancelled at once, which removes
			// whatever message is on screen.
			if (toastTime < 0) {
				toast.cancel();    //时长为负时直接关闭
			}
		} catch (Exception e) {
			Log.e(TAG, "[toast][错误]" + e);
		}
	}


}
