package com.solrinex.cn87;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.cn87.lottery.R;

import com.solrinex.cn87.activity.Welcome;
import com.solrinex.cn87.base.ActivityMng;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.business.bo.Base;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.State;

/** What every job test shares: the server replacement on a free port, the app pointed at it, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public abstract class AppHarness {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		forgetRequests();
		// FileProvider keeps the folders of the first test's app; each test has its own.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		server = ShopServer.start(0);
		Constant.THE_CURRENT_STATE = Constant.TEST;
		Constant.URL_TEST = Constant.URL_TESTNEW = server.url();
	}

	@After
	public void stopServer() throws Exception {
		// Replies still in flight would reach the next test's screens once they are gone.
		Field client = HttpUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		((AsyncHttpClient) client.get(null)).cancelAllRequests(true);
		// The screens a test left open are left by the user, so their timers and listeners stop.
		Field f = ActivityMng.class.getDeclaredField("activityStack");
		f.setAccessible(true);
		Stack<WeakReference<Activity>> open = (Stack<WeakReference<Activity>>) f.get(null);
		if (open != null)
			for (WeakReference<Activity> w : new ArrayList<WeakReference<Activity>>(open)) {
				Activity a = w.get();
				if (a != null && !a.isDestroyed())
					try {
						Instrumentation i = InstrumentationRegistry.getInstrumentation();
						i.callActivityOnPause(a);
						i.callActivityOnStop(a);
						i.callActivityOnDestroy(a);
					} catch (RuntimeException e) {
						// already paused or stopped
					}
			}
		server.stop();
	}

	/** The bos are singletons: a request an earlier test left in flight would hold back this test's one. */
	private static void forgetRequests() throws Exception {
		File dir = new File(Base.class.getResource("Base.class").toURI()).getParentFile();
		for (String name : dir.list()) {
			if (name.indexOf('$') >= 0 || !name.endsWith(".class"))
				continue;
			Class<?> c = Class.forName(Base.class.getPackage().getName() + "." + name.replace(".class", ""));
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					Object b = f.get(null);
					if (b != null)
						c.getMethod("cancel").invoke(b);
				}
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), at most 15 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Lets replies in flight arrive for a while. */
	public static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** The app's start: Welcome posts /control/index, then opens MainActivity with the tab switches. */
	public MainActivity startApp() throws Exception {
		final Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		settle(300);
		return main;
	}

	/** The main screen's footer tab at the given position (0 home .. 4 mine). */
	public static View footerTab(MainActivity main, int position) {
		return ((ViewGroup) main.findViewById(R.id.id_tab_footer)).getChildAt(position);
	}

	/** Opens the screen that the given activity started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("expected " + type.getName() + " but got " + next);
		return open(type, next);
	}

	/** Opens a screen of the type as if started, set up and visible. */
	public static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().visible().get();
	}

	/** Opens a screen of the type for the intent, set up and visible. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** The next screen the activity started, skipping Robolectric's permission request, or null. */
	public static Intent nextStarted(Activity a) {
		Intent i;
		do
			i = Shadows.shadowOf(a).getNextStartedActivity();
		while (i != null && i.getComponent() == null && i.getAction().contains("REQUEST_PERMISSIONS"));
		return i;
	}

	/** A user of the server's first shop, logged in as the app's login screens leave the Config. */
	public State.User logIn(String phone) {
		State.User u = server.state().addUser(phone, "10001");
		String token = server.state().login(u);
		Config.saveUserName(u.userName, token, String.valueOf(u.id));
		Config.saveUserPhoneName(phone, token, String.valueOf(u.id));
		Config.setRcId(u.rcId);
		Config.setNickname(u.nickname);
		Config.setStationId(u.stationId);
		Config.setIsLogin(true);
		return u;
	}

	/** The order the server holds last, or null. */
	public JSONObject lastOrder() {
		List<JSONObject> l = server.state().list("orders");
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** The home tab's icon grid of the id, once the home reply has filled it. */
	public static GridView homeGrid(Activity main, int id) throws Exception {
		final GridView g = (GridView) main.findViewById(id);
		idleUntil(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
		return g;
	}

	/** Taps the home icon of the given key (appSign&lottery), as the home tab's grids do, once it is shown. */
	public static void tapHome(Activity main, String key) throws Exception {
		final int[] at = new int[2];
		try {
			idleUntil(() -> {
				for (int id : new int[]{R.id.gridview_default, R.id.gridview_more}) {
					GridView g = (GridView) main.findViewById(id);
					for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
						IconItemBean b = (IconItemBean) g.getAdapter().getItem(i);
						if (key.equals(b.appSign + "&" + b.lottery)) {
							at[0] = id;
							at[1] = i;
							return true;
						}
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			throw new AssertionError("no home icon " + key);
		}
		((GridView) main.findViewById(at[0])).performItemClick(null, at[1], at[1]);
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a view of the dialog shown last. */
	public static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Waits until the toast shown last reads the words. */
	public static void waitToast(final String words) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return words.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The text of the view of the given id under the root. */
	public static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	/** All visible text of the screen. */
	public static String shown(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** Waits until the view shows all the given pieces, and answers its text. */
	public static String waitForText(final View root, final String... pieces) throws Exception {
		try {
			idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					for (String p : pieces)
						if (!text(root).contains(p))
							return false;
					return true;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("missing one of " + Arrays.toString(pieces) + " in\n" + text(root));
		}
		return text(root);
	}

	/** Waits until the screen shows all the given pieces, and answers its text. */
	public static String waitForText(Activity a, String... pieces) throws Exception {
		return waitForText(a.getWindow().getDecorView(), pieces);
	}

	/** The first visible TextView under root whose text is the given one, or null. */
	public static TextView viewWithText(View root, String s) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && s.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = viewWithText(((ViewGroup) root).getChildAt(i), s);
				if (t != null)
					return t;
			}
		return null;
	}

	/** All visible text under a view, one piece a line. */
	public static String text(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}
}
