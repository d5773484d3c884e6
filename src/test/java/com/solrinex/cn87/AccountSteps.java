package com.solrinex.cn87;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.utils.Config;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the account and chat tests share: tabs, typing, logging in through the login screen. */
public abstract class AccountSteps extends AppHarness {

	/** The main screen's tab at the given position (0 home .. 4 mine). */
	public static View tab(MainActivity main, int i) {
		return ((ViewGroup) main.findViewById(R.id.id_tab_footer)).getChildAt(i);
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String shown(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** Taps a view of the dialog shown last. */
	public static void dialogClick(int id) {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Logs in with name and password on the login screen, and waits for the chat token and the user info. */
	public static void nameLogin(final LoginNewActivity login, String name, String password) throws Exception {
		click(login, R.id.tv_name_login);
		type(login, R.id.editview_name, name);
		type(login, R.id.editview_password, password);
		click(login, R.id.name_login);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() && Config.getRcToken().length() > 0 && Config.getStation().length() > 0;
			}
		});
		drain(login);
	}

	/** Waits until the activity has started a screen of the given type (a reply starts it), and opens it. */
	public static <T extends Activity> T followWhen(final Activity from, final Class<T> type) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
				return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
			}
		});
		return follow(from, type);
	}

	/** Forgets the screens started so far (the started-activity queue is shared by all activities). */
	public static void drain(Activity a) {
		while (Shadows.shadowOf(a).getNextStartedActivity() != null) ;
	}

	/** Opens the activity an implicit intent names (as the manifest resolves it), like the SDK's conversation URI. */
	public static <T extends Activity> T resolve(Activity from, Class<T> type) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("nothing started");
		android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
		if (ri == null || !ri.activityInfo.name.equals(type.getName()))
			throw new AssertionError("expected " + type.getName() + " for " + next);
		return Robolectric.buildActivity(type, next).setup().visible().get();
	}
}
