package com.solrinex.cn87;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import shopserver.Money;
import shopserver.State;

import static org.junit.Assert.assertEquals;

/** Steps the money tests share: a customer, the mine tab, screens, dialogs, toasts and the payments the server holds. */
public abstract class MoneySteps extends AppHarness {

	/** A user with a bound phone and real name, holding the balance. */
	State.User customer(String phone, String balance) {
		State.User u = logIn(phone);
		u.authFlag = "0";
		u.realName = "张三";
		u.idCard = "110101199003077897";
		u.balance = new BigDecimal(balance);
		return u;
	}

	/** The app started and its mine tab open, with the user's data loaded. */
	MainActivity mine() throws Exception {
		final MainActivity main = startApp();
		footerTab(main, 4).performClick();
		waitForText(main, "¥ ");
		return main;
	}

	/** The screen the activity started last, as a controller to pause and resume it. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().visible();
	}

	/** A plain screen to start a screen from that nothing in the app starts. */
	static Activity launcher() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The showing dialog with the words, or null. */
	static Dialog dialog(String words) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i).isShowing() && text(l.get(i).getWindow().getDecorView()).contains(words))
				return l.get(i);
		return null;
	}

	/** Waits (up to ms) for a dialog with the words. */
	static Dialog awaitDialog(final String words, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (dialog(words) == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no dialog with " + words);
			settle(100);
		}
		return dialog(words);
	}

	static JSONObject lastPayment(State st) {
		List<JSONObject> l = st.list("payments");
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** What the gateway would do once paid (this stand-in never does it): the money reaches the balance. */
	static void gatewayPays(State st, JSONObject payment) {
		payment.put("status", "paid");
		Money.ledger(st, st.users.get(payment.getLong("userId")), payment.getBigDecimal("money"), "充值", "在线充值");
	}
}
