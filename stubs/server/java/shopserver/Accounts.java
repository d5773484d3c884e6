/* Stand-in for the shop's server, which can't be had here: account endpoints (area 6). */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import shopserver.ShopServer.Req;
import shopserver.State.Sms;
import shopserver.State.User;

/**
 * Account endpoints (area 6): SMS codes, registration, login by phone and code or by name and
 * password, shop choice, moving and binding old accounts, user info, chat token, user name,
 * password, phone, real name, nickname and avatar, messages, shop information, the
 * posting-account name and the posting switch.
 *
 * Passwords are kept as the app's credential (HMAC-MD5 of MD5, State.cred); login and captcha
 * proofs are compared with it. SMS codes are answered in "data" (the app reads them there) and
 * kept in State.sms; a code stays good for 10 minutes.
 */
public class Accounts {

	static final long CODE_LIFE = 10 * 60 * 1000L;
	static final Random RANDOM = new Random();

	static void register(ShopServer s) {
		s.on("/phone/captcha", Accounts::captcha);
		s.on("/phone/captcha/v2.0", Accounts::captcha);
		s.on("/account/regist/v2.0", Accounts::registByCode);
		s.on("/account/regist", Accounts::regist);
		s.on("/regist/slwinfo", r -> {
			JSONObject st = r.state().station(r.str("slwId"));
			if (!smsOk(r.state(), r.str("mobile"), "1", r.str("captcha"), false))
				return r.fail("验证码错误或已过期");
			if (st == null)
				return r.fail("邀请码错误，请向店主索取");
			JSONObject d = new JSONObject();
			d.put("slwName", st.getString("slwName"));
			return r.ok(d.toJSONString());
		});
		s.on("/account/login", Accounts::login);
		s.on("/slw/bind", Accounts::chooseShop);
		s.on("/account/bind", Accounts::move);
		s.on("/phone/bind", Accounts::bindOldAccount);
		s.on("/account/unamepwdupt", Accounts::setNameAndPassword);
		s.on("/user/information", r -> r.ok(info(r.state(), r.need()).toJSONString()));
		s.on("/rongcloud/token", r -> {
			User u = r.need();
			if (!r.str("rcuserid").isEmpty() && !r.str("rcuserid").equals(u.rcId))
				return r.fail("聊天账号与登录用户不符");
			u.rcToken = State.random();
			JSONObject d = new JSONObject(true);
			d.put("rcuserid", u.rcId);
			d.put("rctoken", u.rcToken);
			return r.ok(d);
		});
		s.on("/user/pw_up", r -> {
			User u = r.need();
			if (u.cred.isEmpty() || !u.cred.equals(r.str("pwo")))
				return r.fail("原密码错误");
			if (!r.str("pwn").matches("[a-zA-Z0-9]{6,20}"))
				return r.fail("新密码须为6-20位字母或数字");
			u.cred = State.cred(r.str("pwn"));
			return r.ok("密码修改成功", null);
		});
		s.on("/user/auth", r -> {
			User u = r.need();
			JSONObject d = new JSONObject(true);
			d.put("mobile", u.phone);
			d.put("authFlag", u.authFlag);
			d.put("numberName", u.realName);
			d.put("numberCard", u.idCard);
			JSONArray a = new JSONArray();
			a.add(d);
			return r.ok(a);
		});
		s.on("/user/verify", Accounts::verify);
		s.on("/account/authlist", r -> {
			User u = r.need();
			JSONArray a = new JSONArray();
			List<String> cards = new ArrayList<String>();
			for (User o : r.state().byPhone(u.phone))
				if (o != u && "0".equals(o.authFlag) && !cards.contains(o.idCard)) {
					cards.add(o.idCard);
					JSONObject d = new JSONObject(true);
					d.put("numberName", o.realName);
					d.put("numberCard", o.idCard);
					a.add(d);
				}
			return r.ok(a);
		});
		s.on("/phone/preupdate", Accounts::codeForPhoneChange);
		s.on("/phone/update", Accounts::changePhone);
		s.on("/chat/updateuserinfo", Accounts::personalInfo);
		s.on("/user/message", r -> {
			User u = r.need();
			return r.ok(Social.page(Money.rows(r.state(), "messages", u), r.num("pagNo", 1), r.num("pagSize", 10)));
		});
		s.on("/user/msgstate_up", r -> {
			User u = r.need();
			for (JSONObject m : r.state().list("messages"))
				if (m.getLongValue("userId") == u.id && m.getString("id").equals(r.str("mid")))
					m.put("messageState", "1");
			return r.ok(null);
		});
		s.on("/moduleload/unReadMessageCount", r -> {
			User u = r.need();
			int n = 0;
			for (JSONObject m : r.state().list("messages"))
				if (m.getLongValue("userId") == u.id && "0".equals(m.getString("messageState")))
					n++;
			return r.ok(n);
		});
		s.on("/station/information", r -> {
			JSONObject st = r.state().station(r.need().stationId);
			JSONObject rep = new JSONObject(true);
			if (st == null) {
				rep.put("state", 1);
				rep.put("message", "未选择彩店");
				return rep;
			}
			JSONObject d = new JSONObject(true);
			d.put("slwNameSlDb", st.getString("slwName"));
			d.put("slwPhone", st.getString("tel") + "/" + st.getString("shopMobile") + "/" + st.getString("owner") + "/" + st.getString("qq"));
			d.put("slwAddressSlDb", st.getString("address"));
			JSONArray a = new JSONArray();
			a.add(d);
			rep.put("state", 1);
			rep.put("message", "成功");
			rep.put("data", a);
			return rep;
		});
		s.on("/recommended/goChangeRuName", r -> {
			User u = r.need();
			JSONObject d = new JSONObject(true);
			d.put("ruDefName", u.ruRenamed ? "1" : "0");
			d.put("renameRXB", r.state().seed.getJSONObject("control").getString("renameFee"));
			d.put("haveApply", u.ruApply.isEmpty() ? "0" : "1");
			d.put("ruId", String.valueOf(u.id));
			return r.ok(d);
		});
		s.on("/recommended/changeRuName", Accounts::changeRuName);
		s.on("/control/follow", r -> r.ok(r.state().seed.getJSONObject("control").getString("follow")));
	}

	// --- SMS codes ---

	/**
	 * Sends a code to cellPhone. type 1 registration, 2 login (the phone must have an account),
	 * 3 binding a phone to an old account (secretKey and numberId from the login reply).
	 */
	static Object captcha(Req r) {
		State st = r.state();
		String phone = r.str("cellPhone"), type = r.str("type");
		String error = null;
		if (!phone.matches("1[3-9]\\d{9}"))
			error = "请输入正确的手机号";
		else if ("2".equals(type) && active(st.byPhone(phone)).isEmpty())
			error = "该手机号未注册";
		else if ("3".equals(type) && !secretFor(st, r.str("secretKey"), "bind", r.str("numberId")))
			error = "验证信息已失效，请重新登录";
		else if ("1".equals(type) && !r.str("userName").isEmpty() && st.byName(r.str("userName")) != null)
			error = "该用户名已被注册";
		if (error != null) {
			JSONObject rep = r.fail(error);
			rep.put("data", "");
			return rep;
		}
		Sms s = sms(st, phone, type);
		s.key = r.str("secretKey");
		return r.ok("验证码已发送", s.code);
	}

	static Sms sms(State st, String phone, String type) {
		Sms s = new Sms();
		s.phone = phone;
		s.type = type;
		s.code = String.format("%06d", RANDOM.nextInt(1000000));
		s.time = System.currentTimeMillis();
		st.sms.put(phone, s);
		return s;
	}

	/** Whether the last code sent to the phone for the purpose is fresh and proves to be it (raw or as credential). */
	static boolean smsOk(State st, String phone, String type, String proof, boolean hashed) {
		Sms s = st.sms.get(phone);
		return s != null && s.type.equals(type) && System.currentTimeMillis() - s.time < CODE_LIFE
				&& (hashed ? State.cred(s.code).equals(proof) : s.code.equals(proof));
	}

	// --- registration and login ---

	static Object registByCode(Req r) {
		User u = newUser(r);
		return r.ok("注册成功", loginData(r, u, r.state().login(u)));
	}

	/** The older form: user name, password, shop code, phone and code in one step. */
	static Object regist(Req r) {
		String name = r.str("username");
		checkNameAndPassword(r, name);
		User u = newUser(r);
		u.userName = name;
		u.cred = State.cred(r.str("password"));
		u.registType = "1";
		return r.ok("注册成功", loginData(r, u, r.state().login(u)));
	}

	/** A new account for phone at shopId, proved by its registration code, with the welcome message; otherwise the route stops with the reason. */
	static User newUser(Req r) {
		State st = r.state();
		String phone = r.str("phone"), shop = r.str("shopId");
		if (!smsOk(st, phone, "1", r.str("verify"), true))
			throw r.halt(1, "验证码错误或已过期");
		if (st.station(shop) == null)
			throw r.halt(1, "邀请码错误，请向店主索取");
		if (atShop(st, phone, shop) != null)
			throw r.halt(1, "该手机号已在本店注册，请直接登录");
		User u = st.addUser(phone, shop);
		JSONObject w = st.seed.getJSONObject("welcome");
		st.message(u, 0, w.getString("title"), w.getString("content"), null, null);
		return u;
	}

	/** A new user name (free, 4-16 letters, digits or Chinese) and password; otherwise the route stops with the reason. */
	static void checkNameAndPassword(Req r, String name) {
		if (!name.matches("[A-Za-z_\\u4e00-\\u9fa5][A-Za-z0-9_\\u4e00-\\u9fa5]{3,15}"))
			throw r.halt(1, "用户名须为4-16位字母、数字或汉字，且不能以数字开头");
		if (r.state().byName(name) != null)
			throw r.halt(1, "该用户名已被注册");
		if (!r.str("password").matches("[a-zA-Z0-9]{6,20}"))
			throw r.halt(1, "密码须为6-20位字母或数字");
	}

	/** type "1": identity and credential; type "2": mobile and captcha (the code as credential). */
	static Object login(Req r) {
		State st = r.state();
		if ("2".equals(r.str("type"))) {
			String phone = r.str("mobile");
			if (!smsOk(st, phone, "2", r.str("captcha"), true))
				return r.fail("验证码错误或已过期");
			List<User> l = active(st.byPhone(phone));
			if (l.isEmpty())
				return r.fail("该手机号未注册");
			if (l.size() == 1)
				return loggedIn(r, l.get(0));
			JSONArray shops = new JSONArray();
			for (User u : l) {
				JSONObject d = new JSONObject(true);
				d.put("slwName", shopName(st, u));
				d.put("slwId", u.stationId);
				shops.add(d);
			}
			JSONObject rep = Req.reply(3, "请选择您要登录的店铺", shops);
			rep.put("secretKey", secret(st, "shops", phone, Arrays.<String>asList()));
			return rep;
		}
		User u = st.byName(r.str("identity"));
		if (u == null || u.cred.isEmpty() || !u.cred.equals(r.str("credential")))
			return r.fail("用户名或密码错误");
		if (u.frozenAccount)
			return r.fail("该账号已冻结");
		JSONObject rep = (JSONObject) loggedIn(r, u);
		// bo.Login (gesture login) reads these at the top; its "data" is still the map text the screens read.
		if (rep.getIntValue("status") == 0)
			for (String k : new String[]{"userId", "slwId", "isalipay", "headicon", "rcuserid", "niname", "utype"})
				rep.put(k, JSONObject.parseObject(rep.getString("data")).get(k));
		return rep;
	}

	/** Logs the user in, unless it is an old account: then status 4 (needs a phone) or 2 (move). */
	static Object loggedIn(Req r, User u) {
		State st = r.state();
		if (!u.legacy)
			return r.ok("登录成功", loginData(r, u, st.login(u)));
		if (u.phone.isEmpty()) {
			JSONObject rep = Req.reply(4, "请先绑定手机号", String.valueOf(u.id));
			rep.put("secretKey", secret(st, "bind", "", Arrays.asList(String.valueOf(u.id))));
			return rep;
		}
		JSONArray a = new JSONArray();
		List<String> ids = new ArrayList<String>();
		for (User o : st.byPhone(u.phone))
			if (o.legacy && o.stationId.equals(u.stationId)) {
				JSONObject d = new JSONObject(true);
				d.put("userName", o.userName);
				d.put("numberId", String.valueOf(o.id));
				d.put("authFlag", o.authFlag);
				d.put("balance", State.money(o.balance));
				a.add(d);
				ids.add(String.valueOf(o.id));
			}
		JSONObject rep = Req.reply(2, "请选择要迁移的账户", a);
		rep.put("secretKey", secret(st, "move", u.phone, ids));
		return rep;
	}

	/** The login map the app reads from the "data" string: the token under "data", and the user. */
	static String loginData(Req r, User u, String token) {
		State st = r.state();
		JSONObject shop = st.station(u.stationId);
		JSONObject d = new JSONObject(true);
		d.put("data", token);
		d.put("userId", String.valueOf(u.id));
		d.put("username", u.userName);
		d.put("registType", u.registType);
		d.put("slwId", u.stationId);
		d.put("slwName", shopName(st, u));
		d.put("isalipay", shop == null ? "0" : shop.getString("alipay"));
		d.put("niname", u.nickname);
		d.put("rcuserid", u.rcId);
		d.put("headicon", u.avatar.isEmpty() ? "" : st.base + u.avatar);
		d.put("utype", 0);
		return d.toJSONString();
	}

	/** After a phone login with accounts at several shops: log in the one at slwId. */
	static Object chooseShop(Req r) {
		State st = r.state();
		JSONObject k = st.secrets.get(r.str("secretKey"));
		if (k == null || !"shops".equals(k.getString("kind")) || !k.getString("phone").equals(r.str("mobile")))
			return r.fail("验证信息已失效，请重新登录");
		User u = atShop(st, r.str("mobile"), r.str("slwId"));
		if (u == null || u.frozenAccount)
			return r.fail("您在该店铺没有账户");
		return loggedIn(r, u);
	}

	/** Moves the picked old account to the platform; the others of the list are frozen. */
	static Object move(Req r) {
		State st = r.state();
		String id = r.str("numberId");
		if (!secretFor(st, r.str("secretKey"), "move", id))
			return r.fail("验证信息已失效，请重新登录");
		User u = st.users.get(Long.valueOf(id));
		if (!u.legacy)
			return r.fail("该账户已存在平台级账号");
		for (Object other : st.secrets.get(r.str("secretKey")).getJSONArray("ids")) {
			User o = st.users.get(Long.valueOf((String) other));
			if (o != u && o.legacy) {
				o.legacy = false;
				o.frozenAccount = true;
				Chat.changed(st, o);
			}
		}
		u.legacy = false;
		Chat.changed(st, u);
		return r.ok("迁移成功", loginData(r, u, st.login(u)));
	}

	/** Binds a phone to an old account that had none (after status 4 and a type 3 code). */
	static Object bindOldAccount(Req r) {
		State st = r.state();
		String phone = r.str("mobile"), key = r.str("secretKey");
		if (!secretFor(st, key, "bind", r.str("numberId")))
			return r.fail("验证信息已失效，请重新登录");
		Sms s = st.sms.get(phone);
		if (s == null || !"3".equals(s.type) || !key.equals(s.key) || System.currentTimeMillis() - s.time > CODE_LIFE)
			return r.fail("请先获取验证码");
		User u = st.users.get(Long.valueOf(r.str("numberId")));
		u.phone = phone;
		u.legacy = false;
		Chat.changed(st, u);
		st.secrets.remove(key);
		return r.ok("绑定手机号成功，请重新登录", null);
	}

	/** Sets the user name and password once, for an account registered by phone. */
	static Object setNameAndPassword(Req r) {
		User u = r.need();
		if (!"5".equals(u.registType))
			return r.fail("用户名只能设置一次");
		String name = r.str("userName");
		checkNameAndPassword(r, name);
		u.userName = name;
		u.cred = State.cred(r.str("password"));
		u.registType = "1";
		return r.ok("设置成功", u.registType);
	}

	/** A one-off key for the next step of a login: kind "shops", "move" or "bind", with the accounts it covers. */
	static String secret(State st, String kind, String phone, List<String> ids) {
		String key = State.random();
		JSONObject k = new JSONObject();
		k.put("kind", kind);
		k.put("phone", phone);
		k.put("ids", ids);
		st.secrets.put(key, k);
		return key;
	}

	static boolean secretFor(State st, String key, String kind, String id) {
		JSONObject k = st.secrets.get(key);
		return k != null && kind.equals(k.getString("kind")) && k.getJSONArray("ids").contains(id);
	}

	static List<User> active(List<User> l) {
		List<User> a = new ArrayList<User>();
		for (User u : l)
			if (!u.frozenAccount)
				a.add(u);
		return a;
	}

	static User atShop(State st, String phone, String shop) {
		for (User u : st.byPhone(phone))
			if (u.stationId.equals(shop))
				return u;
		return null;
	}

	static String shopName(State st, User u) {
		JSONObject shop = st.station(u.stationId);
		return shop == null ? "" : shop.getString("slwName");
	}

	// --- the user's data ---

	/** The user's record as /user/information answers it (the shop's settings included). */
	static JSONObject info(State st, User u) {
		JSONObject shop = st.station(u.stationId);
		JSONObject d = new JSONObject(true);
		d.put("numberId", u.id);
		d.put("account", u.userName);
		d.put("numberUsernaeme", u.userName);
		d.put("niName", u.nickname);
		d.put("headicon", u.avatar);
		d.put("mobile", u.phone);
		d.put("phone", u.phone);
		d.put("regdate", u.regdate);
		d.put("authFlag", u.authFlag);
		d.put("numberName", u.realName);
		d.put("numberCard", u.idCard);
		d.put("reserved1", State.money(u.balance));
		d.put("reserved2", State.money(u.balance.add(u.frozen)));
		d.put("reserved3", State.money(u.frozen));
		d.put("reserved4", State.money(u.redPacket));
		d.put("reserved5", "");
		d.put("reserved6", "");
		d.put("wallet", State.money(u.wallet));
		d.put("virtualCoin", String.valueOf(u.coins));
		d.put("drawTimes", u.drawTimes);
		d.put("isvip", 0);
		d.put("isagent", 0);
		d.put("lotteryStarSort", 0);
		d.put("slwId", u.stationId);
		d.put("numberAddress2", shop == null ? "" : shop.getString("slwName"));
		d.put("stationUrl", shop == null ? "" : shop.getString("stationUrl"));
		d.put("shopMobile", shop == null ? "" : shop.getString("shopMobile"));
		d.putAll(st.seed.getJSONObject("stationConfig"));
		return d;
	}

	/** Real-name certification: a Chinese name and a valid 18-digit ID number of an adult. */
	static Object verify(Req r) {
		User u = r.need();
		String name = r.str("userName"), card = r.str("userCard").toUpperCase();
		if ("0".equals(u.authFlag))
			return r.fail("您已完成实名认证");
		if (!name.matches("^[·\\u4e00-\\u9fa5]+$"))
			return r.fail("请输入正确的姓名");
		if (!idCardOk(card))
			return r.fail("身份证号码有误");
		Calendar c = Calendar.getInstance();
		int age = c.get(Calendar.YEAR) - Integer.parseInt(card.substring(6, 10));
		if ((c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(card.substring(10, 14)))
			age--;
		if (age < 18)
			return r.fail("未满18周岁不能购买彩票");
		u.realName = name;
		u.idCard = card;
		u.authFlag = "0";
		return r.ok("实名认证成功", null);
	}

	static boolean idCardOk(String card) {
		if (!card.matches("\\d{17}[\\dX]"))
			return false;
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (card.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == card.charAt(17);
	}

	/** A code to the user's own phone (to prove it before a change) or to a new one. */
	static Object codeForPhoneChange(Req r) {
		User u = r.need();
		State st = r.state();
		String phone = r.str("cellPhone");
		if (!phone.matches("1[3-9]\\d{9}"))
			return r.fail("请输入正确的手机号");
		boolean own = phone.equals(u.phone);
		User other = atShop(st, phone, u.stationId);
		if (!own && other != null && !other.frozenAccount)
			return r.fail("该手机号已被其他账户绑定");
		Sms s = sms(st, phone, own ? "old" : "new");
		s.userId = u.id;
		return r.ok("验证码已发送", s.code);
	}

	/** Binds mobile, for which the user got a code; a user who had a phone must have proved it first. */
	static Object changePhone(Req r) {
		User u = r.need();
		State st = r.state();
		String phone = r.str("mobile");
		if (!sentTo(st, phone, "new", u))
			return r.fail("请先获取验证码");
		if (!u.phone.isEmpty() && !sentTo(st, u.phone, "old", u))
			return r.fail("请先验证原手机号");
		u.phone = phone;
		st.sms.remove(phone);
		return r.ok("手机号绑定成功", null);
	}

	static boolean sentTo(State st, String phone, String type, User u) {
		Sms s = st.sms.get(phone);
		return s != null && s.type.equals(type) && s.userId == u.id && System.currentTimeMillis() - s.time < CODE_LIFE;
	}

	/** Nickname and/or avatar (a base64 image, kept as a file this server serves). */
	static Object personalInfo(Req r) {
		User u = r.need();
		State st = r.state();
		if (!r.str("rcuserid").isEmpty() && !r.str("rcuserid").equals(u.rcId))
			return r.fail("聊天账号与登录用户不符");
		String nick = r.str("niname"), icon = r.str("headicon");
		if (nick.length() > 16)
			return r.fail("昵称不能超过16个字");
		if (!nick.isEmpty())
			u.nickname = nick;
		if (!icon.isEmpty()) {
			u.avatar = "/upload/avatar/" + u.id + "_" + st.nextId() + ".jpg";
			st.files.put(u.avatar, Base64.getMimeDecoder().decode(icon));
		}
		JSONObject d = new JSONObject(true);
		Chat.changed(st, u);
		d.put("niname", u.nickname);
		d.put("headicon", u.avatar.isEmpty() ? "" : st.base + u.avatar);
		return r.ok("个人信息修改成功", d);
	}

	/** Applies for a new posting-account name; the first change is free, later ones cost coins. */
	static Object changeRuName(Req r) {
		User u = r.need();
		State st = r.state();
		String name = r.str("ruName");
		int fee = st.seed.getJSONObject("control").getIntValue("renameFee");
		if (!r.str("ruId").equals(String.valueOf(u.id)))
			return r.fail("发单账号不存在");
		if (!u.ruApply.isEmpty())
			return r.fail("您的申请正在审核中");
		if (!name.matches("^[·\\u4e00-\\u9fa5]{4,8}$"))
			return r.fail("名称须为4-8个汉字");
		for (JSONObject e : st.list("experts"))
			if (name.equals(e.getString("ruName")))
				return r.fail("该名称已被使用");
		for (User o : st.users.values())
			if (o != u && (name.equals(o.ruName) || name.equals(o.ruApply)))
				return r.fail("该名称已被使用");
		if (u.ruRenamed) {
			if (u.coins < fee)
				return Req.reply(2, "金币不足，请充值", null);
			Money.coins(st, u, -fee, "修改发单账号名称");
		}
		u.ruRenamed = true;
		u.ruApply = name;
		return r.ok("申请已提交，请等待审核", null);
	}
}
