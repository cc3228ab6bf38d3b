// Stands in for the app's backend NUMYSQL: /NUMYSQL/appKu/query.do and write.do (by STYPE, and the calls
// without STYPE), the version file /NUMYSQL/version/version_msg.xml, the uploaded files /NUMYSQL/upload/...
// and /UIORACLE/appKu/write.do, on the shared Store. Replies {"code":100,"msg":..,"result"|"datalist"|"url":..};
// the calls without STYPE answer JSON arrays ending in {"code":..}.
package zubu.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static zubu.server.Req.o;

class NumysqlApi {

	/** 任务/职业/兴趣分类, id = 下标 + 1 */
	static final List<String> TYPES = Arrays.asList("跑腿", "代购", "家政", "维修", "搬家", "陪护");

	static void register(ZubuServer server) {
		Map<String, ZubuServer.Api> st = new HashMap<>();
		ZubuServer.Api byStype = q -> {
			String t = q.params.get("STYPE");
			if (t == null) t = q.path.endsWith("write.do") ? "cert" : q.params.containsKey("atid") ? "certs"
					: q.params.containsKey("f_name_uid") ? "unfriend" : "user";
			ZubuServer.Api api = st.get(t);
			if (api == null) throw new Req.Refused(600, "参数异常: STYPE");
			api.serve(q);
		};
		server.on("/NUMYSQL/appKu/query.do", byStype);
		server.on("/NUMYSQL/appKu/write.do", byStype);
		server.on("/NUMYSQL/upload/", q -> {
			q.body = q.store.files.get(q.path);
			if (q.body == null) {
				q.status = 404;
				throw new Req.Refused(404, "not found");
			}
			q.type = "application/octet-stream";
		});
		// 最新版本 = 安装的版本 (versionCode 1)
		server.on("/NUMYSQL/version/version_msg.xml", q -> {
			q.type = "text/xml;charset=UTF-8";
			q.send("<version><versionNumber>1</versionNumber><versionName>1.0</versionName><message></message>"
					+ "<downloadAddress></downloadAddress></version>");
		});
		// 任务的转发列表
		server.on("/UIORACLE/appKu/write.do", q -> {
			JSONArray a = new JSONArray();
			for (Store.Dynamic d : forwards(q.store, task(q, "task_id")))
				a.put(who(q.store, d.userId).put("zf_content", d.fxContent).put("create_time", d.createTime));
			q.send(o("code", 100, "msg", "转发" + a.length() + "次", "datalist", o("data", a)));
		});

		// ===== 账户
		// 找回支付密码的短信验证码
		st.put("1003", q -> {
			String phone = q.need("mobilePhone");
			if (q.store.byPhone(phone) == null) throw new Req.Refused(700, "该手机号未注册");
			ok(q, "msgCode", q.store.newSmsCode(phone));
		});
		// 用户资料: fansId 查看 userId, 记为访客
		st.put("100008", q -> {
			Store.User u = q.user("userId"), fan = q.store.users.get(q.i("fansId"));
			if (fan != null && fan != u) {
				u.visitors.remove(fan.id);
				u.visitors.put(fan.id, System.currentTimeMillis());
			}
			JSONArray album = new JSONArray();
			for (String url : album(q.store, u.id)) album.put(o("url", url));
			int rank = rank(u);
			q.send(o("code", 100, "msg", "成功", "album", album, "professional", jobs(u, true), "result", who(q.store, u.id)
					.put("isCare", fan != null && q.store.follow(u.id, fan.id) != null ? 1 : 0).put("signature", u.signature)
					.put("addr", u.addr).put("hometown", u.hometown).put("emotional", u.emotional)
					.put("emotionalState", u.settings.getOrDefault("emotionalState", "1")).put("totalScore", u.integral)
					.put("lowScore", (rank - 1) * 100).put("nextScore", rank * 100)));
		});
		// 编辑资料
		st.put("200004", q -> {
			Store.User u = q.user("userId");
			u.name = q.s("user_name", u.name);
			u.sex = q.s("sex", u.sex);
			u.age = q.s("age", u.age);
			u.addr = q.s("addr", u.addr);
			u.hometown = q.s("hometown", u.hometown);
			u.school = q.s("school", u.school);
			u.emotional = q.s("emotional", u.emotional);
			for (String k : new String[] { "addrState", "emotionalState", "hometownState", "schoolState" })
				if (q.s(k) != null) u.settings.put(k, q.s(k));
			q.send(o("code", 100, "msg", "修改成功"));
		});
		// 兴趣: hobbies 里有的为已选
		st.put("100012", q -> {
			Store.User u = q.user("userId");
			JSONArray has = new JSONArray(), other = new JSONArray();
			for (int k = 0; k < TYPES.size(); k++)
				(u.hobbies.contains(TYPES.get(k)) ? has : other).put(o("xq_id", k + 1, "interestName", TYPES.get(k)));
			q.send(o("code", 100, "msg", "成功", "existingInterests", has, "optionalInterests", other));
		});
		st.put("100013", q -> ok(q, "result", jobs(q.user("userId"), "1".equals(q.s("types")))));
		// 最近访客, 每页 15
		st.put("100024", q -> {
			Store.User u = q.user("userid");
			List<JSONObject> l = new ArrayList<>();
			for (Map.Entry<Integer, Long> v : u.visitors.entrySet())
				l.add(0, who(q.store, v.getKey()).put("fknum", u.visitors.size()).put("createTime", v.getValue()));
			ok(q, "datalist", page(q, l, 15));
		});
		// 会员套餐 (dateType 0 年, 1 月, 2 季); 最后一项的 state 1 = 未开通
		st.put("100011", q -> {
			q.user("userid");
			ok(q, "datalist", new JSONArray().put(o("dateType", 0, "jg", 98, "vId", 1, "yj", 120, "zk", 8.2))
					.put(o("dateType", 2, "jg", 27, "vId", 2, "yj", 30, "zk", 9))
					.put(o("dateType", 1, "jg", 10, "vId", 3, "yj", 10, "zk", 10, "state", 1)));
		});
		// 我的二维码: 内容 {"uid":..} (扫码页按 uid 读)
		st.put("100033", q -> {
			Store.User u = q.user("user_id");
			BitMatrix m = new QRCodeWriter().encode(o("uid", u.id).toString(), BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_BYTE_BINARY);
			for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			ok(q, "datalist", o("data", save(q, "qr" + u.id + ".png", out.toByteArray())));
		});
		// 相册图片数与最新一张
		st.put("100006", q -> {
			List<String> pics = album(q.store, q.user("userId").id);
			ok(q, "result", o("number", pics.size(), "url", pics.isEmpty() ? "" : pics.get(0)));
		});
		// 勿扰时段
		st.put("200035", q -> {
			Store.User u = q.user("user_id");
			u.settings.put("startTime", q.s("startTime", ""));
			u.settings.put("endTime", q.s("endTime", ""));
			ok(q, "datalist", o("data", o("startTime", u.settings.get("startTime"), "endTime", u.settings.get("endTime"))));
		});
		st.put("200036", q -> {
			q.store.feedback.add(q.user("userId").id + ": " + q.need("content"));
			q.send(o("code", 100, "msg", "感谢您的反馈"));
		});
		// 修改密码: type "0" 登录 (MD5), "1" 支付 (明文, 存 MD5); 支付密码无 oldPassword 为找回后重设 (短信码客户端已核对)
		st.put("200037", q -> {
			Store.User u = q.user("userId");
			boolean pay = "1".equals(q.s("type"));
			if (!(pay && q.s("oldPassword") == null) && !ZubuUserApi.md5(q.need("oldPassword")).equals(pay ? u.payPassword : u.password))
				throw new Req.Refused(700, "原密码错误");
			if (pay) u.payPassword = ZubuUserApi.md5(q.need("newPassword"));
			else u.password = ZubuUserApi.md5(q.need("newPassword"));
			q.send(o("code", 100, "msg", "修改成功"));
		});
		st.put("200027", q -> {
			q.user("user_id").partner = q.need("application_level");
			q.send(o("code", 100, "msg", "申请已提交"));
		});
		// 上传图片 (头像/认证/动态/任务): [{ImgPath:[地址]},{code:100}]
		st.put("200005", q -> {
			q.user("userId");
			q.send(new JSONArray().put(o("ImgPath", new JSONArray(uploads(q)))).put(o("code", 100)));
		});
		st.put("200007", q -> {
			q.user("userId");
			List<String> urls = uploads(q);
			if (urls.isEmpty()) throw new Req.Refused(600, "没有文件");
			q.send(o("code", 100, "msg", "上传成功", "url", urls.get(0)));
		});
		// 旧版用户 (余额 spare_money/vouchers 也在其中, 为分)
		st.put("user", q -> q.send(new JSONArray().put(pUser(q.store, q.user("uid"))).put(o("code", 100))));

		// ===== 好友与消息
		st.put("200020", q -> {
			int user = q.user("userId").id, fan = q.user("fansId").id;
			if (user == fan) throw new Req.Refused(700, "不能关注自己");
			if (q.store.follow(user, fan) == null) {
				Store.Follow f = new Store.Follow();
				f.user = user;
				f.fan = fan;
				q.store.follows.add(f);
			}
			q.send(o("code", 100, "msg", "关注成功"));
		});
		st.put("200120", q -> {
			q.store.follows.remove(q.store.follow(q.user("userId").id, q.user("fansId").id));
			q.send(o("code", 100, "msg", "已取消关注"));
		});
		// 删除好友: 双向取消关注
		st.put("unfriend", q -> {
			int a = q.user("uid").id, b = q.user("f_name_uid").id;
			q.store.follows.remove(q.store.follow(a, b));
			q.store.follows.remove(q.store.follow(b, a));
			q.send(new JSONArray().put(o("code", 100)));
		});
		st.put("100032", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (String[] m : q.store.sysMsgs) l.add(0, o("content", m[0], "pushTime", Long.parseLong(m[1])));
			ok(q, "datalist", page(q, l, 10));
		});
		// 评论列表 / 评论与回复: messageType, ctype "1" 动态, "0" 任务
		st.put("100018", q -> {
			JSONArray a = new JSONArray();
			for (Store.Comment c : comments(q, "ithingsId", q.s("messageType")))
				a.put(who(q.store, c.userId).put("ly_id", c.id).put("messagePeopleId", c.userId)
						.put("userName", q.store.users.get(c.userId).name).put("content", c.content).put("parent_id", c.parent)
						.put("respondName", ZubuDynamicApi.name(q.store, c.replyTo)).put("createTime", c.createTime));
			ok(q, "datalist", o("data", a));
		});
		st.put("200013", q -> {
			Store.Comment c = new Store.Comment();
			c.userId = q.user("userid").id;
			c.content = q.need("content");
			c.parent = q.i("parent_id");
			c.replyTo = q.i("Respond_eopleId");
			comments(q, "ithingsid", q.s("ctype")).add(c);
			c.id = q.store.next();
			q.send(o("code", 100, "msg", "评论成功"));
		});

		// ===== 动态
		// 发布心情 (multipart 图片)
		st.put("200003", q -> {
			List<String> pics = uploads(q);
			if (q.s("content", "").trim().isEmpty() && pics.isEmpty()) throw new Req.Refused(600, "内容不能为空");
			Store.Dynamic d = ZubuDynamicApi.add(q, null);
			d.content = q.s("content", "");
			d.lat = q.d("latitude");
			d.lng = q.d("longitude");
			d.pictures.addAll(pics);
			q.send(o("code", 100, "msg", "发布成功"));
		});
		// 转发: types 0 任务, 1 动态
		st.put("200014", q -> {
			Store.Task t = "0".equals(q.s("types")) ? task(q, "tid") : null;
			Store.Dynamic src = t == null ? ZubuDynamicApi.dynamic(q, "tid") : null;
			Store.Dynamic d = ZubuDynamicApi.add(q, src == null ? null : src.origin != null ? src.origin : src);
			d.task = t;
			d.fxContent = q.s("fx_content", "");
			q.send(o("code", 100, "msg", "转发成功"));
		});
		// 点赞: isdz 为当前的点赞状态, 1 取消, 0 点赞; types 0 任务, 1 动态
		st.put("200015", q -> {
			int u = q.user("userid").id;
			Set<Integer> p = "0".equals(q.s("types")) ? task(q, "task_id").praise : ZubuDynamicApi.dynamic(q, "dt_id").praise;
			boolean cancel = "1".equals(q.s("isdz"));
			if (cancel) p.remove(u);
			else p.add(u);
			q.send(o("code", 100, "msg", cancel ? "已取消点赞" : "点赞成功"));
		});
		st.put("100004", q -> {
			int me = q.user("userid").id;
			List<JSONObject> l = new ArrayList<>();
			for (Store.Dynamic d : q.store.dynamics.values()) if (d.userId == me && !d.deleted) l.add(0, item(q.store, null, d, me));
			ok(q, "datalist", page(q, l, 10));
		});
		// types 0 与我相关 (0 赞了我的心情, 1 转发我的任务, 2 转发我的心情, 3 赞了我的任务);
		// 其余为全部动态与任务: screen 0 我关注的人, 1 附近 5km, 3 全部; sex 0 女, 1 男, 2 全部
		st.put("100007", q -> {
			Store s = q.store;
			int me = q.i("userid");
			List<JSONObject> l = new ArrayList<>();
			if ("0".equals(q.s("types"))) {
				for (Store.Dynamic d : s.dynamics.values()) {
					if (d.deleted) continue;
					if (d.origin != null && d.origin.userId == me) l.add(rel(s, 2, d.userId, d.createTime, item(s, null, d.origin, me)));
					if (d.task != null && d.task.userId == me) l.add(rel(s, 1, d.userId, d.createTime, item(s, d.task, null, me)));
					if (d.origin == null && d.task == null && d.userId == me)
						for (int p : d.praise) if (p != me) l.add(rel(s, 0, p, d.createTime, item(s, null, d, me)));
				}
				for (Store.Task t : s.tasks.values())
					for (int p : t.praise) if (t.userId == me && p != me) l.add(rel(s, 3, p, t.createTime, item(s, t, null, me)));
			} else {
				for (Store.Task t : s.tasks.values()) l.add(item(s, t, null, me));
				for (Store.Dynamic d : s.dynamics.values()) if (!d.deleted) l.add(item(s, null, d, me));
				String sex = q.s("sex", "2");
				int screen = q.s("screen") == null ? 3 : q.i("screen");
				l.removeIf(j -> !sex.equals("2") && !sex.equals(j.optString("sex"))
						|| screen == 0 && s.follow(j.optInt("userid"), me) == null
						|| screen == 1 && Store.distance(q.d("latitude"), q.d("longitude"), j.optDouble("lat"), j.optDouble("lng")) > 5000);
			}
			l.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
			ok(q, "datalist", page(q, l, 10));
		});

		// ===== 任务 (任务由 Zubu 接口发布)
		// 首页任务: types = businessType (0 买时间, 1 卖时间), content 关键字
		st.put("100009", q -> {
			String key = q.s("content", "");
			List<JSONObject> l = new ArrayList<>();
			for (Store.Task t : q.store.tasks.values())
				if (t.businessType == q.i("types") && (t.theme.contains(key) || t.content.contains(key))) l.add(0, taskItem(q, t, q.i("userid")));
			ok(q, "datalist", page(q, l, 10));
		});
		// 我发布的 (types 0) / 我抢的 (types 1)
		st.put("100005", q -> {
			int me = q.user("userid").id;
			String key = q.s("content", "");
			List<JSONObject> l = new ArrayList<>();
			for (Store.Task t : ZubuTaskApi.mine(q.store, me, 0, 0))
				if ((t.userId == me) == "0".equals(q.s("types")) && (t.theme.contains(key) || t.content.contains(key))) l.add(taskItem(q, t, me));
			ok(q, "datalist", page(q, l, 10));
		});
		st.put("100017", q -> {
			Store.Task t = task(q, "task_id");
			if (q.i("user_id") != t.userId) t.views++;
			ok(q, "datalist", o("data", taskItem(q, t, q.i("user_id"))));
		});
		// 抢单人: user_id 抢单人, userid 发布者
		st.put("100010", q -> {
			Store.Task t = task(q, "task_id");
			JSONArray a = new JSONArray();
			for (int g : t.grabbers) a.put(who(q.store, g).put("userid", t.userId));
			ok(q, "datalist", o("data", a));
		});
		// 抢单 types 1 / 取消抢单 types 0
		st.put("200017", q -> {
			Store.Task t = task(q, "task_id");
			Store.User u = q.user("evaluationPeopleId");
			boolean grab = !"0".equals(q.s("types"));
			if (!grab) {
				t.grabbers.remove(u.id);
			} else {
				if (u.id == t.userId) throw new Req.Refused(700, "不能抢自己的任务");
				if (t.state != 0) throw new Req.Refused(700, "该任务已不能抢单");
				if (t.grabbers.add(u.id)) q.store.users.get(t.userId).taskMsg++;
			}
			q.send(o("code", 100, "msg", grab ? "抢单成功" : "已取消抢单"));
		});
		// 发布者选定跑客, 生成待付订单 (付款方见 ZubuTaskApi.payer)
		st.put("200018", q -> {
			Store.Task t = task(q, "task_id");
			int g = q.user("grabSingleId").id;
			if (q.user("user_id").id != t.userId) throw new Req.Refused(700, "只有发布者能选择跑客");
			if (!t.grabbers.contains(g)) throw new Req.Refused(700, "该用户没有抢单");
			if (t.state != 0) throw new Req.Refused(700, "该任务已选定跑客");
			t.runner = g;
			t.state = 1;
			t.orderNo = q.store.order("task", ZubuTaskApi.payer(t), t.id, t.moneys).no;
			q.store.users.get(g).taskMsg++;
			q.send(o("code", 100, "msg", "已选定跑客"));
		});
		// 余额支付任务订单
		st.put("200033", q -> {
			Store.Task t = task(q, "task_id");
			Store.User u = q.user("payuserId");
			Store.Order ord = q.store.orders.get(t.orderNo);
			if (t.state != 1 || ord == null || ord.paid || ord.userId != u.id) throw new Req.Refused(700, "没有待支付的订单");
			if (u.balance < ord.moneys) throw new Req.Refused(700, "余额不足");
			u.balance -= ord.moneys;
			q.store.paid(ord);
			q.send(o("code", 100, "msg", "支付成功"));
		});
		// 付款方凭支付密码确认完成: 钱给对方, 双方各加 10 积分
		st.put("200019", q -> {
			Store.Task t = task(q, "task_id");
			Store.User u = q.user("user_id");
			if (u.id != ZubuTaskApi.payer(t) || t.state != 3 && t.state != 2) throw new Req.Refused(700, "任务当前不能确认");
			if (!ZubuUserApi.md5(q.need("payPassword")).equals(u.payPassword)) throw new Req.Refused(700, "支付密码错误");
			t.state = 4;
			q.store.users.get(u.id == t.userId ? t.runner : t.userId).balance += t.moneys;
			q.store.users.get(t.userId).integral += 10;
			q.store.users.get(t.runner).integral += 10;
			q.send(o("code", 100, "msg", "确认成功"));
		});
		st.put("200030", q -> {
			Store.Task t = task(q, "task_id");
			if (q.user("user_id").id != t.userId) throw new Req.Refused(700, "只有发布者能取消任务");
			if (t.state > 1) throw new Req.Refused(700, "任务已开始, 请协商取消");
			t.state = 5;
			q.send(o("code", 100, "msg", "任务已取消"));
		});
		st.put("200031", q -> {
			Store.Task t = task(q, "task_id");
			int u = q.user("user_id").id;
			if (t.state != 3 || u != t.userId && u != t.runner) throw new Req.Refused(700, "任务当前不能协商取消");
			t.state = 7;
			t.negotiationUserId = u;
			t.negotiationReason = q.need("content");
			q.send(o("code", 100, "msg", "已发起协商取消"));
		});
		// 对方同意 (types 1) 则退款给付款方
		st.put("200032", q -> {
			Store.Task t = task(q, "task_id");
			int u = q.user("user_id").id;
			if (t.state != 7 || u == t.negotiationUserId || u != t.userId && u != t.runner)
				throw new Req.Refused(700, "没有待处理的协商");
			t.state = "1".equals(q.s("types")) ? 8 : 3;
			if (t.state == 8) q.store.users.get(ZubuTaskApi.payer(t)).balance += t.moneys;
			q.send(o("code", 100, "msg", t.state == 8 ? "已退款" : "已拒绝"));
		});
		st.put("200034", q -> {
			Store.Task t = task(q, "task_id");
			t.complaints.add(q.user("user_id").id + ": " + q.need("content") + " " + String.join(" ", uploads(q)));
			t.state = 9;
			q.send(o("code", 100, "msg", "申诉已提交"));
		});
		st.put("200016", q -> {
			Store.Task t = task(q, "task_id");
			int u = q.user("evaluationPeopleId").id;
			if (t.state != 4 || u != t.userId && u != t.runner) throw new Req.Refused(700, "任务完成后才能评价");
			t.evaluations.add(new String[] { String.valueOf(u), q.s("byEvaluationId", ""), q.s("content", ""),
					String.valueOf(System.currentTimeMillis()) });
			q.send(o("code", 100, "msg", "评价成功"));
		});

		// ===== 钱包
		st.put("100120", q -> {
			Store.User u = q.user("userId");
			double w = 0;
			for (String[] x : u.withdrawals) w += Double.parseDouble(x[0]);
			ok(q, "result", o("money", u.balance, "incomings", sum(incomes(q.store, u.id), "money"),
					"cousumptions", sum(consumptions(q.store, u.id), "moneys"), "withdrawMoneys", w));
		});
		st.put("100015", q -> ok(q, "result", new JSONArray(consumptions(q.store, q.user("userId").id))));
		st.put("100014", q -> ok(q, "result", new JSONArray(incomes(q.store, q.user("userId").id))));

		// ===== 认证 (certs 的状态: "0" 待审核, "1" 通过, "2" 未通过)
		// 身份认证状态: -1 未提交, 1 未通过, 2 通过, 其余待审核
		st.put("100025", q -> {
			String[] c = q.user("userId").certs.get("id");
			ok(q, "result", o("state", c == null ? "-1" : new String[] { "0", "2", "1" }[Integer.parseInt(c[0])]));
		});
		st.put("200039", q -> {
			Store.User u = q.user("userId");
			String[] c = u.certs.get("id");
			if (c != null && !c[0].equals("2")) throw new Req.Refused(700, c[0].equals("1") ? "身份已认证" : "身份认证审核中");
			u.certs.put("id", new String[] { "0", q.need("name"), q.need("cardNo"), q.s("addr", ""), String.join(" ", uploads(q)) });
			q.send(o("code", 100, "msg", "提交成功, 等待审核"));
		});
		// 资质认证提交 uid,type,name,[note],auth_cer_pic1: [{code}] 10000 成功, 10001 已认证或审核中, 10009 参数不全
		st.put("cert", q -> {
			Store.User u = q.user("uid");
			String key = certKey(q.s("type", "")), name = q.s("name", "");
			String[] c = u.certs.get(key);
			int code = name.isEmpty() ? 10009 : c != null && !c[0].equals("2") ? 10001 : 10000;
			if (code == 10000)
				u.certs.put(key, new String[] { "0", q.s("note", name), name, q.s("note", ""), q.s("auth_cer_pic1", "") });
			q.send(new JSONArray().put(o("code", code)));
		});
		// 资质认证查询 uid,atid,state (1 未通过, 2 审核中, 3 已通过)
		st.put("certs", q -> {
			String[] c = q.user("uid").certs.get(certKey(q.s("atid", "")));
			int s = q.i("state");
			JSONArray a = new JSONArray();
			if (c != null && s >= 1 && s <= 3 && c[0].equals(new String[] { "2", "0", "1" }[s - 1]))
				a.put(o("auth_realname", c[2], "auth_cer_remark", c[3], "auth_cer_pic1", c[4]));
			q.send(a);
		});
	}

	static void ok(Req q, String key, Object v) {
		q.send(o("code", 100, "msg", "成功", key, v));
	}

	/** 第 currentPage 页: {data[], page{currentPage, totalPage, pagecount}} */
	static JSONObject page(Req q, List<JSONObject> all, int size) {
		int cur = Math.max(1, q.i("currentPage")), total = (all.size() + size - 1) / size;
		return o("data", new JSONArray(all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size))),
				"page", o("currentPage", cur, "totalPage", total, "pagecount", total));
	}

	/** 请求里的非空文件存入 Store.files, 返回取回它们的地址 */
	static List<String> uploads(Req q) {
		List<String> l = new ArrayList<>();
		for (Req.Part p : q.files) if (p.bytes.length > 0) l.add(save(q, p.file.replaceAll("[^\\w.]", ""), p.bytes));
		return l;
	}

	static String save(Req q, String name, byte[] bytes) {
		String path = "/NUMYSQL/upload/" + q.store.next() + "_" + name;
		q.store.files.put(path, bytes);
		return q.server.baseUrl() + path;
	}

	static Store.Task task(Req q, String key) {
		Store.Task t = q.store.tasks.get(Integer.valueOf(q.i(key)));
		if (t == null) throw new Req.Refused(600, "任务不存在");
		return t;
	}

	static List<Store.Comment> comments(Req q, String key, String type) {
		return "1".equals(type) ? ZubuDynamicApi.dynamic(q, key).comments : task(q, key).comments;
	}

	static List<Store.Dynamic> forwards(Store s, Store.Task t) {
		List<Store.Dynamic> l = new ArrayList<>();
		for (Store.Dynamic d : s.dynamics.values()) if (d.task == t && !d.deleted) l.add(0, d);
		return l;
	}

	/** 用户动态里的图片, 新的在前 */
	static List<String> album(Store s, int user) {
		List<String> l = new ArrayList<>();
		for (Store.Dynamic d : s.dynamics.values()) if (d.userId == user && !d.deleted) l.addAll(0, d.pictures);
		return l;
	}

	/** 等级: 每 100 积分一级 */
	static int rank(Store.User u) {
		return u.integral / 100 + 1;
	}

	/** certs 里 key 的认证是否通过: "1" / "0" */
	static String passed(Store.User u, String key) {
		String[] c = u.certs.get(key);
		return c != null && c[0].equals("1") ? "1" : "0";
	}

	/** NUMYSQL 认证类型 (1 身份, 2 学校, 3 工作, 4 组织) → certs 的键 (与 Zubu 接口共用: "id" 身份, jobType "3" 学历, "1" 职业) */
	static String certKey(String type) {
		return type.equals("1") ? "id" : type.equals("2") ? "3" : type.equals("3") ? "1" : type;
	}

	/** certified: 已通过的工作认证的职业; 否则其余分类 */
	static JSONArray jobs(Store.User u, boolean certified) {
		String job = passed(u, "1").equals("1") ? u.certs.get("1")[1] : null;
		JSONArray a = new JSONArray();
		if (certified && job != null) a.put(o("job_type", "1", "task_typeId", String.valueOf(TYPES.indexOf(job) + 1), "typeName", job));
		for (int k = 0; !certified && k < TYPES.size(); k++)
			if (!TYPES.get(k).equals(job)) a.put(o("job_type", "0", "task_typeId", String.valueOf(k + 1), "typeName", TYPES.get(k)));
		return a;
	}

	static JSONObject who(Store s, int id) {
		Store.User u = s.users.get(id);
		return o("userid", u.id, "user_id", u.id, "user_name", u.name, "head_portrait", u.head, "user_head_portrait", u.head,
				"sex", u.sex, "age", u.age, "rank", rank(u), "rzState", passed(u, "id"), "professionState", passed(u, "1"),
				"zystate", passed(u, "1"), "vip", 0);
	}

	/** 任务条目 (NUMYSQL 的 taskState: 2 抢单中, 1 待付款, 3 奔跑中, 其余同 Store) */
	static JSONObject taskItem(Req q, Store.Task t, int me) throws Exception {
		JSONArray runners = new JSONArray();
		for (int r : t.runner != 0 ? Collections.singleton(t.runner) : t.grabbers) runners.put(who(q.store, r));
		double lat = q.d(q.s("lat") != null ? "lat" : "latitude"), lng = q.d(q.s("lng") != null ? "lng" : "longitude");
		return who(q.store, t.userId).put("task_id", t.id).put("businessType", t.businessType)
				.put("taskState", t.state == 0 ? 2 : t.state == 2 ? 3 : t.state).put("isGrab", t.grabbers.contains(me) ? 1 : 0)
				.put("runners", runners).put("moneys", t.moneys).put("theme", t.theme).put("content", t.content)
				.put("origin", t.location).put("destination", "").put("cx", t.cx).put("lls", t.views)
				.put("distance", (long) Store.distance(lat, lng, t.lat, t.lng)).put("create_time", t.createTime)
				.put("comment_num", t.comments.size()).put("transpond_num", forwards(q.store, t).size())
				.put("numbers", t.praise.size()).put("isPraise", t.praise.contains(me) ? 1 : 0);
	}

	/** 动态条目: types 0 心情, 1 转发心情, 2 任务, 3 转发任务; bzf* 为原作者 */
	static JSONObject item(Store s, Store.Task t, Store.Dynamic d, int me) throws Exception {
		if (d != null && d.task != null) t = d.task;
		Store.Dynamic src = d == null ? null : d.origin != null ? d.origin : d;
		Store.User b = s.users.get(t != null ? t.userId : src.userId);
		JSONArray pics = new JSONArray();
		for (String url : t != null ? t.pictures : src.pictures) pics.put(o("url", url));
		Set<Integer> praise = t != null ? t.praise : d.praise;
		return who(s, d != null ? d.userId : t.userId).put("types", d == null ? 2 : d.task != null ? 3 : d.origin != null ? 1 : 0)
				.put("task_id", t != null ? t.id : 0).put("dt_id", d != null ? d.id : 0).put("pricture", pics)
				.put("content", t != null ? t.content : src.content).put("zf_content", d != null ? d.fxContent : "")
				.put("create_time", d != null ? d.createTime : t.createTime).put("lat", d != null ? d.lat : t.lat)
				.put("lng", d != null ? d.lng : t.lng).put("numbers", praise.size()).put("isPraise", praise.contains(me) ? 1 : 0)
				.put("comment_num", (t != null ? t.comments : d.comments).size())
				.put("transpond_num", t != null ? forwards(s, t).size() : ZubuDynamicApi.forwards(s, src).size())
				.put("theme", t != null ? t.theme : "").put("moneys", t != null ? t.moneys : 0)
				.put("origin", t != null ? t.location : "").put("destination", "").put("cx", t != null ? t.cx : "0")
				.put("bzf_name", b.name).put("bzfuserid", b.id).put("bzfhead_portrait", b.head).put("bzfsex", b.sex)
				.put("bzfage", b.age).put("bzfrank", rank(b)).put("bzfrzstate", passed(b, "id"))
				.put("bzfprofessionState", passed(b, "1")).put("bzfcreatetime", t != null ? t.createTime : src.createTime);
	}

	/** 与我相关的一条: actor 对我的心情/任务 (item) 做了什么 */
	static JSONObject rel(Store s, int types, int actor, long time, JSONObject item) throws Exception {
		Store.User a = s.users.get(actor);
		return item.put("types", types).put("userid", a.id).put("user_name", a.name).put("create_time", time);
	}

	/** 已付的订单 (充值除外) */
	static List<JSONObject> consumptions(Store s, int user) {
		List<JSONObject> l = new ArrayList<>();
		for (Store.Order r : s.orders.values())
			if (r.paid && r.userId == user && !r.kind.equals("topUp"))
				l.add(o("theme", r.kind.equals("task") ? s.tasks.get(r.ref).theme : r.kind.equals("pay") ? "支付" : s.auctions.get(r.ref).name, "cosumtime", r.time, "moneys", r.moneys));
		l.sort((a, b) -> Long.compare(b.optLong("cosumtime"), a.optLong("cosumtime")));
		return l;
	}

	/** 完成的任务收到的报酬, 协商退款退回的钱 */
	static List<JSONObject> incomes(Store s, int user) {
		List<JSONObject> l = new ArrayList<>();
		for (Store.Task t : s.tasks.values()) {
			int payer = ZubuTaskApi.payer(t);
			if (t.state == 4 && user == (payer == t.userId ? t.runner : t.userId) || t.state == 8 && user == payer)
				l.add(0, o("theme", (t.state == 8 ? "退款: " : "") + t.theme, "create_time", t.createTime, "money", t.moneys));
		}
		return l;
	}

	static double sum(List<JSONObject> l, String key) {
		double sum = 0;
		for (JSONObject j : l) sum += j.optDouble(key);
		return sum;
	}

	/** 旧版 (Paoke) 接口的用户对象, 余额 spare_money/vouchers 在其中 */
	static JSONObject pUser(Store s, Store.User u) {
		JSONArray visitors = new JSONArray();
		List<Integer> ids = new ArrayList<>(u.visitors.keySet());
		Collections.reverse(ids);
		for (int id : ids.subList(0, Math.min(10, ids.size()))) {
			Store.User v = s.users.get(id);
			visitors.put(o("callUser", o("uid", v.id, "headaddress", v.head, "nickname", v.name).toString()));
		}
		String[] id = u.certs.getOrDefault("id", new String[] { "-1", "" });
		int sent = ZubuTaskApi.mine(s, u.id, 0, 3).size();
		return o("uid", u.id, "nickname", u.name, "headaddress", u.head, "sex", u.sex, "age", u.age, "birthday", "",
				"phonenum", u.phone, "phonenum_verfied", "1", "email", "", "email_verfied", "0", "pass_wrod", u.password,
				"integral", u.integral, "grade", rank(u), "spare_money", PaokeApi.fen(u.balance), "vouchers", 0, "userAuth", id[0].equals("1"),
				"realname", id[1], "sendTaskNum", sent, "receiveTaskNum", ZubuTaskApi.mine(s, u.id, 0, 0).size() - sent,
				"regdate", u.createTime / 1000, "regip", "", "lastlogindate", "", "lastloginip", "", "logincount", "0",
				"isdisabled", "0", "jpushTag", "", "secques", "", "secqansw", "", "utoken", "", "referrer_uid", u.topId,
				"visitor", visitors.toString());
	}
}
