/*
 * Collects image records for the current user, with a "type" read from the launch intent. onCreate
 * reads the type and user id, runs initViews, then calls getXiangCeImg. That method checks
 * connectivity, advances the page counter and shows a progress circle. mHandler consumes a
 * Response whose body is a JSON array: the last element holds the result code and every earlier
 * element becomes a map appended to array. The location listener hooks are empty.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.interfaces.ListenLocation;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片监控大图
 */
public class MyActivityXiangceImgView extends BaseActivity {
	private String type;
	private final static int WHAT = 12263448;

	/**
	 * Starts at -1 so the first getXiangCeImg call advances it to 0.
	 */
	private int page = -1;

	private int userid;

	/**
	 * Each successful handler pass appends to this list; nothing in this class clears it.
	 */
	private ArrayList<HashMap<String, Object>> array = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_xiangce_img);
		type = getIntent().getStringExtra("type");
		userid = Zubu.getSelf_UserId();
		initViews();
		getXiangCeImg();
	}

	@Override
	protected void initViews() {
		initLoadMoreRefreshLayout();
	}

	private void initLoadMoreRefreshLayout() {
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

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before any checks, so the circle disappears on failure and on JSON errors
			// as well as on success.
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				if (res.isSuccessful) {
					try {
						// An empty array makes the length-1 lookup ask for index -1, which throws
						// JSONException; the catch below prints it.
						JSONArray ja = new JSONArray(res.obj.toString());
						// 最后一个元素携带结果码，其余为图片数据
						if (ja.getJSONObject(ja.length() - 1).getString("code")
								.equals("10000")) {
							// An array of one element holds only the code, so nothing is appended.
							if (ja.length() > 1) {
								JSONObject jo;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								// Stops before the code element; for a length of 4, indexes 0 to 2
								// are read.
								for (int i = 0; i < ja.length() - 1; i++) {
									jo = ja.getJSONObject(i);
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("image_address",
											jo.getString("image_address"));
									map.put("upload_date",
											jo.getString("upload_date"));
									map.put("image_type",
											jo.getInt("image_type"));
									map.put("album_image_id", jo.getInt("album_image_id"));
									arraylist.add(map);
								}
								// Added only after the whole loop, so one bad field (a missing key
								// or a non-numeric id) drops the entire batch rather than keeping
								// part of it.
								array.addAll(arraylist);
							}
						} else {
							showToast("没有更多的数据了");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	public void getXiangCeImg() {
		// Returns before page is advanced, so an offline attempt does not skip a page.
		if (!hasNetConnected()) {
			showToast(getString(R.string.code_failure_net_exception));
			return;
		}
		page += 1;
		showProgressCircle();

	}

	@Override
	protected void onResume() {
		super.onResume();
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}
}
