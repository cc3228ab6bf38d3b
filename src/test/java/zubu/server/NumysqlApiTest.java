/*
 * Calls the app's controllers and screens that talk to the server, and checks both the Response
 * each hands back and the state left in ZubuServer's store. JUnit builds a fresh instance for each
 * test, so each test starts its own server in the constructor and stops it in stop(), which also
 * resets Constent.login_userid. Controller calls go through call(), which runs the request and
 * waits for the main-looper handler to capture the reply. Screen flows wait on views, toasts or
 * store fields instead.
 */
package zubu.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.app.certificate.Activity_Car_Certificate;
import com.privinia.app.certificate.Activity_Car_Education;
import com.privinia.app.certificate.Activity_Car_Real_Name;
import com.privinia.constent.Constent;
import com.privinia.controller.CertificataionController;
import com.privinia.controller.ChaxunCertifiation;
import com.privinia.controller.UserController;
import com.privinia.controller.XiugaiPwdController;
import com.privinia.entities.Response;
import com.privinia.entities.SuccessfulCertification;
import com.privinia.entities.User;
import com.privinia.entities.WorkCertification;
import com.privinia.testsupport.LocalHttp;
import com.privinia.ui.activities.MyActivityCertificationIdentiry;
import com.privinia.ui.activities.MyActivityCertificationSchool;
import com.privinia.ui.activities.MyActivityMenuCertification;
import com.privinia.ui.activities.MyActivitySetAboutUs;
import com.privinia.ui.activities.TaskDetailsDialogActivity;
import com.privinia.utils.Md5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The app's NUMYSQL callers against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NumysqlApiTest {

	private final ZubuServer server;
	private Message reply;
	/**
	 * Catches every reply message on the main looper; Message.obtain(m) keeps a copy because the
	 * looper recycles the original once the callback returns, and returning true marks the message
	 * handled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), m -> {
		reply = Message.obtain(m);
		return true;
	});

	public NumysqlApiTest() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
	}

	@After
	public void stop() {
		System.clearProperty("zubu.server");
		Constent.login_userid = 0;
		server.stop();
	}

	/**
	 * Stores a user with a fresh id, a phone built from that id and the MD5 of "pwd" as login
	 * password; changePasswordChecksTheOldOne relies on that hash.
	 */
	private Store.User user(String name) {
		Store.User u = new Store.User();
		u.id = server.store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		u.password = Md5Utils.getMD5Str("pwd");
		server.store.users.put(u.id, u);
		return u;
	}

	private Response call(Runnable request) throws Exception {
		// reply is cleared first so that a reply left from an earlier call cannot end the wait.
		reply = null;
		request.run();
		LocalHttp.waitFor(() -> reply != null);
		// The message's obj is cast to Response, and each test then reads that Response's own obj.
		return (Response) reply.obj;
	}

	/** Account: changing the login password needs the old one; the new one is then the user's password. */
	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		Store.User u = user("甲");
		// A wrong old password gives "700" and leaves the stored hash as it was; the right one
		// gives "100" and stores the hash of the new password.
		assertEquals("700", call(() -> new XiugaiPwdController().xiugaiPwd(handler, 1, "" + u.id, "bad", "new")).obj);
		assertEquals(Md5Utils.getMD5Str("pwd"), u.password);
		assertEquals("100", call(() -> new XiugaiPwdController().xiugaiPwd(handler, 1, "" + u.id, "pwd", "new")).obj);
		assertEquals(Md5Utils.getMD5Str("new"), u.password);
	}

	/** Wallet: the balance and the cached chat user come from the same uid request and both read code 100. */
	@Test
	public void balanceAndUserCacheShareOneReply() throws Exception {
		Store.User u = user("甲"), visitor = user("乙");
		// 12.5 is read back as 1250, a factor of 100, and the second array value is 0 here.
		u.balance = 12.5;
		u.visitors.put(visitor.id, 1000L);
		UserController c = new UserController(RuntimeEnvironment.getApplication(), handler);
		Response balance = call(() -> c.getUserBalance(u.id, 1));
		assertTrue(balance.isSuccessful);
		assertArrayEquals(new int[] { 1250, 0 }, (int[]) balance.obj);
		// A second request for the same uid fills the User, whose spare money is also 1250 and
		// whose first visitor is 乙 from the visitors map.
		Response cached = call(() -> c.pushUserInfoTocache(u.id, 2));
		assertTrue(cached.isSuccessful);
		User user = (User) cached.obj;
		assertEquals("甲", user.getUserName());
		assertEquals(1250, user.getSpare_money(), 0);
		assertEquals("乙", user.getVisitor().get(0).getUserName());
	}

	/** Friends: deleting a friend ends the follows both ways. */
	@Test
	public void deleteFriendUnfollowsBothWays() throws Exception {
		Store.User a = user("甲"), b = user("乙");
		// Two follow rows are added, b as a's fan and a as b's fan; deleting the friend must
		// remove both.
		for (int[] p : new int[][] { { a.id, b.id }, { b.id, a.id } }) {
			Store.Follow f = new Store.Follow();
			f.user = p[0];
			f.fan = p[1];
			server.store.follows.add(f);
		}
		Response res = call(() -> new UserController(RuntimeEnvironment.getApplication(), handler).deleteFriends(a.id, b.id, 3));
		assertTrue(res.isSuccessful);
		// addtinal carries the removed friend's id back to the caller.
		assertEquals(b.id, res.addtinal);
		assertTrue(server.store.follows.isEmpty());
	}

	/** Certification: a work certificate is pending once submitted (then found under state 2), and cannot be sent twice. */
	@Test
	public void workCertificationIsPendingAfterSubmit() throws Exception {
		Store.User u = user("甲");
		WorkCertification work = new WorkCertification(u.id, "示例公司", "跑腿", "http://x/a.png");
		// The first submit returns 10000; a query with state "3" finds nothing, state "2" finds
		// the pending entry with company and remark, and a second submit returns 10001.
		assertEquals(10000, call(() -> new CertificataionController().workController(handler, 1, work)).obj);
		assertEquals(0, ((List<?>) call(() -> new ChaxunCertifiation().chaxunCer(handler, 2, "" + u.id, "3", "3")).obj).size());
		@SuppressWarnings("unchecked")
		List<SuccessfulCertification> pending = (List<SuccessfulCertification>) call(
				() -> new ChaxunCertifiation().chaxunCer(handler, 2, "" + u.id, "3", "2")).obj;
		assertEquals("示例公司", pending.get(0).getAuth_realname());
		assertEquals("跑腿", pending.get(0).getAuth_cer_remark());
		assertEquals(10001, call(() -> new CertificataionController().workController(handler, 1, work)).obj);
	}

	/** Certification: an education and an identity sent from the later version's forms read back as pending on the main version's screens. */
	@Test
	public void laterVersionCertificationsReadBackOnTheMainScreens() throws Exception {
		Store.User u = user("甲");
		// The forms are submitted while only the "userId" preference names the user; ZubuApp's
		// user and login_userid are set afterwards, just before the menu screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("userId", "" + u.id).commit();
		submit(Activity_Car_Education.class, "示例大学", "E2016");
		submit(Activity_Car_Real_Name.class, "张三", "110101199001011234");
		User me = new User();
		me.setUserId(u.id);
		ZubuApp.setUser(me);
		Constent.login_userid = u.id;
		MyActivityMenuCertification menu = Robolectric.setupActivity(MyActivityMenuCertification.class);
		LinearLayout rows = (LinearLayout) menu.findViewById(R.id.ll_activity_menu_certification_un_certification_container);
		// Four rows are expected, and row 1 opens the school screen, whose name field fills from
		// the submitted education.
		LocalHttp.waitFor(() -> rows.getChildCount() == 4);
		rows.getChildAt(1).performClick(); // 身份, 学校, 工作, 组织
		Activity school = Robolectric.buildActivity(MyActivityCertificationSchool.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		LocalHttp.waitFor(() -> "示例大学".equals(((EditText) school.findViewById(R.id.edit_school_schooName)).getText().toString()));
		rows.getChildAt(0).performClick();
		Robolectric.buildActivity(MyActivityCertificationIdentiry.class, shadowOf(menu).getNextStartedActivity()).setup();
		// The identity screen raises an alert whose title is " 待审核！", leading space included.
		LocalHttp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(" 待审核！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Fills a form's two fields, submits it, and waits until the form finishes.
	 */
	private static void submit(Class<? extends Activity_Car_Certificate> form, String name, String number) throws Exception {
		Activity a = Robolectric.setupActivity(form);
		((EditText) a.findViewById(R.id.form_text1)).setText(name);
		((EditText) a.findViewById(R.id.form_text2)).setText(number);
		a.findViewById(R.id.form_submit).performClick();
		LocalHttp.waitFor(a::isFinishing);
	}

	/** Tasks: the payer confirms a running task with the pay password; a wrong one is refused, the right one pays the runner. */
	@Test
	public void payerConfirmsTaskWithPayPassword() throws Exception {
		Store.User owner = user("甲"), runner = user("乙");
		owner.payPassword = Md5Utils.getMD5Str("123456");
		Store.Task t = new Store.Task();
		t.id = server.store.next();
		t.userId = owner.id;
		t.runner = runner.id;
		// The task is running with state 3 and 20 to pay; the owner is signed in through
		// login_userid only.
		t.state = 3;
		t.moneys = 20;
		t.theme = "取快递";
		server.store.tasks.put(t.id, t);
		Constent.login_userid = owner.id;
		TaskDetailsDialogActivity a = Robolectric.buildActivity(TaskDetailsDialogActivity.class,
				new Intent().putExtra("task_id", "" + t.id)).setup().get();
		TextView state = (TextView) a.findViewById(R.id.ac_task_detail_taskState);
		LocalHttp.waitFor(() -> state.getText().toString().startsWith("奔跑中"));
		EditText pwd = (EditText) a.findViewById(R.id.ac_task_detail_ConfirmPass_passWord);
		// No click is made here: entering the password is what sends the check.
		pwd.setText("654321");
		LocalHttp.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong password leaves the task at state 3.
		assertEquals(3, t.state);
		pwd.setText("123456");
		LocalHttp.waitFor(() -> t.state == 4);
		// The right password moves the task to state 4 and credits the runner with 20, starting
		// from the balance that user() left unset.
		assertEquals(20, runner.balance, 0);
	}

	/** The version check reads the version file and finds no newer version. */
	@Test
	public void versionCheckFindsNoNewerVersion() throws Exception {
		// The check counts as finding no newer version when the toast equals
		// R.string.last_version.
		MyActivitySetAboutUs a = Robolectric.setupActivity(MyActivitySetAboutUs.class);
		a.findViewById(R.id.ll_activity_about_us_version_update).performClick();
		LocalHttp.waitFor(() -> a.getString(R.string.last_version).equals(ShadowToast.getTextOfLatestToast()));
	}
}
