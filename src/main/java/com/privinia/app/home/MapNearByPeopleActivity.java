/*
 * Activity that lists Fujinpaoke records, each row showing photo, sex icon, name, age, formatted
 * distance and a button that follows the record's isCare value. setData shows the "data" extra as
 * given when the boolean "FLAG" extra is true, and otherwise first filters it by the ids in
 * "userId". Tapping a photo opens ActivityUserMessage. Tapping the button starts a thread that
 * sends an attention or cancel-attention request and passes the reply, the adapter's Handler and
 * the row position to NetworkAddress.getValue. The Handler turns message 12345 into updateView,
 * which flips the row's state.
 */
package com.privinia.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.amap.Fujinpaoke;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.tool.NetworkAddress;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MapNearByPeopleActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * True means the "data" extra is shown without the id filter.
	 */
	private boolean flag=false;
	private ArrayList<Fujinpaoke> listfujinpaoke = null;
	private String listUserId="";
	private String []userIds;
	private ListView listView;
	private ArrayList<Fujinpaoke> newlist;
	private DetailAdapter  adapter;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_map_people_list);
	        // initView must run first because setData binds the adapter to the listView that
	        // initView finds.
	        initView();
	        setData();
	        
	    }
	 
	  private void setData() {
		  flag= getIntent().getBooleanExtra("FLAG", false);
		if(!flag){
		 newlist=new ArrayList<Fujinpaoke>();
		listfujinpaoke= (ArrayList<Fujinpaoke>) getIntent().getSerializableExtra("data");
		listUserId=getIntent().getStringExtra("userId");
		// Same filter as in FragmentZubuPeopleNearby: "a&b&c" becomes [b, c, c] after the shift,
		// and only indices 0 and 1 are compared, so records with ids b and c are kept, in the
		// order of the "data" list.
		userIds=listUserId.split("&");
		// shift ids left to drop the leading token; the last slot is left as a duplicate
		for(int i=1;i<userIds.length;i++){
		   userIds[i-1]=userIds[i];
		    }
		for (Fujinpaoke f:listfujinpaoke){
			for(int i=0;i<userIds.length-1;i++){
				if(userIds[i].equals(String.valueOf(f.getUser_id()))){
					newlist.add(f);
				}
			}
		}
		adapter= new   DetailAdapter(this,newlist);
		// setListview has to come before any reply reaches the Handler, since updateView reads
		// listview to find the on-screen row.
		adapter.setListview(listView);
		listView.setAdapter(adapter);
		}else{
			 listfujinpaoke= (ArrayList<Fujinpaoke>) getIntent().getSerializableExtra("data");
			
			adapter= new   DetailAdapter(this,listfujinpaoke);
			adapter.setListview(listView);
			listView.setAdapter(adapter);
		}
	}
	private void initView() {
		listView = (ListView)findViewById(R.id.listView);
		findViewById(R.id.back).setOnClickListener(this);
	}
	private void intData() {
		
	}
	private   class DetailAdapter extends BaseAdapter {
			private ListView listview;
	        private Context context = null;
	        private ArrayList<Fujinpaoke> list = null;
	        /**
	         * Created when the adapter is constructed during onCreate, so it is bound to the main
	         * thread's Looper and handleMessage may touch views. Only what 12345 with an Integer
	         * obj is acted on; that obj is an adapter position, and every message is reported as
	         * handled.
	         */
	        Handler handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					  switch (msg.what) {
		              case 12345:
		            	  int p = (Integer)msg.obj;
		            	  updateView(p);
		            	  break;
					  }
					return true;
				}
		    });
	        public DetailAdapter(Context context, ArrayList<Fujinpaoke> list) {
	            this.context = context;
	            this.list = list;
	        }

	        @Override
	        public int getCount() {
	            return list.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return list.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {

	            ViewHolder holder = null;

	            if (convertView == null) {
	                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                convertView = layoutInflater.inflate(R.layout.fragment_zubu_people_nearby, parent, false);
	                holder = new ViewHolder(convertView);
	                convertView.setTag(holder);
	            } else {

	                holder = (ViewHolder) convertView.getTag();
	            }
	            try {
	            	    final int mposition=position;
		                Fujinpaoke f = list.get(mposition);
	                int sex;
	                holder.img_nearby_photo.setImageResource(R.drawable.default_head);
	                ImageLoader.getInstance().displayImage(f.getHead_portrait(), holder.img_nearby_photo, ImgLoaderConfig.imageLoaderOptionsDefault());
	                // The user id rides on the photo view's tag, so the click listener can read it
	                // without looking up the record.
	                holder.img_nearby_photo.setTag(Long.valueOf(f.getUser_id()));
	                sex=Integer.valueOf(f.getSex());
	                switch (sex) {
	                    case 0:
	                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_weman);
	                        break;
	                    case 1:
	                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_man);
	                        break;
	                    case -1:
	                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_no);
	                        break;
	                    default:
	                        holder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_no);
	                        break;
	                }
	                String isCare = f.getIsCare();
	                f.getAuthentication();
	                double distance = f.getDistance();
	                long userId = f.getUser_id();
	                holder.tv_nearby_name.setText(f.getUser_name());
	                holder.tv_nearby_age.setText(f.getAge());
	                holder.tv_nearby_distance.setText(StringUtils.formatScaleUnit(distance));
	                // isCare "1" shows the gray button; any other value shows the attention-styled
	                // one. The button is enabled in both branches.
	                if(isCare.equals("1")){
			        	holder.tv_nearby_ok.setText("取消关注");
			        	holder.tv_nearby_ok.setEnabled(true);
			        	holder.tv_nearby_ok.setBackgroundResource(R.drawable.button_gray);
			        }else{
			        	holder.tv_nearby_ok.setText("+加关注");
			        	holder.tv_nearby_ok.setEnabled(true);
			        	holder.tv_nearby_ok.setBackgroundResource(R.drawable.selecter_btn_attention);
			        }
	                holder.tv_nearby_ok.setTag(Long.valueOf(userId));
	                // A new listener is made on each getView call, so a recycled row's listener
	                // captures the current mposition rather than the row's earlier one.
	                View.OnClickListener oListener = new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try {
									  switch (arg0.getId()) {
									case R.id.img_nearby_photo:
										gotoDetailUsuer((Long) arg0.getTag());
										break;
									case R.id.tv_nearby_ok:
										  Fujinpaoke ff = list.get(mposition);
							            	  String c = ff.getIsCare();
							              // isCare "0" sends the attention request; any other
							              // value, such as "1", sends the cancel-attention
							              // request. The request runs on its own thread, and the
							              // button changes only when the reply comes back through
							              // the Handler.
							              if("0".equals(c)){
							            	  	long userId = (Long)arg0.getTag();
							            	  	new AttentionThread(String.valueOf(userId), mposition).start();
										  } else{
											 long userId = (Long)arg0.getTag();
										      new CancelAttentionThread(String.valueOf(userId), mposition).start();
										  }
										  break;
									}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					holder.img_nearby_photo.setOnClickListener(oListener);
					holder.tv_nearby_ok.setOnClickListener(oListener);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	            return convertView;
	        }

	        /**
	         * Starts ActivityUserMessage with the id as a String "userId" extra.
	         */
	        public void gotoDetailUsuer(long userId){
	        	Intent intent = new Intent(MapNearByPeopleActivity.this,ActivityUserMessage.class);
        	  	intent.putExtra("userId", String.valueOf(userId));
        	  	startActivity(intent);
	        }
	        
	        
	        public  class ViewHolder {
	            private final RoundedImageView img_nearby_photo;
	            private final TextView tv_nearby_name;
	            private final ImageView img_nearby_sex;
	            private final TextView tv_nearby_age;
	            private final TextView tv_nearby_authentication;
	            private final TextView tv_nearby_distance;
	            private final Button tv_nearby_ok;
				public ViewHolder(View view) {
					img_nearby_photo = (RoundedImageView) view.findViewById(R.id.img_nearby_photo);
		            tv_nearby_name = (TextView) view.findViewById(R.id.tv_nearby_name);
		            img_nearby_sex = (ImageView) view.findViewById(R.id.img_nearby_sex);
		            tv_nearby_age = (TextView) view.findViewById(R.id.tv_nearby_age);

		            tv_nearby_authentication = (TextView)view.findViewById(R.id.tv_nearby_authentication);
		            tv_nearby_distance = (TextView) view.findViewById(R.id.tv_nearby_distance);
		            tv_nearby_ok = (Button)view.findViewById(R.id.tv_nearby_ok);
				}
	            
	        }

	        /**
	         * Updates only a row at or below the first visible one. The child index is the
	         * position minus the first visible position, so position 7 with row 5 first visible
	         * updates child 2, and a position above row 5 is skipped. The record's isCare is
	         * flipped in memory, "1" to "0" and anything else to "1", together with the button,
	         * and a toast reports the result. A later getView then draws the row the same way.
	         */
	        private void updateView(int index) {
	    		int visiblePos = listview.getFirstVisiblePosition();
	    		int offset = index - visiblePos;
	    		if(offset>=0){
	    			 View view = listview.getChildAt(offset);
	    			 Fujinpaoke f = (Fujinpaoke)list.get(index);
	    			 ViewHolder holder = (ViewHolder)view.getTag();
	    			 if(f.getIsCare().equals("1")){
	    				 holder.tv_nearby_ok.setText("+加关注");
	    				 holder.tv_nearby_ok.setBackgroundResource(R.drawable.selecter_btn_attention);
	    				 f.setIsCare("0");
	    				 T.iu(MapNearByPeopleActivity.this, "取消关注成功");
	    			 }else{
	    				 holder.tv_nearby_ok.setText("取消关注");
	    				 holder.tv_nearby_ok.setBackgroundResource(R.drawable.button_gray);
	    				 f.setIsCare("1");
	    				 T.iu(MapNearByPeopleActivity.this, "关注成功");
	    			 }
	    		}
	    	}

			public ListView getListview() {
				return listview;
			}

			public void setListview(ListView listview) {
				this.listview = listview;
			}
	      
	      /**
	       * Sends the record's user id as "userId" and the id from UserData as "fansId", as
	       * parallel key and value lists, to ADDRESS_attention; NetworkAddress.getValue then
	       * receives the reply along with the Handler and row position.
	       */
	      class AttentionThread extends Thread{
	    		private String userId;
	    		private int position;
	    		public AttentionThread(String userId,int position){
	    			this.userId = userId;
	    			this.position = position;
	    		}

	    		@Override
	    		public void run() {
	    			List<String> key = new ArrayList<String>();
					List<Object> value = new ArrayList<Object>();
					key.add("userId");
					value.add(userId);
					key.add("fansId");
					value.add(new UserData(MapNearByPeopleActivity.this).getUserId());
					String str = new NetworkAddress().request(NetworkAddress.ADDRESS_attention, key, value);
					NetworkAddress.getValue(str, handler,position);
	    	
	    		}
	    	}
	      /**
	       * Same request shape as AttentionThread, sent to ADDRESS_cancel_attention. Both threads
	       * report through the same Handler, so updateView chooses the new state from isCare, not
	       * from which thread replied.
	       */
	      class CancelAttentionThread extends Thread{
	    		private String userId;
	    		private int position;
	    		public CancelAttentionThread(String userId,int position){
	    			this.userId = userId;
	    			this.position = position;
	    		}

	    		@Override
	    		public void run() {
	    			List<String> key = new ArrayList<String>();
					List<Object> value = new ArrayList<Object>();
					key.add("userId");
					value.add(userId);
					key.add("fansId");
					value.add(new UserData(MapNearByPeopleActivity.this).getUserId());
					String str = new NetworkAddress().request(NetworkAddress.ADDRESS_cancel_attention, key, value);
					NetworkAddress.getValue(str, handler,position);
	    	
	    		}
	    	}

	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back view closes the activity; initView registers this listener on no other view.
		case R.id.back:
			finish();
			break;
	
		}	
	}

}
