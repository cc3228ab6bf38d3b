/*
 * Shows a repost screen for one feed item whose JSON arrives as the intent extra "mJsonObject".
 * onCreate keeps that string, initView binds views and click handlers, and initData fills one of
 * two cards chosen by the item's "types" value. The publish button parses the same string again,
 * picks the item id and repost kind, and zhuanfa posts them with the typed text. A response code
 * of 100 sets Constent.HOMRTABLOCTION to 2 and opens ZubuActivity. All messages go through one
 * static Toast shared by every instance.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.privinia.app.home.ZubuActivity;

public class ZFActivity extends Activity {

	private LinearLayout renwudongtai_item, xinqingdongtai_item;
	private ImageView comeback_bn;
	private Button fb_btn;
	private EditText zf_edt;
	private RoundedImageView imageView_renwudongtai_touxiang;
	private TextView textView_renwudongtai_username;
	private ImageView imageView_renwudongtai_sex;
	private TextView textView_renwudongtai_age;
	private ImageView imageView_renwudongtai_paorenzheng;
	private ImageView imageView_renwudongtai_zhirenzheng;
	private TextView textView_renwudongtai_qidian;
	private TextView textView_renwudongtai_zhongdian;
	private TextView textView_renwudongtai_jiage;
	private TextView textView_renwudongtai_leixing;
	private TextView text_renwudongtai_xinyudengji;
	private TextView textView_renwudongtai_fabutime;
	private ImageView imageView_zhuanfaxinqingdongtai_otherimg;
	private TextView textView_zhuanfaxinqingdongtai_otherusertext;
	/**
	 * Static, so every call to toast() reuses one Toast object across instances; it is created
	 * lazily with the application context.
	 */
	public static Toast toast;
	/**
	 * Raw item JSON from the intent. initData parses it for display and each publish click parses
	 * it again; neither changes it.
	 */
	private String jsonString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlistview_dongtai_item_zf);
		jsonString = getIntent().getStringExtra("mJsonObject");
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	/**
	 * Hides both cards and the image first so only the card matching "types" appears; a type
	 * outside 0 to 3 leaves neither card visible. A missing key throws JSONException, which stops
	 * filling at that point and leaves views already set as they are.
	 */
	private void initData() {
		renwudongtai_item.setVisibility(View.GONE);
		xinqingdongtai_item.setVisibility(View.GONE);
	    imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.GONE);
		try {
			JSONObject myJsonObject = new JSONObject(jsonString);
			final int type = myJsonObject.getInt("types");
			// Types 0 and 1 fill the same mood card and differ only in the name key: "user_name"
			// for 0, "bzf_name" for 1.
			if (type == 0) {// 心情
				xinqingdongtai_item.setVisibility(View.VISIBLE);
				JSONArray imgArray = myJsonObject.getJSONArray("pricture");
				// Only the first entry of "pricture" is shown; an empty array keeps the image
				// hidden.
				if (imgArray.length() >= 1) {
					imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							imgArray.getJSONObject(0).getString("url"),
							imageView_zhuanfaxinqingdongtai_otherimg);
				}
				String otherusername = myJsonObject.getString("user_name");
				textView_zhuanfaxinqingdongtai_otherusertext
						.setText(otherusername + ":  "+ myJsonObject.getString("content")

				);
			}
			if (type == 1) {
				xinqingdongtai_item.setVisibility(View.VISIBLE);
				JSONArray imgArray = myJsonObject.getJSONArray("pricture");
				if (imgArray.length() >= 1) {
					imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							imgArray.getJSONObject(0).getString("url"),
							imageView_zhuanfaxinqingdongtai_otherimg);
				}
				String otherusername = myJsonObject.getString("bzf_name");
				textView_zhuanfaxinqingdongtai_otherusertext
						.setText(otherusername + ":  "+ myJsonObject.getString("content")

				);
			}
			// Type 2 fills the task card from the poster's own profile keys.
			if (type == 2) {// 陪跑
				renwudongtai_item.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						myJsonObject.getString("head_portrait"),
						imageView_renwudongtai_touxiang);
				textView_renwudongtai_username.setText(myJsonObject.getString("user_name"));
				// Any value other than "1" shows the woman icon.
				if (myJsonObject.getString("sex").equals("1")) {
					imageView_renwudongtai_sex.setImageResource(R.drawable.man);
				} else {
					imageView_renwudongtai_sex.setImageResource(R.drawable.woman);
				}
				textView_renwudongtai_age.setText(myJsonObject.getString("age"));
				if (myJsonObject.getString("rzState").equals("1")) {
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
				}else{
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);
				}
				if (myJsonObject.getString("professionState").equals("1")) {
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);	
				}else{
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
				}
				textView_renwudongtai_qidian.setText(myJsonObject.getString("origin"));
				textView_renwudongtai_zhongdian.setText(myJsonObject.getString("destination"));
				// The rank is shifted to zero-based and clamped at 0, then split into tiers of
				// four: rank/4 picks the background and rank%4+1 gives the LV number. For example,
				// rank 7 becomes 6, so 6/4 = 1 gives credit_rating1 and 6%4+1 = 3 gives "LV3".
				// Rank 0 or below gives credit_rating0 and "LV1". Rank 17 becomes 16, and tier 4
				// falls to the default credit_rating0 with "LV1".
				int rank = myJsonObject.getInt("rank");
				if (rank > 0) rank--;else rank = 0;
				switch (rank/4) {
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
				text_renwudongtai_xinyudengji.setText("LV"+((int)(rank%4)+1));
				// A "cx" of "1" picks the per-time price suffix; any other value picks the
				// per-hour suffix.
				if (myJsonObject.getString("cx").equals("1")) {
					textView_renwudongtai_jiage.setText(myJsonObject.getString("moneys")+"元/次");
				}else{
					textView_renwudongtai_jiage.setText(myJsonObject.getString("moneys")+"元/小时");
				}
				textView_renwudongtai_leixing.setText(myJsonObject.getString("theme"));
				// The difference is treated as milliseconds and truncated to whole hours, so
				// 5,400,000 ms shows 1.
				long time = System.currentTimeMillis()-myJsonObject.getLong("create_time");
				time = time/(1000*60*60);
				textView_renwudongtai_fabutime.setText(time + "小时前");
			}
			// Type 3 fills the same task card, but profile, rank and time come from the
			// "bzf"-prefixed keys. Route, price and theme use the same keys as type 2.
			if (type == 3) {
				renwudongtai_item.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(
						myJsonObject.getString("bzfhead_portrait"),
						imageView_renwudongtai_touxiang);
				textView_renwudongtai_username.setText(myJsonObject.getString("bzf_name"));
				if (myJsonObject.getString("bzfsex").equals("1")) {
					imageView_renwudongtai_sex.setImageResource(R.drawable.man);
				} else {
					imageView_renwudongtai_sex.setImageResource(R.drawable.woman);
				}
				textView_renwudongtai_age.setText(myJsonObject.getString("bzfage"));
				if (myJsonObject.getString("bzfrzstate").equals("1")) {
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
				}else{
					imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);
				}
				if (myJsonObject.getString("bzfprofessionState").equals("1")) {
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);	
				}else{
					imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
				}
				
				// Same rank tiering as type 2, read from "bzfrank".
				int rank = myJsonObject.getInt("bzfrank");
				if (rank > 0) rank--;else rank = 0;
				switch (rank/4) {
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
				text_renwudongtai_xinyudengji.setText("LV"+((int)(rank%4)+1));
				
				// Same truncation to whole hours as type 2, read from "bzfcreatetime".
				long othertime = System.currentTimeMillis()-myJsonObject.getLong("bzfcreatetime");
				othertime = othertime/(1000*60*60);
				textView_renwudongtai_fabutime.setText(othertime + "小时前");
				
				textView_renwudongtai_qidian.setText(myJsonObject.getString("origin"));
				textView_renwudongtai_zhongdian.setText(myJsonObject.getString("destination"));
				if (myJsonObject.getString("cx").equals("1")) {
					textView_renwudongtai_jiage.setText(myJsonObject.getString("moneys")+"元/次");
				}else{
					textView_renwudongtai_jiage.setText(myJsonObject.getString("moneys")+"元/小时");
				}
				textView_renwudongtai_leixing.setText(myJsonObject.getString("theme"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Looks up every view from the xlistview_dongtai_item_zf layout and wires the back and publish
	 * buttons. The casts assume those ids have these view types.
	 */
	private void initView() {
		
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
		textView_renwudongtai_fabutime= (TextView) findViewById(R.id.textView_renwudongtai_fabutime);
		imageView_zhuanfaxinqingdongtai_otherimg = (ImageView) findViewById(R.id.imageView_zhuanfaxinqingdongtai_otherimg);
		textView_zhuanfaxinqingdongtai_otherusertext = (TextView) findViewById(R.id.textView_zhuanfaxinqingdongtai_otherusertext);
		
		comeback_bn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the screen without sending anything.
				finish();
			}
		});
		
		fb_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					JSONObject myJsonObject = new JSONObject(jsonString);
					int type = myJsonObject.getInt("types");
					// Types 0 and 1 repost a mood item by "dt_id" with kind 1, and types 2 and 3
					// repost a task by "task_id" with kind 0; any other type sends nothing. A
					// space is appended to the typed text, so even an empty box sends one
					// character.
					if (type==0||type==1) {//转发心情
						int dt_id = myJsonObject.getInt("dt_id");
						zhuanfa(Zubu.getSelf_UserId(), dt_id, 1, zf_edt.getText().toString()+" ");
					}else if(type==2||type==3){//转发任务
						int task_id = myJsonObject.getInt("task_id");	
						zhuanfa(Zubu.getSelf_UserId(), task_id, 0, zf_edt.getText().toString()+" ");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
	}

	/**
	 * 转发动态
	 * 
	 * @param userid
	 * @param tid
	 * @param type
	 *            0任务，1动态
	 * @param fx_content
	 */
	private void zhuanfa(int userid, final int tid, final int type, final String fx_content) {
		// The login check calls Zubu.getSelf_UserId() again instead of using the userid argument.
		// A value of 0 or below only shows a login prompt and sends no request.
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200014");
		int user_id_me = Zubu.getSelf_UserId();
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		}else{
			// DATA is JSON text built by hand. The three ids go in as quoted strings, and
			// JSONObject.quote escapes fx_content and wraps it in quotes. For example, userid 12,
			// tid 34, type 1 and text "hi " give
			// {"userid":"12","tid":"34","types":"1","fx_content":"hi "}.
			String data = "{\"userid\":\""
					+ userid + "\"," + "\"tid\":\"" + tid
					+ "\",\"types\":\"" + type+"\",\"fx_content\":"+JSONObject.quote(fx_content)
					+ "}";
			params.put("DATA", data);
					
			String url1 = "http://203.0.113.10:8071/NUMYSQL/appKu/write.do?";
			AbHttpUtil.getInstance(this).post(url1, params,
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {

							try {
								JSONObject ResultInfo = new JSONObject(
										content);
								int code = ResultInfo.getInt("code");
								// Only code 100 counts as success. It sets Constent.HOMRTABLOCTION
								// to 2 before starting ZubuActivity, and this screen is not
								// finished.
								if (code == 100) {
									toast("转发成功", 1000);
									Constent.HOMRTABLOCTION = 2;
									Intent intent = new Intent(
											ZFActivity.this,
											ZubuActivity.class);
									startActivity(intent);
								} else {
									toast("转发失败", 1000);
									// Any other code logs the url, the request params and the raw
									// response.
									Log.e("转发失败","转发失败" + "content=="
											+ url1 + String.valueOf(params)
											+ "===" + content);
								}
							} catch (JSONException e) {
								// A body that is not JSON or lacks "code" shows the exception text
								// in the toast.
								toast("[zhuanfa()][错误]" + e, 1000);
							}
							
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						// Request failures reach this empty handler, so the user gets no message
						// for them.
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
						}

					});
		}
	}
	
	/**
	 * Creates the shared Toast on first use with time as its duration. Later calls only replace
	 * the text and force LENGTH_SHORT, so after that time matters only when it is negative, which
	 * cancels the toast right after show(). Any exception is swallowed, so a toast problem never
	 * reaches the caller.
	 */
	private static void toast(String message, int time) {
		try {
			if (toast == null) {
				toast = Toast.makeText(ZubuApp.getmInstance()
						.getApplicationContext(), message, time);
			} else {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (time < 0) {
				toast.cancel();
			}
		} catch (Exception e) {
		}
	}

}
