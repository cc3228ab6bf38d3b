// Stands in for the app's backend: the Zubu wallet and payment API (/Zubu/cash/topUp.do,
// /Zubu/order/orderPay.do, /Zubu/order/executedPay.do), on the shared Store. Paying with the balance
// (payType "0") is done here; WeChat/Alipay orders are only paid when executedPay reports payState "2".
package zubu.server;

import static zubu.server.Req.o;

class ZubuWalletApi {

	static void register(ZubuServer server) {
		// 充值: 生成充值订单
		server.on("/Zubu/cash/topUp.do", q -> {
			double m = q.d("moneys");
			if (m <= 0) throw new Req.Refused(600, "参数异常: moneys");
			q.ok(o("orderNo", q.store.order("topUp", q.user("userId").id, 0, m).no));
		});
		// 发起付款: payType "0" 余额支付, 其余返回第三方支付的参数
		server.on("/Zubu/order/orderPay.do", q -> {
			// 没有订单号的付款 (会员、股份): 按金额为付款人新建一笔订单
			if (q.s("orderNo") == null && q.d("moneys") <= 0) throw new Req.Refused(600, "参数异常: moneys");
			Store.Order ord = q.s("orderNo") == null ? q.store.order("pay", q.user("payuserId").id, 0, q.d("moneys")) : order(q);
			if (!"0".equals(q.s("payType"))) {
				q.ok(o("orderNo", ord.no, "prepayid", ord.no, "sign", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
						"partnerid", "", "noncestr", ord.no, "package", "Sign=WXPay"));
				return;
			}
			Store.User u = q.user("payuserId");
			if (ord.kind.equals("topUp")) throw new Req.Refused(700, "充值不能用余额支付");
			if (u.balance < ord.moneys) throw new Req.Refused(700, "余额不足");
			u.balance -= ord.moneys;
			q.store.paid(ord);
			q.ok(o("orderNo", ord.no));
		});
		// 第三方支付成功后的确认
		server.on("/Zubu/order/executedPay.do", q -> {
			Store.Order ord = order(q);
			if (!"2".equals(q.s("payState"))) throw new Req.Refused(700, "支付未成功");
			q.store.paid(ord);
			q.ok(o("orderNo", ord.no));
		});
	}

	static Store.Order order(Req q) {
		Store.Order ord = q.store.orders.get(q.need("orderNo"));
		if (ord == null) throw new Req.Refused(600, "订单不存在");
		if (ord.paid) throw new Req.Refused(700, "订单已支付");
		return ord;
	}
}
