/*
 * Shows the members of one label, whose id arrives in the launching intent's "labelid" extra, in a
 * list that opens a chat when an entry is tapped. onCreate reads the id and starts a single POST
 * query whose success callback parses the returned "data" array into Member entries in the shared
 * list. It then sends message 100 to postHandler, which builds the adapter from that list and
 * attaches it to the ListView. Until that message is handled the ListView has no adapter.
 */
package com.easemob.applib.label;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.HttpIp;
import com.easemob.applib.Chatfriends;
import com.easemob.applib.label.adapter.MemberAdapter;
import com.easemob.applib.label.entity.Member;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.privinia.ui.activities.ChatActivity;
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

public class ListMember extends BaseActivity {
	MemberAdapter adapter ;
	// 好友列表对象
	List<Member> list = new ArrayList<Member>();
	ListView  lv ;
	String labelid ;
 		@Override
 		
 		protected void onCreate(Bundle savedInstanceState) {
 			super.onCreate(savedInstanceState);
 			setContentView(R.layout.layout_label_list);
 			lv = (ListView) findViewById(R.id.list);
 			// A missing extra or any exception thrown while starting the request is swallowed,
 			// leaving the list empty.
 			try {
 				labelid = getIntent().getStringExtra("labelid");
				getAllChatfriends() ;				
			} catch (Exception e) {
				
			}
 			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 				
 				@Override
 				public void onItemClick(AdapterView<?> parent, View view, int position,
 						long id) {
 					// Name, id and avatar all come from the tapped adapter item, and the user's
 					// own avatar comes from UserData.
 					String friendName = ((Chatfriends)adapter.getItem(position)).getName() ;
 					String friends_id = ((Chatfriends)adapter.getItem(position)).getFriends_id() ;
 					String touxiang_uri = ((Chatfriends)adapter.getItem(position)).getTouxiang_uri() ;
 					String headImgUrlStr = new UserData(ListMember.this).getUserHead() ;
 					Intent intent = new Intent(ListMember.this, ChatActivity.class);
 					// The chat id is the member id with "zubu_" prepended, so member 42 opens chat
 					// "zubu_42".
 					intent.putExtra("friends_id", "zubu_"+friends_id);
 					intent.putExtra("friendName", friendName);
 					intent.putExtra("wotouxianguri", headImgUrlStr) ;
 					intent.putExtra("touxianguri", touxiang_uri) ;
 					System.out.println("用户的id") ;
 					System.out.println("头像："+touxiang_uri+"+++我的头像："+headImgUrlStr+"++++++用户昵称："+friendName);
 					startActivity(intent);
 				}
 			});
 			
 		}
 		
 		
		/**
		 * Initialized when the activity is constructed, before onCreate runs getAllChatfriends.
		 */
		private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);

 		private void getAllChatfriends() {
 			String url = HttpIp.ip + "/Zubu/user/query.do?";
 			AbRequestParams params = new AbRequestParams();
 			params.put("STYPE", "22");
 			String userId = new UserData(this).getUserId();
 			// fansId is inserted unquoted while labelId is escaped and quoted, so user 7 and label
 			// "a" give {"fansId":7,"labelId":"a"}.
 			params.put("DATA", "{\"fansId\":" + userId+",\"labelId\":"+JSONObject.quote(labelid)+"}");
 			Log.e("发送获取全部好友的请求",
 					url + params.toString());
 			httpUtil.post(url, params, new AbStringHttpResponseListener() {

 				@Override
 				public void onSuccess(int statusCode, final String content) {
 					Log.e("关注的所有人", content);
 							try {
 								// A malformed body or a missing "data" array throws JSONException,
 								// which is ignored, so no message is sent and the list stays
 								// empty.
 								JSONObject object = new JSONObject(content);
 								JSONArray array = object.getJSONArray("data");
 								Log.e("所有关注人array", array.toString());
 								
 								for (int i = 0; i < array.length(); i++) {
 									Member sortModel = new Member();
 									JSONObject mJsonObject = array
 											.getJSONObject(i);
 									// optString returns an empty value for an absent key instead
 									// of throwing, so one incomplete record does not stop the
 									// loop.
 									sortModel.setTouxiang_uri(mJsonObject.optString("headPortrait"));
 									sortModel.setFriends_id(mJsonObject.optString("userId"));
 									sortModel.setName(mJsonObject.optString("userName"));
 									// Entries are appended without clearing; this is only safe
 									// because the request is issued once per onCreate.
 									list.add(sortModel);
 								}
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
 		
 	 	/**
 	 	 * Created with the activity's thread looper, so the adapter is set on that thread whatever
 	 	 * thread delivers the response.
 	 	 */
 	 	private Handler postHandler = new Handler() {
 	 		@Override
 	 		public void handleMessage(Message msg) {
 	 			if (msg.what == 100) {
 	 				adapter = new MemberAdapter(list, ListMember.this);
 	 				lv.setAdapter(adapter);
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
 		
 		/**
 		 * Runs the base back handling first, then closes this screen.
 		 */
 		public void back(View view) {
 			super.back(view);
 			finish();
 		}
 	}
