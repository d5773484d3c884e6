/*
 * Drives the login and registration screens end to end against the in-process shop server. Each
 * test opens a screen (through the 我的 tab of MainActivity, or directly for screens nothing
 * starts), types into fields by id, clicks, then polls with idleUntil until the server's state or
 * the values kept in Config show the result. The logged-in user is checked by looking up the token
 * stored in Config on the server and comparing that with the expected user from byName. Whenever
 * an SMS code is needed, the tests first wait until the server holds an entry for that phone, and
 * only then read the code.
 */
package com.solrinex.cn87;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.AccountMoveActivity;
import com.solrinex.cn87.activity.user.AccountMoveSucActivity;
import com.solrinex.cn87.activity.user.AccountmodifyPhoneActivity;
import com.solrinex.cn87.activity.user.LoginActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.LoginShopActivity;
import com.solrinex.cn87.activity.user.RegisterActivity;
import com.solrinex.cn87.activity.user.RegisterNewActivity;
import com.solrinex.cn87.activity.user.RegisterNewCodeActivity;
import com.solrinex.cn87.activity.user.RegisterSettingUsernameActivity;
import com.solrinex.cn87.fragment.LoginFragment;
import com.solrinex.cn87.fragment.PhoneFragment;
import com.solrinex.cn87.utils.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in, choosing the shop, old accounts, registering, the older login and register screens. */
public class LoginTest extends AccountSteps {

	/** Phone and SMS code from the 我的 tab: a wrong code is refused on the spot, the right one logs in and fetches user info and chat token. */
	@Test
	public void phoneLogin() throws Exception {
		final MainActivity main = startApp();
		footerTab(main, 4).performClick();
		final LoginNewActivity login = follow(main, LoginNewActivity.class);
		type(login, R.id.editview_phonenumber, "13800000001");
		click(login, R.id.button_login_getcode);
		// Requesting the code is asynchronous, so this waits until the server's sms map holds the
		// phone and the confirming toast has shown; reading the code before then could find
		// nothing.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.state().sms.containsKey("13800000001") && toast().equals("验证码已发送");
			}
		});
		// Appending "1" gives a code that cannot equal the one sent. The toast is asserted
		// straight after the click with no wait, which shows the refusal comes before any login
		// completes.
		type(login, R.id.editview_code, code("13800000001") + "1");
		click(login, R.id.number_login);
		assertEquals("验证码输入错误", toast());
		type(login, R.id.editview_code, code("13800000001"));
		click(login, R.id.number_login);
		// Login finishes in the background and is followed by fetching user info and the chat
		// token, so this waits for the screen to finish and for both the chat token and the
		// station name to be stored.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() && Config.getRcToken().length() > 0 && Config.getStation().length() > 0;
			}
		});
		State.User demo = server.state().byName("demo");
		// The stored token is resolved on the server, so this proves which account actually logged
		// in, not just which name was typed.
		assertEquals(demo, server.state().byToken(Config.readToken()));
		assertEquals(demo.rcToken, Config.getRcToken());
		assertEquals("阳光体彩店", Config.getStation());
		assertEquals("demo", Config.readUserName());
	}

	private LoginNewActivity loginScreen() throws Exception {
		MainActivity main = startApp();
		footerTab(main, 4).performClick();
		return follow(main, LoginNewActivity.class);
	}

	/** Name and password: a wrong password is refused; each login puts the name on top of the history, which fills the field and can be cut. */
	@Test
	public void nameLoginHistory() throws Exception {
		final LoginNewActivity login = loginScreen();
		// The wrong password must leave Config logged out before the real logins below run.
		submitNameLogin(login, "demo", "wrong1");
		waitToast("用户名或密码错误");
		assertFalse(Config.getIsLogin());
		nameLogin(login, "demo", "demo123");
		// The second login goes through a fresh screen. Afterwards readUserNameo holds the latest
		// name and readUserNamet the one before it, so shop1user is first and demo second.
		nameLogin(newLogin(), "shop1user", "pass123");
		assertEquals("shop1user", Config.readUserNameo());
		assertEquals("demo", Config.readUserNamet());
		assertEquals(server.state().byName("shop1user"), server.state().byToken(Config.readToken()));

		LoginNewActivity again = newLogin();
		click(again, R.id.tv_name_login);
		// Emptying the name field lists the history. The expected text "shop1user\ndemo\n" shows
		// newest first.
		type(again, R.id.editview_name, "");
		assertTrue(shown(again).contains("shop1user\ndemo\n"));
		click(again, R.id.tv_name2);
		assertEquals("demo", ((EditText) again.findViewById(R.id.editview_name)).getText().toString());
		// Cutting the first entry (shop1user) moves demo into the first slot and leaves the second
		// slot empty.
		click(again, R.id.id_delete1);
		assertEquals("demo", Config.readUserNameo());
		assertEquals("", Config.readUserNamet());
	}

	/**
	 * Opens the login screen directly, without starting the app again, so the history kept in
	 * Config from the earlier logins stays in place.
	 */
	private LoginNewActivity newLogin() {
		return open(LoginNewActivity.class);
	}

	/** A phone with accounts at two shops: the shop screen lists them; the chosen one logs in. */
	@Test
	public void chooseShop() throws Exception {
		LoginNewActivity login = loginScreen();
		type(login, R.id.editview_phonenumber, "13800000002");
		click(login, R.id.button_login_getcode);
		settleFor("13800000002");
		type(login, R.id.editview_code, code("13800000002"));
		click(login, R.id.number_login);
		// Since phone 13800000002 has accounts at two shops, the login leads to the shop chooser
		// rather than finishing; followWhen waits for that screen to be started.
		final LoginShopActivity shop = followWhen(login, LoginShopActivity.class);
		click(shop, R.id.tv_more);
		waitForText(shop, "总共2个店铺");
		ListView list = (ListView) shop.findViewById(R.id.lv);
		// A null view with position 1 selects the second shop; the assert below checks that shop's
		// name is now shown.
		list.performItemClick(null, 1, 1);
		assertTrue(shown(shop).contains("好运彩票站"));
		click(shop, R.id.id_login);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Config.getIsLogin() && Config.getRcToken().length() > 0;
			}
		});
		// The chosen shop's id is stored, and the token belongs to that shop's account, shop2user.
		assertEquals("10002", Config.getStationId());
		assertEquals(server.state().byName("shop2user"), server.state().byToken(Config.readToken()));
	}

	/**
	 * Shared by the tests that request a code: it returns only once the server has recorded an SMS
	 * for the phone and the sent-toast has appeared.
	 */
	private void settleFor(final String phone) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.state().sms.containsKey(phone) && toast().equals("验证码已发送");
			}
		});
	}

	/** An old account logs in by name: only the certified one can be moved; it becomes the login, the other is frozen. */
	@Test
	public void moveOldAccount() throws Exception {
		LoginNewActivity login = loginScreen();
		submitNameLogin(login, "old87b", "old123");
		final AccountMoveActivity move = followWhen(login, AccountMoveActivity.class);
		assertTrue(shown(move).contains("old87a") && shown(move).contains("未实名"));
		ListView list = (ListView) move.findViewById(R.id.id_lv);
		// Row 1 is refused with a notice because it is not certified. Row 0 is accepted, and the
		// checks below show that row was old87a.
		list.performItemClick(null, 1, 1);
		assertEquals("请选择实名认证的账号", toast());
		list.performItemClick(null, 0, 0);
		click(move, R.id.button_next);
		final AccountMoveSucActivity suc = follow(move, AccountMoveSucActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Config.getIsLogin() && shown(suc).contains("阳光体彩店");
			}
		});
		// the accounts left behind are listed as frozen, the moved one not
		String rows = waitForText(suc.findViewById(R.id.id_lv), "old87b", "冻结");
		assertFalse(rows, rows.contains("old87a"));
		State.User a = server.state().byName("old87a"), b = server.state().byName("old87b");
		assertFalse(a.legacy);
		assertTrue(b.frozenAccount);
		// After the move the session token maps to old87a, the certified account that was moved,
		// not to old87b, whose name was typed.
		assertEquals(a, server.state().byToken(Config.readToken()));
	}

	/** An old account without a phone binds one with a code, then can log in. */
	@Test
	public void bindPhoneToOldAccount() throws Exception {
		LoginNewActivity login = loginScreen();
		submitNameLogin(login, "old87c", "old123");
		// old87c has no phone, so its name login leads to the phone-binding screen instead of
		// finishing.
		final AccountmodifyPhoneActivity bind = followWhen(login, AccountmodifyPhoneActivity.class);
		type(bind, R.id.editview_authphone_num, "13800000031");
		click(bind, R.id.button_authphone_getcode);
		settleFor("13800000031");
		type(bind, R.id.editview_authphone_code, code("13800000031"));
		click(bind, R.id.button_authphone_submit);
		waitToast("绑定手机号成功");
		State.User c = server.state().byName("old87c");
		assertEquals("13800000031", c.phone);
		assertFalse(c.legacy);
	}

	/** Registering with a phone code and the shop's code, then setting the user name and password once. */
	@Test
	public void register() throws Exception {
		LoginNewActivity login = loginScreen();
		click(login, R.id.id_register);
		RegisterNewActivity reg = follow(login, RegisterNewActivity.class);
		type(reg, R.id.editview_phonenumber, "13800000041");
		click(reg, R.id.button_register_getcode);
		settleFor("13800000041");
		type(reg, R.id.editview_code, code("13800000041"));
		click(reg, R.id.btn__next);
		final RegisterNewCodeActivity shop = follow(reg, RegisterNewCodeActivity.class);
		// An unknown shop code (99999) is refused with a toast. 10001 is then accepted and names
		// the shop the new user joins.
		type(shop, R.id.editview_number, "99999");
		click(shop, R.id.btn__next);
		waitToast("邀请码错误，请向店主索取");
		type(shop, R.id.editview_number, "10001");
		click(shop, R.id.btn__next);
		// Accepting the shop code logs the user in before the name screen opens, so the login is
		// awaited first and the name screen followed afterwards.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Config.getIsLogin();
			}
		});
		final RegisterSettingUsernameActivity name = followWhen(shop, RegisterSettingUsernameActivity.class);
		type(name, R.id.tv_register_name, "lucky88");
		type(name, R.id.tv_register_password, "abc12345");
		click(name, R.id.btn_register_sure);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "lucky88".equals(Config.readUserName());
			}
		});
		State.User u = server.state().byName("lucky88");
		assertEquals("13800000041", u.phone);
		assertEquals("10001", u.stationId);
		// The stored credential is compared through State.cred, the same derivation the server
		// applies, not against the raw password.
		assertEquals(State.cred("abc12345"), u.cred);
		assertEquals("1", Config.readReviseName());
	}

	/** The older tabbed login, which nothing starts: its phone tab and its account tab each log in. */
	@Test
	public void olderLogin() throws Exception {
		startApp();
		// Both tabs are opened through older(), which passes index 0. Each tab is then found by
		// its fragment class, not by its position.
		final LoginActivity phone = older();
		android.view.View page = page(phone, PhoneFragment.class);
		((EditText) page.findViewById(R.id.editview_login_phonenumber)).setText("13800000001");
		page.findViewById(R.id.btn_getcode).performClick();
		settleFor("13800000001");
		((EditText) page.findViewById(R.id.editview_login_password)).setText(code("13800000001"));
		page.findViewById(R.id.button_login_submit).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return phone.isFinishing();
			}
		});
		assertEquals(server.state().byName("demo"), server.state().byToken(Config.readToken()));

		final LoginActivity account = older();
		page = page(account, LoginFragment.class);
		((EditText) page.findViewById(R.id.editview_login_phonenumber)).setText("shop1user");
		((EditText) page.findViewById(R.id.editview_login_password)).setText("pass123");
		page.findViewById(R.id.button_login_submit).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The demo login above has already stored a chat token, so the wait needs
				// shop1user's own token; a check for any non-empty token could pass too early.
				return account.isFinishing() && Config.getRcToken().equals(server.state().byName("shop1user").rcToken);
			}
		});
		assertEquals(server.state().byName("shop1user"), server.state().byToken(Config.readToken()));
	}

	private LoginActivity older() {
		// Nothing in the app starts this screen, so the intent is built here with the index extra
		// set to 0.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("index", 0);
		return open(LoginActivity.class, i);
	}

	private static android.view.View page(LoginActivity a, Class<?> type) {
		// Returns the view of the first attached fragment of the given class, and fails the test
		// if none is attached.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + type);
	}

	/** The older register form, which nothing starts: the password must be typed twice alike; then the account is made. */
	@Test
	public void olderRegister() throws Exception {
		startApp();
		final RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.editview_register_01, "oldform1");
		type(reg, R.id.editview_register_02, "abc123");
		// The second password differs by one character. The mismatch is caught on the get-code
		// click, before any SMS is requested, so the toast is checked at once.
		type(reg, R.id.editview_register_06, "abc124");
		type(reg, R.id.editview_register_03, "10002");
		type(reg, R.id.editview_register_04, "13800000051");
		click(reg, R.id.button_register_getcode);
		assertEquals("两次输入密码不一致", toast());
		type(reg, R.id.editview_register_06, "abc123");
		click(reg, R.id.button_register_getcode);
		settleFor("13800000051");
		type(reg, R.id.editview_register_05, code("13800000051"));
		click(reg, R.id.icon_zhuihao_false);
		click(reg, R.id.button_register_submit);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Config.getIsLogin();
			}
		});
		// The account is created under shop code 10002, with the credential derived from the
		// password typed twice, and the stored token resolves to it.
		State.User u = server.state().byName("oldform1");
		assertEquals("10002", u.stationId);
		assertEquals(State.cred("abc123"), u.cred);
		assertEquals(u, server.state().byToken(Config.readToken()));
	}
}
