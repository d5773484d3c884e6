/* Stand-in for the shop's server, which can't be had here: chat contacts and groups (area 5, the 消息 tab). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.State.User;

/**
 * The chat side of a shop: its contacts (the shop's staff from the seed's "chatContacts", and
 * the shop's users) and its groups (the shared list "chatGroups"). A group record holds groupId,
 * stationId, groupName, portraitUri, type, creater (a chat user id), members and, when "allShop"
 * is true, every user of the shop as well except those in "left".
 *
 * The contact list is sent as the changes since the client's last sync ("uptime", the
 * "timestamp" of the reply before; "0" for all): updatetype "" new, "2" changed, "3" gone (a
 * frozen account). Old accounts not yet moved to the platform have no chat account.
 */
public class Chat {

	/** When the contact sync first saw each chat user, and when its name or portrait last changed (ms). */
	public static class Store {
		public final Map<String, Long> created = new HashMap<String, Long>(), changed = new HashMap<String, Long>();
	}

	static void register(ShopServer s) {
		s.on("/chat/friendlist", Chat::friends);
		s.on("/chat/grouplist", r -> {
			User u = r.need();
			JSONArray a = new JSONArray();
			for (JSONObject g : r.state().list("chatGroups"))
				if (members(r.state(), g).contains(u.rcId)) {
					JSONObject d = new JSONObject(true);
					for (String k : new String[]{"groupId", "groupName", "portraitUri", "type"})
						d.put(k, g.get(k));
					a.add(d);
				}
			return r.ok(a);
		});
		s.on("/chat/groupinfo", r -> {
			State st = r.state();
			JSONObject g = group(r, r.need());
			List<String> m = members(st, g);
			JSONObject d = new JSONObject(true);
			d.put("ucount", m.size());
			d.put("gname", g.getString("groupName"));
			d.put("creater", g.getString("creater"));
			d.put("type", g.getIntValue("type"));
			d.put("uids", m);
			return r.ok(d);
		});
		s.on("/chat/dismissgroup", r -> {
			User u = r.need();
			JSONObject g = group(r, u);
			if (!u.rcId.equals(g.getString("creater")))
				return r.fail("只有群主可以解散该群");
			r.state().list("chatGroups").remove(g);
			return r.ok("解散群成功", null);
		});
		s.on("/chat/quitgroup", r -> {
			User u = r.need();
			JSONObject g = group(r, u);
			JSONArray ids = r.body.getJSONArray("rcuids");
			if (ids == null || ids.isEmpty())
				return r.fail("请选择要移除的成员");
			for (Object o : ids) {
				String id = String.valueOf(o);
				if (!id.equals(u.rcId) && !u.rcId.equals(g.getString("creater")))
					return r.fail("只有群主可以移除其他成员");
				if (id.equals(g.getString("creater")))
					return r.fail("群主不能退出，请解散该群");
			}
			for (Object o : ids) {
				g.getJSONArray("members").remove(String.valueOf(o));
				if (g.getBooleanValue("allShop"))
					g.getJSONArray("left").add(String.valueOf(o));
			}
			return r.ok("操作成功", null);
		});
	}

	/** Marks the user's chat name or portrait as changed now (for the next contact sync). */
	public static void changed(State st, User u) {
		st.store(Store.class).changed.put(u.rcId, System.currentTimeMillis());
	}

	/** The shop's contacts that changed since uptime (all of them for "0" or none). */
	static Object friends(Req r) {
		User u = r.need();
		State st = r.state();
		long since;
		try {
			since = Long.parseLong(r.str("uptime"));
		} catch (NumberFormatException e) {
			since = 0;
		}
		long now = System.currentTimeMillis();
		Store store = st.store(Store.class);
		JSONArray a = new JSONArray();
		for (Object o : st.seed.getJSONArray("chatContacts")) {
			JSONObject c = (JSONObject) o;
			if (since == 0 && c.getString("stationId").equals(u.stationId))
				a.add(contact(c.getString("userId"), c.getString("name"), c.getString("portraitUri"), c.getIntValue("utype"), ""));
		}
		for (User o : st.users.values()) {
			if (!o.stationId.equals(u.stationId))
				continue;
			long created = store.created.computeIfAbsent(o.rcId, k -> now), changed = store.changed.getOrDefault(o.rcId, created);
			if (o.legacy || (since == 0 ? o.frozenAccount : changed <= since))
				continue;
			String type = o.frozenAccount ? "3" : since == 0 || created > since ? "" : "2";
			a.add(contact(o.rcId, o.nickname, o.avatar.isEmpty() ? "" : st.base + o.avatar, 3, type));
		}
		JSONObject rep = r.ok(a);
		rep.put("timestamp", String.valueOf(now));
		return rep;
	}

	static JSONObject contact(String id, String name, String portrait, int type, String update) {
		JSONObject d = new JSONObject(true);
		d.put("userId", id);
		d.put("name", name);
		d.put("portraitUri", portrait == null ? "" : portrait);
		d.put("utype", type);
		d.put("updatetype", update);
		return d;
	}

	/** The group named by gid, of which the user is a member; otherwise the reply says so. */
	static JSONObject group(Req r, User u) {
		for (JSONObject g : r.state().list("chatGroups"))
			if (g.getString("groupId").equals(r.str("gid"))) {
				if (!members(r.state(), g).contains(u.rcId))
					throw r.halt(1, "您已不在该群");
				return g;
			}
		throw r.halt(1, "该群不存在或已解散");
	}

	/** The chat ids of a group's members: its own list, and for a shop-wide group the shop's active users. */
	static List<String> members(State st, JSONObject g) {
		List<String> m = new ArrayList<String>();
		for (Object o : g.getJSONArray("members"))
			m.add(String.valueOf(o));
		if (g.getBooleanValue("allShop"))
			for (User u : st.users.values())
				if (u.stationId.equals(g.getString("stationId")) && !u.frozenAccount && !u.legacy
						&& !m.contains(u.rcId) && !g.getJSONArray("left").contains(u.rcId))
					m.add(u.rcId);
		return m;
	}
}
