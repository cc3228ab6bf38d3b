/*
 * Checks paying an auction bond from the Zubu balance on AuctionCashDepositActivity, against a
 * ZubuServer that each test starts itself. Each test seeds a user holding the MD5 of a pay
 * password and writes its id and pwdState "1" to the "user" preferences. It then opens the screen
 * with the bond, picks balance payment, presses pay and types into the password dialog. The server
 * property and the server are undone in finally, so a failed assertion still stops the server.
 */
package com.privinia.app.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jungly.gridpasswordview.GridPasswordView;
import com.privinia.R;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class AuctionCashDepositActivityTest {

	/** Paying the bond from the Zubu balance asks for the pay password the server holds: the password view hands
	 * it to the screen once all 6 digits are in, and a wrong one is refused with the dialog left open. */
	@Test
	public void payPasswordIsCheckedWhenComplete() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.payPassword = Md5.MD5("123456");
			server.store.users.put(me.id, me);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", "" + me.id).putString("pwdState", "1").commit();
			AuctionCashDepositActivity a = Robolectric.buildActivity(AuctionCashDepositActivity.class,
					new Intent().putExtra("bond", "50")).setup().get();
			// The first click picks the balance as the way to pay and the second submits; the
			// dialog is then waited for rather than read at once.
			a.findViewById(R.id.zubupay).performClick();
			a.findViewById(R.id.auctiondeposit_ctspay).performClick();
			LocalHttp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText input = (EditText) ((GridPasswordView) dialog.findViewById(R.id.password)).getChildAt(0);

			// Five digits are not yet a complete entry, so no check is made and no toast appears.
			input.setText("65432");
			// Draining the main looper lets posted callbacks run before the toast is read.
			ShadowLooper.idleMainLooper();
			assertNull(ShadowToast.getTextOfLatestToast());
			// The sixth digit completes "654321", which differs from the stored password and is
			// refused.
			input.append("1");
			ShadowLooper.idleMainLooper();
			assertEquals("支付密码不正确", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** The right pay password pays the bond from the balance: the auction holds the deposit and the auction screen
	 * that asked for it hears DEPOSIT_OK, so it goes on to the apply dialog. */
	@Test
	public void paidBondIsReportedToTheAuctionScreen() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.payPassword = Md5.MD5("123456");
			me.balance = 100;
			server.store.users.put(me.id, me);
			Store.Auction auction = new Store.Auction();
			auction.id = server.store.next();
			server.store.auctions.put(auction.id, auction);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", "" + me.id).putString("pwdState", "1").commit();
			AuctionCashDepositActivity a = Robolectric.buildActivity(AuctionCashDepositActivity.class, new Intent()
					.putExtra("bond", "50").putExtra("aucId", "" + auction.id)).setup().get();
			// The screen fills its order field after setup, and the test waits for it before
			// paying.
			LocalHttp.waitFor(() -> a.order != null);
			a.findViewById(R.id.zubupay).performClick();
			a.findViewById(R.id.auctiondeposit_ctspay).performClick();
			LocalHttp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			((EditText) ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.password)).getChildAt(0))
					.setText("123456");
			// On success the screen finishes, leaving the result code the auction screen reads.
			LocalHttp.waitFor(a::isFinishing);
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			assertEquals(AuctionCashDepositActivity.DEPOSIT_OK, shadowOf(a).getResultCode());
			// The server records the payer in the auction's deposits.
			assertTrue(auction.deposits.contains(me.id));
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
