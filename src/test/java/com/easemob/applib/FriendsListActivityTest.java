/*
 * Tests the friends list, the special-care flag and custom labels by running activities under
 * Robolectric against a ZubuServer created for each test. Each test publishes the server's base
 * URL as the zubu.server system property, then seeds the server's Store with users and follows. It
 * also writes the logged-in user's id into the "user" shared preferences, so the screens load that
 * user's friends. Server replies arrive on background threads, so the tests poll, either by idling
 * the main looper or through LocalHttp.waitFor, before checking the views or the Store's records.
 * Each test clears the property and stops the server in a finally block, so nothing carries over
 * to the next test.
 */
package com.easemob.applib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.applib.label.ListMember;
import com.easemob.applib.label.MyLabel;
import com.easemob.applib.label.NewLabel;
import com.privinia.R;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

	/** The friends the server returns are listed by pinyin: same first letter by the whole pinyin, non-letters (#) last. */
	@Test
	public void friendsAreListedByPinyin() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = user(server.store, "我");
			// Six followed users give six rows, and one name has no letters, so the "#" group is
			// tested too.
			for (String name : new String[] { "张三", "123", "王五", "刘备", "李四", "阿明" }) {
				Store.Follow f = new Store.Follow();
				f.user = user(server.store, name).id;
				f.fan = me.id;
				server.store.follows.add(f);
			}
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).commit();
			FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
			// Polls at most 200 times at 25 ms, about 5 s, and stops once six rows are present.
			// Idling the main looper delivers callbacks that background loads have posted to it.
			// If the rows never arrive, the loop still ends and the assertion below reports what
			// was listed.
			for (int i = 0; i < 200 && list.getAdapter().getCount() < 6; i++) {
				Thread.sleep(25);
				ShadowLooper.idleMainLooper();
			}
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				names.add(((Chatfriends) list.getAdapter().getItem(i)).getName());
			}
			// The names sort by their pinyin (a, li, liu, wang, zhang), so "li" comes before "liu"
			// because the whole pinyin is compared, not just the first letter. The all-digit name
			// falls into the "#" group, which goes last.
			assertEquals(Arrays.asList("阿明", "李四", "刘备", "王五", "张三", "123"), names);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** 左滑好友的“特别关心”: 服务器记下, 刷新后他列在特别关心里。 */
	@Test
	public void specialCareShowsInExtraCareful() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.Follow f = friendOfMe(server.store, "张三");
			FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
			LocalHttp.waitFor(() -> list.getAdapter().getCount() == 1);
			// getView inflates a fresh row for position 0. The care button is found by position,
			// as the first child of the row's second child, so changing the row layout breaks this
			// lookup.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
			((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
			// The test waits on the server's own Follow record, which changes only when the
			// request reaches the server.
			LocalHttp.waitFor(() -> "1".equals(f.care));
			Intent[] care = new Intent[1];
			// The click is repeated inside the wait because the intent carries the user list as it
			// is at the moment of the click. Each getNextStartedActivity call takes the intent, so
			// every attempt reads a new one until the refreshed list holds one user.
			LocalHttp.waitFor(() -> {
				activity.findViewById(R.id.attention_layout).performClick();
				care[0] = shadowOf(activity).getNextStartedActivity();
				return ((Object[]) care[0].getSerializableExtra("userList")).length == 1;
			});
			ExtraCareful extra = Robolectric.buildActivity(ExtraCareful.class, care[0]).setup().get();
			ListView el = (ListView) extra.findViewById(R.id.list);
			assertEquals("张三", ((TextView) el.getAdapter().getView(0, null, el).findViewById(R.id.textView1)).getText().toString());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** 我的标签 → 新建标签: 勾选好友张三、起名“同事”, 回到我的标签时列出它; 点开它只列张三。 */
	@Test
	public void createdLabelIsListed() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.Follow li = new Store.Follow();
			// friendOfMe creates "me" and the first follow; the second follow reuses that fan id,
			// so "me" has exactly two friends.
			li.fan = friendOfMe(server.store, "张三").fan;
			li.user = user(server.store, "李四").id;
			server.store.follows.add(li);
			ActivityController<MyLabel> labels = Robolectric.buildActivity(MyLabel.class).setup();
			labels.get().findViewById(R.id.iv_new_contact).performClick();
			NewLabel create = Robolectric.buildActivity(NewLabel.class, shadowOf(labels.get()).getNextStartedActivity()).setup().get();
			ListView friends = (ListView) create.findViewById(R.id.list);
			LocalHttp.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
			((CheckBox) friends.getAdapter().getView(0, null, friends).findViewById(R.id.cb_check)).setChecked(true);
			create.findViewById(R.id.iv_new_contact).performClick();
			AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) name.findViewById(R.id.editText1)).setText("同事");
			name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// NewLabel is expected to finish itself once the name has been confirmed and the label
			// submitted.
			LocalHttp.waitFor(create::isFinishing);
			// Pausing and resuming MyLabel lets it reload its labels after the new one was stored.
			labels.pause().resume();
			ListView list = (ListView) labels.get().findViewById(R.id.list);
			LocalHttp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			assertEquals("同事", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
			// Passing a null view with position 0 selects the first label, and the member screen
			// is opened from the resulting intent.
			list.performItemClick(null, 0, 0);
			ListMember members = Robolectric.buildActivity(ListMember.class, shadowOf(labels.get()).getNextStartedActivity()).setup().get();
			ListView ml = (ListView) members.findViewById(R.id.list);
			LocalHttp.waitFor(() -> ml.getAdapter() != null);
			assertEquals(1, ml.getAdapter().getCount());
			assertEquals("张三", ((TextView) ml.getAdapter().getView(0, null, ml).findViewById(R.id.tv_name)).getText().toString());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** 登录的“我”关注了 name */
	private static Store.Follow friendOfMe(Store store, String name) {
		// This makes a new "me" user on every call and overwrites the stored userId, so each test
		// calls it only once.
		Store.User me = user(store, "我");
		Store.Follow f = new Store.Follow();
		f.user = user(store, name).id;
		f.fan = me.id;
		store.follows.add(f);
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("userId", String.valueOf(me.id)).commit();
		return f;
	}

	/**
	 * Ids come from store.next(), and the phone is derived from the id, so every user made here
	 * has a distinct phone.
	 */
	private static Store.User user(Store store, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		store.users.put(u.id, u);
		return u;
	}
}
