/*
 * Exercises one caller of each group of server endpoints by driving the app's screens under
 * Robolectric against a ZubuServer created before each test. start seeds the logged-in user "me"
 * and writes that user's id and phone into the "user" shared preferences. Tests seed the server's
 * Store, open screens, and wait through LocalHttp.waitFor for background replies to reach the
 * views. They then check both the UI and the Store records the server changed. stop resets the
 * static Constent.login_userid, which some tests set, clears the zubu.server property and stops
 * the server, so no state carries over into the next test.
 */
package com.privinia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.privinia.R;
import com.privinia.app.auction.ActivityBidRecord;
import com.privinia.app.auction.AuctionInTaskFragment;
import com.privinia.app.auction.AuctionParticularsActivity;
import com.privinia.app.cooperativeextension.CooperativeExtensionActivity;
import com.privinia.app.dynamic.Activity_Dynamic_My_Comment;
import com.privinia.app.dynamic_fragment.Dynamic_Fragment_Listing;
import com.privinia.app.task.ReadyGrabTaskDetailActivity;
import com.privinia.app.user.activity.ActivityMyIntegral;
import com.privinia.app.user.activity.ActivityPaySelect;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.app.user.activity.ActivityWithdraw;
import com.privinia.constent.Constent;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.Md5;
import com.privinia.ui.activities.AlterpayYuanshigufen;
import com.privinia.ui.activities.BuyShareActivity;
import com.privinia.ui.activities.JoinVIPActivity;
import com.privinia.ui.activities.MyActivityUserAccountXiangqing;
import com.privinia.ui.activities.QuanBuxiaofeiActivity;
import com.privinia.widget.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import zubu.server.Store;
import zubu.server.ZubuServer;

/** 每组 Zubu 接口经应用的一个调用方: 关注, 拍卖出价, 动态点赞, 提现, 会员与股份付款, 推广申请, 积分, 选跑客。 */
@RunWith(RobolectricTestRunner.class)
public class ZubuApiCallersTest {

	private ZubuServer server;
	private Store.User me;

	@Before
	public void start() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		me = user("我");
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("userId", String.valueOf(me.id)).putString("user", me.phone).commit();
	}

	@After
	public void stop() {
		// Only some tests set this static field; resetting it keeps a stale id from reaching later
		// tests.
		Constent.login_userid = 0;
		System.clearProperty("zubu.server");
		server.stop();
	}

	/**
	 * Each user gets a fresh id from the store, and a phone derived from that id, so phones never
	 * collide between users.
	 */
	private Store.User user(String name) {
		Store.User u = new Store.User();
		u.id = server.store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		server.store.users.put(u.id, u);
		return u;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 他人主页: 认证页显示他已通过的资质认证; 关注按钮: 关注后按钮变“取消关注”、粉丝数 1; 再按取消关注。 */
	@Test
	public void followButton() throws Exception {
		Store.User other = user("他");
		// Each cert is a two-element array whose second element is the text the certificates page
		// is expected to show.
		other.certs.put("1", new String[] { "1", "驾驶员从业资格证" });
		other.certs.put("2", new String[] { "1", "奥迪A6" });
		other.certs.put("3", new String[] { "1", "本科" });
		ActivityUserMessage a = Robolectric.buildActivity(ActivityUserMessage.class, new Intent()
				.putExtra("userId", String.valueOf(other.id))).setup().get();
		LocalHttp.waitFor(() -> "他".equals(text(a, R.id.user_name_TV)));
		View certs = a.findViewById(R.id.ac_userInfo_viewPager_authentication);
		LocalHttp.waitFor(() -> shows(certs, "驾驶员从业资格证"));
		a.findViewById(R.id.TextView08).performClick(); // 学历认证页 (与旁边的车辆认证页)
		LocalHttp.waitFor(() -> shows(certs, "奥迪A6") && shows(certs, "本科"));
		// The fan count starts at "0" because no follow exists yet.
		assertEquals("0", text(a, R.id.TextView06));
		a.findViewById(R.id.attention).performClick();
		LocalHttp.waitFor(() -> "1".equals(text(a, R.id.TextView06)));
		assertEquals("取消关注", text(a, R.id.attention));
		// store.follow(user, fan) finds the record that links the other user to "me".
		assertTrue(server.store.follow(other.id, me.id) != null);
		a.findViewById(R.id.attention).performClick();
		// The button text changes right away, before the server replies, so the removal on the
		// server is awaited separately afterwards.
		assertEquals("关注", text(a, R.id.attention));
		LocalHttp.waitFor(() -> server.store.follows.isEmpty());
	}

	/**
	 * findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the string,
	 * ignoring case.
	 */
	private static boolean shows(View v, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** 拍卖详情: 交过保证金的人“继续出价”, 清空金额不能出价, 加一档出价后详情显示新价和出价记录; 没有详情时仍能看出价记录。 */
	@Test
	public void bidOnAnAuction() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(r -> { }); // 倒计时的 AsyncTask 会按秒跑到拍卖结束
		Store.Auction auc = new Store.Auction();
		auc.id = server.store.next();
		auc.userId = user("拍卖人").id;
		auc.name = "老房子";
		auc.status = 0;
		auc.sPrice = 100;
		auc.range = 10;
		auc.bond = 20;
		// The end is one hour ahead, so the auction is still running while the test bids.
		auc.end = System.currentTimeMillis() + 3600000;
		// Listing "me" among the deposits is what makes the button read "继续出价".
		auc.deposits.add(me.id);
		server.store.auctions.put(auc.id, auc);
		AuctionParticularsActivity a = Robolectric.buildActivity(AuctionParticularsActivity.class, new Intent()
				.putExtra("userId", String.valueOf(me.id)).putExtra("aucId", String.valueOf(auc.id))).setup().get();
		LocalHttp.waitFor(() -> "老房子".equals(text(a, R.id.auctionparticular_theme)));
		assertEquals("继续出价", text(a, R.id.auctionparticular_apply));
		a.findViewById(R.id.auctionparticular_apply).performClick();
		Dialog bid = ShadowDialog.getLatestDialog();
		((EditText) bid.findViewById(R.id.bidmoney)).setText(""); // 清空金额点出价: 不出价, 对话框留着
		bid.findViewById(R.id.bidcommit).performClick();
		assertTrue(bid.isShowing());
		bid.findViewById(R.id.bidadd).performClick();
		// One step adds the range to the start price: 100 + 10 = 110, shown as a double, "110.0".
		assertEquals("110.0", ((EditText) bid.findViewById(R.id.bidmoney)).getText().toString());
		bid.findViewById(R.id.bidcommit).performClick();
		LocalHttp.waitFor(() -> "出价记录(1)".equals(text(a, R.id.auctionparticular_bids)));
		assertEquals("110.0", text(a, R.id.auctionparticular_currentPrice));
		assertEquals("1人出价", text(a, R.id.auctionparticular_bidnums));
		// Element 1 of a bid record holds the amount.
		assertEquals(110, auc.bids.get(0)[1], 0);
		a.findViewById(R.id.auctionparticular_apply).performClick(); // 手输金额再出价: 出的是输入的金额
		bid = ShadowDialog.getLatestDialog();
		((EditText) bid.findViewById(R.id.bidmoney)).setText("150");
		bid.findViewById(R.id.bidcommit).performClick();
		LocalHttp.waitFor(() -> "出价记录(2)".equals(text(a, R.id.auctionparticular_bids)));
		assertEquals(150, auc.bids.get(1)[1], 0);

		// 详情没读到(拍卖已不在)时点“全部出价”: 打开出价记录, 不崩
		AuctionParticularsActivity gone = Robolectric.buildActivity(AuctionParticularsActivity.class, new Intent()
				.putExtra("userId", String.valueOf(me.id)).putExtra("aucId", "0")).setup().get();
		gone.findViewById(R.id.auctionparticular_allbids).performClick();
		assertEquals(ActivityBidRecord.class.getName(), shadowOf(gone).getNextStartedActivity().getComponent().getClassName());
	}

	/** 拍卖详情的倒计时: 回到详情重读后换成新的, 离开详情后不再在后台一秒一秒地走到拍卖结束。 */
	@Test
	public void leavingAnAuctionStopsItsCountdown() throws Exception {
		// Countdown tasks run on one worker thread, and the counter records how many have been
		// started.
		ExecutorService countdowns = Executors.newSingleThreadExecutor();
		AtomicInteger started = new AtomicInteger();
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			started.incrementAndGet();
			countdowns.execute(r);
		});
		Store.Auction auc = new Store.Auction();
		auc.id = server.store.next();
		auc.userId = user("拍卖人").id;
		auc.name = "老房子";
		auc.end = System.currentTimeMillis() + 3600000;
		server.store.auctions.put(auc.id, auc);
		ActivityController<AuctionParticularsActivity> detail = Robolectric.buildActivity(AuctionParticularsActivity.class,
				new Intent().putExtra("userId", String.valueOf(me.id)).putExtra("aucId", String.valueOf(auc.id))).setup();
		LocalHttp.waitFor(() -> started.get() == 1);
		detail.pause().resume();
		// A second start after pause and resume shows the screen reloaded and began a new
		// countdown.
		LocalHttp.waitFor(() -> started.get() == 2);
		detail.pause().stop().destroy();
		countdowns.shutdown();
		// awaitTermination returns true only if the worker finishes within 3 s. A countdown still
		// ticking towards an end one hour away would keep the thread busy and make this fail.
		assertTrue("a countdown still runs", countdowns.awaitTermination(3, TimeUnit.SECONDS));
	}

	/** 主界面的动态列表列出所有人的动态; 点赞后计数为 1, 服务器记下点赞人。 */
	@Test
	public void likeInTheDynamicsList() throws Exception {
		for (Store.User u : new Store.User[] { me, user("他") }) {
			Store.Dynamic d = new Store.Dynamic();
			d.id = server.store.next();
			d.userId = u.id;
			d.content = u.name + "的动态";
			server.store.dynamics.put(d.id, d);
		}
		Dynamic_Fragment_Listing f = new Dynamic_Fragment_Listing();
		host(f);
		ListAdapter list = ((HeaderViewListAdapter) ((XListView) f.getView().findViewById(R.id.fragment_zhubu_dynamic_listview))
				.getAdapter()).getWrappedAdapter();
		LocalHttp.waitFor(() -> list.getCount() == 2);
		View row = list.getView(0, null, null);
		// Two dynamics exist, and row 0 is expected to show the one created second, which belongs
		// to the other user.
		assertEquals("他的动态", ((TextView) row.findViewById(R.id.fragment_zubu_dynamic_item_content1)).getText().toString());
		row.findViewById(R.id.fragment_zubu_dynamic_item_praise_btn).performClick();
		// The toast and the count update before the server confirms the like; the Store is checked
		// afterwards.
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) row.findViewById(R.id.fragment_zubu_dynamic_item_praise_count)).getText().toString());
		// Index 1 in the store's iteration order must be the dynamic shown in row 0, since that is
		// the one that was liked.
		Store.Dynamic liked = server.store.dynamics.values().toArray(new Store.Dynamic[0])[1];
		LocalHttp.waitFor(() -> liked.praise.contains(me.id));
	}

	/** 拍卖列表的每行显示可读的结束时间。 */
	@Test
	public void auctionListShowsTheEndTime() throws Exception {
		Store.Auction auc = new Store.Auction();
		auc.id = server.store.next();
		auc.userId = user("拍卖人").id;
		auc.name = "老房子";
		auc.status = 0;
		// The end time is parsed in the default time zone with the same pattern the row is
		// expected to show, so the text round-trips unchanged.
		auc.end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-05-01 18:30").getTime();
		server.store.auctions.put(auc.id, auc);
		AuctionInTaskFragment f = new AuctionInTaskFragment();
		host(f);
		ListAdapter list = ((HeaderViewListAdapter) ((XListView) f.getView().findViewById(R.id.auctionintask_listview))
				.getAdapter()).getWrappedAdapter();
		LocalHttp.waitFor(() -> list.getCount() == 1);
		assertEquals("2030-05-01 18:30", ((TextView) list.getView(0, null, null).findViewById(R.id.timejishi)).getText().toString());
	}

	/** 动态详情的评论页列出评论; 回复后列表刷新, 评论下列出回复。 */
	@Test
	public void commentsTabOfADynamic() throws Exception {
		Store.Dynamic d = new Store.Dynamic();
		d.id = server.store.next();
		d.userId = me.id;
		server.store.dynamics.put(d.id, d);
		Store.Comment c = new Store.Comment();
		c.id = server.store.next();
		c.userId = user("他").id;
		c.content = "不错";
		d.comments.add(c);
		Activity_Dynamic_My_Comment a = Robolectric.buildActivity(Activity_Dynamic_My_Comment.class, new Intent()
				.putExtra("dtMiddleId", String.valueOf(d.id))).setup().get();
		LocalHttp.waitFor(() -> a.findViewById(R.id.dybamic_comment_listview) != null
				&& ((ListView) a.findViewById(R.id.dybamic_comment_listview)).getChildCount() == 1);
		View row = ((ListView) a.findViewById(R.id.dybamic_comment_listview)).getChildAt(0);
		assertEquals("不错", ((TextView) row.findViewById(R.id.dybamic_my_comment_item_detail_tv)).getText().toString());
		row.findViewById(R.id.dybamic_my_comment_reply_item__btn).performClick();
		// The reply editor is a popup window, found through the application's latest popup.
		View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.dybamic_my_comment_reply_item__edit)).setText("谢谢");
		pop.findViewById(R.id.dybamic_my_comment_reply_item__send_bt).performClick();
		LocalHttp.waitFor(() -> {
			ListView l = (ListView) a.findViewById(R.id.dybamic_comment_listview);
			return l.getChildCount() == 1
					&& ((ListView) l.getChildAt(0).findViewById(R.id.listview_text)).getAdapter().getCount() == 1;
		});
		// The reply is stored as another comment on the dynamic, which brings the count to 2.
		assertEquals(2, d.comments.size());
	}

	/**
	 * executePendingTransactions commits the fragment right away, so getView() is non-null when
	 * the caller reads it.
	 */
	private static void host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** 提现: 余额取自“我的账户”; 超过余额的被拒且不发出; 余额内的先设支付密码, 再凭它提交, 服务器扣余额记一笔。 */
	@Test
	public void withdrawWithinTheBalance() throws Exception {
		me.balance = 50;
		Constent.login_userid = me.id;
		// pwdState "0" makes the withdraw screen ask for a new payment password before it submits.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("pwdState", "0").commit();
		Activity account = Robolectric.buildActivity(MyActivityUserAccountXiangqing.class).setup().get();
		LocalHttp.waitFor(() -> "50.0".equals(text(account, R.id.zhanghuyue_TV)));
		ActivityWithdraw a = Robolectric.buildActivity(ActivityWithdraw.class).setup().get();
		assertEquals("50.0", text(a, R.id.money));
		((EditText) a.findViewById(R.id.user)).setText("zfb@example.com");
		((EditText) a.findViewById(R.id.user_name)).setText("我");
		((EditText) a.findViewById(R.id.withdraw)).setText("80");
		a.findViewById(R.id.switchover).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.withdraw)).setText("20");
		a.findViewById(R.id.switchover).performClick();
		Dialog set = ShadowDialog.getLatestDialog();
		((EditText) ((GridPasswordView) set.findViewById(R.id.password)).getChildAt(0)).setText("123456");
		LocalHttp.waitFor(() -> ShadowDialog.getLatestDialog() != set);
		GridPasswordView pwd = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.password);
		((EditText) pwd.getChildAt(0)).setText("123456");
		LocalHttp.waitFor(a::isFinishing);
		// The server stores the MD5 of the password, not the plain digits.
		assertEquals(Md5.MD5("123456"), me.payPassword);
		// The balance drops from 50 by the 20 withdrawn, leaving 30.
		assertEquals(30, me.balance, 0);
		assertEquals(1, me.withdrawals.size());
		// Element 0 of a withdrawal record is the amount exactly as it was typed.
		assertEquals("20", me.withdrawals.get(0)[0]);
	}

	/** 开通会员用余额付: 付款页拿到套餐价, 服务器扣余额; “全部消费”列出这一笔。 */
	@Test
	public void membershipFromTheBalance() throws Exception {
		me.balance = 100;
		me.payPassword = Md5.MD5("123456");
		Constent.login_userid = me.id;
		// pwdState "1" means a password already exists, so paying goes straight to entering it.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("pwdState", "1").commit();
		Activity vip = Robolectric.buildActivity(JoinVIPActivity.class).setup().get();
		LocalHttp.waitFor(() -> "98.0元/年".equals(text(vip, R.id.jg_meinian_TV)));
		vip.findViewById(R.id.buttn_kaitonghuiyuan_next).performClick();
		Intent toPay = shadowOf(vip).getNextStartedActivity();
		assertEquals("98.0", toPay.getStringExtra("money"));
		Activity pay = Robolectric.buildActivity(ActivityPaySelect.class, toPay).setup().get();
		((CheckBox) pay.findViewById(R.id.zubupay_checkbox)).setChecked(true);
		pay.findViewById(R.id.confirm_pay).performClick();
		LocalHttp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.password) != null);
		((EditText) ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.password)).getChildAt(0)).setText("123456");
		LocalHttp.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// Paying the 98 membership price from a balance of 100 leaves 2.
		assertEquals(2, me.balance, 0);
		Activity spent = Robolectric.buildActivity(QuanBuxiaofeiActivity.class).setup().get();
		ListView list = (ListView) spent.findViewById(R.id.lv_activity_quanbuxiaofei_with_task);
		LocalHttp.waitFor(() -> list.getAdapter() != null);
		// The list is wrapped in a HeaderViewListAdapter, so the count is read from the wrapped
		// adapter to leave out headers and footers.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	/** 申购原始股: 股份页的总金额经支付方式页带到付款页。 */
	@Test
	public void sharesReachThePayScreenWithTheirAmount() throws Exception {
		Activity share = Robolectric.buildActivity(BuyShareActivity.class).setup().get();
		share.findViewById(R.id.buttn_shengou_gufen).performClick();
		Activity way = Robolectric.buildActivity(AlterpayYuanshigufen.class, shadowOf(share).getNextStartedActivity()).setup().get();
		way.findViewById(R.id.buttn_sure_hehuo).performClick();
		Intent toPay = shadowOf(way).getNextStartedActivity();
		assertEquals(ActivityPaySelect.class.getName(), toPay.getComponent().getClassName());
		// The payment screen must receive the same total text the share screen showed.
		assertEquals(text(share, R.id.zongjine_TV), toPay.getStringExtra("money"));
	}

	/** 推广合作申请: 选省级, 填姓名电话, 申请送到服务器并弹出成功框。 */
	@Test
	public void promotionApplication() throws Exception {
		CooperativeExtensionActivity a = Robolectric.buildActivity(CooperativeExtensionActivity.class).setup().get();
		((Spinner) a.findViewById(R.id.applylevel)).setSelection(1);
		((EditText) a.findViewById(R.id.applypersonname)).setText("我");
		((EditText) a.findViewById(R.id.applypersonphone)).setText("13800000000");
		// Idling delivers the spinner's selection callback before the apply button is clicked.
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.applybutton).performClick();
		LocalHttp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_ture) != null);
		assertEquals("3", me.partner);
	}

	/** 我的积分显示服务器上的积分。 */
	@Test
	public void myPoints() throws Exception {
		me.integral = 20;
		ActivityMyIntegral a = Robolectric.buildActivity(ActivityMyIntegral.class).setup().get();
		// The points are loaded in the background, so the check waits rather than asserting once.
		LocalHttp.waitFor(() -> "20".equals(text(a, R.id.balance)));
	}

	/** 发布者在抢单人名单里选定跑客: 任务待付款, 生成发布者的付款订单。 */
	@Test
	public void chooseTheRunner() throws Exception {
		Store.User runner = user("跑客");
		Store.Task t = new Store.Task();
		t.id = server.store.next();
		t.userId = me.id;
		t.moneys = 15;
		// One grabber gives the photo grid exactly one cell to pick.
		t.grabbers.add(runner.id);
		server.store.tasks.put(t.id, t);
		ReadyGrabTaskDetailActivity a = Robolectric.buildActivity(ReadyGrabTaskDetailActivity.class, new Intent()
				.putExtra("taskId", t.id).putExtra("runnerNum", 1)).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.grv_photo);
		LocalHttp.waitFor(() -> grid.getAdapter().getCount() == 1);
		// Clicking the cell is expected to show the submit box, which holds the confirm button.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).getVisibility());
		a.findViewById(R.id.ac_ConfirmGrabOne_Confirm).performClick();
		// State 1 marks the task as waiting for payment once the runner is chosen.
		LocalHttp.waitFor(() -> t.state == 1);
		assertEquals(runner.id, t.runner);
		// The task's orderNo links it to the new order, which must belong to the publisher and
		// carry the task's 15.
		Store.Order order = server.store.orders.get(t.orderNo);
		assertEquals(me.id, order.userId);
		assertEquals(15, order.moneys, 0);
	}
}
