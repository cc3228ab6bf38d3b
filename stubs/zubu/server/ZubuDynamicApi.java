// Stands in for the app's backend: the Zubu dynamics API (/Zubu/dynamic/...): publish, forward, list,
// detail, like, delete, comments and replies, forwards, a user's photo wall, on the shared Store.
package zubu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static zubu.server.Req.o;

class ZubuDynamicApi {

	static void register(ZubuServer server) {
		String p = "/Zubu/dynamic/";
		server.on(p + "add.do", q -> {
			JSONArray imgs = q.data().optJSONArray("imageUrls");
			if (q.s("content", "").isEmpty() && q.s("voiceUrl", "").isEmpty() && (imgs == null || imgs.length() == 0))
				throw new Req.Refused(600, "内容不能为空");
			Store.Dynamic d = add(q, null);
			d.content = q.s("content", "");
			d.voiceUrl = q.s("voiceUrl", "");
			d.lat = q.d("latitude");
			d.lng = q.d("longitude");
			d.location = q.s("location", "");
			for (int k = 0; imgs != null && k < imgs.length(); k++)
				d.pictures.add(imgs.getJSONObject(k).optString("imageUrl"));
			q.ok(o("dtMiddleId", d.id));
		});
		// 转发 (fx_content / tid 为旧名)
		server.on(p + "forward.do", q -> {
			Store.Dynamic src = dynamic(q, q.s("dtMiddleId") != null ? "dtMiddleId" : "tid");
			Store.Dynamic d = add(q, src.origin != null ? src.origin : src);
			d.fxContent = q.s("fxContent", q.s("fx_content", ""));
			d.lat = q.d("lat");
			d.lng = q.d("lng");
			q.ok(o("dtMiddleId", d.id));
		});
		// type 2 我的, 3 我关注的人的, 其余全部; sex 0女 1男 2全部
		server.on(p + "getDynamic.do", q -> {
			int me = q.i("userId");
			String sex = q.s("sex", "2");
			List<JSONObject> l = new ArrayList<>();
			for (Store.Dynamic d : q.store.dynamics.values()) {
				Store.User u = q.store.users.get(d.userId);
				if (!d.deleted && (sex.equals("2") || sex.equals(u.sex)) && (q.i("type") != 2 || d.userId == me)
						&& (q.i("type") != 3 || q.store.follow(d.userId, me) != null)) l.add(0, entry(q.store, d, me));
			}
			q.page(l);
		});
		server.on(p + "info.do", q -> q.ok(entry(q.store, dynamic(q, "dtMiddleId"), q.i("userId"))));
		// 点赞 / 取消点赞
		server.on(p + "praise.do", q -> {
			Store.Dynamic d = dynamic(q, "dtMiddleId");
			int u = q.user("userId").id;
			if (!d.praise.remove(u)) d.praise.add(u);
			q.ok(o("isPraise", d.praise.contains(u) ? "1" : "0"));
		});
		server.on(p + "delete.do", q -> {
			Store.Dynamic d = dynamic(q, "dtMiddleId");
			if (d.userId != q.user("userId").id) throw new Req.Refused(700, "只能删除自己的动态");
			d.deleted = true;
			q.ok("");
		});
		// 评论 (parentId 为空或 0) / 回复 (parentId = 评论的 lyId, respondEopleId = 被回复的人)
		server.on(p + "comment.do", q -> {
			Store.Dynamic d = dynamic(q, "dynamicMiddleId");
			Store.Comment c = new Store.Comment();
			c.id = q.store.next();
			c.userId = q.user("userId").id;
			c.content = q.need("content");
			c.parent = q.i("parentId");
			c.replyTo = q.i("respondEopleId");
			d.comments.add(c);
			q.ok(o("lyId", c.id));
		});
		server.on(p + "comment/list.do", q -> {
			Store.Dynamic d = dynamic(q, "dtMiddleId");
			List<JSONObject> l = new ArrayList<>();
			for (Store.Comment c : d.comments) {
				if (c.parent != 0) continue;
				JSONArray sons = new JSONArray();
				for (Store.Comment r : d.comments)
					if (r.parent == c.id) sons.put(o("aname", name(q.store, r.userId), "bname", name(q.store, r.replyTo), "content", r.content));
				Store.User u = q.store.users.get(c.userId);
				l.add(o("dtMiddleId", d.id, "lyId", c.id, "messagePeopleId", u.id, "userName", u.name, "headPortrait", u.head,
						"content", c.content, "createTime", c.createTime, "commentSonList", sons));
			}
			q.page(l);
		});
		server.on(p + "forward/list.do", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (Store.Dynamic f : forwards(q.store, dynamic(q, "dtMiddleId"))) {
				Store.User u = q.store.users.get(f.userId);
				l.add(o("userId", u.id, "userName", u.name, "headPortrait", u.head, "fxContent", f.fxContent, "createTime", f.createTime));
			}
			q.page(l);
		});
		// 个人照片墙
		server.on(p + "dynamicPersonal.do", q -> {
			int u = q.user("userId").id;
			List<JSONObject> l = new ArrayList<>();
			for (Store.Dynamic d : q.store.dynamics.values())
				if (d.userId == u && !d.deleted) for (String url : d.pictures) l.add(0, o("url", url, "dtMiddleId", d.id));
			q.page(l);
		});
	}

	static Store.Dynamic add(Req q, Store.Dynamic origin) {
		Store.Dynamic d = new Store.Dynamic();
		d.id = q.store.next();
		d.userId = q.user("userId").id;
		d.origin = origin;
		q.store.dynamics.put(d.id, d);
		return d;
	}

	static Store.Dynamic dynamic(Req q, String key) {
		Store.Dynamic d = q.store.dynamics.get(Integer.valueOf(q.i(key)));
		if (d == null || d.deleted) throw new Req.Refused(600, "动态不存在");
		return d;
	}

	static String name(Store s, int id) {
		Store.User u = s.users.get(id);
		return u == null ? "" : u.name;
	}

	static List<Store.Dynamic> forwards(Store s, Store.Dynamic d) {
		List<Store.Dynamic> l = new ArrayList<>();
		for (Store.Dynamic f : s.dynamics.values()) if (f.origin == d && !f.deleted) l.add(0, f);
		return l;
	}

	/** 一条动态; 转发时 dt* / content / pictures 是原动态的 */
	static JSONObject entry(Store s, Store.Dynamic e, int me) {
		Store.Dynamic d = e.origin != null ? e.origin : e;
		Store.User u = s.users.get(e.userId), du = s.users.get(d.userId);
		JSONArray pics = new JSONArray(), praise = new JSONArray();
		for (String url : d.pictures) pics.put(o("url", url));
		for (int id : e.praise) {
			Store.User pu = s.users.get(id);
			praise.put(o("userId", pu.id, "userName", pu.name, "headPortrait", pu.head));
		}
		return o("dtMiddleId", e.id, "zUserId", e.userId, "userName", u.name, "headPortrait", u.head,
				"dynamicType", e.origin != null ? "1" : "2", "dtId", d.id, "tid", d.id, "dtUserId", d.userId,
				"dtUserName", du.name, "dtHeadPortrai", du.head, "dtHeadPortrait", du.head, "content", d.content,
				"fxContent", e.fxContent, "createTime", e.createTime, "latitude", e.lat, "longitude", e.lng,
				"location", e.location, "voiceUrl", d.voiceUrl, "pictures", pics, "thumbNumbers", e.praise.size(),
				"transpondNum", forwards(s, e).size(), "commentNum", e.comments.size(),
				"isPraise", e.praise.contains(me) ? "1" : "0", "praiseList", praise);
	}
}
