/*
 * Lists auctions fetched page by page from the server and opens an auction's details on tap.
 * onCreateView wires the list, a header whose search button starts hidden, and load-more paging,
 * then calls http for the first page. http posts the page number, a page size of 10, the user id
 * and an optional indBelong filter. Its success callback stores the response's aucList in array
 * and posts message 12345, whose handler runs setViews to turn array into beans. Result code 1414
 * from the search screen sets the filter and reloads from page one.
 */
package com.privinia.app.auction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuBaseFragment;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;
import com.privinia.tool.dialog.LoadDialog;
import com.privinia.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionInTaskFragment extends ZubuBaseFragment implements AdapterView.OnItemClickListener {
	AbHttpUtil abHttpUtil;
	/**
	 * Last page of auctions received by http; setViews reads it, so it must be set before message
	 * 12345 is handled.
	 */
	JSONArray array ;
	LoadDialog dialog;
	private XListView listView;
	private AuctionInTaskListBaseAdapter adapter;
	/**
	 * Shared with the adapter by reference; after changing it, notifyDataSetChanged must be called
	 * for the list to redraw.
	 */
	private List<AuctionInTaskBean> list = new ArrayList<AuctionInTaskBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loading dialog shown here is dismissed by the request callbacks or by setViews.
		dialog= new LoadDialog(getActivity());
		dialog.show();
		View view = inflater.inflate(R.layout.fragment_zubu_auction_in_tasklist, container, false);
		listView = (XListView) view.findViewById(R.id.auctionintask_listview);

		abHttpUtil = AbHttpUtil.getInstance(getActivity());
		adapter = new AuctionInTaskListBaseAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Inflated without a parent because addHeaderView attaches it; its search button starts
		// the search screen with request code 123, and the result comes back through
		// onActivityResult.
		View topView=inflater.inflate(R.layout.listview_top, null);
		final LinearLayout button01=(LinearLayout) topView.findViewById(R.id.button01);
		button01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ActivityAutionSearch.class);
				startActivityForResult(intent, 123);
			}
		});
		
		
		listView.addHeaderView(topView);
		// Hidden until the user drags the list while its first visible position is 0, the header;
		// once shown, nothing here hides it again.
		button01.setVisibility(View.GONE);
		listView.setPullLoadEnable(true);
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if(listView.getFirstVisiblePosition()==0){
						button01.setVisibility(View.VISIBLE);
					}
					
					break;

				default:
					break;
				}
				// Returning false leaves the event to the list, so scrolling and pull gestures
				// still work.
				return false;
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh only ends the refresh animation; no new request is sent.
				listView.stopRefresh();
				}
			@Override
			public void onLoadMore() {
				// Loads the next page; http derives the page number from how many rows the adapter
				// already holds.
				http();
				listView.stopLoadMore();
					
			}
		});
		http();
		return view;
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
	protected View initView(ViewGroup parent) {
		return null;
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {

	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {

	}

	

	/**
	 * Runs loadData on the looper of the thread that created the fragment, so list and adapter
	 * changes happen there rather than in the response callback.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				loadData();
				
				break;
			default:
				break;
			}
			return true;
		}

		
	});
	/**
	 * Filter returned by the search screen; while it equals "", no indBelong parameter is sent.
	 */
	String code="";
	private void loadData() {

		setViews();
	}
	private void setViews() {
		// Page 1 replaces the list; later pages are appended after the existing rows.
		if (pageNo == 1) {
			list.clear();
		}
		System.out.println("数据----------------"+array);
		for (int i = 0; i < array.length(); i++) {

			JSONObject data = null;

				try {
					data = array.getJSONObject(i);
				 	
				 		}
					 	catch (JSONException e) {
					 			e.printStackTrace();
					 		}

			
			// Missing keys fall back to the opt methods' defaults, so a partial entry still
			// becomes a row.
			AuctionInTaskBean bean = new AuctionInTaskBean();
			bean.imgUrl=data.optString("imgUrl");
			bean.auctionPerson = data.optString("uName");
			bean.auctionTopical=data.optString("actionName");
			bean.bidNum=data.optInt("bidNum");
			bean.signNum=data.optInt("applyNum");
			bean.releaseTime=data.optString("endTime");
			System.out.println(bean.releaseTime+"");
			bean.aucId=data.optString("auctionId");
			bean.userId=data.optString("userId");
			
			list.add(bean);
			
		}
		// The dialog is dismissed and the list redrawn only after the whole array is copied into
		// list.
		dialog.dismiss();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Current page; http sets it before each request, and both the response callback and setViews
	 * read it.
	 */
	int pageNo = 1;
	public void http() {

		AbRequestParams params = new AbRequestParams();

		// 判断从第几页开始加载
		if (adapter.getCount() > 0) {

			// Integer division turns the row count into the next page: 20 rows give 20/10+1 = 3,
			// and 25 rows also give 3.
			pageNo = adapter.getCount() / 10 + 1;

			params.put("pageNo", pageNo + "");

		} else {

			pageNo = 1;
			params.put("pageNo", "1");

		}

		
		params.put("pageSize", "10");
		if(!code.equals("")){
			params.put("indBelong",code);
		}
		// The user id is read from UserData on each request.
		params.put("userId", new UserData(getActivity()).getUserId());

		abHttpUtil.post(NetworkAddress.ADDRESS_AUCTION, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						dialog.dismiss();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						dialog.dismiss();

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						dialog.dismiss();
						JSONObject job;
						try {
							job = new JSONObject(content)
									.getJSONObject("data");
							array = job
									.getJSONArray("aucList");
							// The first page is always handed to the handler, even when empty, so
							// the list gets cleared; for later pages an empty array shows a toast
							// and leaves the list as it is.
							if (pageNo == 1) {
								handler.sendEmptyMessage(12345);
							} else {
								if (array.length() < 1) {
									Toast.makeText(getActivity(),
											"没有更多数据!", 2)
											.show();
								} else {
									handler.sendEmptyMessage(12345);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header occupies position 0, so positions are shifted by the header count before
		// indexing list; tapping the header gives index -1 and is ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= list.size()) {
			System.out.println("数据不再!");
		} else {
			System.out.println("多少项"+position);
			Intent intent = new Intent(getActivity(), AuctionParticularsActivity.class);
			
			intent.putExtra("userId", new UserData(getActivity()).getUserId());
			intent.putExtra("aucId", list.get(index).aucId);
			startActivity(intent);
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		System.out.println("执行");
		// On result code 1414 the list is emptied and redrawn before the request, so the adapter
		// count is 0 and http asks for page 1.
		if (resultCode == 1414) {
			if (mIntent!=null&&mIntent.hasExtra("code")) {
				code=mIntent.getStringExtra("code");
				System.out.println("code=返回码");
				list.clear();
				adapter.notifyDataSetChanged();
				http();
			}
		}
	}

	
}
