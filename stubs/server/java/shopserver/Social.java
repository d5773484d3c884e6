/* Stand-in for the shop's server, which can't be had here: following orders, group buys, bills, user centres and rankings (area 5). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import shopserver.ShopServer.Req;
import shopserver.State.User;

/**
 * Following and group buys (area 5): the follow hall, following an expert's recommended order,
 * one recommended order, user centres with their statistics, following a user, rankings, group
 * buys (hall, detail, create, join, cancel, members), my group-buy and follow records, and bills
 * (a user's own jingcai order published for others to follow).
 *
 * Recommended orders are the shared list "launchOrders" (open ones; published bills are added
 * there) and "launchHistory" (settled ones: ticketState "2" lost, "3" won, payAmount the prize).
 * Their matches come as "matches" (rows in the reply's shape) or as "picks" [matchId, option id
 * ("SP3"), "1" for a 胆] on the seed's matches. An expert is a seed "experts" entry or a user who
 * published a bill (ruId = user id). Statistics are computed from the settled orders of the last 7
 * or 30 days. Group buys of the seed are "hemais" ("bought": the creator's own shares).
 *
 * Following an order or joining/creating a group buy takes the money from the user's balance
 * (status 2 when it is short); a follow is an order in "orders" (fields as Orders.java documents)
 * and a record in "follows"; a group buy is a record in "hemais", each purchase a record in
 * "hemaiJoins", and a full group buy becomes an order of its creator. Followed experts are kept
 * in the Store.
 */
public class Social {

	/** This area's own state: the experts each user follows. */
	public static class Store {
		public final Map<Long, Set<Long>> attention = new HashMap<Long, Set<Long>>();
	}

	static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};
	/** The play of a single-play group buy's codes, by its hemaitype (the betting screens' sub type); 5 is mixed. */
	static final Map<String, String> PLAY_227 = new HashMap<String, String>(), PLAY_228 = new HashMap<String, String>();

	static {
		for (String t : "6SP 1RQ 3BF 2JQ 4BQ".split(" "))
			PLAY_227.put(t.substring(0, 1), t.substring(1));
		for (String t : "1SF 2RF 3FC 4DX".split(" "))
			PLAY_228.put(t.substring(0, 1), t.substring(1));
	}

	static void register(ShopServer s) {
		s.on("/control/follow-hall", r -> r.ok(r.state().seed.getJSONObject("control").getJSONObject("followHall")));
		s.on("/followOrder/recommendedOrderList", Social::hall);
		s.on("/followOrder/followOrder", Social::follow);
		s.on("/followOrder/getRecommendedOrderDetail", r -> {
			State st = r.state();
			JSONObject l = launch(st, r.str("recommended"));
			if (l == null)
				return r.fail("推单不存在");
			JSONObject d = new JSONObject(true);
			d.put("matches", matches(st, l));
			d.put("recommended", recommended(st, l, r.user()));
			d.put("statistics", stats(st, l.getLongValue("recommendedUserId"), 7).json());
			return r.ok(d);
		});
		s.on("/followOrder/getRecommendedUserstatistics", r -> r.ok(stats(r.state(), r.num("ruId", 0), r.num("cycle", 7)).json()));
		s.on("/recommendedOrder/attention", Social::attention);
		s.on("/followOrder/ReUserAchievement", r -> {
			State st = r.state();
			long ruId = r.num("ruId", 0);
			JSONObject e = expert(st, ruId);
			if (e == null)
				return r.fail("用户不存在");
			JSONObject info = new JSONObject(true);
			info.put("ruId", String.valueOf(ruId));
			info.put("ruName", e.getString("ruName"));
			info.put("ruIcon", e.getString("ruIcon"));
			info.put("fances", String.valueOf(fans(st, ruId)));
			info.put("explainURL", e.getString("explainURL"));
			info.put("attentionStatus", follows(st, r.user(), ruId) ? "1" : "0");
			JSONObject d = new JSONObject(true);
			d.put("recommendedOrderList", page(rows(st, ofExpert(st, ruId, 0)), r.num("pageNo", 1), r.num("pageSize", 30)));
			d.put("reUserInfo", info);
			d.put("statistics", stats(st, ruId, 7).json());
			return r.ok(d);
		});
		s.on("/followOrder/getReOrderAchievement", r -> r.ok(page(rows(r.state(), ofExpert(r.state(), r.num("ruId", 0), r.num("cycle", 7))),
				r.num("pageNo", 1), r.num("pageSize", 30))));
		s.on("/recommendedOrder/recommendedHitRatioList", r -> ranking(r, 0));
		s.on("/recommendedOrder/recommendedProfitList", r -> ranking(r, 1));
		s.on("/recommendedOrder/recommendedWinList", r -> ranking(r, 2));
		s.on("/followOrder/getRecommendedRankingList", r -> {
			State st = r.state();
			List<Long> ids = experts(st);
			final Map<Long, Stats> s7 = new HashMap<Long, Stats>();
			for (Long id : ids)
				s7.put(id, stats(st, id, 7));
			Collections.sort(ids, (a, b) -> s7.get(b).profitRate().compareTo(s7.get(a).profitRate()));
			JSONArray a = new JSONArray();
			for (Long id : ids) {
				JSONObject e = expert(st, id), d = new JSONObject(true);
				d.put("imageUrl", e.getString("ruIcon"));
				d.put("recommendedUser", e.getString("ruName"));
				d.put("recommendedUserId", String.valueOf(id));
				d.put("shortProfit", s7.get(id).profit() + "%");
				d.put("storeId", "10001");
				a.add(d);
			}
			JSONObject d = new JSONObject(true);
			d.put("rankingList", page(a, r.num("pageNo", 1), r.num("pageSize", 30)));
			d.put("explainURL", st.base + "/static/ranking.html");
			return r.ok(d);
		});
		s.on("/recommendedOrder/attentionList", r -> {
			State st = r.state();
			JSONArray a = new JSONArray();
			for (Long id : followed(st, r.need())) {
				JSONObject e = expert(st, id), d = new JSONObject(true);
				Stats s30 = stats(st, id, 30);
				d.put("recommendedUserId", String.valueOf(id));
				d.put("recommendedUser", e.getString("ruName"));
				d.put("imageUrl", e.getString("ruIcon"));
				d.put("storeId", 10001);
				d.put("reserved2", "近30天" + s30.n + "中" + s30.wins);
				a.add(d);
			}
			return r.ok(page(a, r.num("pageNo", 1), r.num("pageSize", 30)));
		});
		s.on("/recommendedOrder/recommendWinPeople", Social::expertPage);
		s.on("/recommendedOrder/recommendedOrderDetail", r -> {
			JSONObject l = launch(r.state(), r.str("betId"));
			if (l == null)
				return r.fail("推单不存在");
			JSONObject d = row(r.state(), l);
			d.put("recommendeduser", d.getString("recommendedUser"));
			d.put("title", (l.getIntValue("licenseId") == 227 ? "竞彩足球 " : "竞彩篮球 ") + l.getString("betMode"));
			return r.ok(d);
		});
		s.on("/recommendedOrder/recommendList", r -> {
			User u = r.need();
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject o : r.state().list("orders"))
				if (Orders.owns(u, o) && "1".equals(o.getString("follow")) && !o.getBooleanValue("hidden")) {
					JSONObject d = new JSONObject(true);
					for (String k : new String[] {"orderId", "licenseId", "orderTitle", "betAmount", "betTime", "bonus"})
						d.put(k, o.get(k));
					d.put("status", Orders.listStatus(o));
					d.put("ticketStatus", Orders.listTicketStatus(o));
					d.put("orderStatus", Orders.statusText(o));
					mine.add(0, d);
				}
			return r.ok(page(mine, r.num("pageNo", 1), r.num("pageSize", 10)));
		});
		// group buys
		s.on("/lottery/hemai_shoplist", r -> {
			State st = r.state();
			List<JSONObject> open = new ArrayList<JSONObject>();
			for (JSONObject h : hemais(st))
				if (h.getIntValue("hemaistate") == 0 && (r.str("type").isEmpty() || r.str("type").equals(h.getString("licenseId"))))
					open.add(h);
			// desc 1 by amount, 2 newest first
			Collections.sort(open, "2".equals(r.str("desc")) ? (a, b) -> b.getString("hemaiDate").compareTo(a.getString("hemaiDate"))
					: (a, b) -> Double.compare(b.getDoubleValue("allmoney"), a.getDoubleValue("allmoney")));
			JSONArray a = new JSONArray();
			for (JSONObject h : open)
				a.add(hemaiItem(st, h));
			return r.ok(a);
		});
		s.on("/lottery/hemai_details", r -> {
			JSONObject h = hemai(r.state(), r.str("codeid"));
			return h == null ? r.fail("合买不存在") : r.ok(hemaiDetail(r.state(), h, r.user()));
		});
		s.on("/lottery/hemai_join", Social::join);
		s.on("/lottery/hemai_cancel", Social::cancel);
		s.on("/lottery/hemai_buyuser", r -> {
			JSONObject h = hemai(r.state(), r.str("codeid"));
			if (h == null)
				return r.fail("合买不存在");
			JSONArray a = new JSONArray();
			for (JSONObject j : joins(r.state(), h)) {
				JSONObject d = new JSONObject(true);
				d.put("joinmemberid", j.getLongValue("userId"));
				d.put("joinmembername", j.getString("name"));
				d.put("reserved1", j.getString("name"));
				d.put("joinnumber", j.getIntValue("joinnumber"));
				d.put("joinmoney", j.getDoubleValue("joinmoney"));
				d.put("bonusMoney", 0);
				d.put("joinHemaiDate", j.getString("date"));
				a.add(d);
			}
			return r.ok(a);
		});
		s.on("/lottery/hemai", Social::create);
		s.on("/user/hemailist", r -> {
			User u = r.need();
			State st = r.state();
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject h : hemais(st)) {
				JSONObject j = null;
				for (JSONObject x : joins(st, h))
					if (x.getLongValue("userId") == u.id && !hidden(st, u, x))
						j = x;
				if (j == null)
					continue;
				JSONObject d = new JSONObject(true);
				d.put("codeid", h.getString("codeid"));
				d.put("accountId", j.getString("id"));
				d.put("hemaiState", h.getIntValue("hemaistate"));
				d.put("dostate", h.getIntValue("dostate"));
				d.put("lotterytype", h.getLongValue("memberid") == u.id ? "发起" : "参与");
				d.put("hemaiDate", h.getString("hemaiDate"));
				d.put("reserved2", "0");
				d.put("programDesc", h.getString("title"));
				d.put("licenseId", h.getString("licenseId"));
				d.put("allmoney", h.getString("allmoney"));
				mine.add(0, d);
			}
			return r.ok(page(mine, r.num("pageNo", 1), r.num("pageSize", 10)));
		});
		// bills
		s.on("/recommended/launchOrderSetting", Social::billSetting);
		s.on("/recommended/launchOrder", Social::publish);
		s.on("/recommended/launchOrderDetail", Social::billDetail);
		s.on("/recommended/launchOrderPeople", r -> {
			State st = r.state();
			JSONObject l = launch(st, r.str("recommended"));
			if (l == null)
				return r.fail("推单不存在");
			JSONArray a = new JSONArray();
			for (JSONObject f : st.list("follows"))
				if (f.getString("betId").equals(l.getString("betId"))) {
					JSONObject d = new JSONObject(true);
					d.put("usernick", f.getString("nick"));
					d.put("betPrice", f.getString("money"));
					d.put("payAmount", "0.00");
					d.put("reserved2", "0.00");
					d.put("reserved1", "0");
					a.add(d);
				}
			JSONObject d = new JSONObject(true);
			d.put("list", page(a, r.num("pageNo", 1), r.num("pageSize", 200)));
			return r.ok(d);
		});
	}

	// ---------------------------------------------------------------- recommended orders

	/** All recommended orders, open and settled. */
	static List<JSONObject> launches(State st) {
		List<JSONObject> l = new ArrayList<JSONObject>(st.list("launchOrders"));
		l.addAll(st.list("launchHistory"));
		return l;
	}

	static JSONObject launch(State st, String betId) {
		for (JSONObject l : launches(st))
			if (l.getString("betId").equals(betId))
				return l;
		return null;
	}

	static boolean open(JSONObject l) {
		return state(l).equals("0");
	}

	/** "0" open for following, "1" closed and waiting for the draw, "2" lost, "3" won. */
	static String state(JSONObject l) {
		String t = l.getString("ticketState");
		if ("2".equals(t) || "3".equals(t))
			return t;
		return l.getString("stopFollowDate").compareTo(State.now()) > 0 ? "0" : "1";
	}

	/** The expert's orders recommended in the last `days` days (all when 0), newest first. */
	static List<JSONObject> ofExpert(State st, long ruId, int days) {
		String from = days == 0 ? "" : daysAgo(days);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : launches(st))
			if (o.getLongValue("recommendedUserId") == ruId && o.getString("recommendedDate").compareTo(from) >= 0)
				l.add(o);
		Collections.sort(l, (a, b) -> b.getString("recommendedDate").compareTo(a.getString("recommendedDate")));
		return l;
	}

	static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
	}

	/** A recommended order as a list row (the app's DataGendanItem). */
	static JSONObject row(State st, JSONObject l) {
		JSONObject d = l.clone();
		d.remove("picks");
		d.remove("matches");
		d.remove("dayOffset");
		d.remove("orderId");
		long ruId = l.getLongValue("recommendedUserId");
		JSONObject e = expert(st, ruId);
		d.put("recommendedUser", e.getString("ruName"));
		d.put("imageUrl", e.getString("ruIcon"));
		d.put("reserved1", e.getString("ruIcon"));
		d.put("ticketState", state(l));
		d.put("followPrice", l.getString("followAmount"));
		Stats s7 = stats(st, ruId, 7);
		d.put("hitRate", s7.rate());
		d.put("shortProfit", s7.profit());
		d.put("reserved5", s7.streak >= 2 ? s7.streak + "连红" : "");
		return d;
	}

	static List<JSONObject> rows(State st, List<JSONObject> launches) {
		List<JSONObject> a = new ArrayList<JSONObject>();
		for (JSONObject l : launches)
			a.add(row(st, l));
		return a;
	}

	/** The follow hall: open orders, by hit rate (desc 1), popularity (2), profit (3) or of followed experts (0). */
	static Object hall(Req r) {
		State st = r.state();
		final int desc = r.num("desc", 1);
		User u = r.user();
		if (desc == 0 && u == null)
			return Req.reply(200, "请先登录", null);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : st.list("launchOrders"))
			if (open(o) && (r.str("licenseId").isEmpty() || r.str("licenseId").equals(o.getString("licenseId")))
					&& (desc != 0 || follows(st, u, o.getLongValue("recommendedUserId"))))
				l.add(row(st, o));
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (desc == 2)
					return b.getIntValue("followNumber") - a.getIntValue("followNumber");
				if (desc == 3)
					return new BigDecimal(b.getString("shortProfit")).compareTo(new BigDecimal(a.getString("shortProfit")));
				return new BigDecimal(b.getString("hitRate")).compareTo(new BigDecimal(a.getString("hitRate")));
			}
		});
		JSONArray rows = page(l, r.num("pageNo", 1), r.num("pageSize", 30));
		if (r.str("rFrom").isEmpty()) {	// the older hall's bo: rows right under data
			JSONObject rep = r.ok(rows);
			rep.put("explainURL", st.base + "/static/ranking.html");
			rep.put("switchStatus", st.seed.getJSONObject("control").getJSONObject("followHall").getString("redSwitch").equals("1") ? "0" : "1");
			return rep;
		}
		JSONObject d = new JSONObject(true);
		d.put("data", rows);
		return r.ok(d);
	}

	/** The order as the detail screen reads it ("recommended"), with the user's follow state and balance (userAmount). */
	static JSONObject recommended(State st, JSONObject l, User u) {
		JSONObject d = row(st, l);
		long ruId = l.getLongValue("recommendedUserId");
		d.put("ruId", String.valueOf(ruId));
		d.put("orderStatus", state(l));	// the detail shows it as the ticket state
		d.put("attentionNums", String.valueOf(fans(st, ruId)));
		d.put("attentionStatus", follows(st, u, ruId) ? "1" : "0");
		d.put("userAmount", u == null ? "0" : State.money(u.balance));
		d.put("leastMult", "1");
		d.put("reserved3", "");
		return d;
	}

	/** Follows a recommended order with betMult copies: an order of the user, paid from the balance. */
	static Object follow(Req r) {
		User u = r.need();
		State st = r.state();
		JSONObject l = launch(st, r.str("betId"));
		int mult = r.num("betMult", 0);
		if (l == null)
			return Req.reply(404, "该推单不存在", null);
		if (!open(l))
			return Req.reply(404, "该推单已截止跟单", null);
		if (l.getLongValue("recommendedUserId") == u.id)
			return r.fail("不能跟自己的推单");
		if (mult < 1)
			return r.fail("请输入购买份数");
		BigDecimal money = new BigDecimal(l.getIntValue("singleAmount")).multiply(new BigDecimal(mult));
		if (u.balance.compareTo(money) < 0)
			return Req.reply(2, "账户余额不足，请充值", null);
		Money.ledger(st, u, money.negate(), "投注", "跟单");
		JSONArray ms = matches(st, l);
		JSONObject o = order(st, u, l.getIntValue("licenseId"), (l.getIntValue("licenseId") == 227 ? "竞彩足球" : "竞彩篮球") + " 跟单", money,
				l.getString("betMode"), mult, ms);
		o.put("follow", "1");
		o.put("recommendedUser", expert(st, l.getLongValue("recommendedUserId")).getString("ruName"));
		o.put("betId", l.getString("betId"));
		JSONObject f = new JSONObject(true);
		f.put("betId", l.getString("betId"));
		f.put("userId", u.id);
		f.put("nick", u.nickname);
		f.put("orderId", o.getString("orderId"));
		f.put("betMult", mult);
		f.put("money", State.money(money));
		f.put("date", State.now());
		st.list("follows").add(f);
		l.put("followNumber", l.getIntValue("followNumber") + 1);
		l.put("followAmount", new BigDecimal(l.getString("followAmount")).add(money).stripTrailingZeros().toPlainString());
		return r.ok("跟单成功", o.getString("orderId"));
	}

	/**
	 * A paid order of the user in the shared "orders" list (Orders.add; the fields Orders.java
	 * documents), waiting for its ticket, with its matches in the order detail's shape.
	 */
	static JSONObject order(State st, User u, int licenseId, String title, BigDecimal money, String betMode, int mult, JSONArray matchRows) {
		JSONObject o = Orders.add(st, u, licenseId, title, money.intValue());
		o.put("status", 1);
		o.put("date", State.now());
		o.put("desctype", betMode);
		o.put("multiple", mult);
		o.put("num", Math.max(1, money.intValue() / 2 / Math.max(1, mult)));
		JSONArray m = new JSONArray();
		for (Object x : matchRows)
			m.add(orderMatch((JSONObject) x));
		o.put("match", m);
		o.put("tickets", Orders.ticket(o));
		return o;
	}

	/** A match row of a recommended order in the order detail's shape (race, day, time, teams, codes "text[odds]|hit"). */
	static JSONObject orderMatch(JSONObject m) {
		JSONObject d = new JSONObject(true);
		d.put("race", m.getString("leagueName"));
		d.put("day", m.getString("issue"));
		String t = m.getString("matchStopTime");
		d.put("time", t.length() > 5 ? t.substring(t.length() - 5) : t);
		d.put("hostname", m.getString("hostName"));
		d.put("guestname", m.getString("guestName"));
		d.put("vs", m.getString("vsData"));
		JSONArray codes = new JSONArray();
		for (String k : new String[] {"voteItem", "rvoteItem", "voteItemOther"})
			for (Object o : m.getJSONArray(k)) {
				String[] p = ((String) o).split("\\|");
				if (p.length > 2 && "1".equals(p[2]))
					codes.add(p[0] + "[" + p[1] + "]|0");
			}
		d.put("codes", codes);
		d.put("result", new JSONArray());
		d.put("dan", m.getString("isDan"));
		return d;
	}

	/**
	 * The order's matches as the detail reads them: stored rows, or rows made from its picks
	 * [matchId, option id ("SP3", "RQ0", "SF3" ...), "1" for a 胆] on the seed's matches; the
	 * 胜平负/胜负 options fill voteItem, the 让球 ones rvoteItem (state 1 = picked), the rest
	 * voteItemOther.
	 */
	static JSONArray matches(State st, JSONObject l) {
		if (l.containsKey("matches"))
			return l.getJSONArray("matches");
		JSONArray a = new JSONArray();
		JSONArray picks = l.getJSONArray("picks");
		for (int i = 0; picks != null && i < picks.size(); i++) {
			JSONArray p = picks.getJSONArray(i);
			JSONObject m = Home.match(st, p.getString(0));
			String code = p.getString(1), play = code.substring(0, 2);
			if (m == null || !Jingcai.NAMES.containsKey(code))
				continue;
			JSONObject row = null;
			for (Object o : a)
				if (((JSONObject) o).getString("matchId").equals(m.getString("id")))
					row = (JSONObject) o;
			if (row == null) {
				row = new JSONObject(true);
				row.put("matchId", m.getString("id"));
				row.put("leagueName", m.getString("ln"));
				row.put("hostName", m.getString("hn"));
				row.put("guestName", m.getString("an"));
				String no = m.getString("no");
				row.put("issue", "周" + WEEK[no.charAt(0) - '1'] + no.substring(1));
				row.put("rang", m.getString("hand"));
				row.put("vsData", "VS");
				row.put("matchStopTime", m.getString("saleCloseTime"));
				row.put("isDan", "0");
				row.put("voteItem", new JSONArray());
				row.put("rvoteItem", new JSONArray());
				row.put("voteItemOther", new JSONArray());
				a.add(row);
			}
			if (p.size() > 2 && "1".equals(p.getString(2)))
				row.put("isDan", "1");
			JSONArray items = row.getJSONArray(play.equals("SP") || play.equals("SF") ? "voteItem" : play.equals("RQ") || play.equals("RF") ? "rvoteItem" : "voteItemOther");
			if (items == row.getJSONArray("voteItemOther")) {
				items.add(Jingcai.NAMES.get(code) + "|" + Jingcai.odds(m, code) + "|1");
				continue;
			}
			List<String> order = Jingcai.optionOrder(play);
			if (items.isEmpty())
				for (String c : order)
					items.add(Jingcai.NAMES.get(c) + "|" + Jingcai.odds(m, c) + "|0");
			int k = order.indexOf(code);
			items.set(k, items.getString(k).replaceAll("0$", "1"));
		}
		return a;
	}

	/** Copies of match rows without their matchId, as the bill screens read them. */
	static JSONArray withoutIds(JSONArray rows) {
		JSONArray a = new JSONArray();
		for (Object x : rows) {
			JSONObject m = ((JSONObject) x).clone();
			m.remove("matchId");
			a.add(m);
		}
		return a;
	}

	/** Picks of a jingcai bet code "id:codes:flag|…[`modes]"; codes without their two letters take the prefix's. */
	static JSONArray picks(String betCode, String prefix) {
		JSONArray a = new JSONArray();
		for (String leg : betCode.split("`")[0].split("\\|")) {
			String[] p = leg.split(":");
			if (p.length < 2)
				continue;
			for (String c : p[1].split(",")) {
				JSONArray x = new JSONArray();
				x.add(p[0]);
				x.add(Character.isLetter(c.charAt(0)) ? c : prefix + c);
				x.add(p.length > 2 && "2".equals(p[2]) ? "1" : "0");
				a.add(x);
			}
		}
		return a;
	}

	// ---------------------------------------------------------------- experts, follows, statistics

	/** The expert of the id: a seed expert or a user who published bills; null when none. */
	static JSONObject expert(State st, long ruId) {
		for (JSONObject e : st.list("experts"))
			if (e.getLongValue("ruId") == ruId)
				return e;
		User u = st.users.get(ruId);
		if (u == null)
			return null;
		JSONObject e = new JSONObject(true);
		e.put("ruId", ruId);
		e.put("ruName", u.ruName.isEmpty() ? u.nickname : u.ruName);
		e.put("ruIcon", u.avatar.isEmpty() ? "" : st.base + u.avatar);
		e.put("fances", 0);
		e.put("explainURL", "");
		return e;
	}

	/** Ids of all experts: the seed's and those of users with recommended orders. */
	static List<Long> experts(State st) {
		Set<Long> ids = new LinkedHashSet<Long>();
		for (JSONObject e : st.list("experts"))
			ids.add(e.getLongValue("ruId"));
		for (JSONObject l : launches(st))
			ids.add(l.getLongValue("recommendedUserId"));
		return new ArrayList<Long>(ids);
	}

	static Set<Long> followed(State st, User u) {
		Map<Long, Set<Long>> m = st.store(Store.class).attention;
		if (!m.containsKey(u.id))
			m.put(u.id, new LinkedHashSet<Long>());
		return m.get(u.id);
	}

	static boolean follows(State st, User u, long ruId) {
		return u != null && followed(st, u).contains(ruId);
	}

	/** Fans: the seed's count plus the users following the expert here. */
	static int fans(State st, long ruId) {
		JSONObject e = expert(st, ruId);
		int n = e == null ? 0 : e.getIntValue("fances");
		for (Set<Long> s : st.store(Store.class).attention.values())
			if (s.contains(ruId))
				n++;
		return n;
	}

	/** Follows or unfollows the expert (a toggle), answering the new state and fan count. */
	static Object attention(Req r) {
		User u = r.need();
		State st = r.state();
		long ruId = r.num("attention", 0);
		if (ruId == 0 || expert(st, ruId) == null)
			return r.fail("用户不存在");
		if (ruId == u.id)
			return r.fail("不能关注自己");
		Set<Long> s = followed(st, u);
		boolean now = !s.remove(ruId);
		if (now)
			s.add(ruId);
		JSONObject d = new JSONObject(true);
		d.put("attentionNums", String.valueOf(fans(st, ruId)));
		d.put("attentionState", now ? "1" : "0");
		return r.ok(now ? "关注成功" : "已取消关注", d);
	}

	/** Results of an expert's settled orders over some days. */
	static class Stats {
		int n, wins, streak, best;
		BigDecimal bet = BigDecimal.ZERO, pay = BigDecimal.ZERO;

		String rate() {
			return n == 0 ? "0" : new BigDecimal(wins * 100).divide(new BigDecimal(n), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
		}

		BigDecimal profitRate() {
			return bet.signum() == 0 ? BigDecimal.ZERO : pay.subtract(bet).multiply(new BigDecimal(100)).divide(bet, 2, BigDecimal.ROUND_HALF_UP);
		}

		String profit() {
			return profitRate().toPlainString();
		}

		/** The statistics object of the user centre and the order detail. */
		JSONObject json() {
			JSONObject d = new JSONObject(true);
			d.put("profit", profit() + "%");
			d.put("hitRate", rate() + "%");
			d.put("continuityWin", String.valueOf(streak));
			d.put("histContinuityWin", String.valueOf(best));
			d.put("hitRateStr", n + "中" + wins);
			return d;
		}
	}

	static Stats stats(State st, long ruId, int days) {
		Stats s = new Stats();
		boolean current = true;
		int run = 0;
		for (JSONObject l : ofExpert(st, ruId, days)) {
			String t = state(l);
			if (!t.equals("2") && !t.equals("3"))
				continue;
			s.n++;
			s.bet = s.bet.add(l.getBigDecimal("betAmount"));
			s.pay = s.pay.add(l.getBigDecimal("payAmount"));
			if (t.equals("3")) {
				s.wins++;
				run++;
				s.best = Math.max(s.best, run);
				if (current)
					s.streak = run;
			} else {
				run = 0;
				current = false;
			}
		}
		return s;
	}

	/** 红单榜 (type 0, hit rate), 连红榜 (1, current run of wins) and 带红榜 (2, followers of won orders), over 30 days. */
	static Object ranking(Req r, final int type) {
		State st = r.state();
		List<Long> ids = experts(st);
		final Map<Long, Stats> s30 = new HashMap<Long, Stats>();
		final Map<Long, Integer> led = new HashMap<Long, Integer>();
		for (Long id : ids) {
			s30.put(id, stats(st, id, 30));
			int n = 0;
			for (JSONObject l : ofExpert(st, id, 30))
				if (state(l).equals("3"))
					n += l.getIntValue("followNumber");
			led.put(id, n);
		}
		Collections.sort(ids, new Comparator<Long>() {
			public int compare(Long a, Long b) {
				if (type == 1)
					return s30.get(b).streak - s30.get(a).streak;
				if (type == 2)
					return led.get(b) - led.get(a);
				return new BigDecimal(s30.get(b).rate()).compareTo(new BigDecimal(s30.get(a).rate()));
			}
		});
		JSONArray a = new JSONArray();
		for (Long id : ids) {
			JSONObject e = expert(st, id), d = new JSONObject(true);
			Stats s = s30.get(id);
			d.put("imageUrl", e.getString("ruIcon"));
			d.put("recommendedUserId", id);
			d.put("recommendedUser", e.getString("ruName"));
			d.put("reserved1", "带红" + led.get(id) + "人");
			d.put("reserved3", type == 1 ? "当前连红" : "近30天命中率");
			d.put("reserved2", type == 1 ? s.streak + "连红" : s.rate() + "%");
			a.add(d);
		}
		JSONObject rep = r.ok(page(a, r.num("pageNo", 1), r.num("pageSize", 30)));
		rep.put("explainURL", st.base + "/static/ranking.html");
		rep.put("updateDate", State.now().substring(0, 10));
		return rep;
	}

	/** An expert's page (个人信息): header figures and the expert's orders. */
	static Object expertPage(Req r) {
		State st = r.state();
		long ruId = r.num("userId", 0);
		JSONObject e = expert(st, ruId);
		if (e == null)
			return r.fail("用户不存在");
		Stats s7 = stats(st, ruId, 7), all = stats(st, ruId, 0);
		JSONArray people = new JSONArray();
		for (Object o : page(rows(st, ofExpert(st, ruId, 0)), r.num("pageNo", 1), r.num("pageSize", 30))) {
			JSONObject d = (JSONObject) o;
			String t = d.getString("ticketState");
			d.put("reserved2", t.equals("0") ? "0" : t.equals("1") ? "2" : "1");
			if (t.equals("2"))
				d.put("payAmount", 0);
			people.add(d);
		}
		BigDecimal won = BigDecimal.ZERO;
		for (JSONObject l : ofExpert(st, ruId, 0))
			if (state(l).equals("3"))
				won = won.add(l.getBigDecimal("payAmount"));
		JSONObject d = new JSONObject(true);
		d.put("headicon", e.getString("ruIcon"));
		d.put("usernick", e.getString("ruName"));
		d.put("totalcount", String.valueOf(all.n));
		d.put("payAmount", State.money(won));
		d.put("hitRatioCount", s7.rate() + "%");
		d.put("profitCount", s7.profit() + "%");
		d.put("winCount", String.valueOf(s7.streak));
		d.put("hitRatiotitle", "近7天命中率");
		d.put("profittitle", "近7天盈利率");
		d.put("winCounttitle", "当前连红");
		d.put("attentionState", follows(st, r.user(), ruId) ? "1" : "0");
		d.put("attentionNums", String.valueOf(fans(st, ruId)));
		d.put("peopleList", people);
		return r.ok(d);
	}

	static JSONArray page(List<?> l, int pageNo, int size) {
		JSONArray a = new JSONArray();
		size = Math.max(1, size);
		for (int i = (Math.max(1, pageNo) - 1) * size; i < l.size() && a.size() < size; i++)
			a.add(l.get(i));
		return a;
	}

	// ---------------------------------------------------------------- group buys

	/** All group buys; the seed's come with their creator's purchase as the first member. */
	static List<JSONObject> hemais(State st) {
		List<JSONObject> l = st.list("hemais");
		for (JSONObject h : l)
			if (!h.containsKey("hemaistate")) {
				h.put("hemaistate", 0);
				h.put("dostate", 0);
				h.put("perprice", h.getDoubleValue("allmoney") / h.getIntValue("sharenumber"));
				joinRecord(st, h, h.getLongValue("memberid"), h.getString("membername"), h.getIntValue("bought"), h.getString("hemaiDate"));
			}
		return l;
	}

	static JSONObject hemai(State st, String codeid) {
		for (JSONObject h : hemais(st))
			if (h.getString("codeid").equals(codeid))
				return h;
		return null;
	}

	static List<JSONObject> joins(State st, JSONObject h) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject j : st.list("hemaiJoins"))
			if (j.getString("codeid").equals(h.getString("codeid")))
				l.add(j);
		return l;
	}

	static JSONObject joinRecord(State st, JSONObject h, long userId, String name, int shares, String date) {
		JSONObject j = new JSONObject(true);
		j.put("id", String.valueOf(st.nextId()));
		j.put("codeid", h.getString("codeid"));
		j.put("userId", userId);
		j.put("name", name);
		j.put("joinnumber", shares);
		j.put("joinmoney", new BigDecimal(h.getDoubleValue("perprice") * shares).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		j.put("date", date);
		st.list("hemaiJoins").add(j);
		return j;
	}

	/** A purchase the user deleted from the records (Orders keeps them in "hiddenHemai"). */
	static boolean hidden(State st, User u, JSONObject j) {
		for (JSONObject x : st.list("hiddenHemai"))
			if (x.getLongValue("userId") == u.id && x.getString("hmid").equals(j.getString("codeid")))
				return true;
		return false;
	}

	static int bought(State st, JSONObject h) {
		int n = 0;
		for (JSONObject j : joins(st, h))
			n += j.getIntValue("joinnumber");
		return n;
	}

	/** A hall row (the app's DataHemaiItem). */
	static JSONObject hemaiItem(State st, JSONObject h) {
		int all = h.getIntValue("sharenumber"), got = bought(st, h);
		JSONObject d = new JSONObject(true);
		for (String k : new String[] {"codeid", "licenseId", "memberid", "membername", "allmoney", "sharenumber", "baodinumber", "brokerage", "perprice"})
			d.put(k, h.get(k));
		d.put("subscribednumber", got);
		d.put("subscribedschedule", got * 100.0 / all);
		d.put("baodipercent", h.getIntValue("baodinumber") * 100.0 / all);
		d.put("reserved1", String.valueOf(h.getIntValue("hemaiTotal")));
		d.put("reserved2", String.valueOf(h.getIntValue("hemaiWin")));
		d.put("reserved3", h.getString("membername"));
		d.put("reserved4", String.valueOf(all - got));
		d.put("reserved5", h.getString("programDesc"));
		return d;
	}

	/** The detail (the app's DataHemaiDetail), with the asking user's own share and purchase. */
	static JSONObject hemaiDetail(State st, JSONObject h, User u) {
		JSONObject d = hemaiItem(st, h);
		int all = h.getIntValue("sharenumber"), got = d.getIntValue("subscribednumber");
		boolean member = false;
		Set<Long> people = new LinkedHashSet<Long>();
		for (JSONObject j : joins(st, h)) {
			people.add(j.getLongValue("userId"));
			member |= u != null && j.getLongValue("userId") == u.id;
		}
		for (String k : new String[] {"title", "hemaititle", "hemaidesc", "joinEndTime", "hemaistate", "dostate", "isshow", "buynumber",
				"hemaimult", "isAppend", "hemaiTotal", "hemaiWin", "reserved1"})
			d.put(k, h.get(k));
		d.put("codeid", h.getString("codeid"));
		d.put("subscribedschedule", got * 100 / all);
		d.put("baodischedule", h.getIntValue("baodinumber") * 100 / all);
		d.put("subscribedAmount", got * h.getDoubleValue("perprice"));
		d.put("buyPeople", String.valueOf(people.size()));
		d.put("hemaiShareSwitch", "0");
		d.put("reserved2", "0");
		d.put("totalMoney", 0);
		d.put("brokerageMoney", 0);
		d.put("winningnumbers", "");
		// 0 公开, 1 跟单可见 (members), 2 截止后可见
		int isshow = h.getIntValue("isshow");
		boolean shown = isshow == 0 || (isshow == 1 && member) || (u != null && h.getLongValue("memberid") == u.id)
				|| (isshow == 2 && h.getString("joinEndTime").compareTo(State.now()) < 0);
		d.put("show", shown ? 0 : 1);
		JSONArray rows = matches(st, h);
		d.put("hemaiMatchNumber", rows.size());
		JSONArray ev = new JSONArray();
		for (Object o : rows)
			ev.add(orderMatch((JSONObject) o));
		d.put("hemaiEventDetails", ev);
		d.put("hemaiDetail", h.containsKey("hemaiDetail") ? h.getJSONArray("hemaiDetail") : new JSONArray());
		return d;
	}

	/** Buys shares of a group buy; when it is full it becomes its creator's order. */
	static Object join(Req r) {
		User u = r.need();
		State st = r.state();
		JSONObject h = hemai(st, r.str("codeid"));
		int n = r.num("joinnumber", 0);
		if (h == null)
			return r.fail("合买不存在");
		if (h.getIntValue("hemaistate") != 0 || h.getString("joinEndTime").compareTo(State.now()) < 0)
			return r.fail("该合买已停止认购");
		int remain = h.getIntValue("sharenumber") - bought(st, h);
		if (n < 1)
			return r.fail("请输入认购份数");
		if (n > remain)
			return r.fail("认购份数不可大于剩余份数" + remain);
		BigDecimal money = new BigDecimal(h.getDoubleValue("perprice") * n).setScale(2, BigDecimal.ROUND_HALF_UP);
		if (u.balance.compareTo(money) < 0)
			return Req.reply(2, "账户余额不足，请充值", null);
		Money.ledger(st, u, money.negate(), "投注", "参与合买");
		joinRecord(st, h, u.id, u.nickname, n, State.now());
		full(st, h);
		return r.ok("认购成功", null);
	}

	/** A group buy whose shares are all taken is closed and ticketed as its creator's order. */
	static void full(State st, JSONObject h) {
		if (bought(st, h) < h.getIntValue("sharenumber"))
			return;
		h.put("hemaistate", 1);
		User c = st.users.get(h.getLongValue("memberid"));
		if (c != null) {
			JSONObject o = order(st, c, h.getIntValue("licenseId"), h.getString("title"), new BigDecimal(h.getDoubleValue("allmoney")),
					h.getString("reserved1"), h.getIntValue("hemaimult"), matches(st, h));
			o.put("hemai", h.getString("codeid"));
			o.put("betEntries", h.getJSONArray("hemaiDetail"));
		}
	}

	/** The creator cancels an open group buy: every member gets the money back. */
	static Object cancel(Req r) {
		User u = r.need();
		State st = r.state();
		JSONObject h = hemai(st, r.str("codeid"));
		if (h == null)
			return r.fail("合买不存在");
		if (h.getLongValue("memberid") != u.id)
			return r.fail("只有发起人可以撤单");
		if (h.getIntValue("hemaistate") != 0 || h.getIntValue("dostate") != 0)
			return r.fail("该合买不能撤单");
		for (JSONObject j : joins(st, h)) {
			User m = st.users.get(j.getLongValue("userId"));
			if (m != null)
				Money.ledger(st, m, j.getBigDecimal("joinmoney"), "撤单退款", "合买撤单退款");
		}
		if (h.containsKey("guarantee"))
			Money.ledger(st, u, h.getBigDecimal("guarantee"), "撤单退款", "合买保底退款");
		h.put("guarantee", 0);
		h.put("hemaistate", 2);
		return r.ok("撤单成功", null);
	}

	/** Starts a group buy: the creator pays for the shares bought and holds the guaranteed ones. */
	static Object create(Req r) {
		User u = r.need();
		State st = r.state();
		int all = r.num("sharenumber", 0), buy = r.num("buynumber", 0), baodi = Math.max(0, r.num("baodinumber", 0));
		double money = r.body.getDoubleValue("money");
		int pct = (int) r.body.getDoubleValue("brokerage");
		if (money <= 0 || r.str("detail").isEmpty())
			return r.fail("投注内容不能为空");
		if (all < 1 || all > money || Math.round(money * 100) % all != 0)
			return r.fail("份数无效");
		if (buy < 1 || buy + baodi > all)
			return r.fail("认购加保底不能超过总份数");
		if (pct < 0 || pct > 10)
			return r.fail("提成比例须在0-10%之间");
		double per = money / all;
		BigDecimal pay = new BigDecimal(per * buy).setScale(2, BigDecimal.ROUND_HALF_UP), hold = new BigDecimal(per * baodi).setScale(2, BigDecimal.ROUND_HALF_UP);
		if (u.balance.compareTo(pay.add(hold)) < 0)
			return Req.reply(2, "账户余额不足，请充值", null);
		Money.ledger(st, u, pay.add(hold).negate(), "投注", "发起合买");
		JSONObject h = new JSONObject(true);
		int lic = r.num("licenseId", 0);
		h.put("codeid", String.valueOf(st.nextId()));
		h.put("licenseId", lic);
		h.put("memberid", u.id);
		h.put("membername", u.nickname);
		h.put("title", r.str("title"));
		h.put("hemaititle", r.str("title"));
		h.put("hemaidesc", r.str("hemaidesc"));
		h.put("allmoney", money);
		h.put("sharenumber", all);
		h.put("baodinumber", baodi);
		h.put("guarantee", hold);
		h.put("brokerage", pct / 100.0);
		h.put("isshow", r.num("isshow", 1));
		h.put("hemaimult", r.num("mult", 1));
		h.put("buynumber", (int) Math.round(money / 2 / Math.max(1, r.num("mult", 1))));
		h.put("isAppend", r.num("isAppend", 0));
		h.put("programDesc", r.str("title").replace(" 合买", ""));
		h.put("reserved1", r.str("passtype"));
		h.put("hemaiDate", State.now());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 2);
		h.put("joinEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
		h.put("hemaiTotal", 0);
		h.put("hemaiWin", 0);
		h.put("hemaistate", 0);
		h.put("dostate", 0);
		h.put("perprice", per);
		if (lic == 227 || lic == 228)
			h.put("picks", picks(r.str("detail"), (lic == 227 ? PLAY_227 : PLAY_228).getOrDefault(r.str("hemaitype"), "")));
		else
			h.put("hemaiDetail", JSONArray.parseArray(JSONArray.toJSONString(r.str("detail").split(";"))));
		st.list("hemais").add(h);
		joinRecord(st, h, u.id, u.nickname, buy, State.now());
		full(st, h);
		return r.ok("发起合买成功", h.getString("codeid"));
	}

	// ---------------------------------------------------------------- bills

	/** Following closes 5 minutes before the first match of the order stops selling. */
	static String stopOf(State st, JSONObject o) {
		String first = "9999";
		for (Object x : rowsOf(st, o)) {
			String t = ((JSONObject) x).getString("matchStopTime");
			if (t != null && t.compareTo(first) < 0)
				first = t;
		}
		if (first.equals("9999"))
			return State.now().substring(0, 16);
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return f.format(new java.util.Date(f.parse(first).getTime() - 5 * 60000L));
		} catch (Exception e) {
			return first;
		}
	}

	/** The matches of a user's jingcai order as recommended-order rows, from its bet code. */
	static JSONArray rowsOf(State st, JSONObject o) {
		String prefix = Jingcai.TYPE_PLAY.get(o.getIntValue("lotteryType"));
		JSONObject x = new JSONObject();
		x.put("picks", picks(o.getString("betCode") == null ? "" : o.getString("betCode"), prefix == null ? "" : prefix));
		return matches(st, x);
	}

	/** 发单设定: the order to publish, with the coins a bill costs. */
	static Object billSetting(Req r) {
		User u = r.need();
		State st = r.state();
		JSONObject o = ownOrder(st, u, r.str("lottery"));
		if (o == null)
			return r.fail("订单不存在");
		String stop = stopOf(st, o);
		if (stop.compareTo(State.now()) < 0)
			return Req.reply(3, "该订单发单已截止", null);
		JSONObject e = expert(st, u.id);
		JSONObject d = new JSONObject(true);
		d.put("license", o.getString("licenseId"));
		d.put("singleAmount", Math.max(1, o.getIntValue("betAmount") / Math.max(1, o.getIntValue("multiple"))));
		d.put("recommendedUser", e.getString("ruName"));
		d.put("stopTime", stop);
		d.put("orderType", "0");
		d.put("imageUrl", e.getString("ruIcon"));
		d.put("betMode", o.getString("desctype") == null ? "1串1" : o.getString("desctype"));
		d.put("haved87Rxb", String.valueOf(u.coins));
		d.put("recommRxb", String.valueOf(billFee(st)));
		d.put("commissionDetail", "跟单中奖后，发单人获得跟单奖金5%的佣金");
		d.put("matches", withoutIds(rowsOf(st, o)));
		return r.ok(d);
	}

	static int billFee(State st) {
		JSONObject c = st.seed.getJSONObject("control");
		return c.containsKey("billFee") ? c.getIntValue("billFee") : 2;
	}

	static JSONObject ownOrder(State st, User u, String orderId) {
		JSONObject o = Orders.find(st, orderId);
		return o != null && Orders.owns(u, o) && Orders.jingcai(o) && !"1".equals(o.getString("follow")) ? o : null;
	}

	/** Publishes the user's order as a recommended order others can follow (costs coins). */
	static Object publish(Req r) {
		User u = r.need();
		State st = r.state();
		JSONObject o = ownOrder(st, u, r.str("lottery"));
		int mult = r.num("betMult", 0);
		if (o == null)
			return r.fail("订单不存在");
		if (launch(st, o.getString("orderId")) != null)
			return r.fail("该订单已推单");
		String stop = stopOf(st, o);
		if (stop.compareTo(State.now()) < 0)
			return Req.reply(3, "该订单发单已截止", null);
		if (mult < 1)
			return r.fail("起跟倍数至少为1倍");
		if (u.coins < billFee(st))
			return Req.reply(2, "87币金额不足", null);
		Money.coins(st, u, -billFee(st), "发单");
		int single = Math.max(1, o.getIntValue("betAmount") / Math.max(1, o.getIntValue("multiple")));
		JSONObject l = new JSONObject(true);
		l.put("betId", o.getString("orderId"));
		l.put("recommendedUserId", u.id);
		l.put("licenseId", o.getIntValue("licenseId"));
		l.put("betAmount", o.getIntValue("betAmount"));
		l.put("payAmount", 0);
		l.put("singleAmount", single * mult);
		l.put("followNumber", 0);
		l.put("followAmount", "0");
		l.put("declaration", r.str("declaration"));
		l.put("orderType", "0");
		l.put("betMode", o.getString("desctype") == null ? "单关" : o.getString("desctype"));
		l.put("stopFollowDate", stop);
		l.put("recommendedDate", State.now().substring(0, 16));
		l.put("storeId", 10001);
		l.put("commissionRate", "5");
		l.put("spValueStr", "");
		l.put("ticketState", "1");
		l.put("wasPassed", 0);
		JSONArray ms = rowsOf(st, o);
		l.put("matches", ms);
		st.list("launchOrders").add(l);
		return r.ok("发单成功", null);
	}

	/** A published bill: its figures, state and matches. */
	static Object billDetail(Req r) {
		State st = r.state();
		JSONObject l = launch(st, r.str("recommended"));
		if (l == null)
			return r.fail("推单不存在");
		JSONObject e = expert(st, l.getLongValue("recommendedUserId"));
		BigDecimal amount = new BigDecimal(l.getString("followAmount"));
		String t = state(l);
		JSONObject d = new JSONObject(true);
		d.put("imageUrl", e.getString("ruIcon"));
		d.put("recommendedUser", e.getString("ruName"));
		d.put("declaration", l.getString("declaration"));
		d.put("ruId", String.valueOf(l.getLongValue("recommendedUserId")));
		d.put("followNumber", String.valueOf(l.getIntValue("followNumber")));
		d.put("payAmount", State.money(l.getBigDecimal("payAmount")));
		d.put("amount", State.money(amount));
		d.put("commission", "0.00");
		d.put("betPirce", String.valueOf(l.getIntValue("betAmount")));
		d.put("shareStatus", "1");
		d.put("singleAmount", String.valueOf(l.getIntValue("singleAmount")));
		d.put("orderStatus", t.equals("0") || t.equals("1") ? "1" : t);
		d.put("stopTime", l.getString("stopFollowDate"));
		d.put("license", l.getString("licenseId"));
		d.put("betMode", l.getString("betMode"));
		d.put("matches", withoutIds(matches(st, l)));
		return r.ok(d);
	}
}
