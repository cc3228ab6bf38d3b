/*
 * Lets the user file a complaint about one task. The task id comes from a JSON string passed in
 * the launching Intent, the user types a reason, and the reason is posted to the complaint
 * endpoint. onCreate first prepares the progress dialog and request bean, then reads the task id,
 * then builds the views, so the tip text can show that id. Submitting copies the user id, task id
 * and typed text into the shared bean, serializes it to JSON and sends it as the DATA form field.
 * The screen closes only when the server answers with code 100.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.utdid2.android.utils.NetworkUtils;
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShensuActivity extends Activity implements View.OnClickListener{
	private EditText etSuggest;
	private TextView tvTips,tv_task_tips;
	private String text="";
	private JSONObject jb;
	private int taskId;
	private AbHttpUtil httpUtil=AbHttpUtil.getInstance(this);
	private CustomProgressDialog dialog;
	/**
	 * Single request bean reused across submissions; setData overwrites all three of its fields
	 * before each post.
	 */
	private ShenshuBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_shenshu);
		initData();
		// taskId must be read before the tip text is built
		getData();
		initView();
	}
	
	private void getData(){
		String jsonStr=getIntent().getStringExtra("JSONSTR");
		// Parsed from the JSONSTR extra; if the taskId key cannot be read, the catch leaves taskId
		// at 0, and that 0 is shown in the tip and sent with the complaint.
		jb=JSON.j().baseparse(jsonStr);
		try {
			taskId=jb.getInt("taskId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void initView(){
		etSuggest= (EditText)findViewById(R.id.etSuggest);
		etSuggest.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		tvTips=(TextView)findViewById(R.id.tvTips);
		findViewById(R.id.tvTips).setOnClickListener(this);
		tv_task_tips = (TextView)findViewById(R.id.tv_task_tips);
		tv_task_tips.setText("•您将对订单"+taskId+"进行申述，客服人员将尽快介入处理");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
	}
	
	private void initData(){
		httpUtil = AbHttpUtil.getInstance(this);
		dialog = CustomProgressDialog.createDialog(this,"申述提交中...");
		bean = new ShenshuBean();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			this.finish();
			break;
		// Tapping the counter label clears the typed reason and resets the counter text to 0/200.
		case R.id.tvTips:
			clearET();
			break;
		case R.id.btn_ok:
			publish();
			break;
		default:
			break;
		}
	}
	
	private void clearET(){
		etSuggest.setText("");
		tvTips.setText("0/200");
	}
	
	/**
	 * Formats a character count as a counter label, for example 12 becomes "12/200".
	 */
	private void setTV(int count){
		String c=StringUtils.int2Str(count);
		c+="/200";
		tvTips.setText(c);
	}
	
	private void publish(){
		// Trimmed only to reject blank input; setData sends the untrimmed text.
		String str=etSuggest.getText().toString().trim();
		if(str.isEmpty()){
			T.iu(getApplicationContext(), "^_^亲,请输入您申述理由!");
		}else{
			if(NetworkUtils.isConnectInternet(getApplicationContext())){
				setData();
				dialog.show();
				AbRequestParams cparams=new AbRequestParams();
				String url=RequestURLUtils.URL.COMPLAINT;
				String json=JSON.j().parseString(bean);
				L.i("JSON", json);
				cparams.put("DATA", json);
				httpUtil.post(url, cparams, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						dialog.stop();
						Log.e("申述成功", content);
						String msg=JSON.j().getResponseMsg(content);
						int code=JSON.j().getResponseCode(content);
						T.iu(getApplicationContext(), msg);
						// Any other code keeps the screen open, so the user can read the server
						// message and submit again.
						if(code==100){
							ShensuActivity.this.finish();
						}
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						L.e("申述错误", error.toString());
						dialog.stop();
						T.iu(getApplicationContext(), "NO,申述失败!");
					}
				});
			}else{
				T.netError();
			}
			
		}
	}
	
	public void setData(){
		bean.userId=Zubu.getZubuUserId();
		bean.taskId=taskId;
		bean.content=etSuggest.getText().toString();
	}
	
}
