/*
 * Withdraws 20 from a server-side balance of 50 through MyActivityWithdrawMoney, stepping through
 * three pay-password outcomes in one sequence. The store user holds the MD5 hex of "123456" as pay
 * password. The same password field and pay button are reused for each attempt, so each step
 * relies on the one before it to leave the balance as asserted.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivityWithdrawMoneyTest {

	/** A withdrawal is sent only with all 6 digits of the pay password (typing more keeps 6); a wrong password is
	 * refused by the server, the right one takes the money off the balance. */
	@Test
	public void withdrawNeedsTheSixDigitPayPassword() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			final Store.User u = new Store.User();
			u.id = server.store.next();
			u.balance = 50;
			// BigInteger with signum 1 treats the digest as positive, and %032x pads it to the
			// full 32 hex digits, so a digest with leading zero bytes still matches.
			u.payPassword = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456".getBytes())));
			server.store.users.put(u.id, u);
			User user = new User();
			user.setUserId(u.id);
			ZubuApp.setUser(user);
			MyActivityWithdrawMoney activity = Robolectric.buildActivity(MyActivityWithdrawMoney.class).setup().get();
			((EditText) activity.findViewById(R.id.edit_withdraw_moneyOK)).setText("20");
			activity.findViewById(R.id.btn_withdraw_ok).performClick();
			// Confirming the amount reveals the password panel; the input is the first child of
			// the password_withdraw_zhifu container.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_withdraw_pwd).getVisibility());
			EditText password = (EditText) ((LinearLayout) activity.findViewById(R.id.password_withdraw_zhifu)).getChildAt(0);
			View pay = activity.findViewById(R.id.btn_withdraw_zhifu);

			password.setText("12345");
			// Five digits are refused on the device itself, so the toast is checked at once
			// without waiting.
			pay.performClick();
			assertEquals("支付密码输入有误", ShadowToast.getTextOfLatestToast());

			password.setText("654321");
			pay.performClick();
			// 654321 has the right length and reaches the server, which refuses it, and the
			// balance stays at 50.
			LocalHttp.waitFor(() -> "输入的支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(50, u.balance, 0);

			password.setText("1234567");
			pay.performClick();
			LocalHttp.waitFor(() -> "申请提现成功".equals(ShadowToast.getTextOfLatestToast()));
			// 1234567 is cut to 123456, which matches the stored hash, so the balance goes from 50
			// to 30 and the screen closes.
			assertEquals(30, u.balance, 0);
			assertTrue(activity.isFinishing());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
