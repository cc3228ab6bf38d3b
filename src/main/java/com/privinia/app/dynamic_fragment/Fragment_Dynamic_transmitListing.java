/*
 * Lists forwards of the current dynamic. http() builds a GET URL from the stored dynamic id, dtype
 * 1 and currentPage. On success it appends one Dynamic_MyCommentBeans row per item of the data
 * array and notifies the adapter. onCreateView is the only caller, and the list is never cleared,
 * so a recreated view keeps the earlier rows and adds the next page.
 */
package com.privinia.app.dynamic_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.auction.AuctionMylistView;
import com.privinia.app.dynamic.adapter.Dynamic_MyCommentAdapters;
import com.privinia.app.dynamic.bean.Dynamic_MyCommentBeans;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Dynamic_transmitListing extends Fragment{
	private AuctionMylistView tr_list;
	private List<Dynamic_MyCommentBeans> list = new ArrayList<>();
	private Dynamic_MyCommentAdapters commentAdapters;
	AbHttpUtil abHttpUtil;
	String tid;
	//数量
	String number;
	int currentPage = 1;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		abHttpUtil = AbHttpUtil.getInstance(getActivity());
		View view = inflater.inflate(R.layout.activity_dynamic_transmit_lists,
				container, false);
		tr_list = (AuctionMylistView) view
				.findViewById(R.id.dybamic_transmit_listview);

		// Mode 2 with no callback, unlike the comment list's mode 0.
		commentAdapters = new Dynamic_MyCommentAdapters(list, getActivity(), 2);
		tr_list.setAdapter(commentAdapters);
		http();
		return view;

	}
	public void http() {
		UserData info = new UserData(getActivity());
		// Uses the dynamic id rather than the middle id; a non-numeric value throws
		// NumberFormatException.
		int ithingsId = Integer.valueOf(info.getDtId());
		String url = NetworkAddress.ADDRESS_DYNAMIC_transpond+"dtMiddleId="+ithingsId+"&"+"dtype="+1+"&"+"currentPage="+currentPage;
		// Advances after the URL is built, so the first call requests page 1 and the next requests
		// page 2.
		currentPage++;
		System.out.println(url);
		abHttpUtil.get(url, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Only logs; the list keeps its rows.
				System.out.println(content+"错误");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					System.out.println(jsonArray.length()+",结果长度为");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject item = jsonArray.getJSONObject(i);
						Dynamic_MyCommentBeans listBean = new Dynamic_MyCommentBeans();
						listBean.icons = item.optString("headPortrait");
						listBean.nickname = item.optString("userName");
						// Forwards carry their text in fxContent rather than content.
						listBean.content = item.optString("fxContent");
						listBean.times = new SimpleDateFormat(
								"MM-dd HH:mm").format(new Date(item
								.optLong("createTime")));
						listBean.userId=item.optString("userId");
						list.add(listBean);
					}
					commentAdapters.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
}
