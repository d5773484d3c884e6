/* Stand-in for the shop's server, which can't be had here: start and home-tab endpoints (area 1). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.State.User;

/**
 * Start and home tab (area 1): tab switches, home modules (notices, lottery icons, hot matches,
 * expert picks), banners, activities, winning notice, version check, home icons, lottery
 * categories, match detail, expert search with its history, and the share content of pages and
 * orders. The data comes from
 * the seed; hot matches are the football seed matches marked "hot" (the home tab opens
 * them in football betting), expert picks the "launchOrders" list.
 */
public class Home {

	/** This area's own state: the search history of each user. */
	public static class Store {
		public final Map<Long, LinkedList<String>> searches = new HashMap<Long, LinkedList<String>>();
	}

	static void register(ShopServer s) {
		// A shop without tab switches answers an empty body; one without home modules, an error.
		s.on("/control/index", r -> control(r).containsKey("tabs") ? r.ok(control(r).getJSONObject("tabs")) : "");
		s.on("/moduleload/initModule", r -> control(r).containsKey("modules") ? modules(r) : r.fail("首页模块未配置"));
		s.on("/moduleload/updateNotice", r -> r.ok(r.state().seed.getJSONArray("notices")));
		s.on("/moduleload/getMatchDetail", r -> {
			JSONObject m = match(r.state(), r.str("matchId"));
			if (m == null)
				return r.fail("比赛不存在");
			JSONArray a = new JSONArray();
			for (String type : m.getJSONObject("plays").keySet())
				a.add(typed(m, type));
			return r.ok(a);
		});
		s.on("/index/banners", r -> {
			JSONObject rep = r.ok(null);
			rep.put("imgs", r.state().seed.getJSONArray("banners"));
			rep.put("kefuphone", r.state().seed.getString("kefuphone"));
			return rep;
		});
		s.on("/activity/config1", r -> r.ok(r.state().seed.getJSONArray("activities")));
		s.on("/bonuscash/bonusremind", r -> {
			User u = r.need();
			for (Iterator<JSONObject> i = r.state().list("winnings").iterator(); i.hasNext(); ) {
				JSONObject w = i.next();
				if (w.getLongValue("userId") == u.id) {
					i.remove();
					JSONObject d = w.clone();
					d.remove("userId");
					return r.ok(d);
				}
			}
			return r.fail("暂无中奖信息");
		});
		s.on("/version/update", r -> {
			JSONObject v = r.state().seed.getJSONObject("version");
			return r.ok(v.getIntValue("vercode") > r.num("vercode", 0) ? "发现新版本" : "已是最新版本", v);
		});
		s.on("/index/homeicons", r -> {
			JSONObject icons = r.state().seed.getJSONObject("homeIcons"), rep = r.ok(null);
			rep.put("issue", icons.getString("issue"));
			rep.put("imgs", icons.getJSONArray("imgs"));
			return rep;
		});
		s.on("/lottery/lottery_categories", r -> {
			JSONObject rep = r.ok(r.state().seed.getJSONArray("categories"));
			rep.put("state", 0);
			return rep;
		});
		s.on("/followOrder/searchRuInfo", r -> {
			String name = r.str("searchName");
			JSONArray a = new JSONArray();
			for (JSONObject e : r.state().list("experts"))
				if (!name.isEmpty() && e.getString("ruName").contains(name)) {
					JSONObject d = new JSONObject(true);
					d.put("ruId", e.getString("ruId"));
					d.put("ruName", e.getString("ruName"));
					d.put("ruIcon", e.getString("ruIcon"));
					a.add(d);
				}
			User u = r.user();
			if (u != null && !name.isEmpty()) {
				LinkedList<String> h = history(r.state(), u);
				h.remove(name);
				h.addFirst(name);
				while (h.size() > 10)
					h.removeLast();
			}
			return r.ok(a);
		});
		s.on("/followOrder/searchRuHistory", r -> {
			JSONArray a = new JSONArray();
			User u = r.user();
			if (u != null)
				for (String name : history(r.state(), u)) {
					JSONObject d = new JSONObject();
					d.put("searchName", name);
					a.add(d);
				}
			return r.ok(a.toJSONString());
		});
		s.on("/user/share_lottery", r -> {
			JSONObject d = new JSONObject(true);
			d.put("shareUrl", r.state().base + "/static/share.html?type=" + r.str("type") + "&id=" + r.str("id"));
			d.put("shareTitle", "1".equals(r.str("type")) ? "我的彩票订单" : "一起来玩吧");
			d.put("shareContent", "来本店购彩，祝您好运！");
			d.put("shareIcon", r.state().base + "/static/share.png");
			return r.ok(d);
		});
		s.on("/actvity/addDrawTimes", r -> {
			r.need().drawTimes++;
			return r.ok("分享成功", null);
		});
	}

	static JSONObject control(Req r) {
		return r.state().seed.getJSONObject("control");
	}

	static LinkedList<String> history(State st, User u) {
		Map<Long, LinkedList<String>> m = st.store(Store.class).searches;
		if (!m.containsKey(u.id))
			m.put(u.id, new LinkedList<String>());
		return m.get(u.id);
	}

	/** Everything the home tab shows, in one reply. */
	static Object modules(Req r) {
		State st = r.state();
		JSONObject lot = st.seed.getJSONObject("homeLotteries").clone();
		lot.put("all_lottery_count", lot.getJSONArray("deft_lottery").size() + lot.getJSONArray("more_lottery").size());
		JSONArray hot = new JSONArray();
		for (Object o : st.seed.getJSONArray("matches")) {
			JSONObject m = (JSONObject) o;
			if (m.getBooleanValue("hot") && "227".equals(m.getString("lottery")) && Jingcai.onSale(m))
				hot.add(play(m, m.getJSONObject("plays").keySet().iterator().next()));
		}
		JSONObject hotmatch = new JSONObject();
		hotmatch.put("list", hot);
		JSONObject d = new JSONObject(true);
		d.put("moduleNotice", st.seed.getJSONArray("notices"));
		d.put("moduleLottery", lot);
		d.put("moduleHotmatch", hotmatch);
		d.put("moduleLaunch", st.list("launchOrders"));
		d.put("moduleControl", control(r).getJSONObject("modules"));
		return r.ok(d);
	}

	/** The seed match of the given id, or null. */
	public static JSONObject match(State st, String id) {
		for (Object o : st.seed.getJSONArray("matches"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	/** One match in one play (the app's DataPlay): the match's fields with that play's gameType and odds. */
	public static JSONObject play(JSONObject match, String type) {
		JSONObject p = new JSONObject(true);
		for (Map.Entry<String, Object> e : match.entrySet())
			if (!"plays".equals(e.getKey()) && !"hot".equals(e.getKey()) && !"dayOffset".equals(e.getKey()))
				p.put(e.getKey(), e.getValue());
		p.putAll(match.getJSONObject("plays").getJSONObject(type));
		return p;
	}

	/** The same with its play: {type, play}. */
	public static JSONObject typed(JSONObject match, String type) {
		JSONObject e = new JSONObject(true);
		e.put("type", type);
		e.put("play", play(match, type));
		return e;
	}
}
