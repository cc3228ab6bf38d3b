/*
 * Runs the two payment screens against a local ZubuServer: a recharge through ActivityPay, and an
 * order payment through ActivityPaySelect with the WeChat box ticked. Before each test a user is
 * stored on the server and its id saved under userId in the "user" preferences; after each test
 * the property is cleared and the server stopped. Each test clicks through, polls the main looper
 * until a toast or a started activity appears, and checks that the order stays unpaid.
 */
package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zubu.server.Store;
import zubu.server.ZubuServer;

/** 支付宝、微信支付的替身只回答“未付”：应用显示自己的提示，订单不算付清。 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPayTest {
	private ZubuServer server;
	private Store.User me;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		me = new Store.User();
		me.id = server.store.next();
		me.phone = "13900000001";
		server.store.users.put(me.id, me);
		app.getSharedPreferences("user", 0).edit().putString("userId", String.valueOf(me.id)).commit();
	}

	@After
	public void stop() {
		System.clearProperty("zubu.server");
		server.stop();
	}

	/** 充值走支付宝：支付宝回答未付，应用提示“支付失败”，充值订单未付、余额不变。 */
	@Test
	public void alipayRechargeEndsUnpaid() throws Exception {
		ActivityPay activity = Robolectric.buildActivity(ActivityPay.class).setup().get();
		((EditText) activity.findViewById(R.id.money)).setText("50");
		activity.findViewById(R.id.next).performClick();
		// Tries up to 200 times at 25 ms, about 5 s, idling the main looper each time so the
		// posted result can show its toast.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The store is new for each test, so its first order is the one this recharge created.
		Store.Order order = server.store.orders.values().iterator().next();
		assertEquals("topUp", order.kind);
		assertFalse(order.paid);
		// The unpaid recharge must leave the balance at its starting 0.
		assertEquals(0, me.balance, 0);
	}

	/** 付款走微信：微信回到应用的 WXPayEntryActivity，回答用户取消，应用提示“用户取消”并关闭，订单未付。 */
	@Test
	public void wechatPayEndsUnpaid() throws Exception {
		// The order is made directly in the store; its number goes to the screen as orderNo, and
		// the money extra "30" matches the order's amount.
		Store.Order order = server.store.order("task", me.id, 0, 30);
		ActivityPaySelect activity = Robolectric.buildActivity(ActivityPaySelect.class, new Intent(app, ActivityPaySelect.class)
				.putExtra("money", "30").putExtra("orderNo", order.no)).setup().get();
		((CheckBox) activity.findViewById(R.id.weixinpay_checkbox)).setChecked(true);
		activity.findViewById(R.id.confirm_pay).performClick();
		Intent wx = null;
		for (int i = 0; i < 200 && wx == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			// The WeChat route comes back through an activity start, which the application's
			// shadow records.
			wx = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		// Building WXPayEntryActivity from that intent hands it the reply; it must show the cancel
		// toast and finish itself.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertFalse(order.paid);
	}
}
