package com.privinia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.privinia.R;
import com.privinia.app.auction.AuctionParticularsActivity;
import com.privinia.app.dynamic_fragment.Dynamic_Fragment_Listing;
import com.privinia.app.task.ReadyGrabTaskDetailActivity;
import com.privinia.app.user.activity.ActivityMyIntegral;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.app.user.activity.ActivityWithdraw;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.Md5;
import com.privinia.widget.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import zubu.server.Store;
import zubu.server.ZubuServer;

/** 每组 Zubu 接口经应用的一个调用方: 关注, 拍卖出价, 动态点赞, 提现, 积分, 选跑客。 */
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
		System.clearProperty("zubu.server");
		server.stop();
	}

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
		assertEquals("0", text(a, R.id.TextView06));
		a.findViewById(R.id.attention).performClick();
		LocalHttp.waitFor(() -> "1".equals(text(a, R.id.TextView06)));
		assertEquals("取消关注", text(a, R.id.attention));
		assertTrue(server.store.follow(other.id, me.id) != null);
		a.findViewById(R.id.attention).performClick();
		assertEquals("关注", text(a, R.id.attention));
		LocalHttp.waitFor(() -> server.store.follows.isEmpty());
	}

	private static boolean shows(View v, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** 拍卖详情: 交过保证金的人“继续出价”, 加一档出价后详情显示新价和出价记录。 */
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
		auc.end = System.currentTimeMillis() + 3600000;
		auc.deposits.add(me.id);
		server.store.auctions.put(auc.id, auc);
		AuctionParticularsActivity a = Robolectric.buildActivity(AuctionParticularsActivity.class, new Intent()
				.putExtra("userId", String.valueOf(me.id)).putExtra("aucId", String.valueOf(auc.id))).setup().get();
		LocalHttp.waitFor(() -> "老房子".equals(text(a, R.id.auctionparticular_theme)));
		assertEquals("继续出价", text(a, R.id.auctionparticular_apply));
		a.findViewById(R.id.auctionparticular_apply).performClick();
		Dialog bid = ShadowDialog.getLatestDialog();
		bid.findViewById(R.id.bidadd).performClick();
		assertEquals("110.0", ((EditText) bid.findViewById(R.id.bidmoney)).getText().toString());
		bid.findViewById(R.id.bidcommit).performClick();
		LocalHttp.waitFor(() -> "出价记录(1)".equals(text(a, R.id.auctionparticular_bids)));
		assertEquals("110.0", text(a, R.id.auctionparticular_currentPrice));
		assertEquals("1人出价", text(a, R.id.auctionparticular_bidnums));
		assertEquals(110, auc.bids.get(0)[1], 0);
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
		assertEquals("他的动态", ((TextView) row.findViewById(R.id.fragment_zubu_dynamic_item_content1)).getText().toString());
		row.findViewById(R.id.fragment_zubu_dynamic_item_praise_btn).performClick();
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) row.findViewById(R.id.fragment_zubu_dynamic_item_praise_count)).getText().toString());
		Store.Dynamic liked = server.store.dynamics.values().toArray(new Store.Dynamic[0])[1];
		LocalHttp.waitFor(() -> liked.praise.contains(me.id));
	}

	private static void host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** 提现: 超过余额的被拒且不发出; 余额内的经支付密码提交, 服务器扣余额记一笔。 */
	@Test
	public void withdrawWithinTheBalance() throws Exception {
		me.balance = 50;
		me.payPassword = Md5.MD5("123456");
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("userMoney", "50.0").putString("pwdState", "1").commit();
		ActivityWithdraw a = Robolectric.buildActivity(ActivityWithdraw.class).setup().get();
		((EditText) a.findViewById(R.id.user)).setText("zfb@example.com");
		((EditText) a.findViewById(R.id.user_name)).setText("我");
		((EditText) a.findViewById(R.id.withdraw)).setText("80");
		a.findViewById(R.id.switchover).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.withdraw)).setText("20");
		a.findViewById(R.id.switchover).performClick();
		LocalHttp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		GridPasswordView pwd = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.password);
		((EditText) pwd.getChildAt(0)).setText("123456");
		LocalHttp.waitFor(a::isFinishing);
		assertEquals(30, me.balance, 0);
		assertEquals(1, me.withdrawals.size());
		assertEquals("20", me.withdrawals.get(0)[0]);
	}

	/** 我的积分显示服务器上的积分。 */
	@Test
	public void myPoints() throws Exception {
		me.integral = 20;
		ActivityMyIntegral a = Robolectric.buildActivity(ActivityMyIntegral.class).setup().get();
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
		t.grabbers.add(runner.id);
		server.store.tasks.put(t.id, t);
		ReadyGrabTaskDetailActivity a = Robolectric.buildActivity(ReadyGrabTaskDetailActivity.class, new Intent()
				.putExtra("taskId", t.id).putExtra("runnerNum", 1)).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.grv_photo);
		LocalHttp.waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).getVisibility());
		a.findViewById(R.id.ac_ConfirmGrabOne_Confirm).performClick();
		LocalHttp.waitFor(() -> t.state == 1);
		assertEquals(runner.id, t.runner);
		Store.Order order = server.store.orders.get(t.orderNo);
		assertEquals(me.id, order.userId);
		assertEquals(15, order.moneys, 0);
	}
}
