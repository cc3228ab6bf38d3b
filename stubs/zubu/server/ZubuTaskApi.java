// Stands in for the app's backend: the Zubu task API (/Zubu/task/*.do): publish, nearby list, my
// tasks, detail, grab, choose a runner (makes the order to pay), complete, cancel, refund, evaluate,
// complain, on the shared Store.
package zubu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static zubu.server.Req.o;

class ZubuTaskApi {

	static void register(ZubuServer server) {
		String p = "/Zubu/task/";
		// 发布任务 (TaskBean)
		server.on(p + "releaseTask.do", q -> {
			Store.Task t = new Store.Task();
			t.id = q.store.next();
			t.userId = q.user("userId").id;
			t.theme = q.need("theme");
			t.moneys = Double.parseDouble(q.need("moneys"));
			t.content = q.s("content", "");
			t.cx = q.s("cx", "0");
			t.businessType = q.i("businessType");
			t.taskTypeId = q.i("taskTypeId");
			t.lat = q.d("lat");
			t.lng = q.d("lng");
			t.location = q.s("location", "");
			t.contactPhone = q.s("contactPhone", q.store.users.get(t.userId).phone);
			t.voiceUrl = q.s("voiceUrl", "");
			t.expirationTime = t.createTime + Math.max(1, q.i("periodValidity")) * 86400000L;
			JSONArray imgs = q.data().optJSONArray("imageUrls");
			for (int k = 0; imgs != null && k < imgs.length(); k++)
				t.pictures.add(imgs.getJSONObject(k).optString("imageUrl"));
			q.store.tasks.put(t.id, t);
			q.ok(o("taskId", t.id));
		});
		// 附近的任务: sex 0女 1男 2全部; sort 1离我最近 2价格最高; types 1最近发布 2地理位置
		server.on(p + "nearQueryTask.do", q -> {
			double lat = q.d("lat"), lng = q.d("lng");
			String sex = q.s("sex", "2"), key = q.s("content");
			List<Store.Task> l = new ArrayList<>();
			for (Store.Task t : q.store.tasks.values()) {
				String ts = q.store.users.get(t.userId).sex;
				if (t.state == 0 && t.taskTypeId == q.i("taskTypeId") && (sex.equals("2") || sex.equals(ts))
						&& (key == null || t.theme.contains(key) || t.content.contains(key))) l.add(t);
			}
			Comparator<Store.Task> c = (a, b) -> Long.compare(b.createTime, a.createTime);
			if (q.i("sort") == 2) c = (a, b) -> Double.compare(b.moneys, a.moneys);
			else if (q.i("sort") == 1 || q.i("types") == 2)
				c = Comparator.comparingDouble(t -> Store.distance(lat, lng, t.lat, t.lng));
			l.sort(c);
			q.page(items(q, l));
		});
		// 我的任务 / 他人的任务: block 5 抢单中, 其余 = taskState; model 3 只看 userId 发布的
		server.on(p + "myTask.do", q -> q.page(items(q, mine(q.store, q.user("userId").id, q.i("block"), q.i("model")))));
		server.on(p + "taskDetails.do", q -> q.ok(items(q, Collections.singletonList(task(q))).get(0)));
		// 抢单 types 1 / 取消抢单 types 0
		server.on(p + "robOrder.do", q -> {
			Store.Task t = task(q);
			Store.User u = q.user("evaluationPeopleId");
			if ("0".equals(q.s("types"))) {
				t.grabbers.remove(u.id);
			} else {
				if (u.id == t.userId) throw new Req.Refused(700, "不能抢自己的任务");
				if (t.state != 0) throw new Req.Refused(700, "该任务已不能抢单");
				if (t.grabbers.add(u.id)) q.store.users.get(t.userId).taskMsg++;
			}
			q.ok("");
		});
		// 发布者选定跑客, 生成待付订单
		server.on(p + "confirmSelect.do", q -> {
			Store.Task t = task(q);
			int g = q.user("grabSingleId").id;
			if (q.user("userId").id != t.userId) throw new Req.Refused(700, "只有发布者能选择跑客");
			if (!t.grabbers.contains(g)) throw new Req.Refused(700, "该用户没有抢单");
			if ("0".equals(q.s("types"))) {
				t.grabbers.remove(g);
			} else {
				if (t.state != 0) throw new Req.Refused(700, "该任务已选定跑客");
				t.runner = g;
				t.state = 1;
				t.orderNo = q.store.order("task", payer(t), t.id, t.moneys).no;
				q.store.users.get(g).taskMsg++;
			}
			q.ok(o("orderNo", t.orderNo));
		});
		// 跑客完成 → 待确认; 发布者确认 → 已完成, 钱给收款方, 双方各加 10 积分
		server.on(p + "completeTask.do", q -> {
			Store.Task t = task(q);
			int u = q.user("userId").id;
			if (u == t.runner && t.state == 3) {
				t.state = 2;
			} else if (u == t.userId && (t.state == 3 || t.state == 2)) {
				t.state = 4;
				q.store.users.get(payer(t) == t.userId ? t.runner : t.userId).balance += t.moneys;
				q.store.users.get(t.userId).integral += 10;
				q.store.users.get(t.runner).integral += 10;
			} else {
				throw new Req.Refused(700, "任务当前不能完成");
			}
			q.ok("");
		});
		server.on(p + "cancelTask.do", q -> {
			Store.Task t = task(q);
			if (q.user("userId").id != t.userId) throw new Req.Refused(700, "只有发布者能取消任务");
			if (t.state > 1) throw new Req.Refused(700, "任务已开始, 请协商取消");
			t.state = 5;
			q.ok("");
		});
		server.on(p + "negotiateRefund.do", q -> {
			Store.Task t = task(q);
			int u = q.user("userId").id;
			if (t.state != 3 || (u != t.userId && u != t.runner)) throw new Req.Refused(700, "任务当前不能协商取消");
			t.state = 7;
			t.negotiationUserId = u;
			t.negotiationReason = q.need("content");
			q.ok("");
		});
		// 对方同意(types 1)则退款给付款方
		server.on(p + "isAgreeRefund.do", q -> {
			Store.Task t = task(q);
			int u = q.user("userId").id;
			if (t.state != 7 || u == t.negotiationUserId || (u != t.userId && u != t.runner))
				throw new Req.Refused(700, "没有待处理的协商");
			t.state = "1".equals(q.s("types")) ? 8 : 3;
			if (t.state == 8) q.store.users.get(payer(t)).balance += t.moneys;
			q.ok("");
		});
		server.on(p + "evaluation.do", q -> {
			Store.Task t = task(q);
			int u = q.user("evaluationPeopleId").id;
			if (t.state != 4 || (u != t.userId && u != t.runner)) throw new Req.Refused(700, "任务完成后才能评价");
			t.evaluations.add(new String[] { String.valueOf(u), q.s("byEvaluationId", String.valueOf(u == t.userId ? t.runner : t.userId)),
					q.s("content", ""), String.valueOf(System.currentTimeMillis()) });
			q.ok("");
		});
		server.on(p + "complaint.do", q -> {
			Store.Task t = task(q);
			t.complaints.add(q.user("userId").id + ": " + q.need("content"));
			t.state = 9;
			q.ok("");
		});
		// 任务消息: 有人抢了我的任务 / 发布者选我做跑客, 新的在前
		server.on(p + "message.do", q -> {
			int me = q.user("userId").id;
			List<JSONObject> l = new ArrayList<>();
			for (Store.Task t : q.store.tasks.values()) {
				boolean mine = t.userId == me;
				for (int u : mine ? t.grabbers : t.runner == me ? Collections.singleton(t.userId) : Collections.<Integer>emptySet())
					l.add(0, o("messageId", l.size() + 1, "messageType", mine ? 1 : 2, "userId", me, "requestUserId", u,
							"userName", q.store.users.get(u).name, "taskId", t.id, "theme", t.theme, "isSee", 0,
							"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.createTime)),
							"messageContent", mine ? " 抢了你的任务" : " 选你做跑客", "taskState", t.state));
			}
			q.page(l);
		});
		// 抢单人名单
		server.on(p + "runners.do", q -> {
			Store.Task t = task(q);
			JSONArray a = new JSONArray();
			for (int g : t.grabbers) {
				Store.User u = q.store.users.get(g);
				a.put(o("userId", u.id, "userName", u.name, "headPortrait", u.head,
						"distance", Store.distance(q.d("lat"), q.d("lng"), u.lat, u.lng)));
			}
			q.ok(a);
		});
	}

	/** 付款方: 发布(businessType 0)由发布者付, 出售由跑客付 */
	static int payer(Store.Task t) {
		return t.businessType == 0 ? t.userId : t.runner;
	}

	static Store.Task task(Req q) {
		Store.Task t = q.store.tasks.get(Integer.valueOf(q.i("taskId")));
		if (t == null) throw new Req.Refused(600, "任务不存在");
		return t;
	}

	static List<Store.Task> mine(Store s, int user, int block, int model) {
		List<Store.Task> l = new ArrayList<>();
		for (Store.Task t : s.tasks.values())
			if ((t.userId == user || model != 3 && (t.grabbers.contains(user) || t.runner == user))
					&& (block == 0 || t.state == (block == 5 ? 0 : block))) l.add(0, t);
		return l;
	}

	/** 任务条目: 列表和详情共用; 距离按请求的 lat/lng, 没有时按查看者的位置 */
	static List<JSONObject> items(Req q, List<Store.Task> tasks) throws Exception {
		Store s = q.store;
		int me = q.i(q.s("userId") != null ? "userId" : "evaluationPeopleId");
		Store.User v = s.users.get(me);
		double lat = q.s("lat") != null ? q.d("lat") : v != null ? v.lat : 0;
		double lng = q.s("lng") != null ? q.d("lng") : v != null ? v.lng : 0;
		List<JSONObject> l = new ArrayList<>();
		for (Store.Task t : tasks) {
			JSONArray pics = new JSONArray(), runners = new JSONArray(), ev = new JSONArray();
			for (int k = 0; k < t.pictures.size(); k++)
				pics.put(o("taskId", t.id, "taskPictureId", k + 1, "pictureUrl", t.pictures.get(k)));
			for (int r : t.runner != 0 ? Collections.singleton(t.runner) : t.grabbers) {
				Store.User u = s.users.get(r);
				runners.put(o("user_id", u.id, "user_name", u.name, "head_portrait", u.head, "mobilePhone", u.phone));
			}
			int evaluated = 0;
			for (String[] e : t.evaluations) {
				Store.User u = s.users.get(Integer.valueOf(e[0]));
				ev.put(o("userId", u.id, "userName", u.name, "headPortrait", u.head, "content", e[2], "createTime", e[3]));
				if (u.id == me) evaluated = 1;
			}
			l.add(ZubuUserApi.info(s, s.users.get(t.userId), me).put("taskId", t.id).put("businessType", t.businessType)
					.put("taskTypeId", t.taskTypeId).put("isGrab", t.grabbers.contains(me) ? 1 : 0)
					.put("runnerNum", t.grabbers.size()).put("taskState", t.state).put("moneys", t.moneys)
					.put("createTime", t.createTime).put("expirationTime", t.expirationTime).put("theme", t.theme)
					.put("content", t.content).put("cx", t.cx).put("voiceUrl", t.voiceUrl).put("taskPictures", pics)
					.put("distance", Store.distance(lat, lng, t.lat, t.lng)).put("location", t.location)
					.put("orderNo", t.orderNo).put("contactPhone", t.contactPhone).put("runners", runners)
					.put("negotiationReason", t.negotiationReason).put("negotiationUserId", t.negotiationUserId)
					.put("isEvaluation", evaluated).put("evaluation", ev));
		}
		return l;
	}
}
