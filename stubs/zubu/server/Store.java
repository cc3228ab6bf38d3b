// Stands in for the app's backends: the in-memory store behind every API of the server stand-in
// (users, SMS codes, follows, tasks, orders, auctions, dynamics, uploaded files, system messages). Nothing is persisted.
package zubu.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

	public static class User {
		public int id, integral, credit = 100, taskMsg, aucMsg;
		/** password / payPassword: 客户端发来的 MD5 */
		public String phone, password, payPassword = "", name, head = "", sex = "1", age = "0", topId = "", partner = "";
		public String addr = "", hometown = "", hobbies = "", school = "", emotional = "", signature = "";
		public double balance, lat, lng;
		public boolean located;
		public long createTime = System.currentTimeMillis();
		/** 认证: "id" 身份认证, "1"/"2"/"3" 资质认证 → {state, 名称, 姓名(身份认证为证件号), 备注, 图片} */
		public final Map<String, String[]> certs = new HashMap<>();
		public final Map<String, String> labels = new HashMap<>(), safety = new HashMap<>();
		public final List<String[]> withdrawals = new ArrayList<>();
		/** 访客 id → 最近来访时间 (按来访先后) */
		public final Map<Integer, Long> visitors = new LinkedHashMap<>();
		/** 资料隐私 addrState/emotionalState/hometownState/schoolState ("1" 公开), 勿扰 startTime/endTime */
		public final Map<String, String> settings = new HashMap<>();
		/** Paoke: 生日(秒), 绑定的银行卡 */
		public String birthday = "";
		public Card card;
	}

	/** user 被 fan 关注 */
	public static class Follow {
		public int user, fan;
		public String care = "0";
	}

	public static class Task {
		public int id, userId, businessType, taskTypeId, runner, evaluated, negotiationUserId;
		/** 0 抢单中, 1 待付款, 2 待确认, 3 奔跑中, 4 已完成, 5 已取消, 7 协商取消中, 8 已退款, 9 申诉中 */
		public int state;
		public String theme = "", content = "", cx = "0", voiceUrl = "", location = "", contactPhone = "";
		public String orderNo = "", negotiationReason = "";
		public double moneys, lat, lng;
		public long createTime = System.currentTimeMillis(), expirationTime;
		public final List<String> pictures = new ArrayList<>(), complaints = new ArrayList<>();
		public final Set<Integer> grabbers = new LinkedHashSet<>();
		/** {评价人, 被评价人, 内容, 时间} */
		public final List<String[]> evaluations = new ArrayList<>();
		/** 浏览数 */
		public int views;
		public final Set<Integer> praise = new LinkedHashSet<>();
		public final List<Comment> comments = new ArrayList<>();
		/** Paoke: 起点, 终点, 开始时间(秒), 完成时间, 发布者已删除; 抢单记录 抢单人 → {记录号, 时间, 已删除} */
		public String start = "", dest = "";
		public long sendTime, doneTime;
		public boolean hidden;
		public final Map<Integer, long[]> grabs = new HashMap<>();
	}

	/** kind: topUp 充值, task 任务付款, auc0 保证金, auc1 拍卖尾款, pay 没有订单号的付款 (会员、股份) */
	public static class Order {
		public String no, kind;
		public int userId, ref;
		public double moneys;
		public boolean paid;
		public long time = System.currentTimeMillis();
	}

	public static class Auction {
		/** status: 101 审核中, 0 拍卖中 */
		public int id, userId, status = 101;
		public String name = "", company = "", position = "", phone = "", img = "", content = "", industry = "";
		public double sPrice, range = 1, bond;
		public long end;
		public boolean finalPaid;
		public final Set<Integer> deposits = new HashSet<>();
		/** {userId, price} 按出价先后 */
		public final List<double[]> bids = new ArrayList<>();
	}

	public static class Dynamic {
		public int id, userId;
		/** 转发时: 原动态 */
		public Dynamic origin;
		public String content = "", fxContent = "", location = "", voiceUrl = "";
		public double lat, lng;
		public long createTime = System.currentTimeMillis();
		public boolean deleted;
		public final List<String> pictures = new ArrayList<>();
		public final Set<Integer> praise = new LinkedHashSet<>();
		public final List<Comment> comments = new ArrayList<>();
		/** 转发任务时: 被转发的任务 */
		public Task task;
		/** Paoke: 点赞人 → 点赞时间 */
		public final Map<Integer, Long> praiseAt = new HashMap<>();
	}

	public static class Comment {
		public int id, userId, replyTo, parent;
		public String content;
		public long createTime = System.currentTimeMillis();
	}

	/** Paoke 银行卡: state 4 待填验证金额 (cents 分), 6 已绑定 */
	public static class Card {
		public int id, cents;
		public String no, bank, addr, name, state = "4";
	}

	/** type 1 好友请求 (state 0 待处理, 1 同意, 2 拒绝), 2 任务消息 (kind 1 跑客抢单, 2 跑客取消) */
	public static class Msg {
		public int id, type, to, from, kind, state;
		public String content = "";
		public long time = System.currentTimeMillis();
	}

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final List<Follow> follows = new ArrayList<>();
	public final Map<Integer, Task> tasks = new LinkedHashMap<>();
	public final Map<String, Order> orders = new HashMap<>();
	public final Map<Integer, Auction> auctions = new LinkedHashMap<>();
	public final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
	public final List<String> feedback = new ArrayList<>(), reports = new ArrayList<>();
	/** 上传的文件: 路径 → 内容, GET 该路径取回 */
	public final Map<String, byte[]> files = new HashMap<>();
	/** 系统消息 {内容, 推送时间 ms} */
	public final List<String[]> sysMsgs = new ArrayList<>();
	/** Paoke 的好友请求 (type 1) 与任务消息 (type 2) */
	public final List<Msg> msgs = new ArrayList<>();
	/** 手机号 → 发出的短信验证码 */
	final Map<String, String> sms = new HashMap<>();
	private final Random random = new Random();
	private int seq = 10000;

	public int next() {
		return ++seq;
	}

	/** 没有短信: 测试从这里读服务器发给某手机号的验证码 */
	public String smsCode(String phone) {
		return sms.get(phone);
	}

	String newSmsCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		sms.put(phone, code);
		return code;
	}

	public User byPhone(String phone) {
		for (User u : users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	public Follow follow(int user, int fan) {
		for (Follow f : follows) if (f.user == user && f.fan == fan) return f;
		return null;
	}

	public Order order(String kind, int userId, int ref, double moneys) {
		Order o = new Order();
		o.no = String.valueOf(System.currentTimeMillis()) + next();
		o.kind = kind;
		o.userId = userId;
		o.ref = ref;
		o.moneys = moneys;
		orders.put(o.no, o);
		return o;
	}

	/** 订单付清后各自的结果 */
	public void paid(Order o) {
		o.paid = true;
		if (o.kind.equals("topUp")) users.get(o.userId).balance += o.moneys;
		if (o.kind.equals("task")) tasks.get(o.ref).state = 3;
		// 选定跑客前付的款 (Paoke 先付后抢): 开放抢单
		if (o.kind.equals("task") && tasks.get(o.ref).runner == 0) tasks.get(o.ref).state = 0;
		if (o.kind.equals("auc0")) auctions.get(o.ref).deposits.add(o.userId);
		if (o.kind.equals("auc1")) auctions.get(o.ref).finalPaid = true;
	}

	/** 两点距离(米) */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}
}
