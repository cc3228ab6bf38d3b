/*
 * Settings screen with three switches and several actions. onCreate loads UserData, then init
 * binds the views before setListener wires clicks and sets each switch from stored state, so that
 * order must hold. The track switch stores a user state of "-2" or "0", the voice switch changes
 * the audio mode, and the do-not-disturb switch opens a time-range picker dialog; each writes its
 * choice to UserData. Clear and switchover open confirmation dialogs through the shared dialog
 * field, and switchover wipes the login state before returning to UserLogin.
 */
package com.privinia.app.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zcw.togglebutton.ToggleButton;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.User;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.widget.PickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserSet extends ZubuActivityBase implements View.OnClickListener {
	Button back, zubu, user_secure, switchover, clear;
	ToggleButton track, voice, aaronLi;
	/**
	 * dataClear and userSwitch each replace this, and their listeners dismiss whatever it holds at
	 * click time.
	 */
	Dialog dialog;
	UserData data;
	LinearLayout layout;
	// 选择时间对话框
	PickerView pickerView1, pickerView2, pickerView3, pickerView4;
	Button close, confirm;
	/**
	 * Filled by setAaronLi with two-digit labels: hours 00 to 23 in datas1 and minutes 00 to 59 in
	 * datas2.
	 */
	List<String> datas1 = new ArrayList<String>();
	List<String> datas2 = new ArrayList<String>();
	/**
	 * Last values reported by pickers 1 to 4 in order; null until a picker reports a selection.
	 */
	String hour1, minute1, hour2, minute2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_set);
		layout = (LinearLayout) findViewById(R.id.ssss);
		data = new UserData(this);
		init();
		setListener();
	}

	public void init() {
		back = (Button) findViewById(R.id.back);
		track = (ToggleButton) findViewById(R.id.track);
		voice = (ToggleButton) findViewById(R.id.voice);
		aaronLi = (ToggleButton) findViewById(R.id.aaronLi);
		user_secure = (Button) findViewById(R.id.user_secure);
		clear = (Button) findViewById(R.id.clear);
		zubu = (Button) findViewById(R.id.zubu);
		switchover = (Button) findViewById(R.id.switchover);
	}

	public void setListener() {
		back.setOnClickListener(this);
		user_secure.setOnClickListener(this);
		switchover.setOnClickListener(this);
		clear.setOnClickListener(this);
		zubu.setOnClickListener(this);

		// A user state of "-2" shows tracking protection on; any other value, including the empty
		// one set when switching account, shows it off.
		if (data.getUserState().equals("-2")) {
			track.toggle(true);
		} else {
			track.toggle(false);
		}

		if (data.getVoice()) {
			voice.toggle(true);
		} else {
			voice.toggle(false);
		}

		if (data.getAaronLiState()) {
			aaronLi.toggle(true);
		} else {
			aaronLi.toggle(false);
		}

		// Listeners are attached only after the first toggle calls, so those calls cannot reach
		// setLocation, setVoice or setAaronLi.
		track.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				setLocation(on);
			}
		});
		voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			public void onToggle(boolean on) {
				setVoice(on);
			}
		});
		aaronLi.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			public void onToggle(boolean on) {
				setAaronLi(on);
			}
		});
		if (data.getUserState().equals("-2")) track.setToggleOn(false);
		else track.setToggleOff(false);
		if (data.getVoice()) voice.setToggleOn(false);
		else voice.setToggleOff(false);
		if (data.getAaronLiState()) aaronLi.setToggleOn(false);
		else aaronLi.setToggleOff(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clear:
			dataClear();
			break;
		case R.id.switchover:
			userSwitch();
			break;
		case R.id.user_secure:
			intent = new Intent(UserSet.this, UserSafety.class);
			break;
		case R.id.zubu:
			intent = new Intent(UserSet.this, Zubu.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	// 清空缓存目录下的文件
	public void dataClear() {
		// Both buttons use the same listener class, which tells them apart by view id.
		dialog = new Dialog(UserSet.this, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog);
		TextView textView = (TextView) dialog.findViewById(R.id.text);
		textView.setText("确定清空本地的缓存数据(包括图片和过期语音缓存?)");
		Button positiveButton = (Button) dialog
				.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog
				.findViewById(R.id.negativeButton);
		positiveButton.setOnClickListener(new DialogClearListener());
		negativeButton.setOnClickListener(new DialogClearListener());
		dialog.show();
	}

	class DialogClearListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.positiveButton:
				dialog.dismiss();
				// Only direct children of the app cache directory are removed; File.delete fails
				// on a non-empty subfolder, so nested content stays.
				deleteFilesByDirectory(getCacheDir());
				System.out.println("数据清空了");
				break;
			case R.id.negativeButton:
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
	 */
	private static void deleteFilesByDirectory(File directory) {
		// A null, missing or non-directory argument does nothing.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	// 切换账户
	public void userSwitch() {
		dialog = new Dialog(UserSet.this, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog);
		Button positiveButton = (Button) dialog
				.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog
				.findViewById(R.id.negativeButton);
		positiveButton.setOnClickListener(new DialogSwitchListener());
		negativeButton.setOnClickListener(new DialogSwitchListener());
		dialog.show();
	}

	class DialogSwitchListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.positiveButton:
				// Local user state, shared preferences and the static login fields are reset
				// before UserLogin starts, so the login screen sees a signed-out app; CLEAR_TOP
				// removes activities above an existing UserLogin, then the chat logout and finish
				// follow.
				new UserData(UserSet.this).setUserState("");
				// 主版本的登录状态
				AbSharedUtil.cleardata(UserSet.this);
				Constent.Login_State = 1;
				Constent.login_userid = -1;
				// The cached user is only marked offline, not removed; with no cached user this
				// step is skipped.
				User user = ZubuApp.getUser_2();
				if (user != null) {
					user.setState(User.LOGIN_STATE_OFF_LINE);
					ZubuApp.setUser(user);
				}
				Intent intent = new Intent(UserSet.this, UserLogin.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				dialog.dismiss();
				EMChatManager.getInstance().logout();
				finish();
				break;
			case R.id.negativeButton:
				dialog.dismiss();
				break;
			}
		}
	}

	// 行踪保护
	public void setLocation(boolean on) {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(this.LOCATION_SERVICE);
		// On stores "-2" and off stores "0", the values setListener reads back.
		if (on) {
			data.setUserState("-2");
		} else {
			data.setUserState("0");
		}
	}

	// 听筒模式
	public void setVoice(boolean on) {
		AudioManager audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
		if (on) {
			// MODE_IN_CALL puts the audio system in call mode and MODE_RINGTONE takes it out; the
			// choice is saved so setListener restores the switch next time.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			data.setVoice(true);
			System.out.println("开了");
		} else {
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			data.setVoice(false);
			System.out.println("关了");
		}
	}

	// 勿扰模式
	public void setAaronLi(boolean on) {
		if (on) {
			// A local final dialog the inner listeners can capture; it leaves the dialog field
			// used by the clear and switch dialogs untouched.
			final Dialog dialog = new Dialog(UserSet.this, R.style.MyDialog);
			dialog.setContentView(R.layout.time_select);
			pickerView1 = (PickerView) dialog.findViewById(R.id.time_select_1);
			pickerView2 = (PickerView) dialog.findViewById(R.id.time_select_2);
			pickerView3 = (PickerView) dialog.findViewById(R.id.time_select_3);
			pickerView4 = (PickerView) dialog.findViewById(R.id.time_select_4);
			close = (Button) dialog.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Close acts as cancel: it flips the switch back and stores the mode as off.
					aaronLi.toggle();
					data.setAaronLiState(false);
					dialog.dismiss();
				}
			});
			confirm = (Button) dialog.findViewById(R.id.confirm);
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("开启勿扰模式");
					// Only the on state is saved here; the picked times remain in hour1, minute1,
					// hour2 and minute2.
					data.setAaronLiState(true);
					dialog.dismiss();
				}
			});
			// The lists are fields that outlive each dialog, so without clearing, every reopen
			// would append another 24 and 60 entries.
			datas1.clear();
			datas2.clear();
			for (int i = 0; i < 24; i++) {
				// Pads single digits, so 7 becomes "07" while 15 stays "15".
				if (i < 10) {
					datas1.add("0" + i);
				} else {
					datas1.add(i + "");
				}

			}
			for (int j = 0; j < 60; j++) {
				if (j < 10) {
					datas2.add("0" + j);
				} else {
					datas2.add(j + "");
				}
			}
			// Pickers 1 and 3 share the hour list object, and 2 and 4 share the minute list.
			pickerView1.setData(datas1);
			pickerView2.setData(datas2);
			pickerView3.setData(datas1);
			pickerView4.setData(datas2);
			pickerView1.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					hour1 = text;

				}
			});
			pickerView2.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					minute1 = text;

				}
			});
			pickerView3.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					hour2 = text;

				}
			});
			pickerView4.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					minute2 = text;

				}
			});
			dialog.show();
		} else {
			System.out.println("关闭");
			// Turning the switch off skips the dialog and just stores off.
			data.setAaronLiState(false);
		}
	}

}
