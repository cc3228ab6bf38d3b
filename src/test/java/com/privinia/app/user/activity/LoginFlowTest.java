package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.app.home.AdapterZubuFragment;
import com.privinia.app.home.ZubuActivity;
import com.privinia.constent.Constent;
import com.privinia.testsupport.LocalHttp;
import com.privinia.ui.activities.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zubu.server.ZubuServer;

/** The start: launcher, register with the server's SMS code, log in, main screen; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private ZubuServer server;

	@Before
	public void setUp() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		RuntimeEnvironment.getApplication().getSharedPreferences("weclcome", Context.MODE_PRIVATE).edit().putBoolean("frist", false).commit();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("zubu.server");
	}

	/** The screen a started; the launcher waits 3 s before it leads on. */
	private static Intent next(Activity a) throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no screen started");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenLoginReachesTheMainScreen() throws Exception {
		Intent toLogin = next(Robolectric.buildActivity(GuideActivity.class).setup().get());
		assertEquals(UserLogin.class.getName(), toLogin.getComponent().getClassName());

		UserLogin login = Robolectric.buildActivity(UserLogin.class, toLogin).setup().get();
		login.findViewById(R.id.re).performClick();
		UserRegister register = Robolectric.buildActivity(UserRegister.class, next(login)).setup().get();
		type(register, R.id.user_name, "13800001111");
		register.findViewById(R.id.get_code_button).performClick();
		LocalHttp.waitFor(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.phone_code, server.store.smsCode("13800001111"));
		type(register, R.id.user_password, "secret1");
		register.findViewById(R.id.register).performClick();
		Intent autoLogin = next(register);
		assertEquals("re", autoLogin.getStringExtra("msg"));

		UserLogin loggedIn = Robolectric.buildActivity(UserLogin.class, autoLogin).setup().get();
		Intent toMain = next(loggedIn);
		assertEquals(ZubuActivity.class.getName(), toMain.getComponent().getClassName());
		int userId = server.store.byPhone("13800001111").id;
		assertEquals(userId, Constent.login_userid);
		assertEquals(userId, PreferenceManager.getDefaultSharedPreferences(loggedIn).getInt("userid", 0));

		ZubuActivity main = Robolectric.buildActivity(ZubuActivity.class, toMain).setup().get();
		AdapterZubuFragment tabs = (AdapterZubuFragment) ((ViewPager) main.findViewById(R.id.ac_zubu_viewPager)).getAdapter();
		assertEquals(4, tabs.getCount());
		assertEquals("全新雇佣", tabs.getPageTitle(0));
		assertEquals("动态", tabs.getPageTitle(3));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		zubu.server.Store.User u = new zubu.server.Store.User();
		u.id = server.store.next();
		u.phone = "13800002222";
		u.password = com.privinia.tool.Md5.MD5("right1");
		server.store.users.put(u.id, u);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UserLogin.class);
		UserLogin login = Robolectric.buildActivity(UserLogin.class, i).setup().get();
		type(login, R.id.user_name, "13800002222");
		type(login, R.id.user_password, "wrong");
		login.findViewById(R.id.login).performClick();
		LocalHttp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码或账号错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
