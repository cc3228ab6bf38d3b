/*
 * Shows the signed-in user's album screen. It asks the server how many personal album pictures the
 * user has, then fills in a cover image and a count label, and it opens the picture viewer for
 * either the feed pictures or the personal pictures. getImgNumber sends the request through
 * GetXiangCeImgNumber, which answers on mHandler. onCreate must build mAbImageLoader before that
 * first request, because the handler draws the cover with it. The count is fetched again on every
 * resume.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.controller.GetXiangCeImgNumber;
import com.privinia.entities.Response;
import com.privinia.frame.image.AbImageLoader;
import com.privinia.interfaces.ListenLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册
 */
public class MyAcivityMenuXiangce extends BaseActivity implements
		View.OnClickListener {

	private ImageView sys_imgv_xiangce_back;
	private int userid;
	private RelativeLayout mRelDongtai,mRelGeren;
	/**
	 * Message code sent with each count request; the handler never checks msg.what, so any
	 * Response posted to mHandler is read as a count reply.
	 */
	private static final int WHAT = 0xce2244;
	//imgview
	private ImageView img_xiangce_geren;
	private TextView mTxtDongtai,mTxtGeRen;
	private AbImageLoader mAbImageLoader = null;
	
	//动态数量
	private int dongtaiNumber;
	//个人数量
	private int xiangceNumber;
	//相册图片地址
	private String imagepath;
	
	/**
	 * Runs on the main thread and dismisses the progress circle for every message, before the type
	 * check. Only a reply body that parses as JSON with code "100" is used. For example
	 * {"code":"100","result":{"number":3,"url":...}} loads url into the cover and shows "3张". A
	 * number of 0 or less leaves the cover and label unchanged, any other code shows a failure
	 * toast, and a parse error is only logged.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				if (res.isSuccessful) {
					try {
						JSONObject jo = new JSONObject(res.obj.toString());
						jo.getString("code");
						if (jo.getString("code").equals("100")) {
							// getJSONObject, getInt and getString throw JSONException when a key
							// is missing, so a malformed result ends in the catch below.
							JSONObject jo1 = jo.getJSONObject("result");
							xiangceNumber =   jo1.getInt("number");
							if(xiangceNumber > 0){
								imagepath = jo1.getString("url");	
								mAbImageLoader.display(img_xiangce_geren, imagepath);
								mTxtGeRen.setText(xiangceNumber+"张");									//相册数量
							}
						} else {
							showToast("获取失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void initViews() {
		img_xiangce_geren = (ImageView) findViewById(R.id.img_xiangce_geren);		//个人相册背景地址
		sys_imgv_xiangce_back = (ImageView) findViewById(R.id.sys_imgv_xiangce_back);
		sys_imgv_xiangce_back.setOnClickListener(this);
		mRelDongtai = (RelativeLayout) findViewById(R.id.rel_xiangce_dongtai);
		mRelGeren = (RelativeLayout) findViewById(R.id.rel_xiangce_geren);
		mTxtDongtai = (TextView) findViewById(R.id.txt_dongtai_number);
		mTxtGeRen = (TextView) findViewById(R.id.txt_geren_number);
	}

	@Override
	protected void initSetting() {
		
	}

	@Override
	protected void initListener() {
		mRelDongtai.setOnClickListener(this);
		mRelGeren.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_menu_xiangce);
		
		//图片加载
		mAbImageLoader = new AbImageLoader(this);
		// The loader is set up before getImgNumber runs because the handler calls display on it;
		// 100 is passed as both maximum width and height, and the launcher icon serves for both
		// error and empty cases.
		mAbImageLoader.setMaxWidth(100);
		mAbImageLoader.setMaxHeight(100);
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		mAbImageLoader.setErrorImage(R.drawable.ic_launcher);
		mAbImageLoader.setEmptyImage(R.drawable.ic_launcher);
		
		// The user id is read once here; the count request and both viewer intents all use this
		// value.
		userid = Zubu.getSelf_UserId();
		initViews();
		initListener();
		getImgNumber();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		ZubuApp.getmInstance().pushActivity(this);
		// onResume also follows onCreate on first start, so the count is requested twice then, and
		// again each time the screen returns.
		getImgNumber();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_imgv_xiangce_back: // 返回
			finish();
			break;
		case R.id.rel_xiangce_dongtai: // 用户个人动态上传的图片
			// The feed entry opens the viewer only when dongtaiNumber is positive; otherwise it
			// shows a no-pictures toast.
			if (dongtaiNumber <= 0) {
				showToast("当前没有图片");
			} else {
				Intent mIntent = new Intent(this,
						MyActivityXiangceImgView.class);
				// "type" is passed as the string "1" for feed pictures and "2" below for personal
				// ones, with the user id under the same key the task list screens read.
				mIntent.putExtra("type", "1");
				mIntent.putExtra(
						"to.friends.received.or.published.activity.user.id.key",
						userid);
				startActivity(mIntent);
			}	
			break;
		// Unlike the feed entry, this opens the viewer without checking the picture count.
		case R.id.rel_xiangce_geren: // 用户个人上传的图片
			Intent mIntent2 = new Intent(this,MyActivityXiangceImgView.class);
			mIntent2.putExtra("type", "2");
			mIntent2.putExtra(
					"to.friends.received.or.published.activity.user.id.key", userid);
			startActivity(mIntent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	
	/**
	 * 根据用户id获取用户相册里面图片数量
	 */
	public void getImgNumber(){
		// When offline only a toast is shown and no progress circle is started, so nothing is left
		// for the handler to dismiss.
		if (!hasNetConnected()) {
			showToast(getString(R.string.code_failure_net_exception));
		} else {
			showProgressCircle();
			GetXiangCeImgNumber mController = new GetXiangCeImgNumber(	this);
			mController.getXiangceNumber(mHandler, WHAT, userid + "".trim());
		}
	}
	

}
