// Stands in for the app's backend: the Paoke API of the main version (Constent.Urls, HOST_URL + "/paoke/<NAME>.do"):
// tasks, news, friends and messages, profile, certification state, points, bank card and withdrawals, on the shared
// Store (a Paoke uid is a Store user, a task a Store task, news a Store dynamic). Replies are JSON arrays of data
// objects whose last element is {"code":..}: 10000 ok, 10001 failed, 10008 no (more) data, 10009 bad parameters.
// Money is in fen, times in seconds.
package zubu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static zubu.server.Req.o;

class PaokeApi {

	static final int OK = 10000, FAIL = 10001, NO_DATA = 10008;
	static final String[] IMGS = { "task_image_man", "task_image_assistant_tall", "task_iamge_assistant_centre", "task_iamge_assistant_below" };

	static void register(ZubuServer server) {
		// ===== 任务. rs_id: 1 待支付, 2 待接单, 3 待确认, 4 已完成, 5 取消, 8 过期, 9 被取消
		// taskJosn 全为字符串; task_category 0 发布者先付款 (待支付), 1 直接待接单
		on(server, "PULISH_TASK_URL", q -> {
			JSONObject j = new JSONObject(q.need("taskJosn"));
			Store.Task t = new Store.Task();
			t.id = q.store.next();
			t.userId = user(q, j.optInt("uid")).id;
			t.theme = j.optString("task_name");
			t.content = j.optString("task_text");
			t.moneys = j.optDouble("task_remuneration", 0) / 100;
			t.start = j.optString("start_address");
			t.dest = j.optString("destination_address");
			t.sendTime = j.optLong("send_task_time");
			t.expirationTime = t.sendTime * 1000;
			t.contactPhone = j.optString("contact_phone");
			t.location = j.optString("task_city");
			t.lat = j.optDouble("task_lat", 0);
			t.lng = j.optDouble("task_lng", 0);
			t.taskTypeId = j.optInt("task_type");
			t.businessType = j.optInt("task_category");
			for (String k : IMGS) if (!j.optString(k).matches("|null")) t.pictures.add(j.optString(k));
			if (t.theme.isEmpty()) throw new Req.Refused(600, "缺少任务名");
			t.state = t.businessType == 1 ? 0 : 1;
			if (t.state == 1) t.orderNo = q.store.order("task", t.userId, t.id, t.moneys).no;
			q.store.tasks.put(t.id, t);
			reply(q, OK, indent(q.store, t));
		});
		on(server, "GET_TASK_INDENT_NUMBER_BY_TASK_ID_URL", q -> {
			Store.Task t = task(q, "tasknum");
			if (t.orderNo.isEmpty()) throw new Req.Refused(FAIL, "没有订单");
			reply(q, OK, indent(q.store, t));
		});
		// 付款: 余额够且选了余额则直接付清 (10002, 客户端当作已付), 否则返回第三方支付的凭据
		on(server, "PAY_TASK_MONEY_URL", q -> {
			Store.Task t = task(q, "tasknum");
			Store.Order ord = q.store.orders.get(q.s("indentnum", ""));
			if (ord == null || ord.ref != t.id) throw new Req.Refused(FAIL, "订单不存在");
			if (ord.paid) throw new Req.Refused(10002, "已支付");
			Store.User u = q.store.users.get(ord.userId);
			if ("true".equals(q.s("isbalance")) && u.balance >= ord.moneys) {
				u.balance -= ord.moneys;
				q.store.paid(ord);
				throw new Req.Refused(10002, "已用余额支付");
			}
			reply(q, OK, o("order_no", ord.no, "amount", fen(ord.moneys), "channel", q.s("channel", "")));
		});
		on(server, "GET_HOME_TASK_URL", q -> {
			String city = q.s("city", "");
			page(q, "nowpage", tasks(q, t -> t.state != 1 && t.state != 5 && !t.hidden && (city.isEmpty() || city.equals(t.location))));
		});
		on(server, "CATEGORY_SEARCH_URL", q -> page(q, "page", tasks(q, t -> t.taskTypeId == q.i("type") && rs(t) == q.i("state"))));
		// 附近待接单的任务, 近的在前
		on(server, "GET_NEARY_BY_TASKS_URL", q -> {
			Store.User u = q.user("uid");
			List<JSONObject> l = tasks(q, t -> rs(t) == 2 && t.userId != u.id);
			l.sort(Comparator.comparingDouble(j -> j.optDouble("Distance")));
			page(q, "nowpage", l);
		});
		on(server, "SENDTASK_URL", q -> all(q, tasks(q, t -> t.userId == q.i("uid") && !t.hidden)));
		on(server, "RECEIVINGTASK_URL", q -> all(q, tasks(q, t -> t.grabbers.contains(q.i("uid")) && rec(q.store, t, q.i("uid"))[2] == 0)));
		on(server, "GET_TASK_DETAILS_URL", q -> reply(q, OK, task(q.store, task(q, "tasknum"), q.i("uid"))));
		on(server, "GROB_TASK_URL", q -> {
			Store.Task t = task(q, "tasknum");
			Store.User u = q.user("uid");
			if (u.id == t.userId || rs(t) != 2) throw new Req.Refused(FAIL, "该任务不能抢单");
			if (t.grabbers.add(u.id)) {
				rec(q.store, t, u.id);
				msg(q.store, 2, t.userId, u.id, 1);
			}
			reply(q, OK);
		});
		// [[抢单人..], {rs_id}, {code}]
		on(server, "RUNNERS_LIST", q -> {
			Store.Task t = task(q, "tasknum");
			JSONArray a = new JSONArray();
			for (int g : t.grabbers) {
				Store.User u = q.store.users.get(g);
				long[] r = rec(q.store, t, g);
				a.put(o("is_self", g == q.i("uid") ? 1 : 0, "uid", g, "sex", u.sex, "grob_id", r[0], "headaddress", u.head,
						"nickname", u.name, "grob_time", r[1] / 1000, "task_num", t.id, "age", u.age, "lat", u.lat, "lng", u.lng));
			}
			reply(q, OK, a, o("rs_id", rs(t)));
		});
		on(server, "CONFIRM_CHOOSE", q -> {
			Store.Task t = task(q, "tasknum");
			int g = q.user("uid").id;
			if (rs(t) != 2 || !t.grabbers.contains(g)) throw new Req.Refused(FAIL, "不能选择该跑客");
			t.runner = g;
			t.state = 3;
			reply(q, OK);
		});
		// 发布者确认完成: 已付的钱给对方, 双方各加 10 积分
		on(server, "CONFIRM_TASK_DONE", q -> {
			Store.Task t = task(q, "tasknum");
			if (rs(t) != 3 || t.runner == 0) throw new Req.Refused(FAIL, "任务当前不能确认完成");
			t.state = 4;
			t.doneTime = System.currentTimeMillis();
			Store.Order ord = q.store.orders.get(t.orderNo);
			if (ord != null && ord.paid) q.store.users.get(ord.userId == t.userId ? t.runner : t.userId).balance += ord.moneys;
			q.store.users.get(t.userId).integral += 10;
			q.store.users.get(t.runner).integral += 10;
			reply(q, OK);
		});
		// 取消或过期的任务再次发布
		on(server, "OVER_PUBLISH_TASK", q -> {
			Store.Task t = mine(q);
			if (rs(t) != 5 && rs(t) != 8) throw new Req.Refused(FAIL, "任务不能再次发布");
			t.grabbers.clear();
			t.grabs.clear();
			t.expirationTime = 0;
			t.state = t.businessType == 1 ? 0 : 1;
			t.orderNo = t.state == 1 ? q.store.order("task", t.userId, t.id, t.moneys).no : "";
			reply(q, OK);
		});
		// 取消待接单的任务: 已付的钱退回余额 (10002)
		on(server, "CANCEL_TASK_WITH_ME_PUBLISHED_TASK", q -> {
			Store.Task t = mine(q);
			if (t.state != 0 && t.state != 1) throw new Req.Refused(FAIL, "任务已开始, 不能取消");
			t.state = 5;
			Store.Order ord = q.store.orders.get(t.orderNo);
			if (ord == null || !ord.paid) reply(q, OK);
			else {
				q.store.users.get(ord.userId).balance += ord.moneys;
				reply(q, 10002);
			}
		});
		// 跑客放弃: 任务重新待接单
		on(server, "CANCEL_TASK_WITH_ME_RECEIVED_TASK", q -> {
			Store.Task t = task(q, "tasknum");
			if (rs(t) != 3 || t.runner == 0) throw new Req.Refused(FAIL, "任务当前不能取消");
			t.grabbers.remove(t.runner);
			msg(q.store, 2, t.userId, t.runner, 2);
			t.runner = 0;
			t.state = 0;
			reply(q, OK);
		});
		// flag mysend: number 为任务号; myreceive: 抢单记录号
		on(server, "DELETE_TASK_URL", q -> {
			JSONArray ids = new JSONArray(q.need("number"));
			boolean send = "mysend".equals(q.s("flag"));
			int n = 0;
			for (int k = 0; k < ids.length(); k++)
				for (Store.Task t : q.store.tasks.values()) {
					if (send && t.id == ids.getInt(k) && !t.hidden) {
						t.hidden = true;
						n++;
					}
					for (long[] r : t.grabs.values())
						if (!send && r[0] == ids.getLong(k) && r[2] == 0) {
							r[2] = 1;
							n++;
						}
				}
			reply(q, n > 0 ? OK : FAIL);
		});
		on(server, "HANDLER_REPORT_TASK_URL", q -> {
			task(q, "complain_id").complaints.add(q.user("uid").id + ": " + q.s("complain_content", ""));
			reply(q, OK);
		});
		// 发布者对跑客的评价: gid 1 好评, 2 中评, 3 差评
		on(server, "PUBLISH_TASK_COMMENT_URL", q -> {
			Store.Task t = task(q, "tasknum");
			if (t.state != 4 || comment(t) != null) throw new Req.Refused(FAIL, "不能评价");
			t.evaluations.add(new String[] { String.valueOf(t.userId), String.valueOf(t.runner), q.s("text", ""),
					String.valueOf(System.currentTimeMillis()), q.s("gid", "1") });
			reply(q, OK);
		});
		on(server, "GET_TASK_COMMENT", q -> {
			String[] e = comment(task(q, "tasknum"));
			if (e == null) throw new Req.Refused(FAIL, "还没有评价");
			reply(q, OK, o("g_id", e.length > 4 ? e[4] : "1", "le_text", e[2]));
		});

		// ===== 新鲜事 (动态). ds_id: 1 任务, 2 普通, 5 转发的任务, 6 转发的普通
		on(server, "PUBLISH_NEWS_URL", q -> {
			Store.Task t = q.s("task_num") == null ? null : task(q, "task_num");
			JSONArray imgs = new JSONObject(q.s("imgs", "{}")).optJSONArray("imgs");
			if (t == null && q.s("dy_text", "").trim().isEmpty() && (imgs == null || imgs.length() == 0))
				throw new Req.Refused(600, "内容不能为空");
			Store.Dynamic d = dynamic(q, null);
			d.task = t;
			d.content = q.s("dy_text", "");
			for (int k = 0; imgs != null && k < imgs.length(); k++) d.pictures.add(imgs.getString(k));
			reply(q, OK);
		});
		on(server, "FORWARD_NEWS_URL", q -> {
			Store.Dynamic src = news(q), d = dynamic(q, src.origin != null ? src.origin : src);
			d.task = src.task;
			d.fxContent = q.s("dy_text", "");
			reply(q, OK);
		});
		// 已赞过: 10002
		on(server, "ADD_NEWS_PRAISE_URL", q -> {
			Store.Dynamic d = news(q);
			int u = q.user("uid").id;
			if (!d.praise.add(u)) throw new Req.Refused(10002, "已赞过");
			d.praiseAt.put(u, System.currentTimeMillis());
			reply(q, OK);
		});
		on(server, "DELETE_NEWS_URL", q -> {
			Store.Dynamic d = news(q);
			if (d.userId != q.i("uid")) throw new Req.Refused(FAIL, "只能删除自己的新鲜事");
			d.deleted = true;
			reply(q, OK);
		});
		on(server, "GET_NEWS", q -> page(q, "nowpage", news(q, d -> true)));
		on(server, "GET_MY_NEWS", q -> page(q, "nowpage", news(q, d -> d.userId == q.i("uid"))));
		// 别人对我的新鲜事的评论 (type 3) 和赞 (type 4), 新的在前
		on(server, "GET_ABOUT_ME_NEWS_URL", q -> {
			Store s = q.store;
			int me = q.user("uid").id;
			List<JSONObject> l = new ArrayList<>();
			for (Store.Dynamic d : s.dynamics.values()) {
				if (d.userId != me || d.deleted) continue;
				for (Store.Comment c : d.comments)
					if (c.userId != me) l.add(about(s, d, c.userId).put("type", 3).put("revert_text", c.content).put("revert_time", c.createTime / 1000));
				for (int p : d.praise)
					if (p != me) l.add(about(s, d, p).put("type", 4).put("praise_date", d.praiseAt.getOrDefault(p, d.createTime) / 1000));
			}
			l.sort(Comparator.comparingLong((JSONObject j) -> j.optLong("revert_time", j.optLong("praise_date"))).reversed());
			page(q, "nowpage", l);
		});

		// ===== 好友 (互相关注) 与消息
		on(server, "ADD_FRIEND_REQUEST_URL", q -> {
			int from = q.user("uid").id, to = q.user("receive_uid").id;
			if (from == to || friends(q.store, from, to)) throw new Req.Refused(FAIL, "已是好友");
			msg(q.store, 1, to, from, 1).content = q.s("request_text", "");
			reply(q, OK);
		});
		// record_state 1 同意, 2 拒绝
		on(server, "HANDLE_FRIENDS_REQUST", q -> {
			Store.Msg m = null;
			for (Store.Msg x : q.store.msgs) if (x.id == q.i("frr_id") && x.type == 1 && x.to == q.i("uid") && x.state == 0) m = x;
			if (m == null) throw new Req.Refused(FAIL, "没有待处理的好友请求");
			m.state = "1".equals(q.s("record_state")) ? 1 : 2;
			if (m.state == 1) {
				follow(q.store, m.to, m.from);
				follow(q.store, m.from, m.to);
			}
			reply(q, OK);
		});
		on(server, "GET_FRIEND_LIST_URL", q -> {
			int me = q.user("uid").id;
			JSONArray a = new JSONArray();
			for (Store.User u : q.store.users.values())
				if (friends(q.store, me, u.id)) a.put(o("uid", u.id, "nickname", u.name, "headaddress", u.head));
			reply(q, OK, a);
		});
		// type 1 好友请求, 2 任务消息, 3 认证消息, 4 系统消息; 新的在前
		on(server, "GET_USER_CONVERSATION_DETAILS_LIST", q -> {
			int me = q.user("uid").id, type = q.i("type");
			List<JSONObject> l = new ArrayList<>();
			for (String[] m : type == 4 ? q.store.sysMsgs : new ArrayList<String[]>())
				l.add(0, o("message_title", "系统消息", "message_content", m[0], "request_date", Long.parseLong(m[1]) / 1000));
			for (Store.Msg m : q.store.msgs) {
				Store.User f = q.store.users.get(m.from);
				if (m.to == me && m.type == type)
					l.add(0, o("id", m.id, "request_uid", f.id, "nickname", f.name, "headaddress", f.head, "receive_uid", me,
							"read_sign", 0, "request_date", m.time / 1000, "message_type", m.kind, "message_title", "",
							"message_content", m.content, "record_state", m.state));
			}
			page(q, "nowpage", l);
		});
		on(server, "GET_NEARY_BY_USERS_URL", q -> {
			Store.User me = q.user("uid");
			String sex = q.s("sex");
			List<JSONObject> l = new ArrayList<>();
			for (Store.User u : q.store.users.values())
				if (u.located && u != me && (sex == null || sex.equals(u.sex))) l.add(user(q.store, u, me.id));
			l.sort(Comparator.comparingDouble(j -> Store.distance(me.lat, me.lng, j.optDouble("latitude"), j.optDouble("longitude"))));
			page(q, "nowpage", l);
		});
		on(server, "SHARECH_FRIENDS_URL", q -> {
			Store.User u = q.store.byPhone(q.need("phonenum"));
			if (u == null) throw new Req.Refused(FAIL, "没有该用户");
			reply(q, OK, user(q.store, u, 0));
		});
		// query_with_who 查看 uid, 记为访客
		on(server, "PERSONALDATA_URL", q -> {
			Store.User u = q.user("uid"), v = q.store.users.get(q.i("query_with_who"));
			if (v != null && v != u) {
				u.visitors.remove(v.id);
				u.visitors.put(v.id, System.currentTimeMillis());
			}
			reply(q, OK, user(q.store, u, v == null ? 0 : v.id));
		});
		on(server, "COMPILEPERSONAL_URL", q -> {
			Store.User u = q.user("uid");
			u.name = q.need("nickname");
			u.sex = q.s("sex", u.sex);
			u.birthday = q.s("birthday", u.birthday);
			u.age = q.s("age", u.age);
			reply(q, OK);
		});
		// 换手机号: oldpnumyz / newpnumyz 发验证码, nextstep 验证旧号的码, xg 验证新号的码并换号
		on(server, "COMPILE_SET_PHONE_URL", q -> {
			String flag = q.s("flag", ""), phone = q.need("phonenum");
			boolean taken = q.store.byPhone(phone) != null;
			if ((flag.equals("newpnumyz") || flag.equals("xg")) && taken) throw new Req.Refused(10003, "该号码已存在");
			if (flag.equals("oldpnumyz") && !taken) throw new Req.Refused(FAIL, "该号码未注册");
			if (flag.endsWith("yz")) q.store.newSmsCode(phone);
			else if (!q.need("yzcode").equals(q.store.sms.get(phone))) throw new Req.Refused(10005, "验证码不正确");
			if (flag.equals("xg")) {
				q.user("uid").phone = phone;
				q.store.sms.remove(phone);
			}
			reply(q, OK);
		});
		// "0" 未申请, "1" 未通过, "2" 待审核, "3" 已通过
		on(server, "PANDUANCERTIFICATION_URL", q -> {
			Store.User u = q.user("uid");
			JSONObject j = new JSONObject();
			String[] keys = { "identity", "id", "school", "3", "job", "1", "org", "4" };
			for (int k = 0; k < keys.length; k += 2) {
				String[] c = u.certs.get(keys[k + 1]);
				j.put(keys[k], c == null ? "0" : c[0].equals("2") ? "1" : c[0].equals("0") ? "2" : "3");
			}
			reply(q, OK, j);
		});
		// 等级 (每 100 积分一级, 最高 10 级)
		on(server, "GET_INTEGRAL_URL", q -> {
			Store.User u = q.user("uid");
			int g = Math.min(10, NumysqlApi.rank(u));
			reply(q, OK, o("grade_name_first", g, "grade_name_max", 10, "grade_integral_first", (g - 1) * 100,
					"grade_integral_second", g * 100, "gapintegral", Math.max(0, g * 100 - u.integral), "integral", u.integral));
		});
		// 积分来自完成的任务 (双方各 10 分)
		on(server, "GET_INTEGRAL_DETAIL", q -> {
			int me = q.user("uid").id;
			List<JSONObject> l = new ArrayList<>();
			for (Store.Task t : q.store.tasks.values())
				if (t.state == 4 && (t.userId == me || t.runner == me))
					l.add(0, o("present_integral", 10, "present_date", (t.doneTime > 0 ? t.doneTime : t.createTime) / 1000, "integral_name", "完成任务: " + t.theme));
			if (l.isEmpty()) reply(q, FAIL);
			else reply(q, OK, l.toArray());
		});

		// ===== 钱包
		on(server, "GET_LOGIN_ZHIFU_PWD_URL", q -> {
			q.user("uid").payPassword = ZubuUserApi.md5(q.need("password"));
			reply(q, OK);
		});
		// 绑卡后 (审核通过, 已打入一笔验证金额) state 4; 填对金额后 6 已绑定; 一人一张 (20002)
		on(server, "SET_BANLCARD_URL", q -> {
			Store.User u = q.user("uid");
			if (u.card != null) throw new Req.Refused(20002, "只能绑定一张银行卡");
			Store.Card c = new Store.Card();
			c.id = q.store.next();
			c.no = q.need("bank_num");
			c.bank = q.need("bank_name");
			c.name = q.need("name");
			c.addr = q.s("bank_address", "");
			c.cents = 1 + (int) (Math.random() * 99);
			u.card = c;
			reply(q, OK);
		});
		on(server, "SELECT_BANLCARD_URL", q -> {
			Store.Card c = q.user("uid").card;
			if (c == null) throw new Req.Refused(FAIL, "没有绑定银行卡");
			reply(q, OK, o("f_bank_num", c.state, "bank_num", c.no, "binding_num", c.id, "bank_name", c.bank, "bank_address", c.addr, "name", c.name));
		});
		on(server, "SET_BANK_TIJIAO_MONEY", q -> {
			Store.Card c = card(q).card;
			if (!c.state.equals("4") || Math.round(q.d("uid_sum")) != c.cents) throw new Req.Refused(FAIL, "验证金额不正确");
			c.state = "6";
			reply(q, OK);
		});
		on(server, "DELECT_BANK_URL", q -> {
			card(q).card = null;
			reply(q, OK);
		});
		on(server, "TIXIAN_MONRY_URL", PaokeApi::withdraw);
		on(server, "PAYSUCCESSACTION_WITHDRAW", PaokeApi::withdraw);
	}

	/** 提现 wm_num 分, password 支付密码 MD5: 10002 超出余额, 10003 未设支付密码, 10004 支付密码不正确 */
	static void withdraw(Req q) {
		Store.User u = q.user("uid");
		double m = q.d("wm_num") / 100;
		if (u.payPassword.isEmpty()) throw new Req.Refused(10003, "未设置支付密码");
		if (!u.payPassword.equalsIgnoreCase(q.s("password", ""))) throw new Req.Refused(10004, "支付密码不正确");
		if (m <= 0) throw new Req.Refused(FAIL, "金额不正确");
		if (m > u.balance) throw new Req.Refused(10002, "超出余额");
		u.balance -= m;
		u.withdrawals.add(0, new String[] { String.valueOf(m), String.valueOf(System.currentTimeMillis()), "0" });
		reply(q, OK);
	}

	/** 拒绝时回复 [{"code":..}] (非 Paoke 的码为 10009 参数异常) */
	static void on(ZubuServer server, String name, ZubuServer.Api api) {
		server.on("/paoke/" + name + ".do", q -> {
			try {
				api.serve(q);
			} catch (Req.Refused r) {
				reply(q, r.code < OK ? 10009 : r.code);
			}
		});
	}

	static void reply(Req q, int code, Object... items) {
		JSONArray a = new JSONArray();
		for (Object i : items) a.put(i);
		q.send(a.put(o("code", code)));
	}

	static void all(Req q, List<JSONObject> l) {
		if (l.isEmpty()) reply(q, NO_DATA);
		else reply(q, OK, l.toArray());
	}

	/** 第 key 页 (从 0 起, 每页 10 条); 没有了为 10008 */
	static void page(Req q, String key, List<JSONObject> l) {
		int from = Math.max(0, q.i(key)) * 10;
		all(q, l.subList(Math.min(from, l.size()), Math.min(from + 10, l.size())));
	}

	static long fen(double yuan) {
		return Math.round(yuan * 100);
	}

	static Store.User user(Req q, int id) {
		Store.User u = q.store.users.get(id);
		if (u == null) throw new Req.Refused(600, "用户不存在");
		return u;
	}

	static Store.Task task(Req q, String key) {
		Store.Task t = q.store.tasks.get(q.i(key));
		if (t == null) throw new Req.Refused(600, "任务不存在");
		return t;
	}

	/** uid 发布的 tasknum */
	static Store.Task mine(Req q) {
		Store.Task t = task(q, "tasknum");
		if (t.userId != q.i("uid")) throw new Req.Refused(FAIL, "不是自己发布的任务");
		return t;
	}

	static Store.User card(Req q) {
		for (Store.User u : q.store.users.values()) if (u.card != null && String.valueOf(u.card.id).equals(q.need("binding_num"))) return u;
		throw new Req.Refused(20003, "没有找到信息");
	}

	static int rs(Store.Task t) {
		switch (t.state) {
		case 0:
			return t.expirationTime > 0 && t.expirationTime < System.currentTimeMillis() ? 8 : 2;
		case 1:
		case 4:
		case 5:
			return t.state;
		case 8:
			return 9;
		default:
			return 3;
		}
	}

	/** 抢单记录 {记录号, 时间, 已删除} */
	static long[] rec(Store s, Store.Task t, int user) {
		return t.grabs.computeIfAbsent(user, k -> new long[] { s.next(), System.currentTimeMillis(), 0 });
	}

	/** 发布者的评价 */
	static String[] comment(Store.Task t) {
		for (String[] e : t.evaluations) if (e[0].equals(String.valueOf(t.userId))) return e;
		return null;
	}

	static JSONObject indent(Store s, Store.Task t) throws Exception {
		Store.Order ord = s.orders.get(t.orderNo);
		return o("indent_num", t.orderNo, "indent_time", (ord != null ? ord.time : t.createTime) / 1000, "rs_id", rs(t),
				"sum_money", fen(t.moneys), "task_num", t.id, "uid", t.userId);
	}

	/** 任务, 新的在前 */
	static List<JSONObject> tasks(Req q, Predicate<Store.Task> p) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Store.Task t : q.store.tasks.values()) if (p.test(t)) l.add(0, task(q.store, t, q.i("uid")));
		return l;
	}

	/** 任务条目 (列表与详情共用), viewer 为查看者 */
	static JSONObject task(Store s, Store.Task t, int viewer) throws Exception {
		Store.User u = s.users.get(t.userId), v = s.users.get(viewer);
		int first = t.grabbers.isEmpty() ? 0 : t.grabbers.iterator().next();
		JSONObject j = o("task_num", t.id, "task_name", t.theme, "task_text", t.content, "task_remuneration", fen(t.moneys),
				"send_task_time", t.sendTime, "send_task_system_time", t.createTime / 1000, "succeed_date", t.doneTime / 1000,
				"start_address", t.start, "destination_address", t.dest, "task_city", t.location, "task_lat", t.lat, "task_lng", t.lng,
				"rs_id", rs(t), "task_category", t.businessType, "task_type", t.taskTypeId,
				"record_num", t.grabbers.contains(viewer) ? rec(s, t, viewer)[0] : 0, "initial_uid", first,
				"initial_time", first == 0 ? 0 : rec(s, t, first)[1] / 1000, "task_receive_count", t.grabbers.size(),
				"runners_num", t.grabbers.size(), "send_type", 0, "send_task_comment", "", "is_self", viewer == t.userId ? 1 : 0,
				"already_grab", t.grabbers.contains(viewer) ? 1 : 0, "isComment", comment(t) != null,
				"contact_phone", t.contactPhone.matches("\\d+") ? t.contactPhone : "0",
				"Distance", v == null ? 0 : Store.distance(v.lat, v.lng, t.lat, t.lng),
				"sendTaskUserMap", map(s, u), "receiveTaskUserMap", t.runner == 0 ? new JSONObject() : map(s, s.users.get(t.runner)));
		for (int k = 0; k < IMGS.length; k++) j.put(IMGS[k], k < t.pictures.size() ? t.pictures.get(k) : "");
		return copy(map(s, u), j, "uid", "nickname", "headaddress", "sex", "age", "grade", "realname");
	}

	static JSONObject map(Store s, Store.User u) throws Exception {
		JSONObject p = NumysqlApi.pUser(s, u);
		return copy(p, o("auth", p.get("userAuth")), "uid", "integral", "sex", "headaddress", "age", "grade", "phonenum", "nickname", "realname");
	}

	static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws Exception {
		for (String k : keys) to.put(k, from.get(k));
		return to;
	}

	/** 用户 (P-USER), 余额为分; isfriend: 与 viewer 互相关注 */
	static JSONObject user(Store s, Store.User u, int viewer) throws Exception {
		return NumysqlApi.pUser(s, u).put("birthday", u.birthday).put("spare_money", fen(u.balance))
				.put("isfriend", friends(s, u.id, viewer)).put("latitude", u.lat).put("longitude", u.lng);
	}

	static boolean friends(Store s, int a, int b) {
		return a != b && s.follow(a, b) != null && s.follow(b, a) != null;
	}

	static void follow(Store s, int user, int fan) {
		if (s.follow(user, fan) != null) return;
		Store.Follow f = new Store.Follow();
		f.user = user;
		f.fan = fan;
		s.follows.add(f);
	}

	static Store.Msg msg(Store s, int type, int to, int from, int kind) {
		Store.Msg m = new Store.Msg();
		m.id = s.next();
		m.type = type;
		m.to = to;
		m.from = from;
		m.kind = kind;
		s.msgs.add(m);
		return m;
	}

	static Store.Dynamic dynamic(Req q, Store.Dynamic origin) {
		Store.Dynamic d = new Store.Dynamic();
		d.id = q.store.next();
		d.userId = q.user("uid").id;
		d.origin = origin;
		q.store.dynamics.put(d.id, d);
		return d;
	}

	static Store.Dynamic news(Req q) {
		Store.Dynamic d = q.store.dynamics.get(q.i("dy_id"));
		if (d == null || d.deleted) throw new Req.Refused(600, "新鲜事不存在");
		return d;
	}

	static List<JSONObject> news(Req q, Predicate<Store.Dynamic> p) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Store.Dynamic d : q.store.dynamics.values()) if (!d.deleted && p.test(d)) l.add(0, news(q.store, d, q.i("uid")));
		return l;
	}

	/** 一条新鲜事; 转发的: dy_text 为转发语, 图片与任务是原来的 */
	static JSONObject news(Store s, Store.Dynamic e, int viewer) throws Exception {
		Store.Dynamic d = e.origin != null ? e.origin : e;
		Store.Task t = e.task;
		Store.User u = s.users.get(e.userId);
		JSONObject j = o("dy_id", e.id, "ds_id", (t != null ? 1 : 2) + (e.origin != null ? 4 : 0), "dy_time", e.createTime / 1000,
				"dy_text", e.origin != null ? e.fxContent : t != null && e.content.isEmpty() ? t.content : e.content,
				"uid", u.id, "sex", u.sex, "nickname", u.name, "headaddress", u.head, "age", u.age, "grade", NumysqlApi.rank(u),
				"browse_num", 0, "dynamic_copy", ZubuDynamicApi.forwards(s, e).size(), "isPraise", e.praise.contains(viewer));
		JSONArray imgs = new JSONArray();
		for (String url : d.pictures) imgs.put(o("di_address", url));
		if (imgs.length() > 0) j.put("imgs", imgs);
		if (t != null) j.put("task_num", t.id).put("task_name", t.theme).put("task_text", t.content).put("task_remuneration", fen(t.moneys))
				.put("start_address", t.start).put("destination_address", t.dest);
		return j;
	}

	/** 关于我的一条: receiver* 为新鲜事的作者, send* 为评论或点赞的人 */
	static JSONObject about(Store s, Store.Dynamic d, int actor) throws Exception {
		Store.User r = s.users.get(d.userId), a = s.users.get(actor);
		return news(s, d, d.userId).put("receiveruid", r.id).put("receivernickname", r.name).put("receiverhead", r.head)
				.put("senduid", a.id).put("sendnickname", a.name).put("sendhead", a.head);
	}
}
