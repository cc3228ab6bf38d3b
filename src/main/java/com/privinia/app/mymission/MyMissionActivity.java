/*
 * Shows the "my tasks" screen as a grid of five task-state tiles, each with an icon, a label and a
 * count read from UserData, and opens MyTaskActivity for the tapped tile. onCreate inflates the
 * layout, initViews wires the back and message buttons and the grid, and setDate then fills the
 * list and attaches the adapter and click handler. The back button closes the screen; the message
 * button opens MissionRemindActivity.
 */
package com.privinia.app.mymission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.task.MyTaskActivity;
import com.privinia.app.task.TaskBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 我的上的我的任务界面，也是5中任务集合的入口。
 */
public class MyMissionActivity extends TaskBaseActivity implements
		View.OnClickListener {
	LinearLayout backButton;
	Button remindButton;
	Button remindNumButton;

	// 表格
	GridView missionGrid;
	/**
	 * Starts with capacity 4, but setDate adds five tiles, so the list grows; tile order here is
	 * the grid position used by the click handler.
	 */
	List<MissionStateBean> list = new ArrayList<MissionStateBean>(4);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_mymission);
		initViews();
		setDate();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.mymission_back);
		backButton.setOnClickListener(this);
		remindButton = (Button) findViewById(R.id.missionremind); // 消息按钮
		remindButton.setOnClickListener(this);
		missionGrid = (GridView) findViewById(R.id.missiongrid);
		missionGrid.setSelector(R.drawable.my_asset_button_selector);
	}

	/**
	 * 给表格填充数据，注意他们所对应的状态。
	 */
	private void setDate() {
		// Shared by all five tiles; every branch assigns it before use, so one tile's count never
		// carries over to the next.
		int num = 0;
		UserData u = new UserData(this);
		// Cleared first so that calling setDate again rebuilds the five tiles instead of appending
		// a second set.
		list.clear();
		MissionStateBean temp;
		temp = new MissionStateBean();
		temp.img = R.drawable.missionstate0;
		temp.state = "抢单中";
		// The counts come from the blocks in the order 5, 1, 3, 2, 4 for grid positions 0 to 4; an
		// empty block gives 0, and text that is not an integer makes parseInt throw
		// NumberFormatException.
		if (!u.getTaskBlock5().isEmpty() && u.getTaskBlock5().length() > 0) {
			num = Integer.parseInt(u.getTaskBlock5());
		} else {
			num = 0;
		}
		temp.stateNum = num;
		list.add(temp);

		temp = new MissionStateBean();
		temp.img = R.drawable.missionstate1;
		temp.state = "待付款";
		if (!u.getTaskBlock1().isEmpty() && u.getTaskBlock1().length() > 0) {
			num = Integer.parseInt(u.getTaskBlock1());
		} else {
			num = 0;
		}
		temp.stateNum = num;
		list.add(temp);

		temp = new MissionStateBean();
		temp.img = R.drawable.missionstate2;
		temp.state = "奔跑中";
		if (!u.getTaskBlock3().isEmpty() && u.getTaskBlock3().length() > 0) {
			num = Integer.parseInt(u.getTaskBlock3());
		} else {
			num = 0;
		}
		temp.stateNum = num;
		list.add(temp);

		temp = new MissionStateBean();
		temp.img = R.drawable.missionstate3;
		temp.state = "待确认";
		if (!u.getTaskBlock2().isEmpty() && u.getTaskBlock2().length() > 0) {
			num = Integer.parseInt(u.getTaskBlock2());
		} else {
			num = 0;
		}
		temp.stateNum =  num;
		list.add(temp);

		temp = new MissionStateBean();
		temp.img = R.drawable.missionstate4;
		temp.state = "已完成";
		if (!u.getTaskBlock4().isEmpty() && u.getTaskBlock4().length() > 0) {
			num = Integer.parseInt(u.getTaskBlock4());
		} else {
			num = 0;
		}
		temp.stateNum =  num;
		list.add(temp);

		MyMissionGridBaseAdapter mAdapter = new MyMissionGridBaseAdapter(this,
				list);
		missionGrid.setAdapter(mAdapter);
		missionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View paramView,
					int position, long arg3) {
				Intent intent = new Intent(MyMissionActivity.this,
						MyTaskActivity.class);
				// Positions 0, 1 and 4 pass their own number, while 2 and 3 are swapped, so
				// tapping the tile counted from getTaskBlock3 sends 3 and the one counted from
				// getTaskBlock2 sends 2.
				switch (position) {
				case 0:
					intent.putExtra("data", 0);
					break;
				case 1:
					intent.putExtra("data", 1);
					break;
				case 2:
					intent.putExtra("data", 3);
					break;
				case 3:
					intent.putExtra("data", 2);
					break;
					case 4:
						intent.putExtra("data", 4);
					break;
				default:
					break;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymission_back:
			finish();
			break;
		case R.id.missionremind:
			// 消息提醒界面
			Intent intent = new Intent(MyMissionActivity.this,
					MissionRemindActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
