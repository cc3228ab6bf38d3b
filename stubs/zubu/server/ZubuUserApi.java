// Stands in for the app's backend: the Zubu user API (/Zubu/user/query.do and write.do, by STYPE) and
// the unread-message counts (/Zubu/message/unReadMsg.do, messageNum.do), on the shared Store.
package zubu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static zubu.server.Req.o;

/**
 * Registers the user and message routes on a ZubuServer. The query.do and write.do paths share one
 * dispatcher that picks a handler from the st map by the request's STYPE. The two unread-message
 * paths share one count handler. Handlers read request parameters, change the shared Store (users,
 * follows, SMS codes, feedback, reports) and reply with q.ok or q.page, or throw Req.Refused with
 * 600 for bad parameters and 700 for refused actions. The static helpers info, fans, cares and md5
 * are used by several handlers.
 */
class ZubuUserApi {

	static void register(ZubuServer server) {
		// The handlers are put into st after byStype is built, which works because the lookup
		// happens on each request, not at registration.
		Map<String, ZubuServer.Api> st = new HashMap<>();
		ZubuServer.Api byStype = q -> {
			// A missing STYPE falls back to "", which has no handler, so it is refused with 600
			// just like an unknown STYPE.
			ZubuServer.Api api = st.get(q.s("STYPE", ""));
			if (api == null) throw new Req.Refused(600, "参数异常: STYPE");
			api.serve(q);
		};
		server.on("/Zubu/user/query.do", byStype);
		server.on("/Zubu/user/write.do", byStype);
		ZubuServer.Api msgNum = q -> {
			Store.User u = q.user("userId");
			JSONObject d = o("auctionCount", u.aucMsg, "taskMsgCount", u.taskMsg);
			// 我的任务各栏(同 myTask.do 的 block)的任务数
			for (int b = 1; b <= 5; b++) d.put("taskBlock" + b, ZubuTaskApi.mine(q.store, u.id, b, 1).size());
			q.ok(d);
		};
		server.on("/Zubu/message/unReadMsg.do", msgNum);
		server.on("/Zubu/message/messageNum.do", msgNum);
		// 登录
		st.put("1", q -> {
			// An unknown phone and a wrong password give separate 700 messages; pwdState is "1"
			// once any pay password is stored.
			Store.User u = q.store.byPhone(q.need("mobilePhone"));
			if (u == null) throw new Req.Refused(700, "该手机号未注册");
			if (!u.password.equals(q.need("password"))) throw new Req.Refused(700, "密码或账号错误");
			q.ok(o("userId", u.id, "headPortrait", u.head, "userName", u.name,
					"pwdState", u.payPassword.isEmpty() ? "0" : "1"));
		});
		// 短信验证码 (register:"0" 为注册)
		st.put("1003", q -> {
			String phone = q.need("mobilePhone");
			// Only a request with register "0" is refused for a phone that is already registered;
			// any other value still gets a code.
			if ("0".equals(q.s("register")) && q.store.byPhone(phone) != null)
				throw new Req.Refused(700, "该手机号已注册");
			q.ok(q.store.newSmsCode(phone));
		});
		// 注册
		st.put("2", q -> {
			// The code stored for the phone must match msgCode; it is removed after a successful
			// registration, so it works only once.
			String phone = q.need("mobilePhone"), code = q.store.sms.get(phone);
			if (code == null || !code.equals(q.need("msgCode"))) throw new Req.Refused(700, "验证码错误");
			if (q.store.byPhone(phone) != null) throw new Req.Refused(700, "该手机号已注册");
			Store.User u = new Store.User();
			// The new user's display name starts as the phone number.
			u.id = q.store.next();
			u.phone = phone;
			u.name = phone;
			u.password = q.need("password");
			u.topId = q.s("topId", "");
			q.store.users.put(u.id, u);
			q.store.sms.remove(phone);
			// 后台同时在环信注册聊天账号: 客户端以 zubu_<userId> 登录 (已有同名账号时沿用)
			try {
				com.easemob.chat.EMChatManager.getInstance().createAccountOnServer("zubu_" + u.id, "zubu_" + u.id);
			} catch (com.easemob.exceptions.EaseMobException exists) {
			}
			q.ok(o("userId", u.id));
		});
		// 找回登录密码 / 设置支付密码
		st.put("3", q -> {
			// If mobilePhone is present, the login password is reset; otherwise the pay password
			// of userId is set.
			if (q.s("mobilePhone") != null) {
				Store.User u = q.store.byPhone(q.need("mobilePhone"));
				if (u == null) throw new Req.Refused(700, "该手机号未注册");
				u.password = md5(q.need("loginPassword"));
			} else {
				q.user("userId").payPassword = md5(q.need("payPassword"));
			}
			q.ok("");
		});
		// 用户资料 (fansId: 查看的人)
		st.put("7", q -> {
			Store.User u = q.user("userId");
			// fansId is the viewer passed to info, so isCare describes fansId's relation to
			// userId.
			q.ok(o("userBasicInfo", info(q.store, u, q.i("fansId")).put("payPassword", u.payPassword),
					"number", o("fansNumber", fans(q.store, u.id).size(), "careNumber", cares(q.store, u.id).size(),
							"taskNumber", ZubuTaskApi.mine(q.store, u.id, 0, 3).size())));
		});
		// 修改密码 type "0" 登录 "1" 支付
		st.put("15", q -> {
			Store.User u = q.user("userId");
			// Any type other than "1", including a missing one, changes the login password.
			boolean pay = "1".equals(q.s("type"));
			if (!(pay ? u.payPassword : u.password).equals(q.need("oldPassword")))
				throw new Req.Refused(700, "原密码错误");
			if (pay) u.payPassword = md5(q.need("newPassword"));
			else u.password = q.need("newPassword");
			q.ok("");
		});
		// 密保问题
		st.put("28", q -> {
			Store.User u = q.user("userId");
			for (String k : new String[] { "questionIdA", "questionIdB", "questionIdC", "resultA", "resultB", "resultC" })
				u.safety.put(k, q.need(k));
			q.ok("");
		});
		// 意见反馈
		st.put("14", q -> {
			q.store.feedback.add(q.user("userId").id + ": " + q.need("content"));
			q.ok("");
		});
		// 关注 / 取消关注: userId 被 fansId 关注
		st.put("5", q -> {
			// A Follow means user is followed by fan; following the same person twice adds no
			// second record.
			int user = q.user("userId").id, fan = q.user("fansId").id;
			if (user == fan) throw new Req.Refused(700, "不能关注自己");
			if (q.store.follow(user, fan) == null) {
				Store.Follow f = new Store.Follow();
				f.user = user;
				f.fan = fan;
				q.store.follows.add(f);
			}
			q.ok("");
		});
		st.put("6", q -> {
			q.store.follows.remove(q.store.follow(q.user("userId").id, q.user("fansId").id));
			q.ok("");
		});
		// 我的粉丝
		st.put("100021", q -> {
			Store.User u = q.user("userId");
			List<JSONObject> list = new ArrayList<>();
			for (Store.User f : fans(q.store, u.id))
				list.add(o("headPortrait", f.head, "age", f.age, "userName", f.name, "sex", f.sex,
						"isCare", q.store.follow(f.id, u.id) == null ? "0" : "1", "fansId", f.id));
			q.page(list);
		});
		// 提现记录 / 提现
		st.put("100016", q -> {
			List<JSONObject> list = new ArrayList<>();
			for (String[] w : q.user("userId").withdrawals)
				list.add(o("moneys", w[0], "payTime", Long.parseLong(w[1]), "state", w[2]));
			q.page(list);
		});
		st.put("200026", q -> {
			Store.User u = q.user("userId");
			double m = q.d("moneys");
			// For example, with a balance of 50, moneys 80 is refused with 700, while 30 leaves 20
			// and records the raw moneys text with state "0".
			if (m <= 0) throw new Req.Refused(600, "参数异常: moneys");
			if (u.balance < m) throw new Req.Refused(700, "余额不足");
			u.balance -= m;
			u.withdrawals.add(0, new String[] { q.need("moneys"), String.valueOf(System.currentTimeMillis()), "0" });
			q.ok("");
		});
		// 认证状态 / 资质认证 / 身份认证
		st.put("36", q -> q.ok(o("state", q.user("userId").certs.containsKey(q.s("jobType", "")) ? "1" : "0")));
		st.put("17", q -> {
			// The default {"-1", ""} means nothing was submitted; new submissions start at "0".
			String[] c = q.user("userId").certs.getOrDefault(q.s("jobType", ""), new String[] { "-1", "" });
			q.ok(o("state", c[0], "typeName", c[1]));
		});
		st.put("16", q -> {
			String[] c = q.user("userId").certs.getOrDefault("id", new String[] { "-1", "" });
			q.ok(o("state", c[0], "namess", c[1]));
		});
		// 附近的人
		st.put("4", q -> {
			// The request sends longitude as "lon" and the reply returns it as "lnt"; the
			// request's id excludes the caller.
			double lat = q.d("lat"), lng = q.d("lon");
			List<Store.User> near = new ArrayList<>();
			for (Store.User u : q.store.users.values()) if (u.located && u.id != q.i("id")) near.add(u);
			// Only users who have uploaded a location are listed, nearest first by Store.distance.
			near.sort((a, b) -> Double.compare(Store.distance(lat, lng, a.lat, a.lng), Store.distance(lat, lng, b.lat, b.lng)));
			JSONArray a = new JSONArray();
			for (Store.User u : near) {
				JSONObject j = info(q.store, u, q.i("id"));
				for (String k : new String[] { "addrState", "emotionalState", "hometownState", "schoolState", "rzState" })
					j.put(k, "1");
				a.put(j.put("lat", String.valueOf(u.lat)).put("lnt", String.valueOf(u.lng)).put("phoneCode", "")
						.put("pushId", "").put("distance", Store.distance(lat, lng, u.lat, u.lng)));
			}
			q.ok(a);
		});
		// 上传位置 / 基本资料(带哪项改哪项)
		st.put("9", q -> {
			Store.User u = q.user("userId");
			// The location changes only when lat is sent; lon is then read as well.
			if (q.s("lat") != null) {
				u.lat = q.d("lat");
				u.lng = q.d("lon");
				u.located = true;
			}
			// Each profile field keeps its old value when its parameter is absent.
			u.name = q.s("userName", u.name);
			u.age = q.s("age", u.age);
			u.sex = q.s("sex", u.sex);
			u.addr = q.s("addr", u.addr);
			u.hometown = q.s("hometown", u.hometown);
			u.hobbies = q.s("hobbies", u.hobbies);
			u.school = q.s("school", u.school);
			q.ok("");
		});
		// 资质认证 / 身份认证的提交: 待审核 "0"
		st.put("27", q -> {
			// A cert entry is [state, name, name, number, ""]; info reads only state index 0, and
			// only for the "id" entry.
			q.user("userId").certs.put(q.need("jobType"), new String[] { "0", q.need("typeName"), q.need("typeName"), q.s("number", ""), "" });
			q.ok("");
		});
		st.put("26", q -> {
			q.user("userId").certs.put("id", new String[] { "0", q.need("namess"), q.s("idCard", ""), "", "" });
			q.ok("");
		});
		// 举报用户
		st.put("35", q -> {
			q.store.reports.add(q.user("userId").id + " -> " + q.user("reportUserId").id + ": " + q.need("content"));
			q.ok("");
		});
		// 好友列表 (我关注的人, 或一个标签里的人) / 新建标签
		st.put("22", q -> {
			Store.User me = q.user("fansId");
			if (q.s("groupName") != null) {
				// A label maps its name to the raw userIdList text; the name also serves as its
				// labelId.
				me.labels.put(q.s("groupName"), q.s("userIdList", ""));
				q.ok("");
				return;
			}
			// labelId: 只列这个标签里的人 (新建标签时的 userIdList)
			String label = q.s("labelId") == null ? null : me.labels.getOrDefault(q.s("labelId"), "");
			JSONArray a = new JSONArray();
			for (Store.Follow f : q.store.follows)
				if (f.fan == me.id && (label == null || label.matches(".*\\b" + f.user + "\\b.*"))) {
					Store.User u = q.store.users.get(f.user);
					a.put(o("headPortrait", u.head, "userId", String.valueOf(u.id), "userName", u.name, "especialCare", f.care));
				}
			q.ok(a);
		});
		// 我的标签 (MyLabel)
		st.put("23", q -> {
			JSONArray a = new JSONArray();
			for (String name : q.user("fansId").labels.keySet()) a.put(o("labelId", name, "groupName", name));
			q.ok(a);
		});
		// 特别关心
		st.put("31", q -> {
			int a = q.user("userId").id, b = q.user("fansId").id;
			// A follow in either direction counts; a follows b is checked first.
			Store.Follow f = q.store.follow(a, b) != null ? q.store.follow(a, b) : q.store.follow(b, a);
			if (f == null) throw new Req.Refused(700, "还不是好友");
			f.care = q.need("especialCare");
			q.ok("");
		});
		// 申请合作伙伴 (线下支付)
		st.put("200027", q -> {
			// Only the requested level is stored; no payment is handled here.
			q.user("userId").partner = q.need("applicationLevel");
			q.ok("");
		});
	}

	/** 用户基本信息; viewer 关注了 u 时 isCare 为 "1" */
	static JSONObject info(Store s, Store.User u, int viewer) {
		// authentication is "1" only for an approved identity cert (state "1"); isCare checks
		// whether viewer follows u.
		String[] id = u.certs.getOrDefault("id", new String[] { "-1" });
		return o("userId", u.id, "userName", u.name, "headPortrait", u.head, "sex", u.sex, "age", u.age,
				"integral", u.integral, "credit", u.credit, "mobilePhone", u.phone,
				"emotional", u.emotional, "addr", u.addr, "hometown", u.hometown, "hobbies", u.hobbies,
				"school", u.school, "signature", u.signature, "createTime", u.createTime,
				"authentication", id[0].equals("1") ? "1" : "0", "isCare", s.follow(u.id, viewer) == null ? "0" : "1");
	}

	static List<Store.User> fans(Store s, int id) {
		List<Store.User> l = new ArrayList<>();
		// Returns the followers of id, in the order of the follows list.
		for (Store.Follow f : s.follows) if (f.user == id) l.add(s.users.get(f.fan));
		return l;
	}

	static List<Store.User> cares(Store s, int id) {
		List<Store.User> l = new ArrayList<>();
		// The reverse of fans: the users whom id follows.
		for (Store.Follow f : s.follows) if (f.fan == id) l.add(s.users.get(f.user));
		return l;
	}

	/** 客户端有时发明文支付密码: 存 MD5 */
	static String md5(String s) throws Exception {
		// A 32-hex-digit value is taken as already hashed and returned unchanged, so it is never
		// hashed twice.
		if (s.matches("[0-9a-fA-F]{32}")) return s;
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// %032x pads with leading zeros, so the result is always 32 lowercase hex digits.
		return String.format("%032x", new BigInteger(1, d));
	}
}
