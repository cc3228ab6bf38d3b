/*
 * Shows the single saved draft from preferences as one list row, or the empty view when there is
 * none. The clear button deletes the draft from storage and from the list.
 */
package com.privinia.app.dynamic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.privinia.R;

/**
 * 草稿箱:发布动态界面关闭时保存的未发布内容(偏好"dynamic_content"的"dy_content"),可清空
 */
public class Activity_dynamic_drafts extends Activity implements View.OnClickListener {

	private SharedPreferences drafts;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_list);
		drafts = getSharedPreferences("dynamic_content", MODE_PRIVATE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		String draft = drafts.getString("dy_content", "");
		// An empty or missing draft adds no row, so the empty view shows instead.
		if (draft.length() > 0)
			adapter.add(draft);
		ListView list = (ListView) findViewById(R.id.list_view);
		list.setEmptyView(findViewById(R.id.list_empty));
		list.setAdapter(adapter);
		Button clear = (Button) findViewById(R.id.list_button);
		clear.setText("清空草稿");
		clear.setVisibility(View.VISIBLE);
		clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the draft is gone from storage before the list is
		// cleared.
		drafts.edit().remove("dy_content").commit();
		adapter.clear();
	}
}
