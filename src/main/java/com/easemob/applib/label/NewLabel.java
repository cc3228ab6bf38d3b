/*
 * Creates a new label from a chosen subset of the user's friends. onCreate starts fetching the
 * friends into listMember and copies the labels passed from MyLabel into listLabel for the
 * duplicate-name check. Tapping ok turns the checked positions from the adapter's listChecked into
 * friend ids in userid, then asks for a name. A non-empty name not already in listLabel triggers
 * addLadbel. Both network callbacks report through postHandler: message 100 installs the checkbox
 * adapter, and message 200 shows a success toast and closes the screen.
 */
package com.easemob.applib.label;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.HttpIp;
import com.easemob.applib.label.adapter.NewLabelAdapter;
import com.easemob.applib.label.entity.Label;
import com.easemob.applib.label.entity.Member;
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

public class NewLabel extends BaseActivity {

EditText editText ;
TextView ok ;
ListView lv ;
NewLabelAdapter adapter ;

	/**
	 * Index i in adapter.listChecked is read as the check state of listMember.get(i), so both must
	 * stay in step with the list the adapter was built from.
	 */
	List<Member> listMember = new ArrayList<Member>();
	List<Integer> listItemID = new ArrayList<Integer>();
	String labelName ;
	/**
	 * Rebuilt on each ok tap and read later by addLadbel, so it must not change between the tap
	 * and the dialog's confirm button.
	 */
	List<String> userid = new ArrayList<String>();
		List<Label> listLabel = new ArrayList<Label>();
		@Override
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_new_labellist);
			getAllChatfriends();//获取我所有的好友
			ok = (TextView) findViewById(R.id.iv_new_contact);
			lv = (ListView) findViewById(R.id.list);
			
			try {
				 
		        // If the extra is missing, cobjs is null and the loop throws. The catch then
		        // leaves listLabel empty, so every name passes the duplicate check.
		        Object[] cobjs = (Object[]) getIntent().getSerializableExtra("listLabel");
				 
		        for (int i = 0 ; i<cobjs.length ; i++){
		        	Label label = (Label) cobjs[i] ;
		        	listLabel.add(label) ;
		        }
							} catch (Exception e) {
			}
			
			ok.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					listItemID.clear();
					// The adapter != null test makes a tap before the friends have loaded fall
					// through to the "nothing selected" dialog. Otherwise, checks
					// [true,false,true] give listItemID [0,2].
					for (int i = 0; adapter != null && i < adapter.listChecked.size(); i++) {
						if (adapter.listChecked.get(i)) {
							listItemID.add(i);
						}
					}
					if (listItemID.size() == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(NewLabel.this);
						builder.setMessage("没有选中任何记录");
						builder.show();
						return;
					}
					
					userid.clear();
					for (int i = 0; i < listItemID.size(); i++) {
						// Each checked position becomes a friend id; continuing the example, the
						// ids of listMember.get(0) and listMember.get(2).
						userid.add(listMember.get(listItemID.get(i)).getFriends_id());
					}
						final View myLoginView = LayoutInflater.from(NewLabel.this).inflate(R.layout.new_dialog, null);
						Dialog alertDialog = new AlertDialog.Builder(NewLabel.this)
					                .setTitle("创建标签名：").setView(myLoginView)
					                .setPositiveButton("确定", new DialogInterface.OnClickListener(){
							  public void onClick(DialogInterface dialog, int which) {
								  // Looked up in the inflated dialog view, because the field
								  // belongs to new_dialog and not to the activity's layout.
								  editText =  (EditText) myLoginView.findViewById(R.id.editText1);
						      labelName = editText.getText().toString() ;
						      if (!labelName.isEmpty()) {
								boolean isSampleLabel = false ;	
								for (int i = 0; i < listLabel.size(); i++) {
										// The match is exact and case-sensitive, so "Work" and
										// "work" count as different names.
										if (labelName.equals(listLabel.get(i).getName())) {
											isSampleLabel = true ;
										}
									}
								if (isSampleLabel) {
									// The dialog closes after a button press anyway, so after this
									// return the user must tap ok again to retry.
									Toast.makeText(NewLabel.this, "当前标签名已创建", 3000).show();
									return ;
								}
								else {
									addLadbel() ;
								}
								
								
							} else {
								Toast.makeText(NewLabel.this, "请输入标签名", 3000).show();
								return ;
							}
							  }
						            })

						            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

						            public void onClick(DialogInterface dialog, int which) {
						            	
						                }
						           })

						           .create();

						  alertDialog.show();
					
				
				
				}
			});
			
		}
		
		private void addLadbel() {
			String url = HttpIp.ip + "/Zubu/user/query.do?";
			AbRequestParams params = new AbRequestParams();
			params.put("STYPE", "22");//添加标签
			String userId = new UserData(this).getUserId();
			// userid is written through List.toString, giving bracketed, comma-separated ids.
			// fansId is quoted, and JSONObject.quote escapes the name. For example, ids 12 and 34,
			// user 7 and name Work give {"userIdList":[12, 34],"fansId":"7","groupName":"Work"}.
			params.put("DATA", "{\"userIdList\":" + userid+ ",\"fansId\":\""+ userId+ "\",\"groupName\":"+JSONObject.quote(labelName)+"}");
			Log.e("发送获取全部好友的请求",
					url + params.toString());
			httpUtil.post(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, final String content) {
					// The response body is not examined; any success callback leads to message
					// 200, which closes the screen.
					Message msg = postHandler.obtainMessage(200);
					postHandler.sendMessage(msg);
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

		/**
		 * Built during construction, so it exists when onCreate calls getAllChatfriends.
		 */
		private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);

 		private void getAllChatfriends() {
 			String url = HttpIp.ip + "/Zubu/user/query.do?";
 			AbRequestParams params = new AbRequestParams();
 			params.put("STYPE", "22");
 			String userId = new UserData(this).getUserId();
 			params.put("DATA", "{\"fansId\":" + userId+"}");
 			Log.e("发送获取全部好友的请求",
 					url + params.toString());
 			httpUtil.post(url, params, new AbStringHttpResponseListener() {

 				@Override
 				public void onSuccess(int statusCode, final String content) {
 					Log.e("关注的所有人", content);
 							// A JSON error is swallowed and message 100 is not sent. adapter then
 							// stays null, and ok taps show the nothing-selected dialog.
 							try {
 								JSONObject object = new JSONObject(content);
 								JSONArray array = object.getJSONArray("data");
 								Log.e("所有关注人array", array.toString());
 								
 								for (int i = 0; i < array.length(); i++) {
 									Member sortModel = new Member();
 									JSONObject mJsonObject = array
 											.getJSONObject(i);
 									sortModel.setTouxiang_uri(mJsonObject.optString("headPortrait"));
 									sortModel.setFriends_id(mJsonObject.optString("userId"));
 									sortModel.setName(mJsonObject.optString("userName"));
 									listMember.add(sortModel);
 								}
 								// Entries are appended to listMember before the message is sent,
 								// so the adapter built for message 100 sees the full list.
 								Message msg = postHandler.obtainMessage(100);
 								postHandler.sendMessage(msg);
 							} catch (JSONException e) {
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

 				}
 			});
 		}
 		private Handler postHandler = new Handler() {
 	 		@Override
 	 		public void handleMessage(Message msg) {
 	 			if (msg.what == 100) {
 	 				adapter = new NewLabelAdapter(listMember, NewLabel.this);
 	 				lv.setAdapter(adapter);
 	 			} else if (msg.what == 200) {
 	 				// After finish the user returns to MyLabel, whose onResume reloads the labels
 	 				// so the new one appears there.
 	 				Toast.makeText(NewLabel.this, "创建成功", 1000).show();
 	 				finish();
 	 			}
 	 		}

 	 	};
 		@Override
 		protected void onResume() {
 			super.onResume();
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
