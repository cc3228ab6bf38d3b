/*
 * Activity screen that shows the installed version name and routes taps to closing, dialing a
 * number, opening the ReturnOpinion screen or running an update check. onCreate binds views
 * through init, uses this one click listener for every button, then reads the version from the
 * PackageManager. onClick builds an Intent only for actions that open another screen and starts it
 * once after the switch. update registers Umeng update, dialog and download listeners and asks the
 * agent to check, reporting results through toasts or the update dialog.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;
import com.privinia.R;
import com.privinia.ZubuActivityBase;

public class Zubu extends ZubuActivityBase implements View.OnClickListener {

	Button back, user_return_opinion;
	ImageView phone;
	TextView ve;
	RelativeLayout updateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zubu);
		// init must run before these two setOnClickListener calls because it assigns back and
		// user_return_opinion; in the other order both fields are still null and the calls throw
		// NullPointerException.
		init();
		back.setOnClickListener(this);
		user_return_opinion.setOnClickListener(this);
		updateLayout = (RelativeLayout) findViewById(R.id.update);
		updateLayout.setOnClickListener(this);
		ve = (TextView) findViewById(R.id.ve);
		try {
			PackageManager manager = this.getPackageManager();
			// Flags 0 asks for basic package info only; if the lookup throws, the catch leaves ve
			// showing whatever text the layout gave it.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			System.out.println("获得当前的版本："+version);
			ve.setText("当前的版本："+version);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取控件的id
	 */

	public void init() {
		back = (Button) findViewById(R.id.back);
		user_return_opinion = (Button) findViewById(R.id.user_return_opinion);
		phone = (ImageView) findViewById(R.id.phone);
	}

	/**
	 * 监听方法
	 */

	@Override
	public void onClick(View v) {
		// Stays null for the back and update cases, so the startActivity check after the switch
		// only fires for the dial and feedback cases.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.phone:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself, so no call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "000-00000000");
			intent.setData(data);
			break;
		case R.id.user_return_opinion:
			intent = new Intent(Zubu.this, ReturnOpinion.class);

			break;
		case R.id.update:
			// There is no break here, so control drops into default, which only breaks; intent
			// stays null and nothing is started.
			update();
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	// 升级更新相关代码
	public void update() {
		try {
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(Zubu.this, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(Zubu.this, "当前已是最新的版本",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(Zubu.this, "超时", Toast.LENGTH_SHORT)
								.show();
						break;
					default:
						break;
					}
				}
			});
			// 设置提供方式为自动更新
			UmengUpdateAgent.setUpdateAutoPopup(true);
			// 是否启用丰富的更新模式
			UmengUpdateAgent.setRichNotification(true);
			// 友盟更新方法
			UmengUpdateAgent.update(this);
			UpdateConfig.setDebug(true);
			// 更新对话框按钮监听
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

				@Override
				public void onClick(int status) {
					switch (status) {
					default:
						break;
					}
				}
			});

			// 下载状态监听
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
				@Override
				public void OnDownloadStart() {
				}

				@Override
				public void OnDownloadUpdate(int progress) {
					// One toast per progress callback; for example, progress 40 shows "download
					// progress : 40%".
					Toast.makeText(Zubu.this,
							"download progress : " + progress + "%",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void OnDownloadEnd(int result, String file) {
				}
			});
		} catch (Exception e) {
		}
	}
}
