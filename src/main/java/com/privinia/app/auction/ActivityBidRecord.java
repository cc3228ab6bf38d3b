/*
 * Shows all bid records. It parses the "data" JSON extra, copies each bidInfo entry's uName and
 * price into BidRecord objects and lists them, with an empty view when none were read.
 */
package com.privinia.app.auction;

import android.os.Bundle;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.ZubuActivityBase;
import com.privinia.app.auction.adapter.AdapterBidRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部出价记录:"data"为拍卖详情(含出价记录 bidInfo[{uName,price}])
 */
public class ActivityBidRecord extends ZubuActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_list);
		List<AdapterBidRecord.BidRecord> list = new ArrayList<AdapterBidRecord.BidRecord>();
		// On malformed JSON or a missing bidInfo, the records parsed so far are kept and listed,
		// or the empty view appears if there are none.
		try {
			JSONArray array = new JSONObject(getIntent().getStringExtra("data")).getJSONArray("bidInfo");
			for (int i = 0; i < array.length(); i++) {
				AdapterBidRecord.BidRecord record = new AdapterBidRecord.BidRecord();
				record.userName = array.getJSONObject(i).optString("uName");
				record.price = array.getJSONObject(i).optString("price");
				list.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView listView = (ListView) findViewById(R.id.list_view);
		// Set before the adapter so an empty list shows the placeholder at once.
		listView.setEmptyView(findViewById(R.id.list_empty));
		listView.setAdapter(new AdapterBidRecord(this, list));
	}
}
