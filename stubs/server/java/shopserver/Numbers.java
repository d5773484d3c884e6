/* Stand-in for the shop's server, which can't be had here: number lotteries, chasing numbers and the traditional football pools (area 3, and area 2's CTZC). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.State.User;

/**
 * Number lotteries (大乐透, 排列三/五, 七星彩, 11选5) and the traditional football pools (胜负彩,
 * 任选9): the current issue of each lottery, bets (/order/submit counts the bets of the code
 * itself, since the request carries no amount, and files an unpaid order that Orders' /order/pay
 * takes from the balance), chase plans (paid up front; the current issue's ticket is bought at once,
 * stopping refunds the draws not yet bought) and the pools' matches. Orders are made with
 * Orders.add, in the shared "orders" list.
 */
public class Numbers {

	/** This area's own state: the current issue of each lottery (tests may move it on) and the chase plans. */
	public static class Store {
		public final Map<String, JSONObject> current = new HashMap<String, JSONObject>();
		public final List<JSONObject> plans = new ArrayList<JSONObject>();
	}

	/** 11选5 plays by the last two digits of the play id (ConfirmBettingActivity.getFiveElevenType). */
	static final String[] FIVE_ELEVEN = {"前一直选", "任二", "任二胆拖", "任三", "任三胆拖", "任四", "任四胆拖", "任五", "任五胆拖",
			"任六", "任六胆拖", "任七", "任七胆拖", "任八", "任八胆拖", "前二直选", "前二组选", "前二组选胆拖", "前三直选", "前三组选", "前三组选胆拖"};
	/** Balls a bet of each of those plays takes. */
	static final int[] FIVE_ELEVEN_PICK = {1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 2, 2, 2, 3, 3, 3};
	/** 11选5 licences by the hundreds of the play id (the per-licence offsets added to 1000..1020). */
	static final Map<Integer, String> FIVE_ELEVEN_LICENSE = new HashMap<Integer, String>();
	static {
		String[] l = {"10:210", "11:211", "15:216", "16:217", "17:212", "18:213", "19:214", "20:215", "21:218", "22:2100", "23:2101", "24:2102"};
		for (String s : l)
			FIVE_ELEVEN_LICENSE.put(Integer.valueOf(s.split(":")[0]), s.split(":")[1]);
	}

	static void register(ShopServer s) {
		s.on("/lottery/lottery_match", Numbers::match);
		s.on("/chase/chaseNumber", Numbers::chase);
		s.on("/chase/chaseNumberList", r -> {
			User u = r.need();
			boolean running = "0".equals(r.str("state"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : r.state().store(Store.class).plans)
				if (p.getLongValue("userId") == u.id && running == (p.getIntValue("status") == 1)
						&& (r.str("licenseId").isEmpty() || r.str("licenseId").equals(p.getString("licenseId"))))
					rows.add(0, p);
			return r.ok(page(r, rows));
		});
		s.on("/chase/chaseNumberPlanDetail", r -> {
			User u = r.need();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : r.state().list("orders"))
				if (o.getLongValue("userId") == u.id && r.str("planId").equals(o.getString("planId"))) {
					JSONObject d = o.clone();
					d.put("orderStatus", Orders.statusText(o));
					rows.add(0, d);
				}
			return r.ok(page(r, rows));
		});
		s.on("/chase/chaseNumberStop", r -> {
			User u = r.need();
			JSONObject p = plan(r.state(), u, r.str("planId"));
			if (p == null || p.getIntValue("status") != 1)
				return Req.reply(-3, p == null ? "追号方案不存在" : "该追号已结束", null);
			BigDecimal refund = p.getBigDecimal("allmoney").subtract(p.getBigDecimal("spent"));
			Money.ledger(r.state(), u, refund, "撤单退款", "停止追号退款");
			p.put("status", 7);
			p.put("cancellationOfOrderFrom", 1);
			return r.ok("已停止追号，退回" + State.money(refund) + "元", null);
		});
		s.on("/ctzc/match", r -> r.ok(ctzc(r.state()).toJSONString()));
	}

	/** The current issue of a lottery: {issue, issueo, stopDate}, or null when none is on sale. */
	public static JSONObject current(State st, String id) {
		Store s = st.store(Store.class);
		JSONObject l = s.current.containsKey(id) ? null : Results.lottery(st, "lotteries", id);
		if (l != null && l.containsKey("current")) {
			JSONObject c = new JSONObject(true);
			String issue = l.getJSONObject("current").getString("issue");
			// 11选5 issues are yyMMdd and the draw number of the day, as the chase screens count them.
			c.put("issue", id.startsWith("21") && issue.length() == 10 ? issue.substring(2) : issue);
			c.put("issueo", id.startsWith("21") ? st.seed.getJSONObject("numbers").getString("fiveElevenLastDraw") : "");
			c.put("stopDate", l.getJSONObject("current").getString("stopDate"));
			s.current.put(id, c);
		}
		return s.current.get(id);
	}

	static JSONObject ctzc(State st) {
		return st.seed.getJSONObject("numbers").getJSONObject("ctzc");
	}

	static Object match(Req r) {
		JSONObject c = current(r.state(), r.str("type"));
		JSONObject rep = c == null ? Req.reply(404, "当前不在销售时间", null) : r.ok(c);
		rep.put("state", String.valueOf(rep.getIntValue("status")));
		return rep;
	}

	/** One page (pageNo, pageSize) of rows as the chase screens read it: data is the JSON text of {list:[…]}. */
	static String page(Req r, List<JSONObject> rows) {
		JSONObject d = new JSONObject();
		d.put("list", Social.page(rows, r.num("pageNo", 1), r.num("pageSize", 10)));
		return d.toJSONString();
	}

	static JSONObject plan(State st, User u, String planId) {
		for (JSONObject p : st.store(Store.class).plans)
			if (p.getLongValue("userId") == u.id && p.getString("planId").equals(planId))
				return p;
		return null;
	}

	/** The licence of a play id, or null for a play that is not a number lottery or pool. */
	public static String license(int type) {
		if (type == 300 || type == 301)
			return "188";
		if (type == 500 || type == 503 || type == 506)
			return "163";
		if (type == 700 || type == 800)
			return type == 700 ? "164" : "165";
		if (type >= 1200 && type <= 1203)
			return "172";
		return type % 100 <= 20 ? FIVE_ELEVEN_LICENSE.get(type / 100) : null;
	}

	static String title(int type) {
		String l = license(type);
		if ("172".equals(l))
			return type < 1202 ? "胜负彩" : "任选九";
		if (l.startsWith("21"))
			return "11选5 " + FIVE_ELEVEN[type % 100];
		for (String[] p : new String[][]{{"300", "大乐透"}, {"301", "大乐透胆拖"}, {"500", "排列三直选"}, {"503", "排列三组三"}, {"506", "排列三组六"}, {"700", "排列五"}, {"800", "七星彩"}})
			if (p[0].equals(String.valueOf(type)))
				return p[1];
		return "";
	}

	/** Bets in one entry of a bet code of the given play (the app's own rules); 0 for a code that makes no bet. */
	public static long bets(int type, String code) {
		try {
			if (type == 300) {
				String[] p = code.split("\\+");
				return c(balls(p[0]), 5) * c(balls(p[1]), 2);
			} else if (type == 301) {
				String[] p = code.split("\\+");
				int[] f = danTuo(p[0]), b = danTuo(p[1]);
				return f[0] < 1 || f[0] > 4 || f[1] < 2 || f[0] + f[1] < 6 || b[0] > 1 || b[1] < 2 ? 0 : c(f[1], 5 - f[0]) * c(b[1], 2 - b[0]);
			} else if (type == 500 || type == 700 || type == 800) {
				String[] rows = code.split("\\|", -1);
				if (rows.length != (type == 500 ? 3 : type == 700 ? 5 : 7))
					return 0;
				long n = 1;
				for (String row : rows)
					n *= balls(row);
				return n;
			} else if (type == 503) {
				return balls(code) * (balls(code) - 1);
			} else if (type == 506) {
				return c(balls(code), 3);
			} else if (type >= 1200 && type <= 1203) {
				return pools(type, code);
			} else if (license(type) != null) {
				int play = type % 100, k = FIVE_ELEVEN_PICK[play];
				if (FIVE_ELEVEN[play].endsWith("胆拖")) {
					int[] d = danTuo(code);
					long n = d[0] < 1 || d[0] >= k ? 0 : c(d[1], k - d[0]);
					return n == 1 ? 0 : n;
				}
				if (play == 15 || play == 18) {
					String[] rows = code.split("\\|", -1);
					long n = rows.length == (play == 15 ? 2 : 3) ? 1 : 0;
					for (String row : rows)
						n *= balls(row);
					return n;
				}
				return c(balls(code), k);
			}
		} catch (RuntimeException e) {
			// a malformed code makes no bet
		}
		return 0;
	}

	/** 胜负彩 (1200/1201: 14 fields of picks) and 任选9 (1202: 14 fields, "#" unpicked; 1203: "race:picks`flag", flag 0 胆). */
	static long pools(int type, String code) {
		String[] f = code.split(",", -1);
		if (f.length != 14)
			return 0;
		List<Integer> free = new ArrayList<Integer>();
		long dan = 1;
		int dans = 0;
		for (String s : f) {
			String picks = type == 1203 ? s.substring(s.indexOf(':') + 1).split("`")[0] : s;
			int n = picks.equals("#") ? 0 : picks.length();
			if (type < 1202 && n == 0)
				return 0;
			if (type == 1203 && n > 0 && s.endsWith("`0")) {
				dan *= n;
				dans++;
			} else if (n > 0)
				free.add(n);
		}
		int k = (type < 1202 ? 14 : 9) - dans;
		if (k < 0)
			return 0;
		// sum over every k of the free matches of the product of their picks
		long[] e = new long[k + 1];
		e[0] = 1;
		for (int n : free)
			for (int j = k; j >= 1; j--)
				e[j] += e[j - 1] * n;
		return e[k] * dan;
	}

	/** Dan and tuo counts of "(d,d),t,t" or "(d)t,t", or 0 and the count of a plain list. */
	static int[] danTuo(String s) {
		int i = s.indexOf(')');
		if (i < 0)
			return new int[]{0, balls(s)};
		return new int[]{balls(s.substring(s.indexOf('(') + 1, i)), balls(s.substring(i + 1).replaceFirst("^,", ""))};
	}

	static int balls(String s) {
		return s.trim().isEmpty() ? 0 : s.split(",").length;
	}

	static long c(int n, int m) {
		if (m < 0 || n < m)
			return 0;
		long r = 1;
		for (int i = 0; i < m; i++)
			r = r * (n - i) / (i + 1);
		return r;
	}

	/** A number-lottery or pools bet (Jingcai's /order/submit hands these on): counts the bets of every ";"-separated entry and files an unpaid order. */
	static Object submit(Req r) {
		User u = r.need();
		int type = r.num("type", -1), multiple = r.num("multiple", 1);
		String license = license(type), code = r.str("betCode"), issue = r.str("issue");
		if (license == null)
			return r.fail("不支持的玩法");
		String open = "172".equals(license) ? ctzc(r.state()).getString("issue")
				: current(r.state(), license) == null ? null : current(r.state(), license).getString("issue");
		if (open == null || !open.equals(issue))
			return r.fail("第" + issue + "期已截止，请重新投注");
		long bets = 0;
		for (String entry : code.split(";")) {
			long n = bets(type, entry);
			if (n == 0)
				return r.fail("投注号码有误：" + entry);
			bets += n;
		}
		if (multiple < 1 || multiple > 10000)
			return r.fail("倍数有误");
		int price = "1".equals(r.str("isadd")) && type < 302 ? 3 : 2;
		JSONObject coupon = Jingcai.coupon(r, u, bets * price * multiple);
		JSONObject o = order(r.state(), u, license, title(type), issue, code, type, bets, multiple, price);
		Jingcai.useCoupon(o, coupon);
		return r.ok(Orders.submitted(o));
	}

	/** A number-lottery order in the shared list (Orders.add), unpaid until /order/pay takes it. */
	static JSONObject order(State st, User u, String license, String title, String issue, String code, int type,
			long bets, int multiple, int price) {
		JSONObject o = Orders.add(st, u, Integer.parseInt(license), title, (int) (bets * price * multiple));
		o.put("issue", issue);
		o.put("lotteryType", String.valueOf(type));
		o.put("betEntries", new JSONArray(new ArrayList<Object>(java.util.Arrays.asList((Object) code))));
		o.put("num", bets);
		o.put("multiple", multiple);
		o.put("wagePrice", price);
		o.put("rq", price == 3 ? "1" : "0");
		o.put("desctype", "普通");
		return o;
	}

	/**
	 * A chase plan: one multiple per issue, the whole cost (multiples × bets × 2) paid up front.
	 * The first issue must be the one on sale; its ticket is bought at once.
	 */
	static Object chase(Req r) {
		User u = r.need();
		String license = r.str("licenseId");
		String[] issues = r.str("issuesDesc").split(","), mults = r.str("multDesc").split(",");
		int betNum = r.num("betNum", 0);
		JSONObject cur = current(r.state(), license);
		if (cur == null)
			return r.fail("当前不在销售时间");
		if (issues.length != mults.length || issues.length != r.num("allIssues", -1) || betNum < 1 || r.str("planCode").isEmpty())
			return r.fail("追号方案有误");
		if (!issues[0].equals(cur.getString("issue")))
			return r.fail("第" + issues[0] + "期已截止，请重新追号");
		long units = 0;
		for (String m : mults)
			units += Integer.parseInt(m.trim());
		BigDecimal all = BigDecimal.valueOf(units * betNum * 2);
		if (all.compareTo(new BigDecimal(r.str("allmoney"))) != 0)
			return r.fail("追号金额有误");
		if (u.balance.compareTo(all) < 0)
			return Req.reply(2, "余额不足，请充值", null);
		Money.ledger(r.state(), u, all.negate(), "投注", "追号");
		JSONObject p = new JSONObject(true), l = Results.lottery(r.state(), "lotteries", license);
		p.put("planId", String.valueOf(r.state().nextId()));
		p.put("userId", u.id);
		p.put("licenseId", license);
		p.put("planTitle", l == null ? "" : l.getString("label"));
		p.put("planCode", r.str("planCode"));
		p.put("codeType", r.num("codeType", 0));
		p.put("betNum", betNum);
		p.put("allIssues", issues.length);
		p.put("doneIssues", 1);
		p.put("allmoney", State.money(all));
		p.put("issuesDesc", r.str("issuesDesc"));
		p.put("multDesc", r.str("multDesc"));
		p.put("stopBonus", r.num("stopBonus", 0));
		p.put("planDate", State.now());
		p.put("status", 1);
		p.put("ticketStatus", 0);
		int m1 = Integer.parseInt(mults[0].trim());
		BigDecimal first = BigDecimal.valueOf((long) m1 * betNum * 2);
		p.put("spent", first);
		r.state().store(Store.class).plans.add(p);
		JSONObject o = order(r.state(), u, license, p.getString("planTitle") + " 追号", issues[0], r.str("planCode"), 0, betNum, m1, 2);
		o.put("planId", p.getString("planId"));
		o.put("status", 1);
		o.put("date", State.now());
		JSONObject d = Orders.submitted(o);
		d.put("orderId", p.getString("planId"));
		d.put("betAmount", all.intValue());
		return r.ok("追号成功", d);
	}
}
