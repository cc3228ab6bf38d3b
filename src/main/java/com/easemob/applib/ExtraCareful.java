/*
 * Shows a list of friends marked for special care and lets the user open a chat with one or remove
 * the mark. onCreate fills extraList from the "userList" intent extra, an Object array of
 * Chatfriends, and hands that same list object to the adapter, so a later removal from extraList
 * shows up in the adapter. Tapping a row starts ChatActivity with the friend's ids and avatars.
 * Tapping a row's delete icon posts an update to the server. On success the entry is removed and
 * message 100 tells the adapter to redraw.
 */
package com.easemob.applib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.HttpIp;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.privinia.ui.activities.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ExtraCareful extends BaseActivity {

	ListView listview;
	ExtraCarefulAdapter adapter;
	/**
	 * Shared with the adapter as its SourceDateList, so an entry removed here is also gone from
	 * the adapter.
	 */
	public List<Chatfriends> extraList = new ArrayList<Chatfriends>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_extracareful_list);
		listview = (ListView) findViewById(R.id.list);
		// If the extra is absent, userObjects is null and reading its length throws; the empty
		// catch then leaves the list empty. A bad element cast stops the loop, keeping only the
		// entries added before it.
		try {
			Object[] userObjects= (Object[]) this.getIntent().getSerializableExtra("userList");
			for (int i = 0; i < userObjects.length; i++) {
				Chatfriends user = (Chatfriends) userObjects[i];
				extraList.add(user);
				System.out.println("传入的值是："+extraList.get(i).toString());
			}
		} catch (Exception e) {
		}
		
		adapter = new ExtraCarefulAdapter(extraList, ExtraCareful.this);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Each row's item is read through the adapter, so the position indexes the same
				// extraList.
				String friendName = ((Chatfriends) adapter.getItem(position)).getName();
				String friends_id = ((Chatfriends) adapter.getItem(position)).getFriends_id();
				//用户头像
				String touxiang_uri = ((Chatfriends) adapter.getItem(position)).getTouxiang_uri();
				UserData userData = new UserData(ExtraCareful.this);
				//自己的头像
				String headImgUrlStr = userData.getUserHead();
				
		        Intent intent = new Intent(ExtraCareful.this, ChatActivity.class);
		        // The chat screen gets the friend id with a "zubu_" prefix, so id 42 is passed as
		        // "zubu_42".
		        intent.putExtra("friends_id", "zubu_"+friends_id);
		        intent.putExtra("friendName", friendName);
		        intent.putExtra("wotouxianguri", headImgUrlStr);
		        intent.putExtra("touxianguri", touxiang_uri);
		        System.out.println("用户的id");
		        System.out.println("头像："+touxiang_uri+"+++我的头像："+headImgUrlStr+"++++++用户昵称："+friendName);
				startActivity(intent);
			}
		});
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	//返回点击事件
	@Override
	public void back(View view) {
		super.back(view);
		finish();
	}
	class ExtraCarefulAdapter extends BaseAdapter{
		List<Chatfriends> SourceDateList;
		Context context;
		private AbHttpUtil httpUtil;
		public ExtraCarefulAdapter(List<Chatfriends> sourceDateList,Context context) {
			super();
			httpUtil=AbHttpUtil.getInstance(context);
			SourceDateList = sourceDateList;
			this.context = context;
		}
		@Override
		public int getCount() {
			return SourceDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return SourceDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the three child views only for a new row; a recycled row reuses
			// its ViewHolder from the tag.
			if (convertView == null) {
				Log.e("MainActivity", "position1 = " + position);
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_extracareful, null);
				holder = new ViewHolder();
				holder.ivView = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.textView1);
				holder.extracImg = (ImageView)convertView.findViewById(R.id.imageView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Every field is set again on each bind, because a recycled row still shows the
			// previous friend's data.
			ImageLoader.getInstance().displayImage(SourceDateList.get(position).getTouxiang_uri(), holder.ivView);
			holder.tvTitle.setText(SourceDateList.get(position).getName());
			holder.extracImg.setBackgroundResource(R.drawable.delete_c);
			// A new listener is set on each bind, so a recycled icon acts on the position it is
			// now showing, not an older one.
			holder.extracImg.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
		           getAllChatfriends(SourceDateList.get(position).getFriends_id(),position);
		           System.out.println("取消关注");
				}
			});
			return convertView;
		}
		public class ViewHolder {
			ImageView ivView;
			TextView tvTitle;
			ImageView extracImg;
		}
		//取消对该好友的特别关注，成功后从列表中移除
			private void getAllChatfriends(String userid,final int position){
				
				String url=HttpIp.ip+"/Zubu/user/write.do?";
				AbRequestParams params= new AbRequestParams();
				params.put("STYPE", "31");
				UserData userData = new UserData(context);
				String userId = userData.getUserId();
				// The row's friend id goes in as userId and the signed-in user as fansId, both
				// without quotes. For friend 42 and user 7 this gives
				// {"userId":42,"fansId":7,"especialCare":"0"}.
				params.put("DATA", "{\"userId\":"+userid+",\"fansId\":"+userId+",\"especialCare\":\"0\"}");
				Log.e("发送获取全部好友的请求",url+params.toString());
				httpUtil.post(url, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.e("关注的所有人",content);
						// Removes by the position captured when the click was bound. No removal or
						// redraw happens on failure.
						extraList.remove(position);
						Message msg = postHandler.obtainMessage(100);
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
			 * Built with the no-argument constructor while the adapter is created in onCreate, so
			 * it is bound to the main thread's looper. notifyDataSetChanged therefore runs on the
			 * UI thread.
			 */
			private Handler postHandler = new Handler() {
				@Override  
		        public void handleMessage(Message msg) {  
		            switch (msg.what) {  
		                // Message 100 is sent only after a successful removal and refreshes the
		                // list to match extraList.
		                case 100:
		                	notifyDataSetChanged();
		                	break;

		                default:  
		                break;  
		            }  
		        };  
			};
	}
}
