/*
 * Shows the about screen: labels with the installed version, links to a company introduction page
 * and a feedback page, and a manual update check. Clicking the update row shows a progress circle,
 * builds a WeakHandler and a VersionController on first use, and asks the controller for version
 * info tagged HANDLER_WHAT_GET_VERSION_INFO. The reply comes back through WeakHandler, which
 * dismisses the circle and calls onGetVersionSuccessful or onGetVersionFailure. On success, a
 * dialog can start the Downloader service to fetch the new build into the cache directory.
 */
package com.privinia.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.StorageUtils;
import com.privinia.utils.version.AppInstaller;
import com.privinia.utils.version.Downloader;
import com.privinia.utils.version.Version;
import com.privinia.utils.version.VersionController;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 关于我们
 * 
 */
public class MyActivitySetAboutUs extends TitleActivity implements View.OnClickListener {
	private LinearLayout mLinAbouts;
	private TextView mTxtbanben;
	private LinearLayout lin_fankui;
	private LinearLayout dianhuazixun_lin;
	/** 版本升级的检查更新layout */
	private LinearLayout llVersionCheck;

	/**
	 * Created on the first version check together with mHandler, because the controller needs the
	 * handler to report back.
	 */
	private VersionController mVersionController;

	private MyActivitySetAboutUs.WeakHandler mHandler;

	/**
	 * 持有弱引用的handler类，防止内存泄露
	 * 
	 */
	private static final class WeakHandler extends Handler {
		/**
		 * A weak link, so queued messages don't keep a finished activity alive; handleMessage
		 * drops the message once the activity is gone.
		 */
		WeakReference<MyActivitySetAboutUs> outClassRef;

		public WeakHandler(MyActivitySetAboutUs outClassObj) {
			this.outClassRef = new WeakReference<MyActivitySetAboutUs>(outClassObj);
		}

		@Override
		public void handleMessage(Message msg) {
			MyActivitySetAboutUs outClassObj = outClassRef.get();
			if (outClassObj == null) {
				return;
			}
			// Only Response objects are handled. For a version reply, the progress circle shown at
			// the click is dismissed first, and then the result picks the success or failure path.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_GET_VERSION_INFO:
					outClassObj.dismissProgressCircle();
					if (res.isSuccessful) {
						outClassObj.onGetVersionSuccessful((Version) res.obj);
					} else {
						outClassObj.onGetVersionFailure();
					}
					break;
				default:

				}
			}
		}
	}

	/**
	 * Message code shared by the request in onVersionCheckClicked and the switch in WeakHandler.
	 */
	private static final int HANDLER_WHAT_GET_VERSION_INFO = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_set_aboutus);
		setTitle(getString(R.string.aboutus));
		initViews();
		initListener();
		// The version label shows V followed by the installed versionName.
		mTxtbanben = (TextView) findViewById(R.id.txt_banben);
		mTxtbanben.setText("V" + getVersionName(this));

		lin_fankui = (LinearLayout) findViewById(R.id.lin_fankui);
		lin_fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(MyActivitySetAboutUs.this, MyActivityFankui.class);
				startActivity(mIntent);
			}
		});

	}

	@Override
	protected void initViews() {
		mLinAbouts = (LinearLayout) findViewById(R.id.lin_set_aboutus);
		llVersionCheck = (LinearLayout) findViewById(R.id.ll_activity_about_us_version_update);
		try {
			TextView txtVersionInfo = (TextView) findViewById(R.id.ac_about_us_version);
			// Errors in this lookup are logged and ignored, so the screen still opens.
			txtVersionInfo.setText("版本更新 (当前版本:" + getAppVersionName(this) + ")");
		} catch (Exception e) {
			Log.e(TAG, "[设置版本信息][错误]:" + e);
		}
	}

	@Override
	protected void initSetting() {

	}

	private void onAboutUsClicked() {
		Intent mIntent = new Intent(this, MyActivityPaokeXieyi.class);
		mIntent.putExtra("title", "公司介绍");
		startActivity(mIntent);
	}

	@Override
	protected void initListener() {
		mLinAbouts.setOnClickListener(this);
		llVersionCheck.setOnClickListener(this);
	}

	private void registerDownloadProgressReceiver() {
	}

	private void unRegisterDownloadProgressReceiver() {
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_set_aboutus:
			onAboutUsClicked();
			break;
		case R.id.ll_activity_about_us_version_update:
			onVersionCheckClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the installed versionName, or an empty string when it is null, empty or the lookup
	 * throws.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			int versionCode = pi.versionCode;
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
			versionName = "";
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception" + e);
		}
		return versionName;
	}

	/**
	 * The progress circle is shown before the request, and WeakHandler dismisses it when the reply
	 * arrives.
	 */
	private void onVersionCheckClicked() {
		showProgressCircle();
		initHandlerAndController();
		mVersionController.getVersionInfo("http://203.0.113.10:8071/NUMYSQL/version/version_msg.xml",
				HANDLER_WHAT_GET_VERSION_INFO);
	}

	/**
	 * Each of the two objects is created once and reused on later clicks.
	 */
	private void initHandlerAndController() {
		if (mHandler == null) {
			mHandler = new MyActivitySetAboutUs.WeakHandler(this);
		}
		if (mVersionController == null) {
			mVersionController = new VersionController(this, mHandler);
		}
	}

	/**
	 * 返回当前程序版本名
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * 返回当前程序版本号
	 */
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Returns null if the package lookup throws.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * Request id passed to the Downloader service under the extra key request.id.
	 */
	public static final int DOWNLOAD_NEW_VERSION_REQUEST = 0x01;

	/**
	 * 获取版本信息失败
	 */
	private void onGetVersionFailure() {
		ShowToast.showShort(MyActivitySetAboutUs.this, getString(R.string.get_version_info_failure));
	}

	public void onGetVersionSuccessful(final Version version) {
		// The download dialog appears only when AppInstaller.checkVersion returns true for the
		// fetched version number; otherwise a toast with the last-version message is shown.
		if (AppInstaller.checkVersion(version.getVersionNumber(), this)) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle(String.format(getString(R.string.found_new_version), version.getVersionName()))
					.setMessage(version.getMessage()).setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The target file sits in the cache directory and is named by joining
							// the version name and number, so name 1.2 and number 3 give 1.23.
							// With no cache directory, a storage toast is shown and nothing is
							// downloaded.
							File path = StorageUtils.getCacheDir(MyActivitySetAboutUs.this);
							if (path != null) {
								ShowToast.showShort(MyActivitySetAboutUs.this,
										getString(R.string.start_download));
								File file = new File(path,
										version.getVersionName() + "" + version.getVersionNumber());
								Intent intent = new Intent(MyActivitySetAboutUs.this, Downloader.class);
								intent.putExtra("address", version.getDownloadAddress());
								intent.putExtra("path", file.getAbsolutePath());
								intent.putExtra("request.id", DOWNLOAD_NEW_VERSION_REQUEST);
								startService(intent);
							} else {
								ShowToast.showShort(MyActivitySetAboutUs.this,
										getString(R.string.cache_failure_storage_less));
							}
						}
					}).create().show();
		} else {
			ShowToast.showShort(this, getString(R.string.last_version));
		}
	}

	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	private class DownloadProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Of the three action strings, only progress is acted on. It logs a value computed
			// from the max.key and progress.key extras, which default to -1 when absent.
			if ("action.downloading.progress".equals(action)) {
				long max = intent.getLongExtra("max.key", -1);
				long current = intent.getLongExtra("progress.key", -1);
				Log.e(TAG, "download progress %" + 1.0f * current / max / 100);
			} else if ("action.downloading.failure".equals(action)) {
			} else if ("action.downloading.end".equals(action)) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers with the app's activity list on each resume and removes itself on stop, the
		// same pairing as the registration screen.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
}
