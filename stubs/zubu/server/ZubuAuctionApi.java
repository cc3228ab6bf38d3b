// Stands in for the app's backend: the Zubu auction API (/Zubu/auc/...): apply for an auction, list,
// detail, industries, deposit/final-payment orders, bids, my auctions, on the shared Store.
// An application waits in status 101 until the back office (a test) opens it: status 0, prices, end.
package zubu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static zubu.server.Req.o;

class ZubuAuctionApi {

	static final String[][] INDUSTRIES = { { "1", "房产" }, { "2", "汽车" }, { "3", "艺术品" }, { "4", "其他" } };

	static void register(ZubuServer server) {
		String p = "/Zubu/auc/";
		server.on(p + "apply.do", q -> {
			Store.Auction a = new Store.Auction();
			a.id = q.store.next();
			a.userId = q.user("userId").id;
			a.name = q.need("name");
			a.company = q.s("company", "");
			a.position = q.s("position", "");
			a.phone = q.need("phone");
			a.content = q.server.baseUrl() + p + "content.do?aucId=" + a.id;
			q.store.auctions.put(a.id, a);
			q.ok(o("auctionId", a.id));
		});
		// 拍品介绍页 (详情里的 WebView 打开)
		server.on(p + "content.do", q -> {
			Store.Auction a = auction(q, "aucId");
			q.type = "text/html;charset=UTF-8";
			q.send("<html><body><h3>" + a.name + "</h3><p>" + a.company + " " + a.position + "</p></body></html>");
		});
		server.on(p + "list.do", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (Store.Auction a : q.store.auctions.values())
				if (a.status != 101 && (q.s("indBelong") == null || q.s("indBelong").equals(a.industry)))
					l.add(o("auctionId", a.id, "userId", a.userId, "uName", q.store.users.get(a.userId).name,
							"actionName", a.name, "imgUrl", a.img, "bidNum", a.bids.size(), "applyNum", a.deposits.size(),
							"endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.end))));
			q.ok(o("aucList", q.slice(l)));
		});
		server.on(p + "detail.do", q -> {
			Store.Auction a = auction(q, "aucId");
			int me = q.i("userId");
			boolean over = a.end <= System.currentTimeMillis(), in = a.deposits.contains(me);
			JSONArray bids = new JSONArray();
			for (int k = a.bids.size() - 1; k >= 0; k--)
				bids.put(o("uName", q.store.users.get((int) a.bids.get(k)[0]).name, "price", String.valueOf(a.bids.get(k)[1])));
			q.ok(o("aucId", a.id, "aucName", a.name, "sPrice", a.sPrice, "hPrice", high(a), "bidNum", a.bids.size(),
					"bond", String.valueOf(a.bond), "range", a.range, "isMe", a.userId == me ? "1" : "0",
					"verdict", in ? "1" : "0", "judgment", !over || !in ? "" : winner(a) == me ? "1" : "0",
					"forEnd", a.finalPaid ? "1" : "0", "RemainingFund", String.valueOf(high(a) - a.bond),
					"imgUrl", a.img, "auctionContent", a.content,
					"endTime", Math.max(0, a.end - System.currentTimeMillis()), "bidInfo", bids));
		});
		server.on(p + "ind/list.do", q -> {
			JSONArray a = new JSONArray();
			for (String[] i : INDUSTRIES) a.put(o("code", i[0], "name", i[1]));
			q.ok(o("indList", a));
		});
		// orderType "0" 保证金, "1" 尾款(仅得标者)
		server.on(p + "order/create.do", q -> {
			Store.Auction a = auction(q, "auctionId");
			int u = q.user("payuserId").id;
			boolean last = "1".equals(q.s("orderType"));
			if (last && (a.end > System.currentTimeMillis() || winner(a) != u)) throw new Req.Refused(700, "没有得标");
			q.ok(o("orderNo", q.store.order(last ? "auc1" : "auc0", u, a.id, q.d("moneys")).no));
		});
		server.on(p + "bid.do", q -> {
			Store.Auction a = auction(q, "auctionId");
			int u = q.user("userId").id;
			double price = q.d("price");
			if (!a.deposits.contains(u)) throw new Req.Refused(700, "请先缴纳保证金");
			if (a.status == 101 || a.end <= System.currentTimeMillis()) throw new Req.Refused(700, "拍卖已结束");
			if (price < Math.max(a.sPrice, a.bids.isEmpty() ? 0 : high(a) + a.range)) throw new Req.Refused(700, "出价太低");
			int before = winner(a);
			a.bids.add(new double[] { u, price });
			if (before != 0 && before != u) q.store.users.get(before).aucMsg++;
			q.ok("");
		});
		// 我的拍卖: 我申请的和我参加的
		server.on(p + "my.do", q -> {
			int u = q.user("userId").id;
			List<JSONObject> l = new ArrayList<>();
			for (Store.Auction a : q.store.auctions.values())
				if (a.userId == u || a.deposits.contains(u))
					l.add(o("aucId", a.id, "aucname", a.name, "status", a.status,
							"content", a.status == 101 ? "审核中" : a.end > System.currentTimeMillis() ? "拍卖中" : "拍卖结束"));
			q.ok(o("mapList", q.slice(l)));
		});
	}

	static Store.Auction auction(Req q, String key) {
		Store.Auction a = q.store.auctions.get(Integer.valueOf(q.i(key)));
		if (a == null) throw new Req.Refused(600, "拍品不存在");
		return a;
	}

	static double high(Store.Auction a) {
		return a.bids.isEmpty() ? a.sPrice : a.bids.get(a.bids.size() - 1)[1];
	}

	static int winner(Store.Auction a) {
		return a.bids.isEmpty() ? 0 : (int) a.bids.get(a.bids.size() - 1)[0];
	}
}
