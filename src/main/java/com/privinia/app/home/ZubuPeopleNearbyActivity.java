/*
 * Shows a list of nearby people passed in by the starting intent, filtered to the ids given in a
 * second extra, beside a side drawer menu whose entries open other screens. onCreate installs the
 * menu and content layouts, then initData reads both extras, builds the filtered list and binds it
 * through DetailAdapter. The adapter inflates one row per person and caches its child views in a
 * ViewHolder. Menu clicks come to onClick, which opens the chosen screen. The back key is
 * intercepted so that leaving takes a second press.
 */
package com.privinia.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.ZubuBaseFragmentActivity;
import com.privinia.ui.activities.GuideActivity;
import com.privinia.amap.Fujinpaoke;
import com.privinia.app.auction.AuctionActivity;
import com.privinia.app.cooperativeextension.CooperativeExtensionActivity;
import com.privinia.app.dynamic.Activity_Dynamic_My;
import com.privinia.app.mymission.MyMissionActivity;
import com.privinia.app.user.activity.UserInfoActivity;
import com.privinia.app.user.activity.UserSet;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.app.ZubuLog;
import com.privinia.tool.toast.ZubuToast;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ZubuPeopleNearbyActivity extends ZubuBaseFragmentActivity implements OnClickListener{

	private static final String TAG = "[ZubuPeopleNearbyActivity.class]" ;
	private ListView listView ;
	private DetailAdapter adapter;
	/**
	 * Set to this activity in onCreate before initData runs, so that initData can read the intent
	 * through it.
	 */
	private Activity mActivity ;
	/**
	 * The full list from the intent extra "data"; it is only read while filtering.
	 */
	private ArrayList<Fujinpaoke> listfujinpaoke = null ;
	/**
	 * The filtered people shown in the list; the adapter keeps this same list object.
	 */
	private ArrayList<Fujinpaoke> newlist ;
	/**
	 * The "userId" extra: ids joined by '&', with a leading field that the shift below discards.
	 */
	private String listUserId = "" ;
	private String[] userIds ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLeftMenuView(R.layout.view_zubu_menu);
		addContentView(R.layout.activity_zubu_people_nearby);
		mActivity = this ;
		// Must be found before initData, which sets the adapter on it.
		listView = (ListView) findViewById(R.id.listView) ;
		initData() ;


	}
	@SuppressWarnings("unchecked")
	private void initData() {
		newlist = new ArrayList<Fujinpaoke>();
		listfujinpaoke = (ArrayList<Fujinpaoke>) mActivity.getIntent().getSerializableExtra("data");
		listUserId = mActivity.getIntent().getStringExtra("userId");
		// Example: "&5&9" splits to ["", "5", "9"]; after the shift it is ["5", "9", "9"], and the
		// filter checks only "5" and "9". Trailing empty fields are dropped by split, so "&5&9&"
		// gives the same result.
		userIds = listUserId.split("&");
		// shift the ids one place to the left
		for (int i = 1 ; i < userIds.length ; i ++){
			userIds[i-1] = userIds[i] ; 
		}
		// keep only the people whose id is in the list (the last place holds a copy after the shift)
		for (Fujinpaoke f : listfujinpaoke) {
			// An id that appears twice in the string adds the same person twice. The order of
			// people follows listfujinpaoke, not the id string.
			for (int i = 0; i < userIds.length - 1; i++) {
				// Ids are compared as strings, so the user id is turned into its decimal text
				// first.
				if (userIds[i].equals(String.valueOf(f.getUser_id()))) {
					newlist.add(f);
				}
			}
		}
		adapter = new DetailAdapter(mActivity, newlist);
		listView.setAdapter(adapter);
	} 
	@Override
	protected void onStart() {
		super.onStart();

	}


	@Override
	protected void onPause() {
		super.onPause();
		// mDrawerLayout comes from the base class; closing it here means the menu is shut when the
		// user comes back to this screen.
		mDrawerLayout.closeDrawers();

	}
	@Override
	public void onClick(View arg0) {
		ZubuLog.i(TAG, "侧栏点击监听"+arg0);
		// The menu and publish-type views are wired to this listener elsewhere, so ids from
		// several layouts arrive here.
		switch (arg0.getId()) {
		case R.id.ac_zubu_menu:
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;
		case R.id.ac_zubu_mapOrTaskList:
			 // This case and the map case finish this activity, replacing it; every other case
			 // stacks the new screen on top of it.
			 Intent intent = new Intent(this,ZubuActivity.class);
			 startActivity(intent);
			 finish();
			break;
		case R.id.ac_zubu_map:
			Intent mapintent = new Intent(this,ZubuHomeMapActivity.class);
			startActivity(mapintent);
			finish();
			break;
		// All four publish-type entries open the same guide screen.
		case R.id.dialog_publishType_auction:
			Intent auctionIntent = new Intent(this,GuideActivity.class);
			startActivity(auctionIntent);
			break;
		case R.id.dialog_publishType_wonderfuDemand:
			Intent wonderfuDemandIntent = new Intent(this,GuideActivity.class);
			startActivity(wonderfuDemandIntent);
			break;
		case R.id.dialog_publishType_newEmployment:
			Intent newEmploymentIntent = new Intent(this,GuideActivity.class);
			startActivity(newEmploymentIntent);
			break;
		case R.id.dialog_publishType_dynamics:
			Intent dynamicsIntent = new Intent(this,GuideActivity.class);
			startActivity(dynamicsIntent);
			break;
		case R.id.view_zubu_menu_userHead:
			Intent userHeadIntent = new Intent(this,UserInfoActivity.class);
			startActivity(userHeadIntent);
			break;
		case R.id.view_zubu_menu_userState:
			ChangeUserState(arg0);
			break;
		case R.id.view_zubu_menu_myTask:
			Intent myTaskIntent = new Intent(this,MyMissionActivity.class);  
			startActivity(myTaskIntent);
			break;
		case R.id.view_zubu_menu_myAuction:
			Intent myAuctionIntent = new Intent(this,AuctionActivity.class);
			startActivity(myAuctionIntent);
			break;
		case R.id.view_zubu_menu_messages:
			Intent myMessagesIntent = new Intent(this,Activity_Dynamic_My.class);
			startActivity(myMessagesIntent);
			break;
		case R.id.view_zubu_menu_promoteCooperation:
			Intent promoteCooperationIntent = new Intent(this, CooperativeExtensionActivity.class);
			startActivity(promoteCooperationIntent);
			break;
		case R.id.view_zubu_menu_set:
			Intent set = new Intent(this, UserSet.class);
			startActivity(set);
			break;
		default:
			break;
		}
	}
	private void ChangeUserState(View arg0) {
		// Inflated with no parent, so the root's layout parameters are not applied.
		View userView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_change_user_state, null);
		@SuppressWarnings("deprecation")
		final PopupWindow popupWindow = new PopupWindow(userView,
				100,400,true);
		// With a background drawable set, the popup can be dismissed by a touch outside it or by
		// the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Replaces the 100 by 400 size given to the constructor, so the popup takes the size of
		// its content.
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Anchored below the tapped state view.
		popupWindow.showAsDropDown(arg0);
	}

	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first press always
	 * shows the toast.
	 */
	long keyBackClickTime = 0 ;
	// back must be pressed twice within two seconds to leave
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t=10000 shows the toast and stores 10000; a press at 11500 is
			// 1500 ms later and finishes the activity, while a press at 12500 shows the toast
			// again.
			if (System.currentTimeMillis() - keyBackClickTime > 2000) {
				ZubuToast.toastS(this, "再按一次退出足布", 0);
				keyBackClickTime = System.currentTimeMillis(); 
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default back handling never runs.
			val = true;
		} else {
			val = super.onKeyDown(keyCode, event);
		}
		return val;
	}
	public class DetailAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<Fujinpaoke> list = null ;

		public DetailAdapter(Context context,ArrayList<Fujinpaoke> list) {
			super();
			this.context = context;
			this.list = list ;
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
			// Rows have no stable ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			ViewHolder viewHolder;

			// A new row is inflated and given a holder only when the list has no recycled view to
			// offer.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.fragment_zubu_people_nearby, arg2, false);

				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) view.getTag();
			}
			try {
				int mposition = pos;
				Fujinpaoke f = list.get(mposition);
				// Resets the photo first so that a recycled row does not show the previous
				// person's photo while the new one loads.
				viewHolder.img_nearby_photo.setImageResource(R.drawable.default_head);
				ImageLoader.getInstance().displayImage(f.getHead_portrait(), viewHolder.img_nearby_photo,
				ImgLoaderConfig.imageLoaderOptionsDefault());
				// A sex value that does not parse throws; the catch below then leaves the later
				// fields as they were on the row.
				int sex = Integer.valueOf(f.getSex());
				switch (sex) {
				case -1:
					viewHolder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_no);
					break;
				case 0:
					viewHolder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_weman);
					break;
				case 1:
					viewHolder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_man);
					break;
				// Values other than -1, 0 and 1 get the same icon as -1.
				default:
					viewHolder.img_nearby_sex.setImageResource(R.drawable.dynamic_sex_no);
					break;
				}
				viewHolder.tv_nearby_name.setText(f.getUser_name());
				
				viewHolder.tv_nearby_age.setText(f.getAge());
				
				viewHolder.tv_nearby_authentication.setText("足布CEO");
				
				viewHolder.tv_nearby_distance.setText("未知");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		/**
		 * Holds each row's child views so that findViewById runs once per inflated row, not on
		 * every bind.
		 */
		public class ViewHolder
		{
			private final RoundedImageView img_nearby_photo; 
			private final TextView tv_nearby_name;
			private final ImageView img_nearby_sex;
			private final TextView tv_nearby_age;
			private final TextView tv_nearby_authentication; 
			private final TextView tv_nearby_distance;
			private final Button tv_nearby_ok;
			public ViewHolder(View view)
			{
				img_nearby_photo = (RoundedImageView)view.findViewById(R.id.img_nearby_photo);
				tv_nearby_name = (TextView)view.findViewById(R.id.tv_nearby_name);
				img_nearby_sex = (ImageView)view.findViewById(R.id.img_nearby_sex);
				tv_nearby_age = (TextView)view.findViewById(R.id.tv_nearby_age);
				tv_nearby_authentication = (TextView)view.findViewById(R.id.tv_nearby_authentication);
				tv_nearby_distance = (TextView)view.findViewById(R.id.tv_nearby_distance);
				tv_nearby_ok = (Button)view.findViewById(R.id.tv_nearby_ok);
				

			}
		}
	}
}
