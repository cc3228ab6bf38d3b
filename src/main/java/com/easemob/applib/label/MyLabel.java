/*
 * Lists the current user's labels and leads from them to other screens. Every onResume reloads the
 * labels with an asynchronous POST. Its callback clears listLabel, refills it from the "data"
 * array and installs a new LabelAdapter. A tap opens ListMember with that label's id. The add icon
 * opens NewLabel with the current labels passed as an array extra. A long press shows a dialog
 * naming the label.
 */
package com.easemob.applib.label;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.HttpIp;
import com.easemob.applib.label.adapter.LabelAdapter;
import com.easemob.applib.label.entity.Label;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLabel extends BaseActivity {

ImageView iv_new_contact ;
 ListView listview ;
 LabelAdapter adapter ;
 
	/**
	 * Holds the labels from the latest response. ListView positions index straight into this list,
	 * which is consistent because the adapter is rebuilt from this same list each time it is
	 * refilled.
	 */
	List<Label> listLabel = new ArrayList<Label>();
	
		@Override
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_label_list);
			iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
			iv_new_contact.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyLabel.this, NewLabel.class);
					// toArray gives an Object[], stored as a Serializable extra that NewLabel
					// reads back and casts element by element to Label. Each element must be
					// serializable when the intent is parcelled. Before the first load this is an
					// empty array.
					intent.putExtra("listLabel", listLabel.toArray());
					startActivity(intent);
					
				}
			});
			
			listview = (ListView) findViewById(R.id.list);
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
 				@Override
 				public void onItemClick(AdapterView<?> parent, View view, int position,
 						long id) {
 					// The position maps directly to listLabel; tapping the third row sends
 					// listLabel.get(2)'s id under the "labelid" key that ListMember reads.
 					String labelid = listLabel.get(position).getLabelId();	
 					Intent intent = new Intent(MyLabel.this, ListMember.class);
 					intent.putExtra("labelid", labelid);
 					startActivity(intent);
 				}
 			});
 			
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					
					String labeName = listLabel.get(position).getName();
					listLabel.get(position).getLabelId();
					
					// The title carries the pressed label's name, so the dialog shows which label
					// it refers to.
					Dialog alertDialog =  new AlertDialog.Builder(MyLabel.this).setMessage("提示")
							.setTitle("删除标签："+labeName)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
						}
					   })
					   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
					   }
					   }).create();
					
					
					alertDialog.show();
					
					// Returning false leaves the long press unhandled, so releasing the touch can
					// also fire onItemClick for the same row.
					return false;
				}
			});
			
		}
		
		
		/**
		 * Initialised during construction, so it is ready before onResume first calls getAllLabel.
		 */
		private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);

 		/**
 		 * 获取我的所有标签
 		 */
 		private void getAllLabel() {
 			String url = HttpIp.ip + "/Zubu/user/query.do?";
 			AbRequestParams params = new AbRequestParams();
 			params.put("STYPE", "23");
 			// The user id goes unquoted into hand-built JSON, e.g. {"fansId":7}.
 			params.put("DATA", "{\"fansId\":" + new UserData(this).getUserId() + "}");
 			httpUtil.post(url, params, new AbStringHttpResponseListener() {

 				@Override
 				public void onSuccess(int statusCode, final String content) {
 					// Clearing first makes each reload replace the labels instead of appending.
 					// The adapter is rebuilt after the try, so a parse error leaves an empty or
 					// partial list on screen rather than the previous one.
 					listLabel.clear();
 					try {
 						JSONArray array = new JSONObject(content).getJSONArray("data");
 						for (int i = 0; i < array.length(); i++) {
 							Label label = new Label();
 							label.setLabelId(array.getJSONObject(i).optString("labelId"));
 							label.setName(array.getJSONObject(i).optString("groupName"));
 							listLabel.add(label);
 						}
 					} catch (JSONException e) {
 					}
 					adapter = new LabelAdapter(listLabel, MyLabel.this);
 					listview.setAdapter(adapter);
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

 				}
 			});
 		}

 		private void getAllChatfriends(String userid, String especialCare ,int position) {
 			String url = HttpIp.ip + "/Zubu/user/query.do?";
 			AbRequestParams params = new AbRequestParams();
 			params.put("STYPE", "31");
 			String userId = new UserData(this).getUserId();
 			// especialCare is inserted raw, so callers must pass text that is already valid JSON,
 			// such as true or 1; userid and the current user id are also unquoted.
 			params.put("DATA", "{\"userId\":" + userid+",\"fansId\":"+userId+",\"especialCare\":"+especialCare+"}");
 			Log.e("发送获取全部好友的请求",
 					url + params.toString());
 			httpUtil.post(url, params, new AbStringHttpResponseListener() {

 				@Override
 				public void onSuccess(int statusCode, final String content) {
 					// The response is only logged; no state in this activity changes.
 					Log.e("关注的所有人", content);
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

 				}
 			});
 		}
 		
 		@Override
 		protected void onResume() {
 			super.onResume();
 			// Loading here rather than in onCreate means a label created in NewLabel is shown as
 			// soon as the user returns to this screen.
 			getAllLabel();
 		}

 		@Override
 		protected void onStart() {
 			super.onStart();
 		}
 		
 		public void back(View view) {
 			super.back(view);
 			finish();
 		}
}
