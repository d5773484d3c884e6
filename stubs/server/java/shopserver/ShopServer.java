/* Stand-in for the shop's server, which can't be had here: the HTTP server, its route table and the request/reply helpers. */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * One process that answers every path the app posts, for both of its base URLs
 * (Constant.getUrl() and Constant.getUrlnew()), with JSON in the shapes the app's code parses,
 * doing the work on its own in-memory state.
 *
 * Use: {@code ShopServer s = ShopServer.start(0);} then point the app at it with
 * {@code Constant.THE_CURRENT_STATE = Constant.TEST; Constant.URL_TEST = Constant.URL_TESTNEW =
 * "http://127.0.0.1:" + s.port();}, and {@code s.stop()} at the end. Alone:
 * {@code java -cp <classes>:stubs/server/data:<jars> shopserver.ShopServer [port]} (default 8087).
 *
 * Layout:
 * - Routes: {@link #on(String, Route)} maps an exact path to a {@link Route}; one class per area
 *   registers its paths in {@code static void register(ShopServer s)}, all called from the list in
 *   the constructor below. An unknown path answers status 1 "unknown path" and is logged to stderr.
 * - {@link Req} hands a route the path, the body (JSON, or form/query parameters), the logged-in
 *   user (from the body's token and sid) and reply helpers. A route returns a JSONObject (or any
 *   object fastjson can write), a String (sent as is) or a byte[] (sent as an image).
 * - State: one {@link State} per server, so every test starts afresh. It holds the seed
 *   (data/seed.json: shops, notices, banners, matches, draws, experts ...), the users, tokens, SMS
 *   codes, files, named lists of JSON records shared between areas ({@link State#list(String)}:
 *   "messages", "winnings", "launchOrders", "experts", and later "orders", "follows" ...), and one
 *   store object per area class ({@link State#store(Class)}) for state only that area needs.
 *   Requests run one at a time on the server's single thread.
 * - GET /static/name.png draws a plain picture for the image URLs of the seed; other GETs serve the
 *   files routes put into {@link State#files}.
 */
public class ShopServer {

	/** One endpoint. */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	/** Thrown by a route to answer at once with the given reply. */
	public static class Halt extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final JSONObject reply;

		public Halt(JSONObject reply) {
			super(reply.getString("message"));
			this.reply = reply;
		}
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final State state;

	private ShopServer(HttpServer http) {
		this.http = http;
		this.state = new State(url());
		// Route groups, one class per area; a new area adds its line here.
		Home.register(this);		// area 1: start and home tab
		Accounts.register(this);	// area 6: accounts and the mine tab
		Chat.register(this);		// area 5: chat contacts and groups (the 消息 tab)
		Results.register(this);		// area 3: draw results
		Orders.register(this);		// area 4: orders
		Money.register(this);		// area 4: recharge, balance, withdrawal, cards, commission, coins
		Numbers.register(this);		// area 3: number lotteries, chasing numbers, football pools
		Jingcai.register(this);		// area 2: football and basketball betting (its /order/submit hands other lotteries to Numbers)
		Social.register(this);		// area 5: following orders, group buys, bills, user centres and rankings
	}

	public static ShopServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final ShopServer s = new ShopServer(http);
			http.createContext("/", ex -> s.serve(ex));
			http.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException("shop server cannot start on port " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public State state() {
		return state;
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String path, Route r) {
		if (routes.put(path, r) != null)
			System.err.println("shop server: path registered twice: " + path);
	}

	public static void main(String[] a) {
		ShopServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8087);
		System.out.println("shop server at " + s.url());
	}

	private void serve(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		Object out;
		try {
			Route route = routes.get(path);
			if (route != null) {
				out = route.handle(new Req(this, ex, path));
			} else if ("GET".equals(ex.getRequestMethod()) && state.files.containsKey(path)) {
				out = state.files.get(path);
			} else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/static/")) {
				out = path.endsWith(".png") ? picture(path) : "<html><body><h3>" + path.substring(8) + "</h3></body></html>";
			} else {
				System.err.println("shop server: unknown path " + ex.getRequestMethod() + " " + path);
				out = Req.reply(1, "unknown path", null);
			}
		} catch (Halt h) {
			out = h.reply;
		} catch (Exception e) {
			System.err.println("shop server: " + path + " failed");
			e.printStackTrace();
			code = 500;
			out = Req.reply(1, "服务器错误", null);
		}
		try {
			byte[] b;
			String type = "application/json;charset=UTF-8";
			if (out instanceof byte[]) {
				b = (byte[]) out;
				type = b.length > 1 && b[0] == (byte) 0xff && b[1] == (byte) 0xd8 ? "image/jpeg" : "image/png";
			} else if (out instanceof String) {
				b = ((String) out).getBytes("UTF-8");
				type = ((String) out).startsWith("<") ? "text/html;charset=UTF-8" : type;
			} else {
				b = JSON.toJSONString(out).getBytes("UTF-8");
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, b.length);
			ex.getResponseBody().write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** A plain picture in a colour taken from the name, for the seed's image URLs. */
	private static byte[] picture(String name) throws Exception {
		BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
		g.fillRect(0, 0, 320, 160);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	/** One request as a route sees it. */
	public static class Req {
		public final ShopServer server;
		public final HttpExchange ex;
		public final String path;
		/** The JSON body, or the form and query parameters. */
		public final JSONObject body;

		Req(ShopServer server, HttpExchange ex, String path) throws Exception {
			this.server = server;
			this.ex = ex;
			this.path = path;
			String text = new String(State.readAll(ex.getRequestBody()), "UTF-8").trim();
			JSONObject b = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
			String query = ex.getRequestURI().getRawQuery();
			form(b, query);
			if (!text.startsWith("{"))
				form(b, text);
			this.body = b;
		}

		private static void form(JSONObject b, String s) throws Exception {
			if (s == null || s.isEmpty())
				return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					b.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}

		public State state() {
			return server.state;
		}

		/** A body field as text, "" when absent. */
		public String str(String key) {
			String v = body.getString(key);
			return v == null ? "" : v.trim();
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(str(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The user whose token the body carries (and whose id its sid names, when given), or null. */
		public State.User user() {
			State.User u = server.state.byToken(str("token"));
			String sid = str("sid");
			return u == null || (!sid.isEmpty() && !sid.equals(String.valueOf(u.id))) ? null : u;
		}

		/** The logged-in user; otherwise the reply the app reads as an expired session (200). */
		public State.User need() {
			State.User u = user();
			if (u == null) {
				JSONObject r = reply(200, "登录已过期，请重新登录", null);
				r.put("state", 200);
				throw new Halt(r);
			}
			return u;
		}

		/** The envelope: int status (0 = success), message and data (left out when null). */
		public static JSONObject reply(int status, String message, Object data) {
			JSONObject r = new JSONObject(true);
			r.put("status", status);
			r.put("message", message);
			if (data != null)
				r.put("data", data);
			return r;
		}

		public JSONObject ok(Object data) {
			return reply(0, "成功", data);
		}

		public JSONObject ok(String message, Object data) {
			return reply(0, message, data);
		}

		public JSONObject fail(String message) {
			return reply(1, message, null);
		}

		/** Stops the route with a failure reply. */
		public Halt halt(int status, String message) {
			return new Halt(reply(status, message, null));
		}
	}
}
