package com.solrinex.cn87;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinex.cn87.activity.Welcome;
import com.solrinex.cn87.base.ActivityMng;
import com.solrinex.cn87.business.bo.Base;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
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

	/** Opens the screen that the given activity started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("expected " + type.getName() + " but got " + next);
		return Robolectric.buildActivity(type, next).setup().visible().get();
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
