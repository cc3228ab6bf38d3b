/*
 * Lets the user pick one entry from a list supplied by the server and hands that entry's code back
 * to the calling screen, while keeping a local history of the names picked. onCreate opens the
 * database and starts the asynchronous POST whose response fills list and the parallel code array.
 * It then loads the stored history into list2 and binds each list to its grid. Picking an entry
 * saves its name, returns its code under result code RESULT and closes the screen; the clear area
 * wipes the history.
 */
package com.privinia.app.auction;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.auction.adapter.AdapterTrade;
import com.privinia.app.db.SqlHelper;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAutionSearch extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Result code passed to setResult when an entry is picked, so the calling screen can recognise
	 * this screen's reply.
	 */
	public static final int RESULT = 1414;
	Button back;
	GridView listView, listView2;
	RelativeLayout clear;
	AdapterTrade adapter, adapter2;
	/**
	 * Names shown in the first grid; position i here matches code[i] because the same loop fills
	 * both.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * History names read from the record table and shown in the second grid.
	 */
	List<String> list2 = new ArrayList<String>();
	SQLiteDatabase database;
	SqlHelper helper;
	AbHttpUtil abHttpUtil;
	String[] code;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_auction_search);
		helper = new SqlHelper(this);
		database = helper.getWritableDatabase();
		abHttpUtil = AbHttpUtil.getInstance(this);
		initView();
		// getData only starts the request, and its callback appends to list and refreshes adapter
		// later. query fills list2 synchronously, before adapter2 is built, so the history is
		// there at first display.
		getData();
		query();
		adapter = new AdapterTrade(this, list);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.tr);
		listView.setOnItemClickListener(this);
		adapter2 = new AdapterTrade(this, list2);
		listView2.setAdapter(adapter2);
		listView2.setSelector(R.drawable.tr);
		back.setOnClickListener(this);

	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		listView = (GridView) findViewById(R.id.listview);
		listView2 = (GridView) findViewById(R.id.listview2);
		clear = (RelativeLayout) findViewById(R.id.clear);
		clear.setOnClickListener(this);
	}

	private void getData() {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", new UserData(this).getUserId());
		abHttpUtil.post(NetworkAddress.ADDRESS_AUCTION_INDUSTRY, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int arg0, String arg1,
							Throwable arg2) {

					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						try {
							JSONObject object = new JSONObject(
									arg1);
							JSONObject object2 = object
									.getJSONObject("data");
							JSONArray array = object2.getJSONArray("indList");
							// Sized to the response array so each item's code sits at the same
							// index as its name in list; for example, the third item's name and
							// code both land at index 2.
							code = new String[array.length()];
							for (int i = 0; i < array.length(); i++) {
								JSONObject object3 = array
										.getJSONObject(i);
								list.add(object3.optString("name"));
								code[i] = object3.optString("code");
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clear:
			delete();
			break;
		default:
			break;
		}
	}

	// 添加至数据库
	public void setData(String str) {
		ContentValues values = new ContentValues();
		values.put("str", str);
		database.insert("record", null, values);
	}
	// 查询数据库


	public void query() {
		// distinct is true, so a name picked several times appears once in the history.
		Cursor c = database.query(true, "record", new String[] { "str" }, null,
				null, null, null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				list2.add(c.getString(c.getColumnIndex("str")));
			}
		}
	}
	// 删除

	public void delete() {
		// Empties the in-memory list and the table together, then refreshes so the grid shows no
		// rows.
		list2.clear();
		database.delete("record", null, null);
		adapter2.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// arg2 is the tapped position, which indexes both code and list.
		intent.putExtra("code", code[arg2]);
		System.out.println(code[arg2] + ",111111111111111");
		// The name is stored before finishing, so query shows it the next time this screen opens.
		setData(list.get(arg2));
		setResult(RESULT, intent);
		finish();
	}
}
