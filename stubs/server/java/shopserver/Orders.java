/* Stand-in for the shop's server, which can't be had here: order endpoints (area 4, orders). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer.Req;
import shopserver.State.User;

/**
 * Orders (area 4): the order list by tab, winning records, the 发单 list, a jingcai order's head and
 * tickets, a number-lottery order's detail, hiding finished orders, self-cancel, and paying or
 * cancelling a submitted order from the balance.
 *
 * One record per order in state().list("orders"), shared by every area that makes orders. A
 * creator (the jingcai, number-lottery and follow endpoints) makes it with
 * {@link #add(State, User, int, String, int)} and sets what its bet has:
 * - orderTitle   title in lists and the detail head, e.g. "竞彩足球 2串1", "大乐透普通" (add sets it)
 * - licenseId    int: 227 football, 228 basketball, 188, 163, 164, 165, 171, 172, 174, 210-218, 2100-2102 (add)
 * - betAmount    int yuan: bets x multiple x wagePrice (add); couponId ("-1" none) and couponAmount
 * - lotteryType  the play type the submit carried (text); issue (number lotteries: the draw)
 * - num, multiple, wagePrice (2, or 3 with rq "1" = 追加); desctype ("2串1", "单关", "普通")
 * - betEntries   list of the bet codes as sent ("01,05,12,20,33+02,11"; jingcai "场次|主|客|投注|胆|全场|半场")
 * - extra (pass modes text), expectbonus ("min~max"), recommendedSign ("0" the order may be 发单)
 * - match        jingcai only: list of {race, day, time, hostname, guestname, vs,
 *                codes ["胜[2.82]|0"], result ["胜|1"] (empty until drawn), dan ("0" or "1")}
 * - follow "1" with recommendedUser and realBonus for a follow order; schedules, bonusCode (足彩)
 * - status       int, as the detail screens read it: 0 submitted, not paid (/order/pay takes it,
 *                add's default); 1 paid, waiting for its ticket; 2 being printed; 4 cancelled
 *                (cancellationOfOrderFrom "1" by the user, else overdue); 5 void (the shop
 *                cancelled); 6/9 printed, waiting for the draw; 7/10 won, prize not yet paid;
 *                8 settled (bonus "0.00" lost, else paid out). A creator that takes the money
 *                itself sets 1 and "date".
 * - bonus "0.00"; tickets (list of {desctype, num, mult, status, money, bonus, match
 *   [{race, hostname, guestname, code [...]}]}), made from the order at payment when absent.
 * Kept here: date (paid), statusdate, cancellationOfOrderFrom, hidden; the user may cancel
 * (cancellationOrderOpen) a paid order of his own not yet printed.
 * The list row (agent_list) shows the status in its own codes (1 出票中, 4 店主撤销, 6 店主已处理,
 * 7 自主撤单/逾期) with ticketStatus 9 待兑奖 / 3 done; both are worked out from the record.
 */
public class Orders {

	static void register(ShopServer s) {
		s.on("/user/agent_list", Orders::list);
		s.on("/user/agent_details", r -> r.ok(details(mine(r))));
		s.on("/user/jc_order_title", r -> r.ok(head(mine(r))));
		s.on("/user/jc_order_details", Orders::tickets);
		s.on("/user/order_details", Orders::ticketRows);
		s.on("/user/hide_details", Orders::hide);
		s.on("/selfCancellation", Orders::selfCancel);
		s.on("/order/pay", Orders::pay);
		s.on("/order/cancel", Orders::cancel);
		s.on("/recommended/launchOrderHistoryList", Orders::launchable);
	}

	/** A new unpaid order of the user, put into the shared list; the creator adds the rest. */
	public static JSONObject add(State st, User u, int licenseId, String title, int betAmount) {
		JSONObject o = new JSONObject(true);
		o.put("orderId", String.valueOf(st.nextId()));
		o.put("userId", u.id);
		o.put("licenseId", licenseId);
		o.put("orderTitle", title);
		o.put("betAmount", betAmount);
		o.put("betTime", System.currentTimeMillis());
		o.put("status", 0);
		o.put("bonus", "0.00");
		o.put("couponId", "-1");
		o.put("couponAmount", "0");
		o.put("num", 1);
		o.put("multiple", 1);
		o.put("wagePrice", 2);
		o.put("follow", "0");
		o.put("cancellationOfOrderFrom", "0");
		o.put("betEntries", new JSONArray());
		o.put("match", new JSONArray());
		st.list("orders").add(o);
		return o;
	}

	/** The order of the given id, or null. */
	public static JSONObject find(State st, String orderId) {
		for (JSONObject o : st.list("orders"))
			if (o.getString("orderId").equals(orderId))
				return o;
		return null;
	}

	static boolean owns(User u, JSONObject o) {
		return o.getLongValue("userId") == u.id;
	}

	/** The user's order named by orderId (or betId); otherwise the route stops with "订单不存在". */
	static JSONObject mine(Req r) {
		User u = r.need();
		JSONObject o = find(r.state(), r.str("orderId").isEmpty() ? r.str("betId") : r.str("orderId"));
		if (o == null || !owns(u, o))
			throw r.halt(1, "订单不存在");
		return o;
	}

	static int status(JSONObject o) {
		return o.getIntValue("status");
	}

	static boolean jingcai(JSONObject o) {
		int l = o.getIntValue("licenseId");
		return l == 227 || l == 228;
	}

	static BigDecimal bonus(JSONObject o) {
		return new BigDecimal(o.getString("bonus") == null ? "0" : o.getString("bonus"));
	}

	/** The status a list row carries: 1 出票中, 4 店主撤销, 6 店主已处理, 7 自主撤单 or 逾期. */
	static int listStatus(JSONObject o) {
		switch (status(o)) {
			case 4:
				return 7;
			case 5:
				return 4;
			case 1:
			case 2:
				return 1;
			default:
				return status(o) >= 6 ? 6 : status(o);
		}
	}

	/** The row's ticketStatus: 9 won and waiting for the prize, 3 done, else 1. */
	static int listTicketStatus(JSONObject o) {
		int s = status(o);
		return s == 7 || s == 10 ? 9 : s == 8 ? 3 : 1;
	}

	static String statusText(JSONObject o) {
		switch (status(o)) {
			case 0:
				return "待支付";
			case 1:
				return "待出票";
			case 2:
				return "出票中";
			case 3:
				return "错票";
			case 4:
				return "已撤单";
			case 5:
				return "作废";
			case 7:
			case 10:
				return "已中奖";
			case 8:
				return bonus(o).signum() > 0 ? "已中奖" : "未中奖";
			default:
				return "等待开奖";
		}
	}

	/**
	 * 购彩 tab (status "0"): the user's own paid bets, follows left out (the 跟单 tab lists them);
	 * winning records (status "1"): every paid order of the user with a prize. Hidden orders never.
	 */
	static Object list(Req r) {
		User u = r.need();
		boolean winning = "1".equals(r.str("status"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : r.state().list("orders"))
			if (owns(u, o) && status(o) != 0 && !o.getBooleanValue("hidden")
					&& (winning ? bonus(o).signum() > 0 : !"1".equals(o.getString("follow"))))
				l.add(o);
		JSONArray a = new JSONArray();
		for (JSONObject o : page(r, l, "pageNo")) {
			JSONObject d = new JSONObject(true);
			for (String k : new String[] {"orderId", "licenseId", "orderTitle", "betAmount", "betTime", "bonus"})
				d.put(k, o.get(k));
			d.put("status", listStatus(o));
			d.put("ticketStatus", listTicketStatus(o));
			d.put("cancellationOfOrderFrom", o.getIntValue("cancellationOfOrderFrom"));
			d.put("orderStatus", statusText(o));
			a.add(d);
		}
		return r.ok(a);
	}

	/** Newest first, one page (pageSize, default 10). */
	static List<JSONObject> page(Req r, List<JSONObject> l, String pageKey) {
		Collections.sort(l, (a, b) -> Long.compare(b.getLongValue("betTime"), a.getLongValue("betTime")));
		int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num(pageKey, 1)) - 1) * size;
		return from >= l.size() ? new ArrayList<JSONObject>() : l.subList(from, Math.min(l.size(), from + size));
	}

	static String cancelOpen(JSONObject o) {
		return status(o) == 1 && !"1".equals(o.getString("follow")) ? "1" : "0";
	}

	/** A number-lottery or traditional order as OrderDetailShuzicaiFragment reads it. */
	static JSONObject details(JSONObject o) {
		JSONObject d = new JSONObject(true);
		for (String k : new String[] {"orderTitle", "orderId", "betTime", "couponId", "couponAmount", "betAmount", "bonus",
				"status", "cancellationOfOrderFrom", "licenseId", "betEntries", "multiple", "wagePrice", "rq", "issue",
				"lotteryType", "bonusCode", "schedules"})
			if (o.containsKey(k))
				d.put(k, o.get(k));
		d.put("cancellationOrderOpen", cancelOpen(o));
		return d;
	}

	/** The head of a jingcai or follow order (DataOrder). A follow order keeps its matches hidden until drawn. */
	static JSONObject head(JSONObject o) {
		JSONObject d = new JSONObject(true);
		boolean follow = "1".equals(o.getString("follow"));
		d.put("id", o.getString("orderId"));
		d.put("name", o.getString("orderTitle"));
		d.put("money", o.get("betAmount"));
		d.put("status", status(o) == 0 ? -1 : status(o));
		d.put("bonus", bonus(o));
		d.put("realBonus", o.containsKey("realBonus") ? o.get("realBonus") : o.getString("bonus"));
		d.put("desctype", o.getString("desctype") == null ? "" : o.getString("desctype"));
		d.put("num", o.getIntValue("num"));
		d.put("mult", o.getIntValue("multiple"));
		d.put("date", o.getString("date") == null ? "" : o.getString("date"));
		d.put("statusdate", o.getString("statusdate") == null ? "" : o.getString("statusdate"));
		d.put("expectbonus", o.getString("expectbonus") == null ? "" : o.getString("expectbonus"));
		d.put("match", follow && status(o) != 7 && status(o) != 8 && status(o) != 10 ? new JSONArray() : o.getJSONArray("match"));
		d.put("follow", follow ? "1" : "0");
		d.put("game", o.getIntValue("licenseId"));
		d.put("recommendedUser", o.getString("recommendedUser") == null ? "" : o.getString("recommendedUser"));
		d.put("cancellationOfOrderFrom", o.getString("cancellationOfOrderFrom"));
		d.put("cancellationOrderOpen", cancelOpen(o));
		d.put("couponId", o.getString("couponId"));
		d.put("couponAmount", o.getString("couponAmount"));
		d.put("orderShareSwitch", "0");
		JSONArray t = o.getJSONArray("tickets");
		d.put("systemTicketCount", t == null ? "" : String.valueOf(t.size()));
		d.put("manualTicketCount", t == null ? "" : "0");
		return d;
	}

	static JSONArray ticketsOf(JSONObject o) {
		JSONArray t = o.getJSONArray("tickets");
		return t == null ? new JSONArray() : t;
	}

	/** One page (pageNo, pageSize, default 20) of an order's tickets. */
	static JSONArray ticketPage(Req r, JSONArray t) {
		return Social.page(t, r.num("pageNo", 1), r.num("pageSize", 20));
	}

	/** One page of a jingcai order's tickets: {count, game, list}. */
	static Object tickets(Req r) {
		JSONObject o = mine(r);
		JSONArray t = ticketsOf(o);
		JSONObject d = new JSONObject(true);
		d.put("count", t.size());
		d.put("game", o.getIntValue("licenseId"));
		d.put("list", ticketPage(r, t));
		return r.ok(d);
	}

	/** The same tickets as rows of the traditional detail: playType "x-NcM", doState, bonusmoney, betCode, betMult. */
	static Object ticketRows(Req r) {
		JSONArray t = ticketPage(r, ticketsOf(mine(r))), a = new JSONArray();
		for (int i = 0; i < t.size(); i++) {
			JSONObject k = t.getJSONObject(i), d = new JSONObject(true);
			String mode = k.getString("desctype") == null ? "" : k.getString("desctype");
			d.put("playType", "x-" + (mode.contains("串") ? mode.replace("串", "c") : "1c1"));
			d.put("doState", new BigDecimal(k.getString("bonus")).signum() > 0 ? 5 : k.getIntValue("status"));
			d.put("bonusmoney", k.getString("bonus"));
			StringBuilder code = new StringBuilder();
			for (Object m : k.getJSONArray("match"))
				code.append(((JSONObject) m).getString("race")).append(' ').append(String.join(",", ((JSONObject) m).getJSONArray("code").toJavaList(String.class))).append("<br/>");
			d.put("betCode", code.toString());
			d.put("betMult", k.getIntValue("mult"));
			a.add(d);
		}
		return r.ok(a);
	}

	/** type "1": a finished order of the user leaves the lists; type "2": a group-buy entry (id, hmid) is kept in "hiddenHemai". */
	static Object hide(Req r) {
		User u = r.need();
		if ("2".equals(r.str("type"))) {
			JSONObject h = new JSONObject(true);
			h.put("userId", u.id);
			h.put("id", r.str("id"));
			h.put("hmid", r.str("hmid"));
			r.state().list("hiddenHemai").add(h);
			return r.ok("记录已删除", null);
		}
		JSONObject o = find(r.state(), r.str("id"));
		if (o == null || !owns(u, o))
			return r.fail("订单不存在");
		int s = listStatus(o);
		if (!(s == 4 || s == 7 || (s == 6 && listTicketStatus(o) == 3)))
			return r.fail("订单未完成，无法删除");
		o.put("hidden", true);
		return r.ok("记录已删除", null);
	}

	static BigDecimal due(JSONObject o) {
		BigDecimal d = new BigDecimal(o.getIntValue("betAmount")).subtract(new BigDecimal(o.getString("couponAmount") == null ? "0" : o.getString("couponAmount")));
		return d.signum() < 0 ? BigDecimal.ZERO : d;
	}

	/** Cancels a paid order whose ticket is not yet printed; the money goes back. Status 1 is the app's success. */
	static Object selfCancel(Req r) {
		User u = r.need();
		JSONObject o = mine(r);
		if (!"1".equals(cancelOpen(o)))
			return r.reply(2, "订单已出票或已撤销，无法撤单", null);
		Money.ledger(r.state(), u, due(o), "撤单退款", o.getString("orderTitle") + " 订单" + o.getString("orderId"));
		o.put("status", 4);
		o.put("cancellationOfOrderFrom", "1");
		o.put("statusdate", State.now());
		for (Object t : ticketsOf(o))
			((JSONObject) t).put("status", 0);
		return r.reply(1, "撤单成功，" + State.money(due(o)) + "元已退回余额", null);
	}

	/** Pays a submitted order from the balance (status 2 when it falls short), and makes its ticket. */
	static Object pay(Req r) {
		User u = r.need();
		JSONObject o = mine(r);
		if (status(o) != 0)
			return r.fail("订单已支付或已取消");
		if (u.balance.compareTo(due(o)) < 0)
			return r.reply(2, "余额不足，请充值", null);
		Money.ledger(r.state(), u, due(o).negate(), "投注", o.getString("orderTitle") + " 订单" + o.getString("orderId"));
		o.put("status", 1);
		o.put("date", State.now());
		o.put("channel", r.str("channel"));
		if (o.getJSONArray("tickets") == null)
			o.put("tickets", ticket(o));
		return r.ok("支付成功", submitted(o));
	}

	/** An unpaid order is dropped; nothing was taken from the balance. */
	static Object cancel(Req r) {
		JSONObject o = mine(r);
		if (status(o) != 0)
			return r.fail("订单已支付，无法取消");
		r.state().list("orders").remove(o);
		return r.ok("订单已取消", submitted(o));
	}

	/** The whole order on one ticket, waiting for the shop to print it. */
	public static JSONArray ticket(JSONObject o) {
		JSONObject t = new JSONObject(true);
		t.put("desctype", o.getString("desctype") == null ? "" : o.getString("desctype"));
		t.put("num", o.getIntValue("num"));
		t.put("mult", o.getIntValue("multiple"));
		t.put("status", 1);
		t.put("money", String.valueOf(o.getIntValue("betAmount")));
		t.put("bonus", "0.00");
		JSONArray ms = new JSONArray();
		for (Object x : o.getJSONArray("match") == null ? new JSONArray() : o.getJSONArray("match")) {
			JSONObject m = (JSONObject) x, tm = new JSONObject(true);
			tm.put("race", m.getString("race"));
			tm.put("hostname", m.getString("hostname"));
			tm.put("guestname", m.getString("guestname"));
			JSONArray code = new JSONArray();
			for (Object c : m.getJSONArray("codes"))
				code.add(c.toString().split("\\|")[0]);
			tm.put("code", code);
			ms.add(tm);
		}
		t.put("match", ms);
		JSONArray a = new JSONArray();
		a.add(t);
		return a;
	}

	/** The order as a submit or payment answers it (DataSubmit); a jingcai order's issue is its licence id. */
	public static JSONObject submitted(JSONObject o) {
		JSONObject d = new JSONObject(true);
		d.put("orderId", o.getString("orderId"));
		d.put("lotteryType", o.getString("lotteryType") == null ? o.getString("licenseId") : o.getString("lotteryType"));
		d.put("orderTitle", o.getString("orderTitle"));
		d.put("issue", jingcai(o) ? o.getString("licenseId") : o.getString("issue"));
		d.put("betAmount", o.getIntValue("betAmount"));
		d.put("bonus", o.getString("expectbonus") == null ? "" : o.getString("expectbonus"));
		d.put("betTime", o.getLongValue("betTime"));
		d.put("betEntries", o.getJSONArray("betEntries"));
		d.put("extra", o.getString("extra") == null ? "" : o.getString("extra"));
		d.put("multiple", o.getIntValue("multiple"));
		d.put("recommendedSign", o.getString("recommendedSign") == null ? "1" : o.getString("recommendedSign"));
		return d;
	}

	/** 发单 tab: the user's own paid jingcai orders with what may be done with each (buttonStatus 0 待出票, 1 可推单, 2 已推单). */
	static Object launchable(Req r) {
		User u = r.need();
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : r.state().list("orders"))
			if (owns(u, o) && jingcai(o) && status(o) != 0 && !"1".equals(o.getString("follow")) && !o.getBooleanValue("hidden"))
				l.add(o);
		JSONArray a = new JSONArray();
		for (JSONObject o : page(r, l, "pageNum")) {
			boolean launched = false;
			for (JSONObject b : r.state().list("launchOrders"))
				launched |= o.getString("orderId").equals(b.getString("betId"));
			int s = status(o);
			JSONObject d = new JSONObject(true);
			d.put("betId", o.getString("orderId"));
			d.put("orderId", o.getString("orderId"));
			d.put("licenseId", o.getIntValue("licenseId"));
			d.put("reserved1", o.getString("desctype") == null ? "" : o.getString("desctype"));
			d.put("followStopDate", o.getLongValue("betTime"));
			// "-1" marks a bonus-optimised order, which carries a multiple a ticket
			d.put("betMult", o.containsKey("multiples") ? "-1" : String.valueOf(o.getIntValue("multiple")));
			d.put("betStateStr", statusText(o));
			d.put("orderStatus", s <= 2 ? "0" : s == 6 || s == 9 ? "1" : bonus(o).signum() > 0 ? "3" : "2");
			d.put("betPrice", String.valueOf(o.getIntValue("betAmount")));
			d.put("buttonStatus", launched ? "2" : s <= 2 ? "0" : "1");
			d.put("re_sign", s == 4 || s == 5 ? "1" : "0");
			d.put("errorMsg", "已撤销的订单不能推单");
			d.put("status", listStatus(o));
			d.put("ticketStatus", listTicketStatus(o));
			a.add(d);
		}
		return r.ok(a);
	}
}
