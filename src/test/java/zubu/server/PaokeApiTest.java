/*
 * Drives the app's own controllers and its HTTP client against a ZubuServer that each test
 * instance starts with port 0 and publishes as the zubu.server system property. Each test puts
 * users straight into the server's store, calls a controller with the shared Handler h, and reads
 * that controller's answer through await(). await() blocks until h has stored a Response and then
 * clears it. Each call must therefore be followed by its own await(), or the answer to one call
 * could be read as the answer to another. post() does the same for the raw AbHttpUtil client,
 * holding the body in a one-slot array.
 */
package zubu.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.ConversationController;
import com.privinia.controller.NewsController;
import com.privinia.controller.PersonaldataController;
import com.privinia.controller.SetBankCardController;
import com.privinia.controller.TaskController;
import com.privinia.controller.TixianMoneyController;
import com.privinia.entities.AboutMeNews;
import com.privinia.entities.FriendsMessage;
import com.privinia.entities.GrabSingle;
import com.privinia.entities.Latlng;
import com.privinia.entities.LocalConversationMessage;
import com.privinia.entities.News;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskIndent;
import com.privinia.entities.TextNews;
import com.privinia.entities.User;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.NetworkAddress;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's Paoke controllers and its multipart upload against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaokeApiTest {

	private final ZubuServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written by h's callback and read and reset by await(); null means no answer is waiting.
	 */
	private Response res;
	/**
	 * Takes each message's obj as the controller's Response; returning true marks the message as
	 * handled.
	 */
	private final Handler h = new Handler(Looper.getMainLooper(), m -> {
		res = (Response) m.obj;
		return true;
	});

	/**
	 * JUnit builds a new instance for every test method, so each test gets its own server and
	 * store, and the property is set before any controller runs.
	 */
	public PaokeApiTest() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
	}

	/**
	 * Clears the property as well as stopping the server, so nothing that runs later sees this
	 * server's address.
	 */
	@After
	public void stop() {
		server.stop();
		System.clearProperty("zubu.server");
	}

	/** A task paid from the balance opens for grabbing (not by its publisher); the chosen runner is paid on confirmation. */
	@Test
	public void taskIsPaidGrabbedChosenAndDoneWithThePayoutToTheRunner() throws Exception {
		// a can pay for the task and b starts at zero, so the balances asserted later show exactly
		// where the money went.
		Store.User a = user("13800000001", 100), b = user("13800000002", 0);
		TaskController c = new TaskController(app, h);
		Task t = new Task();
		t.setUser(of(a));
		t.setConcatUser(of(a));
		t.setTaskName("取快递");
		// The task money is counted in hundredths of the balance: 1500 is the 15 paid below, and
		// 100 − 15 leaves a with 85.
		t.setMoney(1500);
		t.setTaskStartAddress(new Latlng(0, 0, "东门"));
		t.setTaskDestinationAddress(new Latlng(0, 0, "宿舍"));
		t.setPublishTaskAddress(new Latlng(30, 120, "杭州"));
		// Publish time in seconds since the epoch, one hour (3600 s) ahead.
		t.setPublishTaskTime(System.currentTimeMillis() / 1000 + 3600);
		c.publishTask(t, 1);
		TaskIndent in = (TaskIndent) await().obj;
		assertEquals(1500, in.getMoney());
		Task grab = new Task();
		grab.setTaskNum(in.getTaskNum());
		c.receiveTask(b.id, grab, 2);
		// Grabbing is refused while the task is still unpaid.
		assertFalse("unpaid", await().isSuccessful);

		// A "wx" charge only returns a charge string that names the indent; a's balance is not
		// debited here.
		c.getPayCharge(15, in.getTaskNum(), in.getIndentNum(), "wx", 0, false, false, 3);
		assertTrue(((String) await().obj).contains(in.getIndentNum()));
		// The balance payment answers 10002 yet still debits 15 from a's 100, as the next
		// assertion checks.
		c.getPayCharge(15, in.getTaskNum(), in.getIndentNum(), "wx", 100, false, true, 3);
		assertEquals(10002, await().errorCode);
		assertEquals(85, a.balance, 0.001);

		// Even once the task is paid, the publisher cannot grab their own task.
		c.receiveTask(a.id, grab, 2);
		assertFalse("own task", await().isSuccessful);
		c.receiveTask(b.id, grab, 2);
		assertTrue(await().isSuccessful);
		// The first grab listed is b's, and it can still be chosen.
		c.getGrabSingle(a.id, in.getTaskNum(), 4);
		GrabSingle g = ((ArrayList<GrabSingle>) await().obj).get(0);
		assertEquals(b.id, g.getUid());
		assertTrue(g.isCanGrab());
		c.confirmOrder(b.id, in.getTaskNum(), 5);
		assertTrue(await().isSuccessful);
		// Confirming the chosen runner's work pays b the 15 (0 → 15) and leaves the task in state
		// 4.
		c.confirmTask(in.getTaskNum(), 6);
		assertTrue(await().isSuccessful);
		assertEquals(15, b.balance, 0.001);
		c.getTaskDetails(a.id, in.getTaskNum(), 7);
		Task done = (Task) await().obj;
		assertEquals(4, done.getTaskState());
		assertEquals(b.id, done.getFinallyReceivedTaskUser().getUserId());
	}

	/** News is praised once per user (10002 after), the praise reaches the author's "about me", and only the author deletes it. */
	@Test
	public void newsIsPraisedOnceAndOnlyItsAuthorDeletesIt() throws Exception {
		Store.User a = user("13800000001", 0), b = user("13800000002", 0);
		NewsController c = new NewsController(app, h);
		TextNews n = new TextNews();
		n.setUser(of(a));
		n.setText("今天天气好");
		c.publishNews(n, 1);
		assertTrue(await().isSuccessful);
		c.getNews(b.id, 0, 2);
		News news = ((ArrayList<News>) await().obj).get(0);
		assertEquals("今天天气好", ((TextNews) news).getText());
		c.addPraise(b.id, news, 3);
		assertEquals(10000, await().errorCode);
		c.addPraise(b.id, news, 3);
		// A second praise by the same user answers 10002.
		assertEquals(10002, await().errorCode);
		c.getAboutMeNews(a.id, 0, 4);
		AboutMeNews about = ((ArrayList<AboutMeNews>) await().obj).get(0);
		assertEquals(b.id, about.getCommentUser().getUserId());
		// Only the author may delete; b's attempt fails and the news stays.
		c.deleteNews(b.id, news, 5);
		assertFalse(await().isSuccessful);
		c.deleteNews(a.id, news, 5);
		assertTrue(await().isSuccessful);
		// 10008 is what getMyNews answers once a has no news left.
		c.getMyNews(String.valueOf(a.id), 0, 6);
		assertEquals(10008, await().errorCode);
	}

	/** An agreed friend request makes both friends (once); the friend's profile then says so and records the visit. */
	@Test
	public void agreedFriendRequestMakesFriends() throws Exception {
		Store.User a = user("13800000001", 0), b = user("13800000002", 0);
		ConversationController c = new ConversationController(app, h);
		c.addFriend(a.id, b.id, "我是A", 1);
		assertTrue(await().isSuccessful);
		c.getConversationDetailsList(Constent.Urls.GET_USER_CONVERSATION_DETAILS_LIST, b.id, 1, 0, 2);
		FriendsMessage m = (FriendsMessage) ((ArrayList<LocalConversationMessage>) await().obj).get(0);
		assertEquals(a.id, m.getRequestUser().getUserId());
		c.handleFriendsRequest(true, m, 3);
		assertTrue(await().isSuccessful);
		// Handling the same request again fails, so the friendship is made only once.
		c.handleFriendsRequest(true, m, 3);
		assertFalse("already handled", await().isSuccessful);
		c.getFriendList(a.id, 4);
		assertEquals(b.id, ((ArrayList<User>) await().obj).get(0).getUserId());
		new PersonaldataController().personaldataFriendsConteroller(h, 5, String.valueOf(a.id), String.valueOf(b.id),
				Constent.Urls.PERSONALDATA_URL);
		User u = (User) await().obj;
		assertTrue(u.isFriend());
		assertEquals(b.id, u.getVisitor().get(0).getUserId());
	}

	/** A bank card binds once and only with the right verification amount; a withdrawal needs the pay password and the balance. */
	@Test
	public void bankCardAndWithdrawal() throws Exception {
		Store.User a = user("13800000001", 50);
		// Stored as the same md5 hash that the withdrawals send, so only "123456" matches.
		a.payPassword = ZubuUserApi.md5("123456");
		// The bank card and withdrawal calls below pass no user id; a is made the app's user
		// before them.
		ZubuApp.setUser(of(a));
		SetBankCardController c = new SetBankCardController();
		// These answers arrive as numbers in obj, while the withdrawal answers further down are
		// strings.
		c.setBankCard(h, 1, "6222020000000001", "工商银行", "张三", "杭州", Constent.Urls.SET_BANLCARD_URL);
		assertEquals(10000, await().obj);
		// A second card for the same user is refused with 20002.
		c.setBankCard(h, 1, "6222020000000002", "工商银行", "张三", "杭州", Constent.Urls.SET_BANLCARD_URL);
		assertEquals(20002, await().obj);
		String card = String.valueOf(a.card.id);
		// The verification amount must equal the cents the server stored on a.card when binding;
		// one cent more answers 10001.
		c.getSetBankTijiaoMoney(h, 2, card, String.valueOf(a.card.cents + 1), Constent.Urls.SET_BANK_TIJIAO_MONEY);
		assertEquals(10001, await().obj);
		c.getSetBankTijiaoMoney(h, 2, card, a.card.cents + ".0", Constent.Urls.SET_BANK_TIJIAO_MONEY);
		assertEquals(10000, await().obj);
		c.getSelectBankCard(h, 3, Constent.Urls.SELECT_BANLCARD_URL);
		assertEquals("6", new JSONArray((String) await().obj).getJSONObject(0).getString("f_bank_num"));

		TixianMoneyController w = new TixianMoneyController();
		// A wrong pay password answers "10004", even though the balance would cover the amount.
		w.getTixianMoney(h, 4, "2000.0", ZubuUserApi.md5("654321"), Constent.Urls.TIXIAN_MONRY_URL);
		assertEquals("10004", await().obj);
		// Amounts are in hundredths: 6000 is 60, more than a's 50, so the answer is "10002".
		w.getTixianMoney(h, 4, "6000.0", ZubuUserApi.md5("123456"), Constent.Urls.TIXIAN_MONRY_URL);
		assertEquals("10002", await().obj);
		// 2000 is 20, so a keeps 50 − 20 = 30.
		w.getTixianMoney(h, 4, "2000.0", ZubuUserApi.md5("123456"), Constent.Urls.TIXIAN_MONRY_URL);
		assertEquals("10000", await().obj);
		assertEquals(30, a.balance, 0.001);
	}

	/** An avatar uploaded through the app's multipart client comes back byte for byte from the returned URL, until deleted. */
	@Test
	public void uploadedAvatarIsServedBackUntilDeleted() throws Exception {
		// Includes CR LF, a zero byte, 0xff and "--", all of which the multipart body must carry
		// unchanged.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte) 0xff, '-', '-', '\r', '\n' };
		File f = File.createTempFile("avatar", ".png");
		Files.write(f.toPath(), png);
		AbRequestParams p = new AbRequestParams();
		p.put("type", "2");
		p.put("filezs", f);
		// The upload answers JSON whose data array holds the stored file's URL first.
		String url = new JSONObject(post(NetworkAddress.ADDRESS_FILE_, p)).getJSONArray("data").getString(0);
		assertTrue(url.startsWith(server.baseUrl()));
		try (InputStream in = AbHttpUtil.open(url, null, 5000).getInputStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
		AbRequestParams d = new AbRequestParams();
		d.put("url", url);
		d.put("type", "1");
		post(NetworkAddress.ADDRESS_FILE_DELETE, d);
		// Once deleted, the same URL answers 404.
		assertEquals(404, AbHttpUtil.open(url, null, 5000).getResponseCode());
	}

	private String post(String url, AbRequestParams p) throws Exception {
		// A one-slot array because the anonymous listener cannot assign a local variable.
		String[] body = new String[1];
		AbHttpUtil.getInstance(app).post(url, p, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onSuccess(int status, String content) {
				body[0] = content;
			}

			public void onFailure(int status, String content, Throwable e) {
				// A failure still fills the slot, so waitFor ends; the "failed …" text then fails
				// the caller's JSON parsing.
				body[0] = "failed " + e;
			}

			public void onFinish() {
			}
		});
		LocalHttp.waitFor(() -> body[0] != null);
		return body[0];
	}

	private Response await() throws InterruptedException {
		LocalHttp.waitFor(() -> res != null);
		Response r = res;
		// Cleared so that the next await() waits for a fresh answer and does not return this one
		// again.
		res = null;
		return r;
	}

	private Store.User user(String phone, double balance) {
		Store.User u = new Store.User();
		// Ids come from the store's own counter, and each user is added straight to its map
		// without going through the API.
		u.id = server.store.next();
		u.phone = phone;
		u.name = phone;
		u.password = "";
		u.balance = balance;
		server.store.users.put(u.id, u);
		return u;
	}

	/**
	 * An app-side User carrying only the id and phone, which is what the tests hand to the
	 * controllers as author or publisher.
	 */
	private static User of(Store.User s) {
		User u = new User();
		u.setUserId(s.id);
		u.setPhone(Long.parseLong(s.phone));
		return u;
	}
}
