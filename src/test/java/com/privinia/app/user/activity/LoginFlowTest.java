/*
 * Walks the app's sign-in life cycle against a local ZubuServer whose store holds users and the
 * SMS codes it has sent. The tests cover registering, logging in, refusal of a wrong password, the
 * main version's account screens, restart with auto-login, logging out and password reset. setUp
 * and tearDown wrap each test in a fresh server and set the zubu.server property. next idles the
 * main looper and polls a screen for the activity it starts, and the following screen is built
 * from that intent. logIn first waits for the app's thread pool to drain, and startApp clears
 * ZubuApp's static fields before rerunning onCreate.
 */
package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.app.home.AdapterZubuFragment;
import com.privinia.app.home.ZubuActivity;
import com.privinia.constent.Constent;
import com.privinia.controller.UserController;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.testsupport.FinishedScroller;
import com.privinia.testsupport.LocalHttp;
import com.privinia.ui.activities.ChoicePayMethodActivity;
import com.privinia.ui.activities.GuideActivity;
import com.privinia.ui.activities.MyActivityBalanceProposed;
import com.privinia.ui.activities.MyActivityLoginIsNoPwdOne;
import com.privinia.ui.activities.MyActivityMenuWithdraw;
import com.privinia.ui.activities.MyActivityUserAccountXiangqing;
import com.privinia.ui.activities.MyActivitySetPhoneOne;
import com.privinia.ui.activities.MyActivitySetPhoneTwo;
import com.privinia.utils.autologinservice.LoginService;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zubu.server.ZubuServer;

/**
 * The start: launcher, register with the server's SMS code, log in, main screen; a wrong password is refused; the main
 * version's screens read the logged-in user; a restart logs in again; log out; forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedScroller.class)
public class LoginFlowTest {

	/**
	 * A new server per test, so stored users and codes never leak between tests.
	 */
	private ZubuServer server;

	@Before
	public void setUp() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		// The launcher tests expect GuideActivity to lead to UserLogin with this flag stored as
		// false in the "weclcome" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("weclcome", Context.MODE_PRIVATE).edit().putBoolean("frist", false).commit();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("zubu.server");
	}

	/** The screen a started; the launcher waits 3 s before it leads on. */
	private static Intent next(Activity a) throws InterruptedException {
		// At most 150 rounds of 100 ms give about 15 s, well beyond the launcher's 3 s delay.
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
		// The re button opens the registration screen.
		login.findViewById(R.id.re).performClick();
		UserRegister register = Robolectric.buildActivity(UserRegister.class, next(login)).setup().get();
		type(register, R.id.user_name, "13800001111");
		register.findViewById(R.id.get_code_button).performClick();
		LocalHttp.waitFor(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read back from the server's store, the one it issued for this number.
		type(register, R.id.phone_code, server.store.smsCode("13800001111"));
		type(register, R.id.user_password, "secret1");
		register.findViewById(R.id.register).performClick();
		Intent autoLogin = next(register);
		// Registration starts UserLogin with msg "re", and that screen logs in by itself without
		// any typing.
		assertEquals("re", autoLogin.getStringExtra("msg"));

		UserLogin loggedIn = Robolectric.buildActivity(UserLogin.class, autoLogin).setup().get();
		Intent toMain = next(loggedIn);
		assertEquals(ZubuActivity.class.getName(), toMain.getComponent().getClassName());
		int userId = server.store.byPhone("13800001111").id;
		// The logged-in id lands both in Constent.login_userid and under "userid" in the default
		// preferences.
		assertEquals(userId, Constent.login_userid);
		assertEquals(userId, PreferenceManager.getDefaultSharedPreferences(loggedIn).getInt("userid", 0));

		ZubuActivity main = Robolectric.buildActivity(ZubuActivity.class, toMain).setup().get();
		AdapterZubuFragment tabs = (AdapterZubuFragment) ((ViewPager) main.findViewById(R.id.ac_zubu_viewPager)).getAdapter();
		// The main screen's pager has four tabs, running from the hire tab to the dynamic tab.
		assertEquals(4, tabs.getCount());
		assertEquals("全新雇佣", tabs.getPageTitle(0));
		assertEquals("动态", tabs.getPageTitle(3));
	}

	/** A user of the server (password "right1"); logIn types it into the login screen, which leads to the main screen. */
	private zubu.server.Store.User user(String phone) {
		zubu.server.Store.User u = new zubu.server.Store.User();
		u.id = server.store.next();
		u.phone = phone;
		u.name = "小张";
		// The server keeps the MD5 of "right1", while logIn types the plain text into the screen.
		u.password = com.privinia.tool.Md5.MD5("right1");
		server.store.users.put(u.id, u);
		return u;
	}

	/**
	 * Fails the test unless the login screen leads to ZubuActivity.
	 */
	private static void logIn(zubu.server.Store.User u) throws Exception {
		// 应用启动时恢复用户的后台任务先结束, 其结果先送到
		while (ZubuApp.getThreadPool().getActiveCount() > 0 || !ZubuApp.getThreadPool().getQueue().isEmpty()) {
			Thread.sleep(10);
		}
		// After the pool drains, idling the main looper delivers any results it posted before the
		// login starts.
		ShadowLooper.idleMainLooper();
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(login, R.id.user_name, u.phone);
		type(login, R.id.user_password, "right1");
		login.findViewById(R.id.login).performClick();
		assertEquals(ZubuActivity.class.getName(), next(login).getComponent().getClassName());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The main version's screens read the logged-in user: the balance (fen from the server, shown in yuan), the pay
	 * password set, the own phone, whose change then completes.
	 */
	@Test
	public void mainVersionScreensReadTheLoggedInUser() throws Exception {
		zubu.server.Store.User me = user("13800005555");
		me.balance = 164.5;
		me.payPassword = com.privinia.tool.Md5.MD5("123456");
		logIn(me);
		// A non-negative spare_money is taken as the sign that the logged-in user has been loaded.
		LocalHttp.waitFor(() -> ZubuApp.getUser_2().getSpare_money() >= 0);
		assertEquals("164.5元", text(Robolectric.buildActivity(MyActivityMenuWithdraw.class).setup().get(), R.id.txt_withdraw_money));
		Task task = new Task();
		task.setTaskNum(1);
		// The Task goes in under the key the pay-method screen reads, cast to Serializable.
		Intent pay = new Intent().putExtra("to.pay.method.choice.activity.key", (java.io.Serializable) task);
		ChoicePayMethodActivity choice = Robolectric.buildActivity(ChoicePayMethodActivity.class, pay).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 延迟的自动刷新
		// The pay-method screen shows the same balance with two decimals.
		LocalHttp.waitFor(() -> "164.50".equals(text(choice, R.id.tv_view_activity_choice_pay_method_available_platform_money)));

		// Changing the phone takes two steps: a code to the current number, then the new number
		// entered twice and a code sent to it.
		MyActivitySetPhoneOne one = Robolectric.buildActivity(MyActivitySetPhoneOne.class).setup().get();
		type(one, R.id.edit_setphoneOne, "13800005555");
		one.findViewById(R.id.btn_setphone_yzmone).performClick();
		LocalHttp.waitFor(() -> "验证码已发送至您的手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(one, R.id.edit_setphone_YAMone, server.store.smsCode("13800005555"));
		one.findViewById(R.id.btn_setphonenumone_next).performClick();
		MyActivitySetPhoneTwo two = Robolectric.buildActivity(MyActivitySetPhoneTwo.class, next(one)).setup().get();
		type(two, R.id.edit_setphone_twonum1, "13800006666");
		type(two, R.id.edit_setphone_twonum2, "13800006666");
		two.findViewById(R.id.btn_setphone_twoYZM).performClick();
		LocalHttp.waitFor(() -> server.store.smsCode("13800006666") != null);
		type(two, R.id.edit_setphone_twoYZM, server.store.smsCode("13800006666"));
		two.findViewById(R.id.btn_setphone_twoXiugai).performClick();
		assertEquals(ZubuActivity.class.getName(), next(two).getComponent().getClassName());
		// The store keeps this same user object, so me.phone shows the server-side change.
		assertEquals("13800006666", me.phone);
	}

	/** A new process of the app (its static state is gone) starts: the Application's onCreate. */
	private static void startApp() throws Exception {
		// All three static fields must exist, or getDeclaredField throws; nulling them lets
		// onCreate rebuild them as a new process would.
		for (String name : new String[] { "user", "mHandler", "mUserController" }) {
			Field f = ZubuApp.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		RuntimeEnvironment.getApplication().onCreate();
	}

	/**
	 * A restart with a saved login restores the main version's user; the auto-login logs in with it again and brings back
	 * the pay password set and the balance, which the withdraw screens read.
	 */
	@Test
	public void restartWithASavedLoginLogsInAgain() throws Exception {
		startApp(); // 本测试的进程: 保存与恢复用同一个数据库
		zubu.server.Store.User me = user("13800007777");
		me.balance = 300;
		me.payPassword = com.privinia.tool.Md5.MD5("123456");
		logIn(me);
		ZubuApp app = (ZubuApp) RuntimeEnvironment.getApplication();
		// A separate UserController reads the saved login, and the wait lasts until an online user
		// row has been stored.
		UserController saved = new UserController(app, new Handler(Looper.getMainLooper()));
		LocalHttp.waitFor(() -> saved.queryLastUserByStateSync(User.LOGIN_STATE_ON_LINE) != null);
		startApp(); // 重启
		LocalHttp.waitFor(() -> ZubuApp.getUser_2() != null);
		assertEquals(13800007777L, ZubuApp.getUser_2().getPhone());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 自动登录广播
		Intent service;
		// The started services are scanned until the LoginService one turns up.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!service.getComponent().getClassName().equals(LoginService.class.getName()));
		// The service is built from the captured intent and run with one start command.
		LoginService login = Robolectric.buildService(LoginService.class, service).create().startCommand(0, 1).get();
		// A balance of 300 yuan arrives as 300 × 100 = 30000 in spare_money, and the service must
		// have stopped itself.
		LocalHttp.waitFor(() -> shadowOf(login).isStoppedBySelf() && ZubuApp.getUser_2().getSpare_money() == 30000);
		ZubuActivity main = Robolectric.buildActivity(ZubuActivity.class).setup().get();
		main.findViewById(R.id.view_zubu_menu_myAssets).performClick(); // 我的资产
		MyActivityUserAccountXiangqing account = Robolectric.buildActivity(MyActivityUserAccountXiangqing.class, next(main)).setup().get();
		LocalHttp.waitFor(() -> "300.0".equals(text(account, R.id.zhanghuyue_TV)));
		account.findViewById(R.id.buttn_tixian).performClick(); // 提现
		// The withdraw screen reached from the account details shows the same 300.0.
		assertEquals("300.0元", text(Robolectric.buildActivity(MyActivityMenuWithdraw.class, next(account)).setup().get(), R.id.txt_withdraw_money));
		MyActivityBalanceProposed proposed = Robolectric.buildActivity(MyActivityBalanceProposed.class).setup().get();
		type(proposed, R.id.input_balance, "100");
		// The balance-proposal input keeps the typed amount of 100.
		assertEquals("100", text(proposed, R.id.input_balance));
	}

	/** Log out forgets the saved login: the launcher then opens the login screen. */
	@Test
	public void afterLogOutTheLauncherOpensTheLogin() throws Exception {
		logIn(user("13800008888"));
		UserSet set = Robolectric.buildActivity(UserSet.class).setup().get();
		// The switchover button asks for confirmation in a dialog; its positive button logs out
		// and opens the login screen.
		set.findViewById(R.id.switchover).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(UserLogin.class.getName(), next(set).getComponent().getClassName());
		// A fresh launcher must now lead to the login screen instead of the main screen.
		Intent start = next(Robolectric.buildActivity(GuideActivity.class).setup().get());
		assertEquals(UserLogin.class.getName(), start.getComponent().getClassName());
	}

	/**
	 * Forgotten password (main version): the server sends a code to the registered number and the next step opens, where
	 * the code and a new password reset it.
	 */
	@Test
	public void forgottenPasswordLeadsOnWithTheServersCode() throws Exception {
		user("13800009999");
		MyActivityLoginIsNoPwdOne one = Robolectric.buildActivity(MyActivityLoginIsNoPwdOne.class).setup().get();
		type(one, R.id.edit_login_isnopwd_phone, "13800009999");
		one.findViewById(R.id.btn_login_isnopwd_next).performClick();
		Intent nextStep = next(one);
		assertEquals(UserRetrievePassword.class.getName(), nextStep.getComponent().getClassName());
		assertEquals("13800009999", nextStep.getStringExtra("phone"));
		// Leaving the first step has already made the server send a code to the registered number.
		assertNotNull(server.store.smsCode("13800009999"));

		// 找回密码页: 取验证码, 设新密码, 服务器改好后回到登录
		UserRetrievePassword reset = Robolectric.buildActivity(UserRetrievePassword.class, nextStep).setup().get();
		type(reset, R.id.retrieve_user_phone, "13800009999");
		reset.findViewById(R.id.retrieve_get_code).performClick();
		LocalHttp.waitFor(() -> "验证码已发送至手机,请注意查收!".equals(ShadowToast.getTextOfLatestToast()));
		type(reset, R.id.retrieve_code, server.store.smsCode("13800009999"));
		type(reset, R.id.retrieve_user_password, "newpass1");
		reset.findViewById(R.id.retrieve_confirm).performClick();
		// The server must store the MD5 of the new password, and the screen returns to login.
		assertEquals(UserLogin.class.getName(), next(reset).getComponent().getClassName());
		assertEquals(com.privinia.tool.Md5.MD5("newpass1"), server.store.byPhone("13800009999").password);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// This user has no name, which the login check does not need.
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
		// The wait lasts until any toast appears, which here means the server's refusal has come
		// back.
		LocalHttp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码或账号错误", ShadowToast.getTextOfLatestToast());
		// A refused login starts no further screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
