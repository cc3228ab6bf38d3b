/*
 * Runs one test per row of targets; each row names a class under com.privinia and a flat key/value
 * list of extras. The test logs in a fixed user and turns the extras into an Intent. It then
 * builds the activity through setup, or runs the service through create, startCommand and destroy.
 * A run passes when no exception is thrown. Each instance has its own LocalHttp to answer the
 * screens' requests, closed after the test.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** 主版本 Intent 的目标(写成的或并到的界面/服务)以调用方传的 extras 打开，不因异常结束 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MissingScreensTest {

	/**
	 * The {0} pattern names each run after its target class.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> targets() {
		return Arrays.asList(new Object[][] {
				{ "ui.activities.ChatActivity", new Object[] { "to.chat.activity.user.key", "USER" } },
				{ "ui.activities.ChatActivity", new Object[] { "friends_id", "zubu_102", "touxiang_uri", "", "friendName", "小王" } },
				{ "ui.activities.CitySelectActivity", new Object[] { "home.to.city.selected.activity.city.key", "北京" } },
				{ "ui.activities.MyActivityPaokeXieyi", new Object[] { "title", "提现规则" } },
				{ "ui.service.FxService", new Object[0] },
				{ "utils.version.Downloader", new Object[] { "address", "http://127.0.0.1/zubu.apk", "path", "APK", "request.id", 1 } },
				{ "service.ZubuService", new Object[0] },
				// 并到已有界面的目标
				{ "app.user.activity.UserRetrievePassword", new Object[] { "phone", "13800000000" } },
				{ "ui.activities.CopyOfMyActivityLoginZhifuPwd_yes", new Object[] { "pwd", "123456" } },
				{ "ui.activities.TaskDetailsDialogActivity", new Object[] { "task_id", "7", "messageType", "200" } },
				{ "ui.activities.MyActivityXiangceImgView", new Object[] { "type", "2", "to.friends.received.or.published.activity.user.id.key", 101 } },
				{ "app.user.activity.ActivityPay", new Object[] { "Pay_Acitivty", "MyActivityUserAccountXiangqing" } },
				{ "app.user.activity.ActivityPaySelect", new Object[] { "Pay_Acitivty", "JoinVIPActivity", "dateType", 0, "jg", 88.0, "vId", 1, "money", "88.0" } } });
	}

	private final String target;
	private final Object[] extras;
	private final LocalHttp http;

	public MissingScreensTest(String target, Object[] extras) throws Exception {
		// Names without the com. prefix are resolved relative to com.privinia.
		this.target = target.startsWith("com.") ? target : "com.privinia." + target;
		this.extras = extras;
		http = new LocalHttp();
	}

	@After
	public void tearDown() {
		http.close();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void opensWithTheCallersExtras() throws Exception {
		User me = new User();
		me.setUserId(101);
		me.setUserName("我");
		ZubuApp.setUser(me);
		Constent.Login_State = 2;
		// login_userid matches ZubuApp's user id 101, so screens that read either one see the same
		// user.
		Constent.login_userid = 101;

		Intent intent = new Intent();
		// extras alternates keys and values, so i steps by 2 and the list must have an even
		// length.
		for (int i = 0; i < extras.length; i += 2) {
			String key = (String) extras[i];
			Object v = extras[i + 1];
			// USER and APK are markers: USER puts a User with id 102 as the extra, and APK puts
			// the path of a new temp file.
			if ("USER".equals(v)) {
				User friend = new User();
				friend.setUserId(102);
				friend.setUserName("小王");
				intent.putExtra(key, friend);
			} else if ("APK".equals(v)) {
				intent.putExtra(key, File.createTempFile("zubu", ".apk").getPath());
			} else {
				intent.putExtras(bundleOf(key, v));
			}
		}
		Class<?> cls = Class.forName(target);
		if (Service.class.isAssignableFrom(cls)) {
			// startCommand(0, 1) passes no flags and start id 1.
			Robolectric.buildService((Class<Service>) cls, intent).create().startCommand(0, 1).destroy();
		} else {
			Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
		}
		Thread.sleep(300); // 让界面发出的请求回来
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Only Integer, Double and String values are handled; any other type fails the String cast.
	 */
	private static Bundle bundleOf(String key, Object v) {
		Bundle b = new Bundle();
		if (v instanceof Integer)
			b.putInt(key, (Integer) v);
		else if (v instanceof Double)
			b.putDouble(key, (Double) v);
		else
			b.putString(key, (String) v);
		return b;
	}
}
