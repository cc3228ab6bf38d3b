/*
 * Feeds canned JSON replies from a LocalHttp into two controllers and checks the parsed entities.
 * The shared handler stores the Response it receives in res. Each test waits until res is set,
 * then casts res.obj to the list type the controller produces.
 */
package com.privinia.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.privinia.R;
import com.privinia.controller.ChaxunCertifiation;
import com.privinia.controller.ConversationController;
import com.privinia.testsupport.LocalHttp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerReplyParsingTest {

	private Response res;
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
		res = (Response) msg.obj;
		return true;
	});

	/** System messages (type 4) become OSMessages shown in the "other" row: title and content as text, the seconds of request_date as ms, the system-message icon. */
	@Test
	public void systemMessagesBecomeOsMessages() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			// The test expects the first array element to become the message and the trailing code
			// element to mark the reply successful.
			http.reply = "[{\"message_title\":\"通知\",\"message_content\":\"系统维护\",\"request_date\":1700000000},{\"code\":10000}]";
			new ConversationController(RuntimeEnvironment.getApplication(), handler)
					.getConversationDetailsList(new OSConversation().getDetailsListURL(), 7, 4, 1, 3);
			LocalHttp.waitFor(() -> res != null);
			assertTrue(res.isSuccessful);
			LocalConversationMessage msg = ((ArrayList<LocalConversationMessage>) res.obj).get(0);
			assertTrue(msg instanceof OSMessage);
			assertTrue(msg.getRoughlyType() != 2);
			assertEquals("通知", msg.getTitle());
			assertEquals("系统维护", msg.getContent());
			assertEquals(Conversation.DISPLAY_NAME_TYPE_STRING_CONST, msg.getTitleSourceType());
			// request_date is in seconds, so 1700000000 × 1000 gives the 1700000000000 ms the
			// message must report.
			assertEquals(1700000000000L, msg.getTime());
			assertEquals(Conversation.IMAGE_TYPE_RES, msg.getIconSourceType());
			assertEquals(R.drawable.icon_conversation_os_msg, msg.getIcon());
		}
	}

	/** A certification query reply maps by field name onto SuccessfulCertification (name, remark, picture) that the certification screens show. */
	@Test
	public void certificationReplyMapsOntoSuccessfulCertification() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "[{\"auth_realname\":\"示例公司\",\"auth_cer_remark\":\"工程师\",\"auth_cer_pic1\":\"http://h/p.png\"}]";
			// This reply is a bare array with no code element; only the mapped fields are checked,
			// not isSuccessful.
			new ChaxunCertifiation().chaxunCer(handler, 1, "7", "3", "2");
			LocalHttp.waitFor(() -> res != null);
			SuccessfulCertification cer = ((ArrayList<SuccessfulCertification>) res.obj).get(0);
			assertEquals("示例公司", cer.getAuth_realname());
			assertEquals("工程师", cer.getAuth_cer_remark());
			assertEquals("http://h/p.png", cer.getAuth_cer_pic1());
		}
	}
}
