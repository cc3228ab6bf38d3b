/*
 * Lists the current user's consumption records. onCreate sets the layout, builds the HTTP client
 * and finds the views, then posts a query carrying the user id. A reply with code "100" turns each
 * result item into a QuanbuxiaofeiModle (index, formatted time, theme, amount), appends it to the
 * list and sets a new adapter on the XListView. Any other code toasts a server error, and a failed
 * request toasts a network error. The file also holds a weak-reference Handler class for Response
 * messages and a helper that reads a stream into a string.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.QuanbuxiaofeiAdapter;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.QuanbuxiaofeiModle;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.TimeFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuanBuxiaofeiActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private RelativeLayout quanbuxiaofei_back_rel;
	private AbHttpUtil abHttpUtil = null;
	private XListView lv_activity_quanbuxiaofei_with_task;
	private Handler mHandler;
	private String taskJsonStr;
	private InputStream inputStream;
	private LinearLayout mLinSendtaskisNO;
	private TextView title;//显示标题的文字
	private LinearLayout  titleLayout;//标题栏
	/**
	 * 查询全部消费记录
	 */
	public static final int HANDLER_WHAT_GET_QBXF_TASK = 0x10002;
	private QuanbuxiaofeiAdapter mquanbuxiaofeiAdapter;
	/**
	 * Filled in place by the success callback and never cleared, so loading a second time would
	 * append duplicates; binddata runs only once from onCreate.
	 */
	private List<QuanbuxiaofeiModle> list_quanbuxiaofei = new ArrayList<QuanbuxiaofeiModle>();
	private int lastFirstVisibleItem = -1; // 标记上次滑动位置
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_quanbuxiaofei);
		// Must run before binddata, which posts through abHttpUtil; initViews must also come
		// first, because the callback sets the adapter on the list view.
		initHttp();
		initViews();
		// 绑定数据到mquanbuxiaofeiAdapter
		binddata();
		initListener();
		initData();
	}
	private void initHttp() {
		abHttpUtil = AbHttpUtil
				.getInstance(QuanBuxiaofeiActivity.this);
		// Timeout is 10000 ms, that is 10 seconds.
		abHttpUtil.setTimeout(10000);
	}
	/**
	 * 绑定数据到mquanbuxiaofeiAdapter
	 */
	private void binddata() {
		// 接口参数
		String canshustr = "{\"userId\":\"" + Zubu.getSelf_UserId() + "\"}";
		// 传递参数
		AbRequestParams params = new AbRequestParams();
		// Form fields of the POST; DATA carries the JSON string with the user id built just above.
		params.put("STYPE", "100015");
		params.put("DATA", canshustr);
		// 传递地址
		String url = "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?";
		abHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {
					// 成功的回调
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jo = new JSONObject(content);
							// getString throws if "code" or "msg" is missing, and the empty catch
							// below then drops the whole reply, leaving the list unchanged.
							String code = jo.getString("code").toString();
							jo.getString("msg").toString();
							// The code is compared as text, so only the exact string "100" is
							// accepted.
							if (code.equals("100")) {
								JSONArray jarray = jo.getJSONArray("result");
								// The loop index becomes the model's first field, so records are
								// numbered 0, 1, 2 in reply order.
								for (int i = 0; i < jarray.length(); i++) {
									// 提取数据
									JSONObject jaitem = jarray.getJSONObject(i);
									String theme = jaitem.getString("theme");
									String create_time = TimeFormat.TimeFormatToSecond(jaitem.getLong("cosumtime"));
									// String.valueOf on the double gives, for example, "12.5" for
									// 12.5, with no fixed two decimals.
									String money = String.valueOf(jaitem.getDouble("moneys"));
									//绑定数据去list
									list_quanbuxiaofei.add(new QuanbuxiaofeiModle(i, create_time, theme, money));
								}
								// 绑定数据到mquanbuxiaofeiAdapter
								mquanbuxiaofeiAdapter = new QuanbuxiaofeiAdapter(
										getApplicationContext(),
										list_quanbuxiaofei);
								// A new adapter is created and attached on each successful reply,
								// wrapping the same list.
								lv_activity_quanbuxiaofei_with_task.setAdapter(mquanbuxiaofeiAdapter);
								mquanbuxiaofeiAdapter.notifyDataSetChanged();
							} else {
								showToast("服务器异常");
							}
						} catch (Exception e) {

						}
					}
					public void onStart() {
						
					}

					public void onFinish() {
						// onFinish runs after both the success and the failure callbacks.
						dismissProgressCircle();
					}
					// 失败的回调
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(QuanBuxiaofeiActivity.this,
								"网络请求失败！");
					}
				});
	}
	/**
	 * 将一个流读取为一个字符串
	 * 
	 * @param inputStream
	 *            输入流
	 * @return 字符串
	 */
	public static String getMenuString(InputStream inputStream) {
		// Reads in chunks until read returns -1 and then closes the stream. On an IOException the
		// close is skipped, and the bytes read so far are returned.
		String jsonMeun = "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each read takes at most 1024 * 400 = 409600 bytes.
		byte[] data = new byte[1024 * 400];
		int len;
		try {
			while ((len = inputStream.read(data)) != -1) {
				bos.write(data, 0, len);
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 读取出错时返回已读到的部分
		jsonMeun = new String(bos.toByteArray());
		return jsonMeun;
	}

	@Override
	protected void initViews() {
		quanbuxiaofei_back_rel = (RelativeLayout) findViewById(R.id.quanbuxiaofei_back_rel);
		quanbuxiaofei_back_rel.setOnClickListener(this);
		lv_activity_quanbuxiaofei_with_task = (XListView)findViewById(R.id.lv_activity_quanbuxiaofei_with_task);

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

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.quanbuxiaofei_back_rel:
			finish();
			break;
		default:
			break;
		}
	}
	private void onPublishedTaskGetted(
			ArrayList<Task> obj) {
	}
	private void initHandlerAndTaskControllerIfNeed() {
		if (mHandler == null) {
			mHandler = new WeakCallBack(this);
		}

	}
	/**
	 * Static, holding the activity weakly, so a collected activity causes queued messages to be
	 * dropped; messages whose obj is not a Response are ignored.
	 */
	private static class WeakCallBack extends Handler {
		WeakReference<QuanBuxiaofeiActivity> outerClassRef;

		public WeakCallBack(QuanBuxiaofeiActivity outClassObj) {
			outerClassRef = new WeakReference<QuanBuxiaofeiActivity>(
					outClassObj);
		}

		public void handleMessage(Message msg) {
			QuanBuxiaofeiActivity outClassObj = outerClassRef.get();
			if (outClassObj == null) {
				return;
			}
			if (!(msg.obj instanceof Response)) {
				return;
			}

			Response res = (Response) msg.obj;
			switch (msg.what) {
			case HANDLER_WHAT_GET_QBXF_TASK:
				if (res.isSuccessful) {
					// Unchecked cast: res.obj is taken to be an ArrayList of Task.
					outClassObj.onPublishedTaskGetted((ArrayList<Task>) res.obj);
				} else {
					// Error code 10008 shows the code_failure_not_data text, and every other code
					// shows get_failure.
					switch (res.errorCode) {
					case 10008:
						outClassObj.showToast(outClassObj
								.getString(R.string.code_failure_not_data));
						break;

					default:
						outClassObj.showToast(outClassObj
								.getString(R.string.get_failure));
						break;
					}
				}
				break;

			default:
				break;
			}

		}
	}
	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}
	/**
	 * Refresh and load-more do nothing, so the list holds only what binddata loaded.
	 */
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers with the app instance on resume, and onStop removes it again.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
}
