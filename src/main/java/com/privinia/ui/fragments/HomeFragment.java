/*
 * Home screen fragment: builds the view with category shortcuts and a side-menu profile area,
 * fills them from the app-wide work city and user in initData, and asks TaskController for home
 * tasks, whose replies come back through HandlerCallBack. While the work city is unset or marked
 * automatic, it listens for location fixes and reverse-geocodes any fix more than 500 from the
 * last one, storing the result as the app's work city. onCityInfochanged then updates the city
 * label and turns location listening on or off. Local broadcasts registered in executeDone slide
 * the view up to open a search fragment or slide it back down, and onDestroyView unregisters the
 * receiver and the user and city listeners.
 */
package com.privinia.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.adapter.HomeListAdapter;
import com.privinia.adapter.ListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.City;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.entities.WorkCityInfo;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.activities.CategoryActivity;
import com.privinia.ui.activities.CitySelectActivity;
import com.privinia.ui.activities.MyActivityPersonaldata;
import com.privinia.ui.activities.TaskDetailsForHomeActivity;
import com.privinia.utils.GeoCoder;
import com.privinia.utils.LocationUtils;
import com.privinia.utils.Log;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeListAdapter.OnClickedListener, GeocodeSearch.OnGeocodeSearchListener, PtrHandler, LoadMoreHandler,
		ListenLocation.OnLocationChangedListener, ZubuApp.OnUserChangedListener, ZubuApp.OnCityInfoChangedListener, ListAdapter.OnItemClickedListener<Task> {

	/**
	 * Page index that marks a reply as the first page; only such replies close the pull-to-refresh
	 * indicator in HandlerCallBack.
	 */
	private static final int FIRST_PAGE_INDEX = 0;
	/**
	 * Created in initView and handed to TaskController, so controller replies arrive in
	 * HandlerCallBack.handleMessage.
	 */
	private Handler mHandler;
	public static final String TAG = "HomeFragment";
	public static final int HEADER_TASK_NUMBER = 8;
	/**
	 * Message code passed to getHomeTaskData; HandlerCallBack matches replies against it.
	 */
	public static final int HANDLER_WHAT_GET_HOME_DATA = 15;
	private ImageView ivHeader;
	private ImageView ivMenu;
	private TextView tvLocation;
	private PtrFrameLayout refreshLayout;

	private TranslateTopBarAnimReceiver translateAnimaReceiver;

	private TaskController mHomeController;
	private TextView mTxtMenuUsername;
	private TextView mTxtMenuAge;
	private TextView mTxtMenuSex;
	private ImageView mImgMenuCertification;
	/**
	 * Last point sent for reverse geocoding. It starts at (-1, -1), so a real fix normally lies
	 * more than 500 away and triggers the first lookup.
	 */
	private Latlng preRegeoLatlng = new Latlng(-1.0, -1.0, null);
	private ImageLoader mImageLoader;
	private View rootView;
	private ViewGroup relTopBar;
	/**
	 * No method here assigns it, so it keeps its default 0 and getHomePageData requests page 0.
	 */
	private int currentIndex;
	private LinearLayout personal_data;
	private TextView sale_time; //	贩卖时间
	private TextView my_go_out;	//我要出行
	private TextView entrust_management;//	委托办理
	private TextView life_service;//生活服务
	private TextView goods_send;//物品代送
	private TextView other;//其他

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	@NonNull
	protected View initView(ViewGroup container) {
		// The utility Handler wraps HandlerCallBack; the controller gets this handler so its
		// asynchronous replies reach handleMessage on it.
		mHandler = new com.privinia.utils.Handler(getActivity(), new HandlerCallBack());
		mHomeController = new TaskController(getActivity(), mHandler);
		mImageLoader = ImageLoader.getInstance();
		rootView = getLayoutInflater().inflate(R.layout.fragment_home, container, false);
		
		goods_send = (TextView) rootView.findViewById(R.id.goods_send);  //	物品代送
		goods_send.setOnClickListener(this);
		
		personal_data = (LinearLayout) rootView.findViewById(R.id.personal_data);   //个人信息
		personal_data.setOnClickListener(this);
		
		sale_time = (TextView) rootView.findViewById(R.id.sale_time);   //贩卖时间
		sale_time.setOnClickListener(this);
		
		my_go_out = (TextView) rootView.findViewById(R.id.my_go_out); //	我要出行
		my_go_out.setOnClickListener(this);
		
		entrust_management = (TextView) rootView.findViewById(R.id.entrust_management); //	委托办理
		entrust_management.setOnClickListener(this);
		
		life_service = (TextView) rootView.findViewById(R.id.life_service);  //	生活服务
		life_service.setOnClickListener(this);
		
		other = (TextView) rootView.findViewById(R.id.other);  //	其他
		other.setOnClickListener(this);
		
		// 侧滑菜单用户名
		mTxtMenuUsername = (TextView) rootView.findViewById(R.id.txt_personaldata_name);
		// 侧滑菜单用户年纪
		mTxtMenuAge = (TextView) rootView.findViewById(R.id.txt_personaldata_age);
		// 侧滑菜单用户名性别
		mTxtMenuSex = (TextView) rootView.findViewById(R.id.txt_personaldata_sex);
		// 侧滑菜单认证状态
		mImgMenuCertification = (ImageView) rootView.findViewById(R.id.personaldata_certification);
		// 顶部栏用户头像，点击切换侧滑菜单
		ivMenu = (ImageView) rootView.findViewById(R.id.iv_fragment_home_user_header);
		ivMenu.setOnClickListener(this);
		// 侧滑菜单用户头像
		ivHeader = (ImageView) rootView.findViewById(R.id.img_personaldata_icon);
		ivHeader.setOnClickListener(this);
		// 顶部栏
		relTopBar = (ViewGroup) rootView.findViewById(R.id.rel_fragment_home_top_bar);
		// 当前城市
		tvLocation = (TextView) rootView.findViewById(R.id.tv_fragment_home_location);
		return rootView;
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		ivHeader.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		// Location updates are only wanted while no work city exists or the city is automatic; a
		// city with isAutoCity false keeps the fragment off the location feed until
		// onCityInfochanged says otherwise.
		if (ZubuApp.getWorkCity() == null) {
			activity.addLocationChangedListener(this);
		} else if (ZubuApp.getWorkCity().isAutoCity) {
			activity.addLocationChangedListener(this);
		}
		addUserChangedListener(this);
		ZubuApp.addCityInfoChangedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		// Shows the work city's name when one is set and non-empty, otherwise the default city
		// string.
		String cityName = null;
		if (ZubuApp.getWorkCity() != null && ZubuApp.getWorkCity().city != null
				&& !TextUtils.isEmpty(ZubuApp.getWorkCity().city.getName())) {
			cityName = ZubuApp.getWorkCity().city.getName();
		} else {
			cityName = getString(R.string.city);
		}
		tvLocation.setText(cityName);
		// Request is asynchronous; the reply is handled later by HandlerCallBack under
		// HANDLER_WHAT_GET_HOME_DATA.
		getHomePageData();
		// 设置MenuUserName
		if (ZubuApp.getUser_2() != null) {
			if (ZubuApp.getUser_2().getUserName() != null && !ZubuApp.getUser_2().getUserName().equals("")) {
				mTxtMenuUsername.setText(ZubuApp.getUser_2().getUserName());
			} else {
				mTxtMenuUsername.setText("未设置");
			}
			// 设置MenuAge
			mTxtMenuAge.setText(new StringBuilder(String.valueOf(ZubuApp.getUser_2().getAge())).append("岁").toString());
			// 设置MenuSex
			if (ZubuApp.getUser_2().getSex() == 0) {
				mTxtMenuSex.setText("未设置");
			} else if (ZubuApp.getUser_2().getSex() == 1) {
				mTxtMenuSex.setText("男");
			} else {
				mTxtMenuSex.setText("女");
			}
			if (ZubuApp.getUser_2().isUserAuth()) {
				mImgMenuCertification.setImageResource(R.drawable.img_yirenzheng);
			} else {
				mImgMenuCertification.setImageResource(R.drawable.img_weirenzheng);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fragment_home_user_header:
			toggleMenu();
			break;
		case R.id.tv_fragment_home_location:
			showCitySelectActivity();
			break;
		// Both the personal-data row and the menu avatar open the profile of the logged-in user's
		// id; when not logged in, the login flow opens instead.
		case R.id.personal_data: // 个人信息
		case R.id.img_personaldata_icon:// 菜单中的头像click
			if (ZubuApp.isLogind()) {
				Intent mIntenMenuPersonaldata = new Intent(getActivity(), MyActivityPersonaldata.class);
				mIntenMenuPersonaldata.putExtra("to.user.details.activity.user.id.key", ZubuApp.getUser_2().getUserId());
				startActivity(mIntenMenuPersonaldata);
			} else {
				ZubuApp.returnToLogin(getActivity(), null, false, true);
			}
			break;
		// Each category button sends its fixed label, which CategoryActivity receives as the
		// category value.
		case R.id.sale_time:// 贩卖时间
			onCategoryClicked("贩卖时间");
			break;
		case R.id.my_go_out: // 我要出行
			onCategoryClicked("我要出行");
			break;
		case R.id.entrust_management: // 委托办理
			onCategoryClicked("委托办理");
			break;
		case R.id.life_service: // 生活服务
			onCategoryClicked("生活服务");
			break;
		case R.id.goods_send: // 物品代送
			onCategoryClicked("物品代送");
			break;
		case R.id.other: // 其他
			onCategoryClicked("其他");
			break;
		default:
			break;
		}
	}

	private void showCitySelectActivity() {
		Intent intent = new Intent(activity, CitySelectActivity.class);
		// Passes the label as displayed, which may be the default city string instead of a real
		// city name.
		intent.putExtra("home.to.city.selected.activity.city.key", tvLocation.getText().toString());
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(int position, int realPosition, Task task, int from) {
		switch (from) {
		case 1:
			int headerPositin = realPosition + HEADER_TASK_NUMBER;
			int positinReal = position + 3;
			break;
		default:
			break;
		}
		// Whatever the click source, the task opens in TaskDetailsForHomeActivity; the cast to
		// Serializable throws ClassCastException at runtime if Task does not implement it.
		Intent intent = new Intent(activity, TaskDetailsForHomeActivity.class);
		intent.putExtra("to.task.info.activity.task.key", (Serializable) task);
		activity.startActivity(intent);
	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {
		// Receiver for the two local actions that hide or show the top bar; it stays registered
		// until onDestroyView.
		IntentFilter filter = new IntentFilter("home.action.hidden.top.bar");
		filter.addAction("home.action.show.top.bar");
		translateAnimaReceiver = new TranslateTopBarAnimReceiver();
		LocalBroadcastManager.getInstance(activity).registerReceiver(translateAnimaReceiver, filter);
		// Feeds the current fix in at once, so an automatic or unset city is resolved without
		// waiting for the next location update.
		if (mListLocation != null) {
			if (ZubuApp.getWorkCity() == null || ZubuApp.getWorkCity().isAutoCity) {
				onLocationChanged(mListLocation.getCurrentLocation());
			}
		}
	}

	private void showSearchFragment() {
		TaskSearchFragment tsf = new TaskSearchFragment();
		// Hides every fragment the manager holds, skipping null slots, then adds the search
		// fragment to the main container on the back stack. commitAllowingStateLoss lets these
		// transactions run even after state has been saved, at the price of not restoring them.
		List<Fragment> fragments = FragmentsCompat.getFragments(activity.getSupportFragmentManager());
		if (fragments != null) {
			for (Fragment fs : fragments) {
				if (fs != null) {
					activity.getSupportFragmentManager().beginTransaction().hide(fs).commitAllowingStateLoss();
				}
			}
		}
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_activity_main_fragment_container, tsf, "task_search_fragment").addToBackStack(null).commitAllowingStateLoss();
	}

	private void hiddenTopBar() {
		// Slides the whole root view up by the top bar's measured height over 200 ms, e.g. a 120
		// px bar moves from 0 to -120. The bottom bar is hidden and the search fragment added only
		// when the slide ends.
		ObjectAnimator anima = ObjectAnimator.ofFloat(rootView, "translationY", new float[] { 0, -relTopBar.getMeasuredHeight() });
		anima.setDuration(200);
		anima.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				hidenBottombar();
				showSearchFragment();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		anima.start();
	}

	private void showTopBar() {
		// Removes whichever fragment is last in the manager's list, then slides the root view from
		// minus the bar height back to 0; the bottom bar returns once the slide ends.
		List<Fragment> fms = FragmentsCompat.getFragments(getActivity().getSupportFragmentManager());
		if (fms != null && !fms.isEmpty()) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(fms.get(fms.size() - 1)).commitAllowingStateLoss();
		}
		ObjectAnimator anima = ObjectAnimator.ofFloat(rootView, "translationY", new float[] { -relTopBar.getMeasuredHeight(), 0 });
		anima.setDuration(200);
		anima.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				showBottomBar();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		anima.start();
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (loc != null) {
			// Geocodes only when the fix is more than 500 away by LocationUtils' distance. The
			// stored point is updated before the request, so later fixes are measured from it even
			// if the lookup fails.
			double distance = LocationUtils.getWGS84Distance(preRegeoLatlng.lat, preRegeoLatlng.lng, loc.getLatitude(), loc.getLongitude());
			if (distance > 500) {
				preRegeoLatlng.lat = loc.getLatitude();
				preRegeoLatlng.lng = loc.getLongitude();
				GeoCoder.regeocode(activity, loc.getLatitude(), loc.getLongitude(), this);
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int code) {
		// Runs only once the view exists and the result carries an address; the result code itself
		// is not checked.
		if (tvLocation != null) {
			if (arg0 != null) {
				RegeocodeAddress address = arg0.getRegeocodeAddress();
				if (address != null) {
					String regeocodeCity = address.getCity();
					if (TextUtils.isEmpty(regeocodeCity)) {
						regeocodeCity = getString(R.string.unknown);
					}
					// Builds an automatic work city: -1 fills the city's numeric fields, the
					// unknown string replaces an empty city name, and the coordinates come from
					// the query point, not the device fix.
					WorkCityInfo info = new WorkCityInfo();
					info.city = new City(-1, regeocodeCity, -1);
					LatLonPoint latlng = arg0.getRegeocodeQuery().getPoint();
					info.fineLocation = new Latlng(latlng.getLatitude(), latlng.getLongitude(), info.city.getName());
					info.isAutoCity = true;
					ZubuApp.setWorkCity(info);
				}
			}
		}
	}

	/**
	 * 点击了某个分类
	 */
	private void onCategoryClicked(String category) {
		// The label is sent under the category key; CategoryActivity decides what to show for it.
		Intent intent = new Intent(getActivity(), CategoryActivity.class);
		intent.putExtra("to.categroy.activity.categroy.key", category);
		startActivity(intent);
	}

	private void getHomePageData() {
		int pageIndex = currentIndex;
		WorkCityInfo city = ZubuApp.getWorkCity();
		// With no work city or no city inside it, the request goes out with an empty city name.
		String cityName = city == null ? "" : (city.city == null ? "" : city.city.getName());
		mHomeController.getHomeTaskData(pageIndex, cityName, HANDLER_WHAT_GET_HOME_DATA);
	}

	private class HandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Only Response objects are handled. For home data, res.addtinal carries the page
			// index, so only a page 0 reply completes the refresh. Returning true marks every
			// message as handled.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_GET_HOME_DATA:
					int index = res.addtinal;
					if (refreshLayout != null && index == FIRST_PAGE_INDEX) {
						refreshLayout.refreshComplete();
					}
					break;
				default:
					break;
				}
			}
			return true;
		}
	}

	private class TranslateTopBarAnimReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Picks hide or show by the action string; other actions are ignored.
			if ("home.action.hidden.top.bar".equals(intent.getAction())) {
				hiddenTopBar();
			} else if ("home.action.show.top.bar".equals(intent.getAction())) {
				showTopBar();
			}
		}

	}

	@Override
	public void onDestroyView() {
		Log.e(TAG, "onDestroyView");
		super.onDestroyView();
		// Unregisters the receiver and listeners so broadcasts and callbacks stop reaching this
		// fragment once its views are gone.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(translateAnimaReceiver);
		removeUserChangedListener(this);
		ZubuApp.removeCityInfoChangedListener(this);
		if (mListLocation != null) {
			mListLocation.removeLocationChangedListener(this);
		}
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Returning false means the pull-to-refresh frame never starts a refresh from a pull
		// gesture.
		return false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
	}

	@Override
	public void onUserChanged(User user) {
		Log.e(TAG, "onUser changed  user == " + user);
		// Loads the avatar into the side-menu image only while logged in and once the view exists;
		// user is dereferenced, so it must be non-null whenever a login is active.
		if (ZubuApp.isLogind()) {
			if (ivHeader != null) {
				mImageLoader.displayImage(user.getUserIcon(), ivHeader);
			}
		}
	}

	@Override
	public void onCityInfochanged(WorkCityInfo newInfo) {
		Log.e(TAG, "OnCityInfoChanged >>>>>>>>>>>> " + newInfo);
		if (tvLocation != null) {
			// The label changes only when the new city has a name; a null or nameless city leaves
			// the old text.
			if (newInfo != null && newInfo.city != null && newInfo.city != null && newInfo.city.getName() != null) {
				tvLocation.setText(newInfo.city.getName());
			}
		}
		// A new city triggers an automatic refresh. A city with isAutoCity false stops location
		// updates, while an automatic or null city resumes them so the next fix can set the city
		// again.
		if (newInfo != null) {
			if (refreshLayout != null) {
				refreshLayout.autoRefresh(true);
			}
			if (!newInfo.isAutoCity) {
				activity.removeLocationChangedListener(this);
			} else {
				activity.addLocationChangedListener(this);
			}
		} else {
			activity.addLocationChangedListener(this);
		}
	}

	@Override
	public void onClicked(Task task) {
		Intent intent = new Intent(activity, TaskDetailsForHomeActivity.class);
		intent.putExtra("to.task.info.activity.task.key", (Serializable) task);
		activity.startActivity(intent);
	}
}
