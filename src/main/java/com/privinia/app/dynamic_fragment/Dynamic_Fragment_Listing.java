/*
 * Shows a paged feed of Dynamic items in a pull-to-refresh XListView, fetched through
 * DongTaiUtilHttp with the current page, type, user id and sex filter. Results come back through
 * the handler, which appends them to the list shared with the adapter and closes the loading
 * dialog. getData chooses between a full reload after a pull-down (tag "2") and the next page,
 * which it derives from how many items the adapter already holds. onStop clears the list and
 * resets diyi, so the next onResume reloads from page 1 with whatever type and sex are set by
 * then.
 */
package com.privinia.app.dynamic_fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuBaseFragment;
import com.privinia.app.dynamic.Activity_Dynamic_Searsh;
import com.privinia.app.dynamic.Dynamic;
import com.privinia.app.dynamic.adapter.DongTaiUtilHttp;
import com.privinia.app.dynamic.adapter.DynamicListingAdapt;
import com.privinia.app.dynamic.bean.DynamicListBean;
import com.privinia.tool.dialog.LoadDialog;
import com.privinia.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页居 动态fragment
 *
 */
@SuppressLint("ValidFragment")
public class Dynamic_Fragment_Listing extends ZubuBaseFragment implements
		DynamicListingAdapt.GetData {

	private Context mContext;
	public static final int DYNAMIC = 0;// 自己
	public static final int DYNAMIC_zf = 1;// 转发
	public static final int DYNAMIC_ALL = 2;// 所有

	/** 跳转值 */
	public static final int REQUESCode = 100;

	private String TAG = "[Dynamic_Fragment_Listing.class]";

	private XListView dynamic_list;

	// 适配器
	private DynamicListingAdapt adapt;
	List<Dynamic> list = new ArrayList<Dynamic>();
	// 用户Id
	String userId;

	/**
	 * Page number sent to mdynamics. getData assumes 10 items per page when it works this out.
	 */
	private int GET_DYNAMIC_LIST = 1;// 动态列表
	private int GET_DYNAMIC_LIST_SUM = 2;// 动态列表总数

	/** 类型值 ,默认值:1. 0.自己 1.转发 2.所有 */
	public int type = 1;
	private int sex = 2;// 性别 默认全拿

	// 数据获取
	private DynamicListBean listBean;

	/**
	 * "2" marks a pending pull-down refresh. getData consumes it and sets it back to "1".
	 */
	String tag = "";

	// 启动对话框
	LoadDialog dialog;

	// 动态数据请求
	DongTaiUtilHttp taiUtilHttp = new DongTaiUtilHttp();

	public Dynamic_Fragment_Listing() {

	}

	public Dynamic_Fragment_Listing(int DynamicType) {
		type = DynamicType;

	}

	
	/**
	 * 设置 此时是否为第一次加载fragment
	 */
	boolean diyi = false;

	
	@Override
	public void onResume() {
		super.onResume();
		// Skipped right after creation, because onCreateView set diyi and already called getData.
		// After onStop diyi is false again, so this shows the dialog and reloads.
		if (diyi == false) {
			dialog = new LoadDialog(getActivity());
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			getData();

		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zubu_dynamic, container,
				false);
		/* 设置strickmode */
		if (android.os.Build.VERSION.SDK_INT > 9) {
			// Permits every operation on the calling UI thread, including disk and network access,
			// on API levels above 9.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		GET_DYNAMIC_LIST = 1;
		System.out.println(TAG + ":" + "进入到动态页面");
		/**
		 * 获取缓存用户信息
		 */
		userId = new UserData(getActivity()).getUserId();
		dynamic_list = (XListView) view
				.findViewById(R.id.fragment_zhubu_dynamic_listview);
		/** 上拉加载 */

		dynamic_list.setXListViewListener(xListener);

		// The adapter holds the same list object that getData clears and the handler fills, so
		// notifyDataSetChanged is enough to show changes.
		adapt = new DynamicListingAdapt(list, getActivity(), this);
		dynamic_list.setAdapter(adapt);
		View dong = inflater.inflate(R.layout.listview_top, null);
		dynamic_list.addHeaderView(dong);
		dynamic_list.setPullLoadEnable(true);
		// Set before the getData call below so that the onResume following creation does not start
		// a second request.
		diyi = true;
		// The header search button is wired only for the own and forwarded feeds. It starts hidden
		// and appears when the user drags while the list is at its top.
		if (type != DYNAMIC_ALL) {
			final LinearLayout button01 = (LinearLayout) dong
					.findViewById(R.id.button01);
			button01.setVisibility(View.GONE);
			button01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					list.clear();
					intent.setClass(getActivity(),
							Activity_Dynamic_Searsh.class);

					// The chosen filter comes back in onActivityResult under REQUESCode.
					startActivityForResult(intent, REQUESCode);
				}
			});

			dynamic_list.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if (dynamic_list.getFirstVisiblePosition() == 0) {
							button01.setVisibility(View.VISIBLE);
						}
						break;
					}

					// Returning false leaves the event to the list's own scrolling and pull
					// handling.
					return false;
				}
			});

		}

		// 加载数据
		getData();

		return view;
	}

	/**
	 * 刷新数据请求
	 */
	public void getData() {
		// 重新连接获取数据
		if (tag.equals("2")) {
			// Pull-down refresh drops the loaded items and requests page 1 again.
			list.clear();
			dynamic_list.setRefreshTime("刚刚");
			GET_DYNAMIC_LIST = 1;
			taiUtilHttp.mdynamics(GET_DYNAMIC_LIST, type, userId, handler, sex);
			System.out.println("执行1111111111111111111111111111111111111111111111");
			tag = "1";
		} else {
			if (adapt.getCount() > 0) {

				// The next page comes from the item count: 20 items give page 3. A count under 10
				// (page 1) or one not divisible by 10, such as 25, means the last page was short,
				// so no request is sent.
				GET_DYNAMIC_LIST = adapt.getCount() / 10 + 1;
				System.out.println(GET_DYNAMIC_LIST);
				if (GET_DYNAMIC_LIST == 1 || adapt.getCount() % 10 != 0) {
					Toast.makeText(getActivity(), "已经是最后一页了!",
							2).show();
					dynamic_list.stopLoadMore();
					return;
				}
			}
			System.out.println(GET_DYNAMIC_LIST
					+ "ssssssssssssssssssssssssssssssssssssssssssssss");
			// With an empty adapter the page keeps its current value, which is 1 after
			// onCreateView or onStop.
			taiUtilHttp.mdynamics(GET_DYNAMIC_LIST,type,userId,handler,sex);
			
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 86 is the no-more-items signal. dialog may be null because onCreateView loads
			// without one.
			case 86:
				Toast.makeText(activity, "已经是最后一页了!", 2)
						.show();
				dynamic_list.stopLoadMore();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 1234:

				// Compares references, not contents: items are appended unless the helper returns
				// this very list object.
				if (list == taiUtilHttp.getData()) {
					dynamic_list.stopLoadMore();
					dynamic_list.stopRefresh();
					System.out.println("数据没变---------------------");
				} else {
					list.addAll(taiUtilHttp.getData());
					adapt.notifyDataSetChanged();
					dynamic_list.stopLoadMore();
					dynamic_list.stopRefresh();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				break;

			default:
				break;
			}

		}

	};
	// 下拉刷新/上拉加载监听
	private XListView.IXListViewListener xListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Marks the next getData call as a full reload from page 1.
			tag = "2";
			getData();
		}

		@Override
		public void onLoadMore() {
			getData();
		}
	};

	@Override
	protected void initData(boolean hasRestoreInstance) {

	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {

	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected View initView(ViewGroup container) {
		return null;
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Missing extras default to 0, so type becomes DYNAMIC. No request is made here; Android
		// calls onResume after this, and onStop has reset diyi, so that reload uses the new type
		// and sex.
		if (REQUESCode == requestCode && data != null) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				type = data.getIntExtra("type", 0);
				sex = data.getIntExtra("sex", 0);
				System.out
						.println("成功执行........................................................................................");
				 list.clear();
				
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 停止时清空数据
	 * 
	 */
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("数据清空---------------------------------------------------");
		// Resets paging and empties the shared list so the reload in the next onResume starts at
		// page 1 without duplicating items.
		GET_DYNAMIC_LIST = 1;

		list.clear();
		diyi = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("数据清空---------------------------------1111111111111111111111111111111111");
		GET_DYNAMIC_LIST = 1;
	}

	/**
	 * Adapter callback with an item position. po must be a valid index into list, or get throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void getData(int po) {
		list.get(po).getStrIsPraise();
		System.out.println(po + "------------------------");

	}

}
