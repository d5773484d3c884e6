/* Stand-in for the shop's server, which can't be had here: football and basketball betting (竞彩, area 2). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.State.User;

/**
 * Football (227) and basketball (228) betting: match lists per play and mixed, match analysis,
 * total-points line changes, bet submit, bonus-optimised submit, and the coupon list (with the
 * shop's coupon and optimisation switches) that the order and coupon screens read.
 *
 * Matches come from the seed ("matches"): football plays "0".."4" = 胜平负, 让球胜平负, 总进球,
 * 半全场, 比分; basketball plays "1".."4" = 胜负, 让分胜负, 大小分, 胜分差 (odds home side
 * first: the app swaps them to away side first). The "jingcai" seed key holds the cut-off lead
 * time, the analysis texts and the line changes.
 *
 * Bet codes (comm/MatchConstant): "id:codes:flag|…`modes"; codes are option ids ("SP3") or, for the
 * single-play types, the ids without their two letters; flag 2 marks a 胆; modes "Nc1", "NcM" or
 * "1c1". The bonus-optimised code is one group a ticket ("SP3,*,RQ0|…", one slot per id of
 * dcOdds) with its multiple in "multiples".
 *
 * Orders are made with Orders.add in the shared "orders" list (Orders' /order/pay and /order/cancel
 * take them from there); this area fills in lotteryType, issue, betCode, num, multiple, desctype,
 * betEntries, extra, expectbonus, match (with the odds picked) and the coupon. /order/submit hands
 * the other lotteries' orders to Numbers. A coupon (state().list("coupons"): couponID, userId,
 * amount, type "1"/"101" 满减 with mininum, usageType "11", phone, avaResaon, startTime, endTime in
 * ms) is used once an order naming it is paid.
 */
public class Jingcai {

	static final String[][] FOOTBALL = {{"spf", "0", "SP"}, {"rqspf", "1", "RQ"}, {"zjq", "2", "JQ"}, {"bqc", "3", "BQ"}, {"bf", "4", "BF"}};
	static final String[][] BASKETBALL = {{"sf", "1", "SF"}, {"rfsf", "2", "RF"}, {"dxf", "3", "DX"}, {"sfc", "4", "FC"}};
	static final List<String> FOOTBALL_PLAYS = Arrays.asList("SP", "RQ", "JQ", "BQ", "BF");
	/** Two-letter play of the single-play order types. */
	static final Map<Integer, String> TYPE_PLAY = new HashMap<Integer, String>();
	static final Map<String, String> NAMES = new HashMap<String, String>();
	/** The k串1 sizes of each combined pass mode. */
	static final Map<String, int[]> COMBINED = new HashMap<String, int[]>();

	/** Option names by option id. */
	static {
		String[] t = {"100SP", "101RQ", "102BF", "103JQ", "104BQ", "200SF", "201RF", "202FC", "203DX"};
		for (String s : t)
			TYPE_PLAY.put(Integer.valueOf(s.substring(0, 3)), s.substring(3));
		String[] r = {"3胜", "1平", "0负"};
		for (String a : r) {
			NAMES.put("SP" + a.charAt(0), a.substring(1));
			NAMES.put("RQ" + a.charAt(0), "让" + a.substring(1));
			for (String b : r)
				NAMES.put("BQ" + a.charAt(0) + b.charAt(0), a.substring(1) + b.substring(1));
		}
		for (int i = 0; i < 8; i++)
			NAMES.put("JQ" + i, i + (i == 7 ? "+球" : "球"));
		for (int h = 0; h < 6; h++)
			for (int a = 0; a < 6; a++)
				if (h > a ? a <= 2 : h == a ? h <= 3 : h <= 2)
					NAMES.put("BF" + h + a, h + ":" + a);
		NAMES.put("BF90", "胜其他");
		NAMES.put("BF99", "平其他");
		NAMES.put("BF09", "负其他");
		NAMES.put("SF3", "主胜");
		NAMES.put("SF0", "主负");
		NAMES.put("RF3", "让分主胜");
		NAMES.put("RF0", "让分主负");
		NAMES.put("DX1", "大分");
		NAMES.put("DX2", "小分");
		String[] band = {"1-5", "6-10", "11-15", "16-20", "21-25", "26+"};
		for (int k = 1; k <= 6; k++) {
			NAMES.put("FC0" + k, "主胜" + band[k - 1]);
			NAMES.put("FC1" + k, "客胜" + band[k - 1]);
		}
		for (String m : ("3c3:2 3c4:2,3 4c4:3 4c5:3,4 4c6:2 4c11:2,3,4 5c5:4 5c6:4,5 5c10:2 5c16:3,4,5 5c20:2,3 "
				+ "5c26:2,3,4,5 6c6:5 6c7:5,6 6c15:2 6c20:3 6c22:4,5,6 6c35:2,3 6c42:3,4,5,6 6c50:2,3,4 6c57:2,3,4,5,6 "
				+ "7c7:6 7c8:6,7 7c21:5 7c35:4 7c120:2,3,4,5,6,7 8c8:7 8c9:7,8 8c28:6 8c56:5 8c70:4 8c247:2,3,4,5,6,7,8").split(" ")) {
			String[] kv = m.split(":");
			String[] s = kv[1].split(",");
			int[] atoms = new int[s.length];
			for (int i = 0; i < s.length; i++)
				atoms[i] = Integer.parseInt(s[i]);
			COMBINED.put(kv[0], atoms);
		}
	}

	static void register(ShopServer s) {
		s.on("/jc/match", Jingcai::matches);
		s.on("/jczq/match_analysis", r -> analysis(r, "227"));
		s.on("/jclq/match_analysis", r -> analysis(r, "228"));
		s.on("/matchScore/scoreChangeList", r -> {
			for (Object o : r.state().seed.getJSONObject("jingcai").getJSONArray("lineChanges"))
				if (((JSONObject) o).getString("id").equals(r.str("issue")))
					return r.ok(((JSONObject) o).getJSONArray("list"));
			return r.ok(new JSONArray());
		});
		s.on("/order/submit", Jingcai::submit);
		s.on("/order/bonusoptsubmit", Jingcai::optimisedSubmit);
		s.on("/coupon/list", Jingcai::coupons);
	}

	static boolean onSale(JSONObject m) {
		return m.getString("saleCloseTime").compareTo(State.now()) > 0;
	}

	/** The match list of one play (DataPlay a match) or of all plays ("hhgg": {type, play} a play), by date. */
	static Object matches(Req r) {
		String license = r.str("licenseId"), type = r.str("type");
		String[][] plays = "228".equals(license) ? BASKETBALL : FOOTBALL;
		String key = null;
		for (String[] p : plays)
			if (p[0].equals(type))
				key = p[1];
		if (key == null && !"hhgg".equals(type))
			return r.fail("玩法不存在");
		Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
		for (Object o : r.state().seed.getJSONArray("matches")) {
			JSONObject m = (JSONObject) o;
			if (!license.equals(m.getString("lottery")) || !onSale(m))
				continue;
			JSONObject ps = m.getJSONObject("plays");
			Object item;
			if (key != null) {
				if (!ps.containsKey(key))
					continue;
				item = Home.play(m, key);
			} else {
				JSONArray a = new JSONArray();
				for (String[] p : plays)
					if (ps.containsKey(p[1]))
						a.add(Home.typed(m, p[1]));
				item = a;
			}
			if (!days.containsKey(m.getString("date")))
				days.put(m.getString("date"), new JSONArray());
			days.get(m.getString("date")).add(item);
		}
		JSONArray schedules = new JSONArray();
		for (Map.Entry<String, JSONArray> e : days.entrySet()) {
			JSONObject d = new JSONObject(true);
			d.put("date", e.getKey());
			d.put("list", e.getValue());
			schedules.add(d);
		}
		JSONObject d = new JSONObject(true);
		d.put("aheadtime", r.state().seed.getJSONObject("jingcai").getIntValue("aheadtime"));
		d.put("schedules", schedules);
		return r.ok(d);
	}

	/** The analysis texts of the seed, the match's own 胜平负 odds and the share of the bets placed on each result. */
	static Object analysis(Req r, String license) {
		String id = r.str("id");
		JSONObject m = Home.match(r.state(), id);
		if (m == null || !license.equals(m.getString("lottery")))
			return r.fail("比赛不存在");
		JSONObject d = new JSONObject(true);
		for (Object o : r.state().seed.getJSONObject("jingcai").getJSONArray("analysis"))
			if (((JSONObject) o).getString("id").equals(id))
				for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet())
					if (!"id".equals(e.getKey()) && !"dayOffset".equals(e.getKey()))
						d.put(e.getKey(), e.getValue());
		String[] sides = "227".equals(license) ? new String[]{"SP3", "SP1", "SP0", "RQ3", "RQ1", "RQ0"}
				: new String[]{"SF0", "", "SF3", "RF0", "", "RF3"};
		int[] picks = new int[6];
		for (JSONObject o : r.state().list("orders"))
			if (o.getIntValue("status") != 0 && o.getIntValue("status") != 4 && o.getIntValue("status") != 5 && o.containsKey("betCode"))
				for (String leg : o.getString("betCode").split("`")[0].split("\\|"))
					if (leg.startsWith(id + ":"))
						for (String c : codes(leg, id, o.getIntValue("lotteryType")))
							for (int i = 0; i < 6; i++)
								if (c.equals(sides[i]))
									picks[i]++;
		String[] keys = {"winRatio", "freeRatio", "loseRatio", "rangWinRatio", "rangFreeRatio", "rangLoseRatio"};
		JSONObject ratio = new JSONObject(true);
		for (int i = 0; i < 6; i++) {
			int all = i < 3 ? picks[0] + picks[1] + picks[2] : picks[3] + picks[4] + picks[5];
			ratio.put(keys[i], all == 0 ? "0%" : String.format("%.1f%%", 100f * picks[i] / all));
		}
		d.put("buyRatio", ratio);
		if ("227".equals(license)) {
			List<String> sp = m.getJSONObject("plays").getJSONObject("0").getJSONArray("spTypeGg").toJavaList(String.class);
			JSONObject avg = new JSONObject(true);
			avg.put("avgWinOdd", sp.size() > 0 ? sp.get(0) : "");
			avg.put("avgFreeOdd", sp.size() > 1 ? sp.get(1) : "");
			avg.put("avgLoseOdd", sp.size() > 2 ? sp.get(2) : "");
			d.put("avgOdds", avg);
		}
		return r.ok(d);
	}

	/** The option ids an "id:codes:flag" leg of a bet code picks on the given match. */
	static List<String> codes(String leg, String id, int type) {
		List<String> l = new ArrayList<String>();
		String[] p = leg.split(":");
		if (p.length >= 2 && p[0].equals(id))
			for (String c : p[1].split(","))
				l.add(TYPE_PLAY.containsKey(type) ? TYPE_PLAY.get(type) + c : c);
		return l;
	}

	/** One match of a bet: the seed match, its picks grouped by play, and whether it is a 胆. */
	static class Leg {
		JSONObject match;
		Map<String, List<String>> plays = new LinkedHashMap<String, List<String>>();
		boolean dan;

		/** Adds an option id under its play, once. */
		void pick(String code) {
			String play = code.substring(0, 2);
			if (!plays.containsKey(play))
				plays.put(play, new ArrayList<String>());
			if (!plays.get(play).contains(code))
				plays.get(play).add(code);
		}
	}

	/** Reads "id:codes:flag|…"; a wrong match, option or flag stops the route with a failure. */
	static List<Leg> legs(Req r, String part, String license, int type) {
		List<Leg> legs = new ArrayList<Leg>();
		for (String s : part.split("\\|")) {
			String[] p = s.split(":");
			Leg leg = new Leg();
			leg.match = p.length == 3 ? Home.match(r.state(), p[0]) : null;
			if (leg.match == null || !license.equals(leg.match.getString("lottery")) || !p[2].matches("[012]"))
				throw r.halt(1, "投注内容有误");
			if (!onSale(leg.match))
				throw r.halt(1, "比赛已截止销售");
			leg.dan = p[2].equals("2");
			for (String c : p[1].split(",")) {
				String code = TYPE_PLAY.containsKey(type) ? TYPE_PLAY.get(type) + c : c;
				if (!NAMES.containsKey(code) || "227".equals(license) != FOOTBALL_PLAYS.contains(code.substring(0, 2)))
					throw r.halt(1, "投注内容有误");
				leg.pick(code);
			}
			for (Leg l : legs)
				if (l.match == leg.match)
					throw r.halt(1, "投注内容有误");
			legs.add(leg);
		}
		return legs;
	}

	/** Bets of one pass mode: each n-match set holding every 胆, each choice of one play per match, each atom-sized subset. */
	static long count(List<Leg> legs, int n, int[] atoms) {
		List<Integer> dans = new ArrayList<Integer>(), others = new ArrayList<Integer>();
		for (int i = 0; i < legs.size(); i++)
			(legs.get(i).dan ? dans : others).add(i);
		if (dans.size() >= n || n > legs.size())
			return 0;
		long total = 0;
		for (int[] set : subsets(others.size(), n - dans.size())) {
			List<Leg> t = new ArrayList<Leg>();
			for (int d : dans)
				t.add(legs.get(d));
			for (int i : set)
				t.add(legs.get(others.get(i)));
			total += choices(t, 0, new int[t.size()], atoms);
		}
		return total;
	}

	private static long choices(List<Leg> t, int i, int[] counts, int[] atoms) {
		if (i == t.size()) {
			long sum = 0;
			for (int a : atoms)
				for (int[] u : subsets(t.size(), a)) {
					long prod = 1;
					for (int k : u)
						prod *= counts[k];
					sum += prod;
				}
			return sum;
		}
		long sum = 0;
		for (List<String> picks : t.get(i).plays.values()) {
			counts[i] = picks.size();
			sum += choices(t, i + 1, counts, atoms);
		}
		return sum;
	}

	/** All k-element index sets of 0..n-1, ascending. */
	static List<int[]> subsets(int n, int k) {
		List<int[]> l = new ArrayList<int[]>();
		if (k < 0 || k > n)
			return l;
		int[] c = new int[k];
		for (int i = 0; i < k; i++)
			c[i] = i;
		while (true) {
			l.add(c.clone());
			int i = k - 1;
			while (i >= 0 && c[i] == n - k + i)
				i--;
			if (i < 0)
				return l;
			c[i]++;
			for (int j = i + 1; j < k; j++)
				c[j] = c[j - 1] + 1;
		}
	}

	/** Bets of a bet code over all its pass modes; 0 when a mode does not fit the matches. */
	static long count(List<Leg> legs, String modes) {
		long zhu = 0;
		for (String mode : modes.split(",")) {
			int n;
			int[] atoms;
			if (mode.matches("[1-8]c1")) {
				n = mode.charAt(0) - '0';
				atoms = new int[]{n};
			} else if (COMBINED.containsKey(mode)) {
				n = mode.charAt(0) - '0';
				atoms = COMBINED.get(mode);
			} else
				return 0;
			long c = count(legs, n, atoms);
			if (c == 0)
				return 0;
			zhu += c;
		}
		return zhu;
	}

	static String license(int type) {
		return type >= 100 && type < 200 ? "227" : type >= 200 && type < 300 ? "228" : null;
	}

	static String modeText(String modes) {
		return modes.replace("1c1", "单关").replace('c', '串');
	}

	/** A new unpaid order of the user for the given bets (Orders.add), with its matches, picks and coupon. */
	static JSONObject order(Req r, User u, String license, int type, String title, String betCode, long zhu, int multiple,
			long amount, List<Leg> legs, String modes) {
		if (amount <= 0 || multiple < 1 || multiple > 10000)
			throw r.halt(1, "投注倍数有误");
		if (amount > 200000)
			throw r.halt(1, "单笔投注金额不能超过20万元");
		JSONObject coupon = coupon(r, u, amount);
		JSONObject o = Orders.add(r.state(), u, Integer.parseInt(license), title, (int) amount);
		o.put("lotteryType", String.valueOf(type));
		o.put("issue", license);
		o.put("betCode", betCode);
		o.put("num", zhu);
		o.put("multiple", multiple);
		o.put("desctype", modeText(modes));
		o.put("extra", modeText(modes));
		o.put("expectbonus", r.str("expectBonus"));
		o.put("recommendedSign", "1");
		useCoupon(o, coupon);
		JSONArray entries = new JSONArray(), matches = new JSONArray();
		for (Leg l : legs) {
			JSONObject m = l.match, d = new JSONObject(true);
			String names = "";
			JSONArray codes = new JSONArray();
			for (List<String> picks : l.plays.values())
				for (String c : picks) {
					String hand = c.startsWith("RQ") ? m.getString("hand") : c.startsWith("RF") ? sp(m, "2", 2) : c.startsWith("DX") ? sp(m, "3", 2) : null;
					String name = NAMES.get(c) + (hand == null ? "" : "(" + hand + ")");
					names += (names.isEmpty() ? "" : ",") + name;
					codes.add(name + "[" + odds(m, c) + "]|0");
				}
			String no = m.getString("no"), day = "周" + "一二三四五六日".charAt(no.charAt(0) - '1');
			entries.add(day + no.substring(1) + "|" + m.getString("hn") + "|" + m.getString("an") + "|" + names + "|" + (l.dan ? "胆" : "") + "||");
			d.put("race", no.substring(1));
			d.put("day", day);
			d.put("time", m.getString("saleCloseTime").substring(11));
			d.put("hostname", m.getString("hn"));
			d.put("guestname", m.getString("an"));
			d.put("vs", "227".equals(license) ? m.getString("hand") : "VS");
			d.put("codes", codes);
			d.put("result", new JSONArray());
			d.put("dan", l.dan ? "1" : "0");
			matches.add(d);
		}
		o.put("betEntries", entries);
		o.put("match", matches);
		return o;
	}

	/** The odds of an option id on the match (its pass odds), "" when absent. */
	static String odds(JSONObject m, String code) {
		String play = code.substring(0, 2);
		for (String[] p : FOOTBALL_PLAYS.contains(play) ? FOOTBALL : BASKETBALL)
			if (p[2].equals(play))
				return sp(m, p[1], optionOrder(play).indexOf(code));
		return "";
	}

	/** The option ids of a play in the order of the server's odds lists (basketball home side first). */
	static List<String> optionOrder(String play) {
		List<String> l = new ArrayList<String>();
		String[] fixed = {"SP3 SP1 SP0", "RQ3 RQ1 RQ0", "SF3 SF0", "RF3 RF0", "DX1 DX2",
				"BQ33 BQ31 BQ30 BQ13 BQ11 BQ10 BQ03 BQ01 BQ00", "FC01 FC02 FC03 FC04 FC05 FC06 FC11 FC12 FC13 FC14 FC15 FC16",
				"BF10 BF20 BF21 BF30 BF31 BF32 BF40 BF41 BF42 BF50 BF51 BF52 BF90 BF00 BF11 BF22 BF33 BF99 BF01 BF02 BF12 BF03 BF13 BF23 BF04 BF14 BF24 BF05 BF15 BF25 BF09",
				"JQ0 JQ1 JQ2 JQ3 JQ4 JQ5 JQ6 JQ7"};
		for (String f : fixed)
			if (f.startsWith(play))
				l.addAll(Arrays.asList(f.split(" ")));
		return l;
	}

	private static String sp(JSONObject m, String play, int i) {
		JSONObject p = m.getJSONObject("plays").getJSONObject(play);
		JSONArray a = p == null ? null : p.getJSONArray("spTypeGg");
		return a == null || i < 0 || a.size() <= i ? "" : a.getString(i);
	}

	/** The coupon the body names (reserved9), checked against the user and the amount; null when none is named. */
	static JSONObject coupon(Req r, User u, long amount) {
		String id = r.str("reserved9");
		if (id.isEmpty() || "-1".equals(id))
			return null;
		for (JSONObject c : r.state().list("coupons"))
			if (c.getString("couponID").equals(id) && c.getLongValue("userId") == u.id) {
				if (!"-1".equals(usable(r.state(), c, amount, "11")))
					return c;
				throw r.halt(1, "该优惠券不可用");
			}
		throw r.halt(1, "优惠券不存在");
	}

	/** Puts the coupon (if any) on the order: its id, and its amount up to the order's. */
	static void useCoupon(JSONObject o, JSONObject coupon) {
		if (coupon != null) {
			o.put("couponId", coupon.getString("couponID"));
			o.put("couponAmount", State.money(coupon.getBigDecimal("amount").min(BigDecimal.valueOf(o.getLongValue("betAmount")))));
		}
	}

	/** A coupon is used once an order naming it has been paid. */
	static boolean used(State st, JSONObject c) {
		for (JSONObject o : st.list("orders"))
			if (c.getString("couponID").equals(o.getString("couponId")) && o.getIntValue("status") != 0)
				return true;
		return false;
	}

	/** "0" when the coupon can pay towards a bet of the amount and use ("11" own bets), else "-1". */
	static String usable(State st, JSONObject c, long amount, String use) {
		long now = System.currentTimeMillis();
		boolean ok = !used(st, c) && c.getLongValue("startTime") <= now && now < c.getLongValue("endTime")
				&& (use.isEmpty() || use.equals(c.getString("usageType")))
				&& (!"1".equals(c.getString("type")) && !"101".equals(c.getString("type")) || amount >= c.getLongValue("mininum"));
		return ok ? "0" : "-1";
	}

	static Object submit(Req r) throws Exception {
		User u = r.need();
		int type = r.num("type", -1);
		String license = license(type);
		if (license == null)
			return Numbers.submit(r);
		if (!license.equals(r.str("issue")))
			return r.fail("投注内容有误");
		String[] code = r.str("betCode").split("`");
		if (code.length != 2)
			return r.fail("投注内容有误");
		List<Leg> legs = legs(r, code[0], license, type);
		long zhu = count(legs, code[1]);
		if (zhu == 0)
			return r.fail("过关方式有误");
		int multiple = r.num("multiple", 0);
		String name = null;
		for (String[] p : "227".equals(license) ? new String[][]{{"100", "胜平负"}, {"101", "让球胜平负"}, {"102", "比分"}, {"103", "总进球"},
				{"104", "半全场"}, {"105", "混投2选1"}, {"106", "混合过关"}} : new String[][]{{"200", "胜负"}, {"201", "让分胜负"},
				{"202", "胜分差"}, {"203", "大小分"}, {"204", "混合过关"}})
			if (p[0].equals(String.valueOf(type)))
				name = p[1];
		if (name == null)
			return r.fail("玩法不存在");
		String title = ("227".equals(license) ? "竞彩足球 " : "竞彩篮球 ") + ("1c1".equals(code[1]) ? "单关" : name);
		return r.ok(Orders.submitted(order(r, u, license, type, title, r.str("betCode"), zhu, multiple, 2 * zhu * multiple, legs, code[1])));
	}

	/** One ticket a group, each with its own multiple; the price must be 2 × the sum of the multiples. */
	static Object optimisedSubmit(Req r) {
		User u = r.need();
		int type = r.num("type", -1);
		String license = license(type);
		String[] ids = r.str("dcOdds").split(","), groups = r.str("betCode").split("\\|"), times = r.str("multiples").split(",");
		if (license == null || groups.length != times.length)
			return r.fail("投注内容有误");
		long units = 0;
		List<String> used = new ArrayList<String>(), modes = new ArrayList<String>();
		for (int g = 0; g < groups.length; g++) {
			String[] slots = groups[g].split(",");
			int n = 0;
			if (slots.length != ids.length || !times[g].matches("[1-9][0-9]{0,4}"))
				return r.fail("投注内容有误");
			for (int i = 0; i < ids.length; i++)
				if (!"*".equals(slots[i])) {
					if (!NAMES.containsKey(slots[i]))
						return r.fail("投注内容有误");
					n++;
					if (!used.contains(ids[i]))
						used.add(ids[i]);
				}
			if (n == 0)
				return r.fail("投注内容有误");
			if (!modes.contains(n + "c1"))
				modes.add(n + "c1");
			units += Integer.parseInt(times[g]);
		}
		if (r.num("betPrice", 0) != 2 * units)
			return r.fail("投注金额有误");
		List<Leg> legs = new ArrayList<Leg>();
		for (String id : used) {
			Leg l = new Leg();
			l.match = Home.match(r.state(), id);
			if (l.match == null || !license.equals(l.match.getString("lottery")))
				return r.fail("投注内容有误");
			if (!onSale(l.match))
				return r.fail("比赛已截止销售");
			for (String gr : groups) {
				String c = gr.split(",")[Arrays.asList(ids).indexOf(id)];
				if (!"*".equals(c))
					l.pick(c);
			}
			legs.add(l);
		}
		java.util.Collections.sort(modes);
		JSONObject o = order(r, u, license, type, ("227".equals(license) ? "竞彩足球" : "竞彩篮球") + " 奖金优化", r.str("betCode"),
				groups.length, 1, 2 * units, legs, String.join(",", modes));
		o.put("multiples", r.str("multiples"));
		o.put("dcOdds", r.str("dcOdds"));
		return r.ok(Orders.submitted(o));
	}

	/** The user's coupons with isAvalible for a bet of betAmount, and the shop's coupon and optimisation switches. */
	static Object coupons(Req r) {
		User u = r.need();
		long amount;
		try {
			amount = (long) Double.parseDouble(r.str("betAmount"));
		} catch (NumberFormatException e) {
			amount = -1;
		}
		JSONArray a = new JSONArray();
		for (JSONObject c : r.state().list("coupons"))
			if (c.getLongValue("userId") == u.id && !used(r.state(), c) && c.getLongValue("endTime") > System.currentTimeMillis()) {
				JSONObject d = c.clone();
				d.remove("userId");
				d.put("isAvalible", amount < 0 ? "0" : usable(r.state(), c, amount, r.str("type")));
				a.add(d);
			}
		JSONObject rep = r.ok(a);
		rep.put("controlInfo", r.state().seed.getJSONObject("jingcai").getJSONObject("controlInfo"));
		return rep;
	}
}
