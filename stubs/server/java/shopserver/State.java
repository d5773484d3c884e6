/* Stand-in for the shop's server, which can't be had here: its in-memory state (seed, users, tokens, SMS codes, shared lists, area stores). */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.solrinex.cn87.utils.DigestUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's in-memory state, one per ShopServer. It holds the seed a shop would keep
 * (seed.json), the users with their tokens, SMS codes and one-off keys, files (avatars), named
 * lists of JSON records that several areas share, and one store object per area class for the
 * rest.
 */
public class State {

	/** One account at one shop. Money is kept as BigDecimal and answered as "0.00" text. */
	public static class User {
		public long id;
		public String phone = "", userName = "", cred = "", nickname = "", avatar = "", stationId = "";
		public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO, redPacket = BigDecimal.ZERO,
				wallet = BigDecimal.ZERO;
		public int coins, drawTimes;
		/** authFlag "0" certified, "1" not. */
		public String realName = "", idCard = "", authFlag = "1";
		/** "5" until the user has set a user name and password, then "1". */
		public String registType = "5";
		public String rcId = "", rcToken = "", regdate = "";
		/** An old account that must be moved (or given a phone) before it can log in; frozen ones can't. */
		public boolean legacy, frozenAccount;
		/** Posting ("发单") account name, a pending new name, and whether the free rename is used. */
		public String ruName = "", ruApply = "";
		public boolean ruRenamed;
	}

	/** An SMS code sent to a phone for a purpose (the captcha type). */
	public static class Sms {
		public String phone, code, type, key;
		public long userId, time;
	}

	public final String base;
	public final JSONObject seed;
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<String, Long> tokens = new HashMap<String, Long>();
	/** Codes sent, by phone; the last one a phone got. */
	public final Map<String, Sms> sms = new HashMap<String, Sms>();
	/** One-off keys handed out with a login reply (shop choice, account move, phone binding). */
	public final Map<String, JSONObject> secrets = new HashMap<String, JSONObject>();
	/** Files served by GET, by path. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Map<Class<?>, Object> stores = new HashMap<Class<?>, Object>();
	private long lastId = 100000;

	public State(String base) {
		this.base = base;
		String text;
		try {
			InputStream in = State.class.getClassLoader().getResourceAsStream("seed.json");
			text = in != null ? new String(readAll(in), "UTF-8")
					: new String(Files.readAllBytes(Paths.get("stubs/server/data/seed.json")), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException("seed.json not found", e);
		}
		seed = (JSONObject) resolve(JSON.parseObject(text.replace("{base}", base), Feature.OrderedField), 0);
		for (Object o : seed.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			User u = add(j.toJavaObject(User.class));
			if (j.containsKey("password"))
				u.cred = cred(j.getString("password"));
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; )
			o.write(b, 0, n);
		return o.toByteArray();
	}

	/**
	 * Dates in the seed follow the day the server starts: an object with "dayOffset" n has
	 * "{date}" (yyyy-MM-dd), "{yyyymmdd}" and "{week}" (1 Monday .. 7 Sunday) in its texts replaced
	 * for today + n days.
	 */
	private static Object resolve(Object o, int offset) {
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			if (j.containsKey("dayOffset"))
				offset = j.getIntValue("dayOffset");
			for (Map.Entry<String, Object> e : j.entrySet())
				e.setValue(resolve(e.getValue(), offset));
		} else if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.size(); i++)
				a.set(i, resolve(a.get(i), offset));
		} else if (o instanceof String && ((String) o).contains("{")) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, offset);
			Date d = c.getTime();
			int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			return ((String) o).replace("{date}", new SimpleDateFormat("yyyy-MM-dd").format(d))
					.replace("{yyyymmdd}", new SimpleDateFormat("yyyyMMdd").format(d))
					.replace("{week}", String.valueOf(week));
		}
		return o;
	}

	public synchronized long nextId() {
		return ++lastId;
	}

	/** HMAC-MD5 of MD5 as lower-case hex, as the app computes login credentials and captcha proofs. */
	public static String cred(String plain) {
		return DigestUtils.bytesToHexString(DigestUtils.computeCredential(plain));
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String money(BigDecimal b) {
		return b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	public static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A new account at a shop, with the defaults a registration gives. */
	public User addUser(String phone, String stationId) {
		User u = new User();
		u.phone = phone;
		u.stationId = stationId;
		return add(u);
	}

	/** Gives the user an id (unless it has one) and the defaults it lacks, and keeps it. */
	public synchronized User add(User u) {
		if (u.id == 0)
			u.id = nextId();
		lastId = Math.max(lastId, u.id);
		if (u.userName.isEmpty())
			u.userName = "u" + u.id;
		if (u.nickname.isEmpty())
			u.nickname = "彩民" + (u.phone.length() >= 4 ? u.phone.substring(u.phone.length() - 4) : String.valueOf(u.id));
		if (u.rcId.isEmpty())
			u.rcId = "rc" + u.id;
		if (u.regdate.isEmpty())
			u.regdate = now();
		users.put(u.id, u);
		return u;
	}

	public String login(User u) {
		String t = random();
		tokens.put(t, u.id);
		return t;
	}

	public User byToken(String token) {
		Long id = token == null || token.isEmpty() ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	public User byName(String name) {
		for (User u : users.values())
			if (u.userName.equalsIgnoreCase(name))
				return u;
		return null;
	}

	public List<User> byPhone(String phone) {
		List<User> l = new ArrayList<User>();
		for (User u : users.values())
			if (!phone.isEmpty() && u.phone.equals(phone))
				l.add(u);
		return l;
	}

	/** The shop of the given id from the seed, or null. */
	public JSONObject station(String slwId) {
		for (Object o : seed.getJSONArray("stations"))
			if (((JSONObject) o).getString("slwId").equals(slwId))
				return (JSONObject) o;
		return null;
	}

	/** A named list of records; on first use it holds a copy of the seed's array of that name. */
	public synchronized List<JSONObject> list(String name) {
		List<JSONObject> l = lists.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			JSONArray a = seed.getJSONArray(name);
			if (a != null)
				for (Object o : a)
					l.add(((JSONObject) o).clone());
			lists.put(name, l);
		}
		return l;
	}

	/** The store of an area class (made with its no-argument constructor on first use). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T store(Class<T> c) {
		Object s = stores.get(c);
		if (s == null) {
			try {
				s = c.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			stores.put(c, s);
		}
		return (T) s;
	}

	/** Puts a message into the user's box (messageType 0 shop, 1 winning, 2 system, 3 red packet, 4 follow). */
	public JSONObject message(User u, int type, String title, String content, String orderId, String licenseId) {
		JSONObject m = new JSONObject(true);
		m.put("id", String.valueOf(nextId()));
		m.put("userId", u.id);
		m.put("messageType", String.valueOf(type));
		m.put("messageState", "0");
		m.put("messageTitle", title);
		m.put("messageContent", content);
		m.put("sendTime", now());
		m.put("reserved1", orderId == null ? "" : orderId);
		m.put("reserved2", licenseId == null ? "" : licenseId);
		list("messages").add(m);
		return m;
	}

	/** Queues a winning notice that /bonuscash/bonusremind hands to the user once. */
	public void winning(User u, long betId, long licenseId, BigDecimal payAmount, boolean hemai) {
		JSONObject w = new JSONObject(true);
		w.put("userId", u.id);
		w.put("betId", betId);
		w.put("licenseId", licenseId);
		w.put("payAmount", money(payAmount));
		w.put("isHemai", hemai ? 1 : 0);
		w.put("bonustip", "恭喜您中奖了！");
		list("winnings").add(w);
	}
}
