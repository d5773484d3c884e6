package com.solrinex.cn87;

import android.app.Activity;
import android.content.Intent;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.utils.Config;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** Steps the account and chat tests share: tabs, typing, logging in through the login screen. */
public abstract class AccountSteps extends AppHarness {

	public String code(String phone) {
		return server.state().sms.get(phone).code;
	}

	/** Sends name and password from the login screen's name page. */
	public static void submitNameLogin(LoginNewActivity login, String name, String password) {
		click(login, R.id.tv_name_login);
		type(login, R.id.editview_name, name);
		type(login, R.id.editview_password, password);
		click(login, R.id.name_login);
	}

	/** Logs in with name and password on the login screen, and waits for the chat token and the user info. */
	public static void nameLogin(final LoginNewActivity login, String name, String password) throws Exception {
		submitNameLogin(login, name, password);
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
		return open(type, next);
	}
}
