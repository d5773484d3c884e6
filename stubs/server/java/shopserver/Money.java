/* Stand-in for the shop's server, which can't be had here: money endpoints (area 4: recharge, balance, withdrawal, cards, commission, coins). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.State.Sms;
import shopserver.State.User;

/**
 * Money (area 4): the shop's recharge channels, the payment gateways, the balance and its ledger,
 * withdrawals to the bound card, bank cards (bound directly, by SMS code, or as a text account),
 * the commission wallet (withdraw, repay from the balance or through a gateway), gold coins and
 * the check of Alipay transfers to the shop (the coupon list is Jingcai's). Settings come from the
 * seed's "money" key, the shop's Alipay receipts from "alipayTransfers".
 *
 * Payment gateways (Yeepay, ShouQianBa, JD, UMPay, WeChat pay) are billing services that can't be
 * had: each precreate keeps a payment record in the list "payments" {id, userId, gateway, purpose
 * recharge|coin|wallet, money, status "unpaid", time} and answers the URL of this server's cashier
 * page, and nothing here ever marks one paid, so the balance, coins or wallet stay as they were.
 *
 * Records: "ledger" rows {userId, tradeDate, billType 收入|支出, money, balance, comments, tradeType}
 * (rows with "frozen" true and a transType 1-6 are the frozen-funds list), "walletLog" and "coinLog"
 * rows {userId, operateTime, operateStatus 0 in|1 out, amount, balance, comments, accountTypeStr,
 * accountType}, "withdrawals" (held requests).
 */
public class Money {

	/** This area's own state: bound cards and Alipay accounts. */
	public static class Store {
		public final Map<Long, JSONObject> cards = new HashMap<Long, JSONObject>();
		/** Alipay account -> user id, and user id -> account. */
		public final Map<String, Long> alipayOwner = new HashMap<String, Long>();
		public final Map<Long, String> alipayOf = new HashMap<Long, String>();
	}

	static void register(ShopServer s) {
		s.on("/recharge/shopchannel", r -> {
			User u = r.need();
			JSONObject d = new JSONObject(true);
			d.put("reserved1", State.money(u.balance));
			d.put("reserved2", State.money(u.balance.add(u.frozen)));
			d.put("reserved3", State.money(u.frozen));
			d.putAll(conf(r).getJSONObject("shopChannels"));
			return r.ok(d.toJSONString());
		});
		s.on("/recharge/compchannel", r -> {
			r.need();
			return r.ok(conf(r).getJSONArray("compChannels"));
		});
		// recharge gateways
		s.on("/yeepay/instant_pay", r -> recharge(r, "chargeEbao", "yeepay", "money", false));
		s.on("/yeepay/alipay", r -> recharge(r, "chargeEbAlipay", "yeepay", "money", false));
		s.on("/yeepay/weixin", r -> recharge(r, "chargeEbWeixin", "yeepay", "money", false));
		s.on("/jd/precreate", r -> recharge(r, "chargeJD", "jd", "money", true));
		s.on("/umpay/weixin", r -> recharge(r, "chargeUmWeixin", "umpay", "money", false));
		s.on("/umpay/alipay", r -> recharge(r, "chargeUmAlipay", "umpay", "money", false));
		s.on("/upay/orderPrecreate", r -> {
			User u = r.need();
			String way = r.str("payWay");
			String sw = "1".equals(way) ? "chargeAlipay" : "3".equals(way) ? "chargeWeixin" : "6".equals(way) ? "chargeQQ" : null;
			if (sw == null)
				return r.fail("不支持的支付方式");
			if (!u.stationId.equals(r.str("shopId")))
				return r.fail("店铺信息有误");
			JSONObject p = pay(r, u, channelOpen(r, sw), "upay", "recharge", "totalAmount");
			JSONObject d = new JSONObject(true);
			d.put("orderId", p.getString("id"));
			d.put("qrCodeUrl", "1".equals(way) ? alipayQr(r, p) : cashier(r, p));
			d.put("wxTeach", "1".equals(way) ? "" : r.state().base + "/static/wxteach.html");
			return r.ok(d);
		});
		// gold coins, 1 yuan a coin, and commission debt, through the channels of /recharge/compchannel
		for (String purpose : new String[]{"coin", "wallet"}) {
			s.on("/weixin/" + purpose, r -> other(r, "weixin", "weixin", purpose, false));
			s.on("/yeepay/" + purpose, r -> other(r, "ebao", "yeepay", purpose, false));
			s.on("/jd/" + purpose, r -> other(r, "jdpay", "jd", purpose, true));
			s.on("/upay/" + purpose, r -> other(r, "6".equals(r.str("payWay")) ? "qqwallet" : "1".equals(r.str("payWay")) ? "alipay" : "",
					"upay", purpose, false));
		}
		s.on("/pay/cashier", Money::cashierPage);
		// balance and ledger
		s.on("/user/details", Money::details);
		s.on("/user/draw", r -> {
			JSONObject d = new JSONObject(true);
			d.put("can_tk", State.money(r.need().balance));
			return r.ok(new JSONArray(Arrays.<Object>asList(d)));
		});
		s.on("/user/drawing", Money::drawing);
		// cards
		s.on("/withdraw/getcard", r -> {
			JSONObject c = r.state().store(Store.class).cards.get(r.need().id);
			return r.ok(c == null ? new JSONArray() : new JSONArray(Arrays.<Object>asList(c)));
		});
		s.on("/yeepay/cardbind", r -> {
			User u = r.need();
			bindCard(r, u, r.str("cardNo"), null);
			return r.ok("绑定成功", null);
		});
		s.on("/withdraw/prebind", Money::prebind);
		s.on("/withdraw/bind", r -> {
			User u = r.need();
			Sms m = r.state().sms.get(r.str("mobile"));
			if (m == null || !"card".equals(m.type) || m.userId != u.id || !r.str("cardNo").equals(m.key)
					|| System.currentTimeMillis() - m.time > Accounts.CODE_LIFE)
				return r.fail("请先获取验证码");
			if (!m.code.equals(r.str("smsCode")))
				return r.fail("验证码错误");
			bindCard(r, u, m.key, null);
			r.state().sms.remove(m.phone);
			return r.ok("绑定成功", null);
		});
		s.on("/withdraw/bindcard", r -> {
			User u = r.need();
			String v = r.str("userBank");
			int i = v.indexOf('-');
			if (i <= 0 || i == v.length() - 1)
				return r.fail("请填写提款方式和提款账号");
			String way = v.substring(0, i), no = v.substring(i + 1);
			if (way.equals("微信") || way.equals("支付宝")) {
				if (!no.matches("[\\w.@-]{4,40}"))
					return r.fail("提款账号格式不正确");
				auth(r, u);
				JSONObject c = new JSONObject(true);
				c.put("bankCardNumber", v);
				c.put("bankName", way);
				r.state().store(Store.class).cards.put(u.id, c);
			} else
				bindCard(r, u, no, way);
			return r.ok("提款账号保存成功", null);
		});
		// commission wallet
		s.on("/account/obtainAccountInfo", r -> {
			User u = r.need();
			JSONObject d = new JSONObject(true);
			d.put("wallet", State.money(u.wallet));
			d.put("canWallet", State.money(u.wallet.max(BigDecimal.ZERO)));
			d.put("virtualCoin", String.valueOf(u.coins));
			d.put("firstVirtualCoin", rows(r.state(), "coinLog", u).isEmpty() ? "1" : "0");
			return r.ok(d.toJSONString());
		});
		s.on("/account/obtainAccountLog", r -> {
			User u = r.need();
			return r.ok(page(rows(r.state(), "2".equals(r.str("accountType")) ? "coinLog" : "walletLog", u), r.num("pageNum", 1), r.num("pageSize", 10)));
		});
		s.on("/account/arrearsObtainAccountLog", r -> {
			User u = r.need();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : rows(r.state(), "walletLog", u)) {
				BigDecimal after = o.getBigDecimal("balance"), before = "0".equals(o.getString("operateStatus"))
						? after.subtract(o.getBigDecimal("amount")) : after.add(o.getBigDecimal("amount"));
				if (after.signum() < 0 || before.signum() < 0)
					l.add(o);
			}
			return r.ok(page(l, r.num("pageNum", 1), r.num("pageSize", 10)));
		});
		s.on("/user/usableAccount", r -> r.ok(State.money(r.need().balance)));
		s.on("/yeepay/walletwithdraw", Money::walletWithdraw);
		s.on("/followOrder/addDeductibleApply", r -> {
			User u = r.need();
			BigDecimal m = amount(r, "deductibleMoney");
			if (u.wallet.signum() >= 0)
				return r.fail("您没有待还的佣金");
			if (m.compareTo(u.wallet.negate()) > 0)
				return r.fail("还款金额不能超过待还金额");
			if (m.compareTo(u.balance) > 0)
				return r.fail("店内余额不足");
			ledger(r.state(), u, m.negate(), "佣金还款", "店内余额抵扣佣金");
			wallet(r.state(), u, m, 9, "佣金还款", "店内余额还款");
			return r.ok("还款成功", null);
		});
		// the shop's Alipay receipts
		s.on("/verification/zfb", Money::alipayCheck);
		s.on("/handle/zfb", Money::alipayClaim);
	}

	static JSONObject conf(Req r) {
		return r.state().seed.getJSONObject("money");
	}

	/** Whether the shop has the recharge switch on ("1") and recharge open. */
	static boolean channelOpen(Req r, String sw) {
		JSONObject c = conf(r).getJSONObject("shopChannels");
		if ("0".equals(c.getString("allowRecharge")))
			throw r.halt(1, "本店暂停充值");
		return "1".equals(c.getString(sw));
	}

	/** A positive amount with at most two decimals. */
	static BigDecimal amount(Req r, String key) {
		try {
			BigDecimal m = new BigDecimal(r.str(key));
			if (m.signum() > 0 && m.stripTrailingZeros().scale() <= 2)
				return m.setScale(2);
		} catch (NumberFormatException e) {
			// answered below
		}
		throw r.halt(1, "金额有误");
	}

	/** Keeps an unpaid payment of the user for the gateway; a switched-off channel is refused. */
	static JSONObject pay(Req r, User u, boolean open, String gateway, String purpose, String key) {
		if (!open)
			throw r.halt(1, "该支付方式暂未开通");
		BigDecimal m = amount(r, key);
		if (m.compareTo(conf(r).getBigDecimal("maxPay")) > 0)
			throw r.halt(1, "单笔金额不能超过" + conf(r).getString("maxPay") + "元");
		JSONObject p = new JSONObject(true);
		p.put("id", "P" + r.state().nextId());
		p.put("userId", u.id);
		p.put("gateway", gateway);
		p.put("purpose", purpose);
		p.put("money", State.money(m));
		p.put("status", "unpaid");
		p.put("time", State.now());
		r.state().list("payments").add(p);
		return p;
	}

	static Object recharge(Req r, String sw, String gateway, String key, boolean post) {
		User u = r.need();
		return r.ok(handOff(r, pay(r, u, channelOpen(r, sw), gateway, "recharge", key), post));
	}

	/** Coins or commission repayment through a /recharge/compchannel channel. */
	static Object other(Req r, String channel, String gateway, String purpose, boolean post) {
		User u = r.need();
		boolean open = false;
		for (Object o : conf(r).getJSONArray("compChannels"))
			open |= channel.equals(((JSONObject) o).getString("channel")) && "1".equals(((JSONObject) o).getString("channelSwitch"));
		if ("wallet".equals(purpose)) {
			if (u.wallet.signum() >= 0)
				return r.fail("您没有待还的佣金");
			if (amount(r, "money").compareTo(u.wallet.negate()) > 0)
				return r.fail("还款金额不能超过待还金额");
		} else if (amount(r, "money").stripTrailingZeros().scale() > 0)
			return r.fail("请输入整数金额");
		return r.ok(handOff(r, pay(r, u, open, gateway, purpose, "money"), post));
	}

	/** The reply data of a web cashier: its url (and, for JD, the form body the page posts). */
	static JSONObject handOff(Req r, JSONObject p, boolean post) {
		JSONObject d = new JSONObject(true);
		d.put("id", p.getString("id"));
		d.put("url", post ? r.state().base + "/pay/cashier" : cashier(r, p));
		if (post)
			d.put("body", "id=" + p.getString("id") + "&amount=" + p.getString("money"));
		return d;
	}

	static String cashier(Req r, JSONObject p) {
		return r.state().base + "/pay/cashier?id=" + p.getString("id");
	}

	/** The scheme that opens the Alipay app on the cashier's QR content. */
	static String alipayQr(Req r, JSONObject p) throws Exception {
		return "alipayqr://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(cashier(r, p), "UTF-8");
	}

	static Object cashierPage(Req r) {
		JSONObject p = payment(r.state(), r.str("id"));
		if (p == null)
			return "<html><body><h3>订单不存在</h3></body></html>";
		return "<html><body><h3>收银台</h3><p>订单号: " + p.getString("id") + "</p><p>金额: " + p.getString("money")
				+ "元</p><p>" + ("paid".equals(p.getString("status")) ? "已支付" : "待支付") + "</p></body></html>";
	}

	static JSONObject payment(State st, String id) {
		for (JSONObject p : st.list("payments"))
			if (p.getString("id").equals(id))
				return p;
		return null;
	}

	/** Moves the user's balance by delta and writes the ledger row. */
	public static void ledger(State st, User u, BigDecimal delta, String tradeType, String comments) {
		u.balance = u.balance.add(delta);
		JSONObject o = new JSONObject(true);
		o.put("userId", u.id);
		o.put("tradeDate", State.now());
		o.put("billType", delta.signum() >= 0 ? "收入" : "支出");
		o.put("money", State.money(delta.abs()));
		o.put("balance", State.money(u.balance));
		o.put("comments", comments);
		o.put("tradeType", tradeType);
		st.list("ledger").add(o);
	}

	/** Moves the commission wallet by delta (accountType picks the row's icon) and writes the wallet log. */
	static void wallet(State st, User u, BigDecimal delta, int accountType, String typeText, String comments) {
		u.wallet = u.wallet.add(delta);
		JSONObject o = log(st, "walletLog", u, delta.signum() >= 0, State.money(delta.abs()), State.money(u.wallet), comments);
		o.put("accountTypeStr", typeText);
		o.put("accountType", String.valueOf(accountType));
	}

	/** Moves the user's gold coins by delta and writes the coin log. */
	static void coins(State st, User u, int delta, String comments) {
		u.coins += delta;
		log(st, "coinLog", u, delta >= 0, String.valueOf(Math.abs(delta)), String.valueOf(u.coins), comments);
	}

	/** Adds a row to the wallet or coin log, in the shape the two logs share. */
	static JSONObject log(State st, String list, User u, boolean in, String amount, String balance, String comments) {
		JSONObject o = new JSONObject(true);
		o.put("userId", u.id);
		o.put("operateTime", State.now());
		o.put("operateStatus", in ? "0" : "1");
		o.put("amount", amount);
		o.put("balance", balance);
		o.put("comments", comments);
		st.list(list).add(o);
		return o;
	}

	/** The user's rows of a list, newest first, without the owner's id. */
	static List<JSONObject> rows(State st, String list, User u) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : st.list(list))
			if (o.getLongValue("userId") == u.id) {
				JSONObject c = o.clone();
				c.remove("userId");
				l.add(0, c);
			}
		return l;
	}

	static JSONArray page(List<JSONObject> l, int no, int size) {
		JSONArray a = new JSONArray();
		size = Math.max(1, size);
		for (int i = (Math.max(1, no) - 1) * size; i < l.size() && a.size() < size; i++)
			a.add(l.get(i));
		return a;
	}

	/** Ledger rows: transType 2 the frozen funds, otherwise the balance movements. */
	static Object details(Req r) {
		User u = r.need();
		boolean frozen = "2".equals(r.str("transType"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows(r.state(), "ledger", u))
			if (o.getBooleanValue("frozen") == frozen) {
				o.remove("frozen");
				l.add(o);
			}
		return r.ok(page(l, r.num("pageNo", 1), r.num("pageSize", 10)));
	}

	static void auth(Req r, User u) {
		if (!"0".equals(u.authFlag))
			throw r.halt(1, "请先完成实名认证");
	}

	/** The bank of a card number, from its first digits; null when unknown. */
	static String bankOf(Req r, String no) {
		for (Object o : conf(r).getJSONArray("banks"))
			if (no.startsWith(((JSONObject) o).getString("bin")))
				return ((JSONObject) o).getString("bankName");
		return null;
	}

	/** Binds a bank card number to the user: its bank comes from the number's first digits. */
	static void bindCard(Req r, User u, String no, String bank) {
		auth(r, u);
		if (!no.matches("\\d{16,19}"))
			throw r.halt(1, "银行卡号格式不正确");
		String byBin = bankOf(r, no);
		if (byBin == null && bank == null)
			throw r.halt(1, "暂不支持该银行的银行卡");
		if (byBin != null && bank != null && !byBin.equals(bank))
			throw r.halt(1, "卡号与所选银行不符");
		JSONObject c = new JSONObject(true);
		c.put("bankCardNumber", bank == null ? no : bank + "-" + no);
		c.put("bankName", byBin != null ? byBin : bank);
		r.state().store(Store.class).cards.put(u.id, c);
	}

	/** Sends a code to the phone the card was opened with, to prove the card before binding it. */
	static Object prebind(Req r) {
		User u = r.need();
		auth(r, u);
		String no = r.str("cardNo"), phone = r.str("mobile");
		if (!no.matches("\\d{16,19}"))
			return r.fail("银行卡号格式不正确");
		if (!phone.matches("1[3-9]\\d{9}"))
			return r.fail("请输入正确的手机号");
		Sms m = Accounts.sms(r.state(), phone, "card");
		m.userId = u.id;
		m.key = no;
		JSONObject d = new JSONObject(true);
		d.put("cardNo", no);
		String bank = bankOf(r, no);
		d.put("bankName", bank == null ? "" : bank);
		return r.ok("验证码已发送", d);
	}

	/** A withdrawal to the bound card: held for the shop to pay out; the money leaves the balance now. */
	static Object drawing(Req r) {
		User u = r.need();
		State st = r.state();
		auth(r, u);
		JSONObject c = st.store(Store.class).cards.get(u.id);
		if (c == null || !c.getString("bankCardNumber").equals(r.str("account")))
			return r.fail("请先绑定提款银行卡");
		if (!r.str("userName").isEmpty() && !r.str("userName").equals(u.realName))
			return r.fail("持卡人与实名认证信息不符");
		BigDecimal m = amount(r, "money");
		if (m.compareTo(conf(r).getBigDecimal("minWithdraw")) < 0)
			return r.fail("单笔提款金额不能少于" + conf(r).getString("minWithdraw") + "元");
		if (m.compareTo(u.balance) > 0)
			return r.fail("提款金额超过可提现余额");
		hold(st, u, "balance", m, c);
		ledger(st, u, m.negate(), "提款", "提款至" + c.getString("bankName") + "(处理中)");
		return r.ok("提款申请已提交，店主处理后将转入您的" + c.getString("bankName"), null);
	}

	/** Withdraws commission to the bound card; the request is held and the wallet drops now. */
	static Object walletWithdraw(Req r) {
		User u = r.need();
		State st = r.state();
		JSONObject c = st.store(Store.class).cards.get(u.id);
		if (c == null)
			return r.fail("请先绑定提款银行卡");
		BigDecimal m = amount(r, "amount");
		if (m.compareTo(u.wallet.max(BigDecimal.ZERO)) > 0)
			return r.fail("提现金额超过可提现佣金");
		hold(st, u, "wallet", m, c);
		wallet(st, u, m.negate(), 7, "佣金提现", "提现至" + c.getString("bankName") + "(处理中)");
		return r.ok("提现申请已提交，预计1-2个工作日到账", null);
	}

	/** Keeps a withdrawal request (of the balance or the commission wallet) for the shop to pay out. */
	static void hold(State st, User u, String kind, BigDecimal m, JSONObject card) {
		JSONObject w = new JSONObject(true);
		w.put("id", "W" + st.nextId());
		w.put("userId", u.id);
		w.put("kind", kind);
		w.put("money", State.money(m));
		w.put("account", card.getString("bankCardNumber"));
		w.put("bankName", card.getString("bankName"));
		w.put("status", "0");
		w.put("time", State.now());
		st.list("withdrawals").add(w);
	}

	static JSONObject transfer(Req r, User u, String key, String value) {
		for (JSONObject t : r.state().list("alipayTransfers"))
			if (t.getString(key).equals(value) && t.getString("shopId").equals(u.stationId))
				return t;
		return null;
	}

	/** The check of a transfer to the shop's Alipay account by its order number; status in data. */
	static Object alipayCheck(Req r) {
		User u = r.need();
		Store s = r.state().store(Store.class);
		JSONObject t = transfer(r, u, "orderNo", r.str("id")), d = new JSONObject(true);
		if (t == null) {
			d.put("status", 1);
			return r.ok(d);
		}
		d.put("codeid", t.getString("id"));
		d.put("money", t.getString("money"));
		d.put("time", t.getString("time"));
		Long owner = s.alipayOwner.get(t.getString("account"));
		if ("refunded".equals(t.getString("state")))
			d.put("status", 3);
		else if ("abnormal".equals(t.getString("state")))
			d.put("status", 4);
		else if (t.containsKey("userId"))
			d.put("status", t.getLongValue("userId") == u.id ? 2 : 6);
		else if (owner != null && owner != u.id)
			d.put("status", 5);
		else {
			d.put("status", 0);
			d.put("account", t.getString("account"));
		}
		return r.ok(d);
	}

	/** Credits a checked transfer to the user and binds its Alipay account to the user. */
	static Object alipayClaim(Req r) {
		User u = r.need();
		Store s = r.state().store(Store.class);
		JSONObject t = transfer(r, u, "id", r.str("id")), d = new JSONObject(true);
		String mine = s.alipayOf.get(u.id);
		Long owner = t == null ? null : s.alipayOwner.get(t.getString("account"));
		if (t == null || t.containsKey("userId") || !"0".equals(t.getString("state")) || (owner != null && owner != u.id))
			d.put("status", 2);
		else if (mine != null && !mine.equals(t.getString("account")))
			d.put("status", 1);
		else {
			t.put("userId", u.id);
			s.alipayOwner.put(t.getString("account"), u.id);
			s.alipayOf.put(u.id, t.getString("account"));
			ledger(r.state(), u, t.getBigDecimal("money"), "充值", "支付宝转账 " + t.getString("orderNo"));
			d.put("status", 0);
		}
		return r.ok(d);
	}
}
