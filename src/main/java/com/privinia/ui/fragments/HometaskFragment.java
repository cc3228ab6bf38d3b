/*
 * Shows buy-time tasks (type 0) and sell-time tasks (type 1) as two searchable XListViews on a
 * two-page ViewPager, switched by two tab labels. Pull-to-refresh, load-more, search, page
 * selection and the onStart/onResume callbacks all call getTasklist. That method posts the user
 * id, location, type, search text and page number, then fills or extends the matching adapter from
 * the JSON reply. Per-type page counters, totals and search keys are shared between the list
 * listeners and the response callback, which overwrites the counters with the server's page
 * values. A waiting overlay is shown and hidden around each request.
 */
package com.privinia.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.AdapterTaskList;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.activities.BaseActivity;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.ui.customviews.XListView;
import com.privinia.ui.service.FxService;
import com.privinia.utils.MyJsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表主界面Fragment
 * */
@SuppressLint("NewApi")
public class HometaskFragment extends BaseFragment implements View.OnClickListener {
	// 当前fragment所属activity实例
	private static BaseActivity mInstance = null;
	// viewPager
	private ViewPager viewPager_task;
	// viewPager填充list
	private ArrayList<View> list_viewPager_task = new ArrayList<View>();
	// viewpager适配器
	private adapterPagerViewTask adapter_task_list;
	// 菜单按钮
	private ImageView iv_fragment_home_task_cehua;
	// 时间请求按钮
	private TextView tv_buy_time, tv_sell_time;
	// 搜索框View
	private View listView_headerView_buy, listView_headerView_sell;
	// 时间请求listview
	private XListView listView_taskList_buy, listView_taskList_sell;
	// 时间请求适配器
	private AdapterTaskList adapterTaskList_buy, adapterTaskList_sell;
	/**
	 * viewpager内的listview滚动监听_时间买
	 */
	private XListView.IXListViewListener xlListener_buy = new XListView.IXListViewListener() {
		// 下拉刷新
		@Override
		public void onRefresh() {
			// Pull-down on the buy list asks for page 0 with an empty key, which also clears the
			// stored buy search text; the response resets the buy page counter and replaces the
			// list contents.
			getTasklist(0, 0, "");
		}

		// 加载更多
		@Override
		public void onLoadMore() {
			// The counter is bumped before it is checked. With the initial total of 1 and counter
			// 0, the first load-more requests page 1. Once the server has reported currentPage 3
			// and totalPage 3, the counter becomes 4, no request is sent and only the spinners are
			// stopped. The bumped value stays until the next successful response overwrites it.
			GET_TASK_LIST_PAGE_BUY += 1;
			if (GET_TASK_LIST_PAGE_BUY > GET_TASK_LIST_PAGE_NUM_BUY) {
				toast("没有更多买时间任务了!", 1000);
				onLoadBuy();
			} else {
				// Reuses the last buy search key so paging continues within the current search.
				getTasklist(GET_TASK_LIST_PAGE_BUY, 0, GET_TASK_LIST_KEY_BUY);
			}
		}
	};
	/**
	 * viewpager内的listview滚动监听_时间卖
	 */
	private XListView.IXListViewListener xlListener_sell = new XListView.IXListViewListener() {
		// 下拉刷新
		@Override
		public void onRefresh() {
			// Same as the buy refresh but with type 1, which clears the stored sell search text.
			getTasklist(0, 1, "");
		}

		// 加载更多
		@Override
		public void onLoadMore() {
			// Mirrors the buy load-more logic, using the sell counter, total and key.
			GET_TASK_LIST_PAGE_SELL += 1;
			if (GET_TASK_LIST_PAGE_SELL > GET_TASK_LIST_PAGE_NUM_SELL) {
				toast("没有更多卖时间任务了!", 1000);
				onLoadSell();
			} else {
				getTasklist(GET_TASK_LIST_PAGE_SELL, 1, GET_TASK_LIST_KEY_SELL);
			}
		}
	};

	/**
	 * 拉取任务功能变量
	 * */
	// 任务列表拉取数据类型
	private int GET_TASK_LIST_TYPE = 0;// 0:买,1:卖
	// 记录买时间任务当前页
	private int GET_TASK_LIST_PAGE_BUY = 0;
	// 记录买时间任务当前搜索内容
	private String GET_TASK_LIST_KEY_BUY = "";
	// 记录买时间任务最多页
	private int GET_TASK_LIST_PAGE_NUM_BUY = 1;
	// 记录卖时间任务当前页
	private int GET_TASK_LIST_PAGE_SELL = 0;
	// 记录卖时间任务当前搜索内容
	private String GET_TASK_LIST_KEY_SELL = "";
	// 记录卖时间任务最多页
	private int GET_TASK_LIST_PAGE_NUM_SELL = 1;
	// 当前fragment所在页面视图
	private View rootView;

	// 进度框
	private FrameLayout jw_waiting_dialog_box;
	/**
	 * Both overlay fields are looked up lazily from rootView by the show and hide methods, so they
	 * stay null until the first request starts.
	 */
	private CircleProgress jw_waiting_dialog_CircleProgress;

	/**
	 * This class saves and restores nothing in these hooks; the lists are refilled by the requests
	 * made from onStart and onResume.
	 */
	@Override
	protected void executeDone(boolean isNormally) {
	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected View initView(ViewGroup root) {
		// initListener dereferences the pager, lists and headers assigned here, so it must run
		// after this method.
		Log.e(TAG, "[initView][HometaskFragment初始化页面]");
		// 获取当前fragment所属activity实例
		mInstance = activity;
		// 获取当前fragment所在页面视图
		rootView = getLayoutInflater().inflate(R.layout.fragment_home_task,
				root, false);
		// 实例化viewpager
		viewPager_task = (ViewPager) rootView
				.findViewById(R.id.fragment_home_task_pagerview);
		// 安排viewpager的填充内容
		list_viewPager_task = new ArrayList<View>();
		// 实例化viewpager填充view
		View view_pager_buy_time = LayoutInflater.from(activity).inflate(
				R.layout.view_pager_task, null);
		// Both pages inflate the same layout, so each page view is searched separately below to
		// get two distinct lists that share the id view_pager_task_list.
		View view_pager_sell_time = LayoutInflater.from(activity).inflate(
				R.layout.view_pager_task, null);
		list_viewPager_task.add(view_pager_buy_time);
		list_viewPager_task.add(view_pager_sell_time);
		// 重新设置PagerViewTask适配器
		adapter_task_list = new adapterPagerViewTask(list_viewPager_task);
		viewPager_task.setAdapter(adapter_task_list);
		// Page 0 is the buy list; its tab gets the selected underline at the end of this method to
		// match.
		viewPager_task.setCurrentItem(0);
		// 实例化view

		iv_fragment_home_task_cehua = (ImageView) rootView
				.findViewById(R.id.iv_fragment_home_task_cehua);
		iv_fragment_home_task_cehua.setOnClickListener(this);
		tv_buy_time = (TextView) rootView
				.findViewById(R.id.fragment_home_task_tv_buy_time);
		tv_buy_time.setOnClickListener(this);
		tv_sell_time = (TextView) rootView
				.findViewById(R.id.fragment_home_task_tv_sell_time);
		tv_sell_time.setOnClickListener(this);
		listView_taskList_buy = (XListView) view_pager_buy_time
				.findViewById(R.id.view_pager_task_list);
		listView_headerView_buy = LayoutInflater.from(activity).inflate(
				R.layout.view_serch, null);
		// Each list gets its own inflated search header, and the submit handlers in initListener
		// read the text back by id.
		listView_taskList_buy.addHeaderView(listView_headerView_buy);
		listView_taskList_sell = (XListView) view_pager_sell_time
				.findViewById(R.id.view_pager_task_list);
		listView_headerView_sell = LayoutInflater.from(activity).inflate(
				R.layout.view_serch, null);
		listView_taskList_sell.addHeaderView(listView_headerView_sell);
		// 实例化listview适配器
		adapterTaskList_buy = new AdapterTaskList(new JSONArray(), mInstance);
		listView_taskList_buy.setAdapter(adapterTaskList_buy);
		listView_taskList_buy.setPullLoadEnable(true);
		// 给listview适配器绑定handler
		adapterTaskList_buy.taskListAdapterHandler = taskListHandler;

		adapterTaskList_sell = new AdapterTaskList(new JSONArray(), mInstance);
		listView_taskList_sell.setAdapter(adapterTaskList_sell);
		listView_taskList_sell.setPullLoadEnable(true);
		adapterTaskList_sell.taskListAdapterHandler = taskListHandler;

		// 区分时间状态
		tv_buy_time
				.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);
		tv_sell_time
				.setBackgroundResource(R.drawable.shape_bottomline_2dp_ebebeb);
		return rootView;
	}

	private static String TAG = "[HometaskFragment.class]";

	@Override
	protected void initListener(boolean isRestoreInstance) {
		viewPager_task.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Both tabs are reset to the unselected underline before the selected one gets the
				// highlighted style, so exactly one tab is highlighted.
				tv_buy_time
						.setBackgroundResource(R.drawable.shape_bottomline_2dp_ebebeb);
				tv_sell_time
						.setBackgroundResource(R.drawable.shape_bottomline_2dp_ebebeb);
				if (position == 0) {
					GET_TASK_LIST_TYPE = 0;
					tv_buy_time
							.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);
					// Page 0 is fetched only when the adapter is still empty, so swiping back to
					// an already loaded page keeps its list and paging state.
					if (adapterTaskList_buy.getMdatas().length() < 1) {
						getTasklist(0, 0, "");
					}
				} else if (position == 1) {
					GET_TASK_LIST_TYPE = 1;
					tv_sell_time
							.setBackgroundResource(R.drawable.shape_bottomline_2dp_ffff00);
					if (adapterTaskList_sell.getMdatas().length() < 1) {
						getTasklist(0, 1, "");
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		listView_taskList_buy.setXListViewListener(xlListener_buy);

		// --task--pager0--serch--btn
		listView_headerView_buy.findViewById(R.id.view_serch_edit)
				.setOnClickListener(HometaskFragment.this);
		
		listView_headerView_buy.findViewById(R.id.view_serch_btn_sumbit)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							// The key is read at click time from this page's own header. An empty
							// string only shows a toast; anything else reloads page 0 of the buy
							// list with that key, which getTasklist stores for later load-more
							// calls.
							String serch_key = ((EditText) listView_headerView_buy
									.findViewById(R.id.view_serch_edit)).getText()
									.toString();
							if (serch_key.length() <= 0) {
								toast("没有搜索内容", 1000);
							} else {
								getTasklist(0, 0, serch_key);
							}
						} catch (Exception e) {
							ZubuLog.e(TAG, "[搜索][异常]" + e);
						}
					}
				});

		listView_taskList_sell.findViewById(R.id.view_serch_edit)
				.setOnClickListener(HometaskFragment.this);
		// --task--pager1--serch--btn
		listView_taskList_sell.findViewById(R.id.view_serch_btn_sumbit)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							String serch_key = ((EditText) listView_headerView_sell
									.findViewById(R.id.view_serch_edit))
									.getText().toString();
							if (serch_key.length() <= 0) {
								toast("没有搜索内容", 1000);
							} else {
								// Same as the buy search but with type 1, so the sell list and the
								// sell key are updated.
								getTasklist(0, 1, serch_key);
							}
						} catch (Exception e) {
							ZubuLog.e(TAG, "[搜索][异常]" + e);
						}
					}
				});
		listView_taskList_sell.setXListViewListener(xlListener_sell);

	}

	@Override
	protected void initData(boolean isRestoreInstance) {
	}

	/**
	 * 重写点击事件
	 */
	@Override
	public void onClick(View v) {
		// Tab labels only move the pager; the highlight and any first load happen in
		// onPageSelected. Clicks on the search edit boxes fall to default and do nothing.
		switch (v.getId()) {
		// 菜单按钮
		case R.id.iv_fragment_home_task_cehua:
			toggleMenu();
			break;
		case R.id.fragment_home_task_tv_buy_time:
			viewPager_task.setCurrentItem(0);
			break;
		case R.id.fragment_home_task_tv_sell_time:
			viewPager_task.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 页面打开时刷新当前子页面的任务列表
	 */
	@Override
	public void onResume() {
		try {
			// Starts FxService on every resume. Calling startService for a service that is already
			// running delivers a new start command rather than creating a second instance.
			createXuanfuchuang();//悬浮
			Log.e(TAG, "[onResume][获取任务列表]");
			// Only the visible page is refreshed; the other page keeps whatever it last loaded.
			int PAGER_CURR_ITEM = viewPager_task.getCurrentItem();
			if (PAGER_CURR_ITEM == 0) {
				xlListener_buy.onRefresh();
			}
			if (PAGER_CURR_ITEM == 1) {
				xlListener_sell.onRefresh();
			}
		} catch (Exception e) {
			toast("[获取任务列表][错误]:" + e, 1000);
			Log.e(TAG, "[获取任务列表][错误]:" + e);
		}
		// super.onResume runs after the refresh, and it also runs when the try block throws,
		// because the exception is caught.
		super.onResume();
	}
	
	//开启悬浮窗
	private void createXuanfuchuang(){
		Intent i = new Intent(activity,FxService.class);
		activity.startService(i);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			Log.e(TAG, "[获取任务列表][]");

			// Refreshes the buy list regardless of which page is selected.
			xlListener_buy.onRefresh();
		} catch (Exception e) {
			toast("[获取任务列表失败]", 1000);
			Log.e(TAG, "[获取任务列表][错误]:" + e);
		}

	}

	/**
	 * viewpager适配器
	 * 
	 */
	class adapterPagerViewTask extends PagerAdapter {

		// 适配的布局
		List<View> list;

		public adapterPagerViewTask(List<View> l) {
			this.list = l;
		}

		@Override
		public int getCount() {
			// The count comes from the fixed two-view list built in initView.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		/**
		 * The view is removed from the pager but kept in the list, so the same instance, with its
		 * list and adapter, is re-added by instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

	}

	// 停止列表刷新和加载
	private void onLoadBuy() {
		// Ends both the pull-down header and the load-more footer and sets the refresh-time label.
		// It is called after every response and when load-more finds no further pages.
		listView_taskList_buy.stopRefresh();
		listView_taskList_buy.stopLoadMore();
		listView_taskList_buy.setRefreshTime("刚刚");
	}

	/**
	 * Sell counterpart of onLoadBuy.
	 */
	private void onLoadSell() {
		listView_taskList_sell.stopRefresh();
		listView_taskList_sell.stopLoadMore();
		listView_taskList_sell.setRefreshTime("刚刚");
	}

	/**
	 * 任务列表
	 */
	private void getTasklist(final int page, final int type, final String key) {
		// The key is stored before the login check, so even a refused request changes the key that
		// later load-more calls reuse.
		if (type == 0) {
			GET_TASK_LIST_KEY_BUY = key;
		} else {
			GET_TASK_LIST_KEY_SELL = key;
		}
		// 网络访问前获取基础数据
		double longitude = Zubu.getSelf_UserLatLng().longitude;
		// Location and user id are read from the Zubu static accessors at call time.
		double latitude = Zubu.getSelf_UserLatLng().latitude;
		int userid = Zubu.getSelf_UserId();
		// 实例化网络请求参数
		if (userid > 0) {
			final AbRequestParams params = new AbRequestParams();
			// 设置请求子类型
			params.put("STYPE", "100009");

			// 设置请求主类型
			String data = "{\"userid\":\"" + userid + "\",\"latitude\":\""
					+ latitude + "\",\"longitude\":\"" + longitude
					+ "\",\"types\":\"" + type + "\",\"content\":"
					+ JSONObject.quote(key) + ",\"currentPage\":" + page + "}";

			// DATA is built by string concatenation. Only the search text goes through
			// JSONObject.quote, which adds the surrounding quotes and escapes quotes and
			// backslashes. types is sent as a string and currentPage as a bare number. Example:
			// userid 7, type 1, key a, page 0 gives
			// {"userid":"7",...,"types":"1","content":"a","currentPage":0}.
			params.put("DATA", data);
			// STYPE selects the server operation, and the request goes to query.do under
			// Zubu.USER_URL_WU.
			final String url = Zubu.USER_URL_WU + "query.do?";

			AbHttpUtil.getInstanceNew(activity).post(url, params,
					new AbStringHttpResponseListener() {
						// mtype holds the same value as the captured type parameter.
						int mtype = type;

						@Override
						public void onSuccess(int statusCode, String content) {
							// Stops the spinner of the list that made the request before parsing;
							// onFinish then stops both lists.
							if (mtype == 0) {
								// 停止
								onLoadBuy();
							}
							if (mtype == 1) {
								onLoadSell();
							}
							Log.e(TAG, "[http请求][getTasklist()onSuccess]");
							if (statusCode == 0) {
								toast("", 1000);
							}

							try {

								// Expects
								// {"datalist":{"data":[...],"page":{"currentPage":n,"totalPage":m}}}.
								// A missing key throws JSONException, which is only logged, so the
								// list and counters stay unchanged.
								JSONObject jObject = new JSONObject(content)
										.getJSONObject("datalist");
								JSONArray array = jObject.getJSONArray("data");

								if (array.length() >= 0) {
									// 卖时间任务
									if (mtype == 1) {

										// The server's page values replace the local counters, so
										// the next load-more continues from the page actually
										// returned and compares against the reported total.
										GET_TASK_LIST_PAGE_SELL = jObject
												.getJSONObject("page").getInt(
														"currentPage");
										GET_TASK_LIST_PAGE_NUM_SELL = jObject
												.getJSONObject("page").getInt(
														"totalPage");
										// Only a request for page 2 or higher with a non-empty
										// result is appended through MyJsonTool.joinJSONArray;
										// page 0 or 1, or an empty result, replaces the whole
										// list. Example: after page 1 with 10 rows, a page 2 reply
										// with 10 rows gives 20 rows, while an empty page 2 reply
										// leaves the list empty.
										if (page > 1 && array.length() >= 1) {

											adapterTaskList_sell
													.setMdatas(MyJsonTool
															.joinJSONArray(
																	adapterTaskList_sell
																			.getMdatas(),
																	array));

										} else {
											adapterTaskList_sell
													.setMdatas(array);

										}
										// notifyDataSetChanged plus invalidateViews makes the
										// visible rows redraw from the new array.
										adapterTaskList_sell
												.notifyDataSetChanged();
										listView_taskList_sell.invalidateViews();
									} else {
										if (mtype == 0) {
											// Same bookkeeping as the sell branch, applied to the
											// buy counter, total and adapter.
											GET_TASK_LIST_PAGE_BUY = jObject
													.getJSONObject("page")
													.getInt("currentPage");
											GET_TASK_LIST_PAGE_NUM_BUY = jObject
													.getJSONObject("page")
													.getInt("totalPage");
											if (page > 1 && array.length() >= 1) {

												adapterTaskList_buy
														.setMdatas(MyJsonTool
																.joinJSONArray(
																		adapterTaskList_buy
																				.getMdatas(),
																		array));

											} else {
												adapterTaskList_buy
														.setMdatas(array);

											}
											adapterTaskList_buy
													.notifyDataSetChanged();
											listView_taskList_buy
													.invalidateViews();
										} else {
											// Reached only for a type other than 0 or 1; the
											// callers in this class pass only those two.
											toast("[任务类型错误]", 1000);
										}
									}

								} else {
									if (mtype == 0) {
										toast("[没有买时间任务]", 1000);
									} else {
										if (mtype == 1) {
											toast("[没有卖时间任务]", 1000);
										} else {
											toast("[没有任务]", 1000);
										}
									}
								}
							} catch (JSONException e) {
								Log.e(TAG, "[getTasklist()json转换][错误]:" + e);
							}
						}

						@Override
						public void onStart() {
							// Logs the full URL and params, then shows the overlay as the request
							// starts.
							Log.e(TAG, "[http请求][onStart]:[获取任务数据]:" + url
									+ String.valueOf(params));
							try {
								// 打开waiting框
								showJwWaiting_dialog();
							} catch (Exception e) {
								Log.e(TAG, "[显示等待框][错误]:" + e);
							}
						}

						@Override
						public void onFinish() {
							// Runs for both types, so a finished request also stops any refresh
							// indicator on the other list.
							try {
								// 停止列表刷新
								onLoadBuy();
								onLoadSell();
								// 关闭waiting框
								hideJwWaiting_dialog();
							} catch (Exception e) {
								Log.e(TAG, "[显示等待框][错误]:" + e);
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							// Only the error text is shown; the counters and list contents are
							// left as they were.
							Log.e(TAG, "[http请求][onFailure]:" + content
									+ "[Throwable]:" + error);
							String errorSTR = error + "";
							toast(errorSTR, 1000);
						}
					});
		} else {
			toast("请登录", 1000);
			// The login activity is started from this fragment.
			Intent intent = new Intent(activity, UserLogin.class);
			startActivity(intent);
		}
	}

	/**
	 * A single shared toast is reused by every call, so new messages replace the old one instead
	 * of queuing.
	 */
	private static Toast toast = null;

	private static void toast(String a, int time) {
		try {
			// The time argument is used as the duration only when the toast is first created;
			// later calls reset the duration to LENGTH_SHORT. A negative time shows the toast and
			// cancels it at once.
			if (toast == null) {
				toast = Toast
						.makeText(mInstance.getApplicationContext(), a, time);
			} else {
				toast.setText(a);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (time < 0) {
				toast.cancel();
			}
		} catch (Exception e) {
			Log.e(TAG, "[toast][错误]" + e);
		}
	}

	// --task--activity--handler--自定义跳转监听
	Handler taskListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the overlay. what 1 hides it and calls onResume, which restarts the
			// service and refreshes the visible page. Other codes are ignored.
			switch (msg.what) {
			case 0:
				try {
					showJwWaiting_dialog();
				} catch (Exception e) {
					Log.e(TAG, "[显示等待框][错误]:" + e);
				}
				break;
			case 1:
				try {
					hideJwWaiting_dialog();
					onResume();
				} catch (Exception e) {
					Log.e(TAG, "[隐藏等待框][错误]:" + e);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 展示进度框
	 */
	private void showJwWaiting_dialog() {
		try {
			// Does nothing before initView has set rootView; the overlay views are looked up once
			// and cached in the fields.
			if (rootView != null) {
				if (jw_waiting_dialog_box == null) {
					jw_waiting_dialog_box = (FrameLayout) rootView
							.findViewById(R.id.jw_waiting_dialo_box);
				}
				if (jw_waiting_dialog_CircleProgress == null) {

					jw_waiting_dialog_CircleProgress = (CircleProgress) rootView
							.findViewById(R.id.cp_view_waiting_dialog);

				}
				// Registers a listener that sets the progress radius to 0.6f on every layout pass
				// of the CircleProgress.
				jw_waiting_dialog_CircleProgress
						.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

							@Override
							public void onLayoutChange(View v, int left,
									int top, int right, int bottom,
									int oldLeft, int oldTop, int oldRight,
									int oldBottom) {
								jw_waiting_dialog_CircleProgress.setRadius(0.6f);
							}
						});
				// The overlay becomes visible at once and its animation starts.
				jw_waiting_dialog_box.setVisibility(View.VISIBLE);

				jw_waiting_dialog_CircleProgress.startAnim();
			}
		} catch (Exception e) {
			Log.e(TAG, "[显示等待进度框][错误]:" + e);
		}
	}

	/**
	 * 关闭进度框
	 */
	private void hideJwWaiting_dialog() {
		try {
			if (rootView != null) {
				if (jw_waiting_dialog_box == null) {
					jw_waiting_dialog_box = (FrameLayout) rootView
							.findViewById(R.id.jw_waiting_dialo_box);
				}
				if (jw_waiting_dialog_CircleProgress == null) {

					jw_waiting_dialog_CircleProgress = (CircleProgress) rootView
							.findViewById(R.id.cp_view_waiting_dialog);

				}
				jw_waiting_dialog_CircleProgress
						.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

							@Override
							public void onLayoutChange(View v, int left,
									int top, int right, int bottom,
									int oldLeft, int oldTop, int oldRight,
									int oldBottom) {
								jw_waiting_dialog_CircleProgress.setRadius(0.6f);
							}
						});
				// 延迟500ms后关闭
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						jw_waiting_dialog_CircleProgress.stopAnim();
						jw_waiting_dialog_box.setVisibility(View.GONE);
					}
				}, 500);
			}
		} catch (Exception e) {
			Log.e(TAG, "[隐藏等待进度框][错误]:" + e);
		}
	}

}
