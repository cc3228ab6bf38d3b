/*
 * Shows one task item, passed in as a JSON string extra, and lets the signed-in user repost it
 * with a short message. onCreate binds the views in initView, then initData parses the extra and
 * fills the task card. The forward button parses the same string again for task_id and passes it
 * to zhuanfa, which posts the request and opens ZubuActivity when the reply carries code 100. The
 * raw JSON string is the only state shared between showing and sending. A static Toast and a
 * waiting overlay give feedback around the HTTP call.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.privinia.app.home.ZubuActivity;

/**
 * 转发任务界面
 */
public class TaskZFActivity extends Activity {
	/**
	 * Tag for the HTTP and overlay log lines in this activity.
	 */
	private static final String TAG = "[TaskZFActivity.class]";
	private Button fb_btn;
	private EditText zf_edt;
	private ImageView comeback_bn;
	private ImageView imageView_renwudongtai_zhirenzheng;//专职图
	private ImageView imageView_renwudongtai_paorenzheng;//跑认证图
	private ImageView imageView_renwudongtai_sex;
	private ImageView imageView_zhuanfaxinqingdongtai_otherimg;
	private RoundedImageView imageView_renwudongtai_touxiang;
	private LinearLayout renwudongtai_item;
	private LinearLayout xinqingdongtai_item;
	private TextView textView_renwudongtai_zhongdian;
	private TextView textView_renwudongtai_jiage;
	private TextView textView_renwudongtai_leixing;
	private TextView text_renwudongtai_xinyudengji;//信用等级textview
	private TextView textView_renwudongtai_qidian;
	private TextView textView_renwudongtai_fabutime;
	private TextView textView_renwudongtai_username;
	private TextView textView_renwudongtai_age;
	private TextView textView_zhuanfaxinqingdongtai_otherusertext;
	/**
	 * Raw JSON text of the item from the "mJsonObject" extra. initData parses it once for display,
	 * and the forward click parses it again to read task_id, so no parsed object is kept between
	 * the two.
	 */
	private String string;

	/**
	 * This and the animation view below are not bound in initView; the overlay methods look them
	 * up the first time either is called.
	 */
	private FrameLayout jw_waiting_dialog_box;// 等待对话框
	private CircleProgress jw_waiting_dialog_CircleProgress;// 等待对话框内的动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because initView finds every widget inside it.
		setContentView(R.layout.xlistview_dongtai_item_zf);
		Intent intent = getIntent();
		string = intent.getStringExtra("mJsonObject");
		// initView has to come before initData, since initData writes into the view fields that
		// initView assigns.
		initView();
		initData();
	}

	private void initData() {
		// All three optional areas are hidden first, and the branch for the item kind then shows
		// only its own area, so a single card appears.
		renwudongtai_item.setVisibility(View.GONE);
		xinqingdongtai_item.setVisibility(View.GONE);
		imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.GONE);
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(string);
			// 0 心情动态；1 求助返回动态；2 任务动态；3 任务返回动态。
			int type = 2;
			if (type == 0) {
				xinqingdongtai_item.setVisibility(View.VISIBLE);
				JSONArray JSONArray_pricture = mJsonObject.getJSONArray("pricture");
				if (JSONArray_pricture.length() >= 1) {
					imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.VISIBLE);// 有图设为可视
					// 加载图像
					ImageLoader.getInstance().displayImage(JSONArray_pricture.getJSONObject(0).getString("url"), 
							imageView_zhuanfaxinqingdongtai_otherimg);
				}
				String otherusername = mJsonObject.getString("user_name");
				textView_zhuanfaxinqingdongtai_otherusertext.setText(otherusername + ":  " + mJsonObject.getString("content"));
			}

			if (type == 1) {
				xinqingdongtai_item.setVisibility(View.VISIBLE);
				JSONArray JSONArray_pricture = mJsonObject.getJSONArray("pricture");
				if (JSONArray_pricture.length() >= 1) {
					imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.VISIBLE);// 有图设为可视
					// 加载图像
					ImageLoader.getInstance().displayImage(
							JSONArray_pricture.getJSONObject(0).getString(
									"url"),
							imageView_zhuanfaxinqingdongtai_otherimg);
				}
				String otherusername = mJsonObject.getString("bzf_name");
				textView_zhuanfaxinqingdongtai_otherusertext
						.setText(otherusername + ":  "
								+ mJsonObject.getString("content"));
			}

			if (type == 2) {
				// Every value here is read with getString, getInt or getLong, so a missing key
				// throws JSONException. Fields set before that key keep their new text, and the
				// remaining ones are left as the layout had them.
				renwudongtai_item.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						mJsonObject.getString("head_portrait"),
						imageView_renwudongtai_touxiang);
				textView_renwudongtai_username.setText(mJsonObject.getString("user_name"));
				// The sex, rzState and professionState checks compare with "1" exactly. Any other
				// value, "0" or an empty string included, selects the woman or "no" drawable.
				if (mJsonObject.getString("sex").equals("1")) {
					imageView_renwudongtai_sex.setImageResource(R.drawable.man);
				} else {
					imageView_renwudongtai_sex.setImageResource(R.drawable.woman);
				}
				textView_renwudongtai_age.setText(mJsonObject.getString("age"));
				// 判断认证状况
				if (mJsonObject.getString("rzState").equals("1")) {
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
				} else {
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);
				}
				if (mJsonObject.getString("professionState").equals("1")) {
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
				} else {
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
				}
				textView_renwudongtai_qidian.setText(mJsonObject.getString("origin"));
				textView_renwudongtai_zhongdian.setText(mJsonObject.getString("destination"));
				// LV
				int rank = mJsonObject.getInt("rank") - 1;
				if (rank <= 0) {
					rank = 0;
				}
				// Each block of four shifted ranks shares one badge background. Shifted rank 6
				// gives 6 / 4 = 1, so credit_rating1 is used, and shifted rank 0 falls to the
				// default credit_rating0.
				switch (rank / 4) {
				case 1:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating1);
					break;
				case 2:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating2);
					break;
				case 3:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating3);
					break;
				default:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
					break;
				}
				// The level within a block runs from LV1 to LV4. Shifted rank 6 gives 6 % 4 + 1 =
				// 3, so the text is "LV3".
				text_renwudongtai_xinyudengji.setText("LV" + ((rank % 4) + 1));
				// When cx is "1" the price is shown per time (元/次); any other value shows it per
				// hour (元/小时).
				if (mJsonObject.getString("cx").equals("1")) {
					textView_renwudongtai_jiage.setText(mJsonObject.getString("moneys")+"元/次");
				}else {
					textView_renwudongtai_jiage.setText(mJsonObject.getString("moneys")+"元/小时");
				}
				
				textView_renwudongtai_leixing.setText(mJsonObject.getString("theme"));
				long nowLong = System.currentTimeMillis();
				// create_time is taken as epoch milliseconds, because it is subtracted from
				// currentTimeMillis.
				long fabutime = nowLong - mJsonObject.getLong("create_time");
				// Integer division drops the remainder. An item 90 minutes old shows "1小时前", and
				// one under an hour old shows "0小时前".
				fabutime = fabutime / (60 * 60 * 1000);
				textView_renwudongtai_fabutime.setText(fabutime + "小时前");
			}
			if (type == 3) {
				renwudongtai_item.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						mJsonObject.getString("bzfhead_portrait"),
						imageView_renwudongtai_touxiang);
				textView_renwudongtai_username.setText(mJsonObject.getString("bzf_name"));
				if (mJsonObject.getString("bzfsex").equals("1")) {
					imageView_renwudongtai_sex.setImageResource(R.drawable.man);
				} else {
					imageView_renwudongtai_sex.setImageResource(R.drawable.woman);
				}
				textView_renwudongtai_age.setText(mJsonObject.getString("bzfage"));
				// 判断认证状况
				if (mJsonObject.getString("bzfrzstate").equals("1")) {
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
				} else {
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);
				}
				if (mJsonObject.getString("bzfprofessionState").equals("1")) {
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
				} else {
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
				}
				// LV
				int rank = mJsonObject.getInt("bzfrank") - 1;
				if (rank <= 0) {
					rank = 0;
				}
				switch (rank / 4) {
				case 1:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating1);
					break;
				case 2:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating2);
					break;
				case 3:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating3);
					break;
				default:
					text_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
					break;
				}
				text_renwudongtai_xinyudengji.setText("LV" + ((rank % 4) + 1));
				
				long nowLong = System.currentTimeMillis();
				long otherfabutime = nowLong
						- mJsonObject.getLong("bzfcreatetime");
				otherfabutime = otherfabutime / (60 * 60 * 1000);
				textView_renwudongtai_fabutime.setText(otherfabutime + "小时前");
				textView_renwudongtai_qidian.setText(mJsonObject.getString("origin"));
				textView_renwudongtai_zhongdian.setText(mJsonObject.getString("destination"));
				if (mJsonObject.getString("cx").equals("1")) {
					textView_renwudongtai_jiage.setText(mJsonObject.getString("moneys")+"元/次");
				}else {
					textView_renwudongtai_jiage.setText(mJsonObject.getString("moneys")+"元/小时");
				}
				textView_renwudongtai_leixing.setText(mJsonObject.getString("theme"));
			}
		} catch (JSONException e) {
			// A parse error is only logged, and the card stays as far as it had been filled.
			Log.e("", "[任务转发][错误]" + e);
		}

	}

	private void initView() {
		// These lookups need setContentView to have run already. Every later reference to the
		// fields assumes this method has finished.
		renwudongtai_item = (LinearLayout) findViewById(R.id.renwudongtai_item);
		xinqingdongtai_item = (LinearLayout) findViewById(R.id.xinqingdongtai_item);
		comeback_bn = (ImageView) findViewById(R.id.comeback_bn);
		fb_btn = (Button) findViewById(R.id.fb_btn);
		zf_edt = (EditText) findViewById(R.id.zf_edt);
		imageView_renwudongtai_touxiang = (RoundedImageView) findViewById(R.id.imageView_renwudongtai_touxiang);
		textView_renwudongtai_username = (TextView) findViewById(R.id.textView_renwudongtai_username);
		imageView_renwudongtai_sex = (ImageView) findViewById(R.id.imageView_renwudongtai_sex);
		textView_renwudongtai_age = (TextView) findViewById(R.id.textView_renwudongtai_age);
		imageView_renwudongtai_paorenzheng = (ImageView) findViewById(R.id.imageView_renwudongtai_paorenzheng);
		imageView_renwudongtai_zhirenzheng = (ImageView) findViewById(R.id.imageView_renwudongtai_zhirenzheng);
		textView_renwudongtai_qidian = (TextView) findViewById(R.id.textView_renwudongtai_qidian);
		textView_renwudongtai_zhongdian = (TextView) findViewById(R.id.textView_renwudongtai_zhongdian);
		textView_renwudongtai_jiage = (TextView) findViewById(R.id.textView_renwudongtai_jiage);
		textView_renwudongtai_leixing = (TextView) findViewById(R.id.textView_renwudongtai_leixing);
		text_renwudongtai_xinyudengji = (TextView) findViewById(R.id.text_renwudongtai_xinyudengji);
		textView_renwudongtai_fabutime = (TextView) findViewById(R.id.textView_renwudongtai_fabutime);
		imageView_zhuanfaxinqingdongtai_otherimg = (ImageView) findViewById(R.id.imageView_zhuanfaxinqingdongtai_otherimg);
		textView_zhuanfaxinqingdongtai_otherusertext = (TextView) findViewById(R.id.textView_zhuanfaxinqingdongtai_otherusertext);
		comeback_bn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button just closes this screen and sets no result.
				finish();
			}
		});

		fb_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The extra is parsed again on each press. A missing or non-integer task_id is
					// logged, and no request is sent.
					JSONObject mJsonObject = new JSONObject(string);
					int tid = mJsonObject.getInt("task_id");
					int userid = Zubu.getSelf_UserId();
					// The repost kind is always sent as 0. The message may be empty, since its
					// text is passed through unchecked.
					zhuanfa(userid, tid, 0, zf_edt.getText().toString());
				} catch (JSONException e) {
					Log.e("", "[转发任务][错误]:"+e);
				}
			}
		});
	}

	private void zhuanfa(int userid, int tid, int type, String fx_content) {
		// Builds a form with a fixed STYPE and a DATA field holding hand-built JSON, then posts
		// it. The reply handling shows toasts and the waiting overlay.
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200014");
		int user_id_me = Zubu.getSelf_UserId();
		// A user id of 0 or less counts as not logged in. In that case the method shows a toast
		// and returns before any request is made.
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
			return;
		}
		// userid, tid and types are written as quoted strings, while fx_content goes through
		// JSONObject.quote so quotes and newlines in the message are escaped. For userid 5, tid
		// 12, type 0 and message hi the result is
		// {"userid":"5","tid":"12","types":"0","fx_content":"hi"}.
		String data = "{\"userid\":\"" + userid + "\",\"tid\"" + ":\"" + tid
				+ "\",\"types\"" + ":\"" + type + "\",\"fx_content\"" + ":"
				+ JSONObject.quote(fx_content) + "}";
		params.put("DATA", data);
		String url = "http://203.0.113.10:8071/NUMYSQL/appKu/write.do?";
		AbHttpUtil.getInstance(TaskZFActivity.this).post(url, params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject mJsonObject = new JSONObject(content);
							int code = mJsonObject.getInt("code");
							// Only code 100 counts as success; any other code shows the failure
							// toast.
							if (code == 100) {
								toast("转发成功", 1000);
								// This static value is set before the launch, so it is already in
								// place when ZubuActivity starts.
								Constent.HOMRTABLOCTION = 2;
								Intent i = new Intent(TaskZFActivity.this,
										ZubuActivity.class);
								startActivity(i);
							} else {
								toast("转发失败", 1000);
								// Logs the URL, the params and the raw body so a rejected request
								// can be matched to its reply.
								Log.e("转发失败", "转发失败content==" + url
										+ params + "===" + content);
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or has no integer code, ends here with the
							// exception text shown in a toast.
							toast("[zhuanfa()][错误]" + e, 1000);
						}
					}
					@Override
					public void onStart() {
						// The overlay is shown when the request starts and hidden again in
						// onFinish.
						Log.e(TAG, "[http onStart()]"+ url + params);
						showJwWaiting_dialog();
					}
					@Override
					public void onFinish() {
						hideJwWaiting_dialog();
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A transport failure is only logged, and no toast is shown for it.
						Log.e(TAG, "[http onFailure()]"+ url + params
								+ "   error:\n" + error);
					}
				});
	}
	
	/**
	 * One Toast shared by every caller, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	public static Toast toast;
	/**
	 * 源码分析:发现加载一个消息框之前先判断当前toast是否为空,如果不为空则显示文本 设置消息框的新的文本信息.
	 */
	private static void toast(String string, int time) {
		try {
			// The first Toast is made with the application context, so it holds no reference to
			// this activity.
			if (toast == null) {
				Context ctx = ZubuApp.getmInstance().getApplicationContext();
				toast = Toast.makeText(ctx, string, time);
			} else {
				toast.setText(string);
				// On reuse the duration is reset to short. The time argument therefore only
				// matters when the Toast is first created and for the negative check below.
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			// 将toast对齐方式
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A negative time cancels the Toast straight after show.
			if (time < 0) {
				toast.cancel();
			}
		} catch (Exception e) {

		}
	}
	
	/** 显示等待对话框 */
	private void showJwWaiting_dialog() {
		try {
			// The views are looked up lazily, so later calls reuse the stored references.
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}

			// The radius is set to 0.6 each time the progress view is laid out again.
			jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					jw_waiting_dialog_CircleProgress.setRadius(0.6f);
				}
			});
			jw_waiting_dialog_box.setVisibility(View.VISIBLE);
			// The overlay is made visible before the animation starts, so the spinner is seen from
			// its first frame.
			jw_waiting_dialog_CircleProgress.startAnim();

		} catch (Exception e) {
			Log.e(TAG, "[显示等待进度框][错误]:" + e);
		}
	}
	/** 隐藏等待对话框 */
	private void hideJwWaiting_dialog() {
		try {
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}

			jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					jw_waiting_dialog_CircleProgress.setRadius(0.6f);
				}
			});

			// 0.5秒消除 完成效果
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The animation is stopped before the overlay is removed.
					jw_waiting_dialog_CircleProgress.stopAnim();
					jw_waiting_dialog_box.setVisibility(View.GONE);
				}
			}, 500);
		} catch (Exception e) {
			Log.e(TAG, "[隐藏等待进度框][错误]:" + e);
		}
	}
}
