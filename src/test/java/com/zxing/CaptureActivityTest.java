/*
 * Tests scanning by feeding CaptureActivity a saved picture in place of camera input, then follows
 * a scanned user id into a friend request. scan() writes a bitmap to a PNG file and answers the
 * activity's start-for-result with that file's Uri; the shadow it returns holds whatever
 * CaptureActivity set as its result. The friend test chains screens by passing each result or
 * started intent into the next: GenerateQrActivity, the add-friend page, the login screen and the
 * conversation details.
 */
package com.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.testsupport.FinishedScroller;
import com.privinia.testsupport.LocalHttp;
import com.privinia.entities.FriendsConversation;
import com.privinia.entities.FriendsMessage;
import com.privinia.tool.Md5;
import com.privinia.ui.activities.ConversationDetailsActivity;
import com.privinia.ui.activities.MyActivityAddFriendPersonadata;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zubu.server.Store;
import zubu.server.ZubuServer;

/** 扫一扫以一张图片代替摄像头:返回图中二维码解出的内容(GenerateQrActivity 读其中的 uid)；图中没有二维码则不返回结果。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FinishedScroller.class)
public class CaptureActivityTest {

	/**
	 * Returns the CaptureActivity's shadow after it has handled a picture: the bitmap is saved at
	 * quality 100 to a temp PNG, and that file's Uri answers the first activity the capture screen
	 * started for a result.
	 */
	private ShadowActivity scan(Bitmap picture) throws Exception {
		File file = File.createTempFile("scan", ".png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before the activity is built, so the whole PNG is on disk when the
		// file is read.
		out.close();
		ShadowActivity capture = shadowOf(Robolectric.buildActivity(CaptureActivity.class).setup().get());
		// getNextStartedActivityForResult pairs this reply with the request the activity made, so
		// its onActivityResult sees the request code it used.
		capture.receiveResult(capture.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		return capture;
	}

	@Test
	public void returnsTheTextOfTheQrCodeInThePicture() throws Exception {
		ShadowActivity capture = scan(EncodingHandler.createQRCode("{\"uid\":\"102\"}", 300));
		assertEquals(Activity.RESULT_OK, capture.getResultCode());
		// The decoded text comes back unchanged under "scan_result".
		assertEquals("{\"uid\":\"102\"}", capture.getResultIntent().getStringExtra("scan_result"));
	}

	/** 扫他人的二维码: 加好友页显示他的名字和 id, 点“加为好友”发出好友请求, 服务端为他存下。 */
	@Test
	public void scanningAnotherUsersCodeShowsHimAndSendsAFriendRequest() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User(), he = new Store.User();
			for (Store.User u : new Store.User[] { me, he }) {
				u.id = server.store.next();
				u.phone = "1380000" + u.id;
				u.name = "用户" + u.id;
				// Both users get the hash of secret1, which is the password logIn types.
				u.password = Md5.MD5("secret1");
				server.store.users.put(u.id, u);
			}
			logIn(me);

			GenerateQrActivity mine = Robolectric.buildActivity(GenerateQrActivity.class).setup().get();
			mine.findViewById(R.id.qr_scan).performClick();
			ShadowActivity qr = shadowOf(mine);
			// The capture result goes back to GenerateQrActivity's own scan request, which then
			// starts the add-friend page, read here from its shadow.
			qr.receiveResult(qr.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					scan(EncodingHandler.createQRCode("{\"uid\":\"" + he.id + "\"}", 300)).getResultIntent());
			Activity add = Robolectric.buildActivity(MyActivityAddFriendPersonadata.class, qr.getNextStartedActivity())
					.setup().get();
			TextView name = (TextView) add.findViewById(R.id.txt_personaldata_name);
			LocalHttp.waitFor(() -> he.name.equals(name.getText().toString()));
			// The uid shown is the scanned user's id, taken from the JSON in the code.
			assertEquals("" + he.id, ((TextView) add.findViewById(R.id.txt_personaldata_uid)).getText().toString());

			add.findViewById(R.id.txt_addfriends).performClick();
			LocalHttp.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
			// The server keeps the request as a message of type 1 from me to he.
			assertTrue(server.store.msgs.stream().anyMatch(m -> m.type == 1 && m.from == me.id && m.to == he.id));

			// 他登录后, 好友消息的会话详情里有这条请求
			logIn(he);
			Activity requests = Robolectric.buildActivity(ConversationDetailsActivity.class, new Intent()
					.putExtra("to.conversation.details.conversation.key", new FriendsConversation())).setup().get();
			ListView list = (ListView) requests.findViewById(R.id.lv_activity_conversation_list);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 延迟的自动刷新
			// Only data rows count: the list's headers and footers are subtracted, which leaves
			// the single request.
			LocalHttp.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
			// The first data row sits right after the headers, and its request user must be me.
			assertEquals(me.id, ((FriendsMessage) list.getItemAtPosition(list.getHeaderViewsCount())).getRequestUser().getUserId());
		} finally {
			server.stop();
			System.clearProperty("zubu.server");
		}
	}

	@Test
	public void pictureWithoutQrCodeGivesNoResult() throws Exception {
		// A plain white 300 x 300 picture holds no code, so the capture screen sets no result and
		// the shadow reports RESULT_CANCELED.
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xffffffff);
		assertEquals(Activity.RESULT_CANCELED, scan(blank).getResultCode());
	}

	/** 经登录页登录 */
	private static void logIn(Store.User u) throws InterruptedException {
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(u.phone);
		((EditText) login.findViewById(R.id.user_password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		// The wait ends once the login screen starts another activity; peek leaves that intent in
		// place.
		LocalHttp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
	}
}
