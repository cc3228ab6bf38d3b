package com.easemob.applib;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.privinia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
			for (int i = 0; i < 200 && list.getAdapter().getCount() < 6; i++) {
				Thread.sleep(25);
				ShadowLooper.idleMainLooper();
			}
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				names.add(((Chatfriends) list.getAdapter().getItem(i)).getName());
			}
			assertEquals(Arrays.asList("阿明", "李四", "刘备", "王五", "张三", "123"), names);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	private static Store.User user(Store store, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		store.users.put(u.id, u);
		return u;
	}
}
