/* Stand-in for the shop's server, which can't be had here: draw-result endpoints (area 3, results). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draw results (area 3): the latest draw of every lottery, one lottery's history with its prize
 * tables, and one draw's numbers for an order's detail.
 *
 * The draws come from the seed: "lotteries" (the lotteries sold here) and "drawResults" (the others
 * the result screens show), each {id, label, draws: [{issue, openDate, code, level, money}]},
 * newest first. A code is kept as the shop writes it: numbers with "," and the back numbers after
 * "+" ("02,12,29,33,34+01,10"); a football pool as "主队VS客队::result,…". level is the prize table
 * "count`bonus|count`bonus…::pool", money the sales. The replies write the numbers the way each
 * screen splits them.
 */
public class Results {

	/** The lotteries of the result screens, in their order; 11选5 has no row form there. */
	static final String[] SHOWN = {"188", "166", "186", "165", "167", "163", "164", "172", "174", "171"};

	static void register(ShopServer s) {
		s.on("/lottery/listHistories", r -> {
			JSONArray a = new JSONArray();
			for (Map.Entry<String, JSONObject> e : lotteries(r.state()).entrySet()) {
				JSONArray draws = e.getValue().getJSONArray("draws");
				if (draws == null || draws.isEmpty())
					continue;
				JSONObject d = draws.getJSONObject(0), row = new JSONObject(true);
				row.put("license", e.getKey());
				row.put("label", e.getValue().getString("label"));
				row.put("opentime", d.getString("openDate"));
				row.put("issue", d.getString("issue"));
				row.put("result", football(e.getKey()) ? "" : join(d.getString("code"), "-", "-"));
				row.put("result2", football(e.getKey()) ? String.join("-", results(d.getString("code"))) : "");
				a.add(row);
			}
			return r.ok(a);
		});
		s.on("/lottery/listDepartHistories", r -> {
			String id = r.str("licenseId");
			JSONObject l = lotteries(r.state()).get(id);
			if (l == null)
				return r.fail("暂无该彩种的开奖信息");
			JSONArray a = new JSONArray();
			for (Object o : l.getJSONArray("draws")) {
				JSONObject d = (JSONObject) o, row = new JSONObject(true);
				row.put("openDate", d.getString("openDate"));
				row.put("issue", d.getString("issue"));
				row.put("code", football(id) ? d.getString("code") : join(d.getString("code"), "-", "186".equals(id) ? "," : "-"));
				row.put("level", d.getString("level") == null ? "" : d.getString("level"));
				row.put("money", d.getString("money") == null ? "0" : d.getString("money"));
				a.add(row);
			}
			return r.ok(a);
		});
		s.on("/lottery/lottery_number", r -> {
			JSONObject l = drawn(r.state(), r.str("type")), rep = r.ok(null);
			JSONArray a = new JSONArray();
			for (Object o : l == null ? new JSONArray() : l.getJSONArray("draws")) {
				JSONObject d = (JSONObject) o;
				if (d.getString("issue").equals(r.str("issue"))) {
					JSONObject row = new JSONObject(true);
					row.put("issue", d.getString("issue"));
					row.put("balls", football(r.str("type")) ? d.getString("code") : join(d.getString("code"), "-", "|"));
					a.add(row);
				}
			}
			rep.put("state", 0);
			rep.put("data", a);
			return rep;
		});
	}

	static boolean football(String id) {
		return "172".equals(id) || "174".equals(id) || "171".equals(id);
	}

	/** The lotteries with draws, by id in SHOWN order; a lottery sold here comes from "lotteries". */
	static Map<String, JSONObject> lotteries(State st) {
		Map<String, JSONObject> m = new LinkedHashMap<String, JSONObject>();
		for (String id : SHOWN) {
			JSONObject l = drawn(st, id);
			if (l != null && l.getJSONArray("draws") != null)
				m.put(id, l);
		}
		return m;
	}

	/** The lottery of the id with its draws: one sold here ("lotteries") when it has draws, else from "drawResults". */
	static JSONObject drawn(State st, String id) {
		JSONObject l = lottery(st, "lotteries", id);
		return l == null || l.getJSONArray("draws") == null ? lottery(st, "drawResults", id) : l;
	}

	static JSONObject lottery(State st, String key, String id) {
		JSONArray a = st.seed.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++)
			if (id.equals(a.getJSONObject(i).getString("id")))
				return a.getJSONObject(i);
		return null;
	}

	/** The numbers joined with sep, and the back numbers (after "+") joined on with back. */
	static String join(String code, String sep, String back) {
		String[] p = code.split("\\+");
		String s = String.join(sep, p[0].split(","));
		return p.length > 1 ? s + back + String.join(sep, p[1].split(",")) : s;
	}

	/** The results of a football pool's "clash::result,…" code. */
	static String[] results(String code) {
		String[] m = code.split(",");
		for (int i = 0; i < m.length; i++)
			m[i] = m[i].substring(m[i].indexOf("::") + 2);
		return m;
	}
}
