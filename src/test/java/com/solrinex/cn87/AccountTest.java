/*
 * Robolectric tests for the 我的 tab run against the ShopServer replacement. Each test sets up a
 * user, either directly through logIn or through the real login screen. It then drives the app
 * with clicks, typing and followed intents, and checks toasts, shown text and what the server
 * state or Config holds afterwards. Replies arrive on other threads, so waits go through idleUntil
 * or settle, never through fixed assertions right after a request. follow takes the next intent a
 * screen started, so screens must be followed in the order the app started them.
 */
package com.solrinex.cn87;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn87.lottery.R;
import com.gusturelock.LockPatternView;
import com.solrinex.cn87.activity.GestureActivity;
import com.solrinex.cn87.activity.user.AccountAuthPhoneActivity;
import com.solrinex.cn87.activity.user.AccountBindPhoneActivity;
import com.solrinex.cn87.activity.user.AccountCertificationActivity;
import com.solrinex.cn87.activity.user.AccountChangePwdActivity;
import com.solrinex.cn87.activity.user.AccountMsgActivity;
import com.solrinex.cn87.activity.user.AccountMsgInfoActivity;
import com.solrinex.cn87.activity.user.AccountmodifyPhoneActivity;
import com.solrinex.cn87.activity.user.ApplyBillAccountActivity;
import com.solrinex.cn87.activity.user.LoginActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.SettingActivity;
import com.solrinex.cn87.activity.user.SettingUsernameActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.minefragment.model.RecordFadanControlModel;
import com.solrinex.cn87.utils.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.Callable;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 我的 tab and what it leads to: settings, password, phone, real name, nickname and avatar, messages, gesture lock, posting name. */
public class AccountTest extends AccountSteps {

	/** The 我的 tab of a logged-in user and, after the pull, what changed on the server. */
	private MainActivity mine(final String wait) throws Exception {
		// startApp passes through Welcome and the control request, so the main screen and its tabs
		// exist before the tab click.
		final MainActivity main = startApp();
		// Footer position 4 is the 我的 tab; footerTab counts from 0 at home.
		footerTab(main, 4).performClick();
		// Callers pass the balance text they expect, such as "¥ 0.00" for a new user, so the wait
		// ends only once that user's data is on screen.
		waitForText(main, wait);
		return main;
	}

	/** Balance, identity and entries; a pull refreshes them. */
	@Test
	public void mineTab() throws Exception {
		// logIn writes the user into the server state and Config directly, with no login screen.
		// The values set on u before the tab opens decide what its replies carry.
		State.User u = logIn("13800000061");
		u.balance = new BigDecimal("12.5");
		u.coins = 35;
		u.wallet = new BigDecimal("6.5");
		// The balance 12.5 is expected as "¥ 12.50", with two decimals and the currency sign.
		final MainActivity main = mine("¥ 12.50");
		String s = shown(main);
		assertTrue(s, s.contains("ID:" + u.userName) && s.contains("昵称:" + u.nickname) && s.contains("13800000061"));
		assertTrue(s.contains("账户明细") && s.contains("实名认证") && s.contains("彩店信息"));
		// the coins and the posting income are the user's; the coupons have no figure to show
		assertEquals("35", shown(mineView(main), R.id.tv_jb_number));
		// The wallet value 6.5 is expected as "6.50" in that view.
		assertEquals("6.50", shown(mineView(main), R.id.tv_fdsy_money));
		assertFalse(mineView(main).findViewById(R.id.tv_yhq_number).isShown());
		// These server changes can only reach the tab through a refresh: balance 30 and one more
		// message.
		u.balance = new BigDecimal("30");
		server.state().message(u, 2, "系统消息", "欢迎", null, null);
		SwipeRefreshLayout pull = (SwipeRefreshLayout) mineView(main).findViewById(R.id.id_swipeLayout);
		// SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it and
		// onRefresh is called as a finished pull would call it.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(pull)).onRefresh();
		// A balance of 30 is expected as "¥ 30.00", which proves the refresh fetched the user
		// again.
		waitForText(main, "¥ 30.00");
	}

	/** The 我的 tab's own views (other tabs use the same ids). */
	private static View mineView(MainActivity main) {
		// The 我的 fragment is found under tag "4". Searching from its root keeps ids that other
		// tabs also use from matching the wrong tab's view.
		return main.getSupportFragmentManager().findFragmentByTag("4").getView();
	}

	private SettingActivity settings(MainActivity main) {
		mineView(main).findViewById(R.id.rl_setting).performClick();
		// The click starts SettingActivity from main, so follow reads main's started-activity
		// queue.
		return follow(main, SettingActivity.class);
	}

	/** Settings shows the nickname and the masked phone and lets a phone-registered user set the user name once; logout clears the login and sends the main screen to its first tab. */
	@Test
	public void settingsAndLogout() throws Exception {
		final State.User u = logIn("13800000062");
		Config.saveReviseName("5");
		MainActivity main = mine("¥ 0.00");
		SettingActivity set = settings(main);
		assertTrue(shown(set).contains(u.nickname));
		// Phone 13800000062 is expected masked as 138****0062: the first three and last four
		// digits stay.
		assertTrue(shown(set).contains("138****0062"));
		// each row is labelled with what its tap does
		assertEquals("账户信息\n", text(set.findViewById(R.id.button_account_03)));
		assertEquals("设置用户名\n", text(set.findViewById(R.id.button_account_08)));
		assertEquals("提款账户设置\n", text(set.findViewById(R.id.button_account_06)));
		// The version line is matched by pattern because its text comes from the build.
		assertTrue(text(set.findViewById(R.id.button_account_07)).matches("检查更新\nV.+\n"));
		assertEquals("退出登录\n", text(set.findViewById(R.id.ll_exit)));
		click(set, R.id.button_account_08);
		final SettingUsernameActivity name = follow(set, SettingUsernameActivity.class);
		// "9lucky" is expected to be refused with a toast that begins 用户名须为, and "lucky9" below to
		// be accepted. The password is typed once and stays in its field for the second try.
		type(name, R.id.tv_setting_name, "9lucky");
		type(name, R.id.tv_setting_password, "abc123");
		click(name, R.id.btn_setting_sure);
		// Submitting opens a confirmation dialog, and its sure button sends the request.
		dialogClick(R.id.id_button_sure);
		// The refusal comes in a reply, so the test waits for the toast instead of reading it at
		// once.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return toast().startsWith("用户名须为");
			}
		});
		type(name, R.id.tv_setting_name, "lucky9");
		click(name, R.id.btn_setting_sure);
		dialogClick(R.id.id_button_sure);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return name.isFinishing();
			}
		});
		// Once the screen finishes, the server's user and Config both hold the new name.
		assertEquals("lucky9", u.userName);
		assertEquals("lucky9", Config.readUserName());

		click(set, R.id.ll_exit);
		// Logout is checked straight after the click, with no wait: the screen finishes and the
		// login and token are cleared at once.
		assertTrue(set.isFinishing());
		assertFalse(Config.getIsLogin());
		assertEquals("", Config.readToken());
		// The test hands main a result with code 5 for SettingActivity by hand and expects tab 0
		// to be current afterwards.
		Shadows.shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), 5, null);
		assertTrue(main.isCurrent(0));
	}

	/** Changing the password: the rules of the form, a wrong current password, then the change. */
	@Test
	public void changePassword() throws Exception {
		State.User u = logIn("13800000063");
		u.cred = State.cred("old123");
		Config.saveReviseName("1");
		SettingActivity set = settings(mine("¥ 0.00"));
		click(set, R.id.button_account_04);
		final AccountChangePwdActivity pwd = follow(set, AccountChangePwdActivity.class);
		type(pwd, R.id.editview_changepwd_currpword, "old123");
		// The first three failures are checked straight after the click, so the form checks them
		// before any request: five characters is too short, the confirmation differs, and the new
		// password equals the current one.
		type(pwd, R.id.editview_changepwd_newpword, "new12");
		click(pwd, R.id.button_changepwd_sure);
		assertEquals("新密码长度小于6位", toast());
		type(pwd, R.id.editview_changepwd_newpword, "new123");
		type(pwd, R.id.editview_changepwd_surepword, "new124");
		click(pwd, R.id.button_changepwd_sure);
		assertEquals("俩次输入密码不一致", toast());
		type(pwd, R.id.editview_changepwd_newpword, "old123");
		type(pwd, R.id.editview_changepwd_surepword, "old123");
		click(pwd, R.id.button_changepwd_sure);
		assertEquals("新旧密码不可相同", toast());
		// A wrong current password passes the form checks, and the refusal is awaited with
		// waitToast because it comes from the server.
		type(pwd, R.id.editview_changepwd_currpword, "old124");
		type(pwd, R.id.editview_changepwd_newpword, "new123");
		type(pwd, R.id.editview_changepwd_surepword, "new123");
		click(pwd, R.id.button_changepwd_sure);
		waitToast("原密码错误");
		// Only the current-password field changes; the new and confirmation fields still hold
		// new123.
		type(pwd, R.id.editview_changepwd_currpword, "old123");
		click(pwd, R.id.button_changepwd_sure);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pwd.isFinishing();
			}
		});
		// The server stores credentials as State.cred values, so the new password is compared in
		// that form.
		assertEquals(State.cred("new123"), u.cred);
	}

	/** A user without a phone is sent from top-up to bind one with its code; later the bound phone is changed: the old one proved, the new one bound. */
	@Test
	public void bindAndChangePhone() throws Exception {
		final State.User u = logIn("13800000064");
		// An empty phone on the server makes top-up send the user to bind a phone first, with the
		// bind_phone_first toast.
		u.phone = "";
		MainActivity main = mine("¥ 0.00");
		mineView(main).findViewById(R.id.button_account_topup).performClick();
		assertEquals(main.getString(R.string.bind_phone_first), toast());
		// With no phone to show, this screen is expected to finish by itself and start the modify
		// screen, which is then followed from it.
		final AccountBindPhoneActivity none = follow(main, AccountBindPhoneActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.isFinishing();
			}
		});
		AccountmodifyPhoneActivity bind = follow(none, AccountmodifyPhoneActivity.class);
		type(bind, R.id.editview_authphone_num, "13800000064");
		click(bind, R.id.button_authphone_getcode);
		// The code exists in the server state that code() reads only after the request for it is
		// answered, so the test waits for the countdown first.
		waitCode(bind, R.id.button_authphone_getcode);
		type(bind, R.id.editview_authphone_code, code("13800000064"));
		click(bind, R.id.button_authphone_submit);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return u.phone.equals("13800000064");
			}
		});

		SettingActivity set = settings(main);
		click(set, R.id.button_account_05);
		final AccountBindPhoneActivity bound = follow(set, AccountBindPhoneActivity.class);
		// The bound phone is expected masked the same way, as 138****0064.
		waitForText(bound, "138****0064");
		click(bound, R.id.btn_bind_modify);
		final AccountAuthPhoneActivity old = follow(bound, AccountAuthPhoneActivity.class);
		waitForText(old, "138****0064");
		click(old, R.id.button_authphone_getcode);
		waitCode(old, R.id.button_authphone_getcode);
		// The "x" prefix makes the code wrong. The screen must stay open on this code and finish
		// on the right one, both checked at once with no wait.
		type(old, R.id.editview_authphone_code, "x" + code("13800000064"));
		click(old, R.id.button_authphone_submit);
		assertFalse(old.isFinishing());
		type(old, R.id.editview_authphone_code, code("13800000064"));
		click(old, R.id.button_authphone_submit);
		assertTrue(old.isFinishing());
		AccountmodifyPhoneActivity change = follow(old, AccountmodifyPhoneActivity.class);
		// A different number, 13800000065, gets its own code and becomes the user's phone.
		type(change, R.id.editview_authphone_num, "13800000065");
		click(change, R.id.button_authphone_getcode);
		waitCode(change, R.id.button_authphone_getcode);
		type(change, R.id.editview_authphone_code, code("13800000065"));
		click(change, R.id.button_authphone_submit);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return u.phone.equals("13800000065");
			}
		});
	}

	/** Waits for the code to reach the screen, which then counts down on its button. */
	private void waitCode(final Activity a, final int button) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.TextView) a.findViewById(button)).getText().toString().endsWith("秒");
			}
		});
	}

	/** Real-name certification from the 我的 tab: a wrong ID number is refused; a right one certifies and shows masked. */
	@Test
	public void certification() throws Exception {
		final State.User u = logIn("13800000066");
		MainActivity main = mine("¥ 0.00");
		mineView(main).findViewById(R.id.fl_smrz).performClick();
		final AccountCertificationActivity auth = follow(main, AccountCertificationActivity.class);
		// Gives replies to the screen's opening requests 500 ms to arrive before the fields are
		// typed.
		settle(500);
		type(auth, R.id.editview_name, "李四");
		// The two ID numbers differ only in their last character: the first is expected to be
		// refused and the second accepted.
		type(auth, R.id.editview_number, "110101199003077898");
		click(auth, R.id.button_next);
		waitToast("身份证号码有误");
		type(auth, R.id.editview_number, "110101199003077897");
		click(auth, R.id.button_next);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Success shows on two sides: the server's authFlag becomes "0", and the screen
				// shows 李四 with all but the last character masked.
				return "0".equals(u.authFlag) && shown(auth).contains("**四");
			}
		});
		assertEquals("李四", u.realName);
	}

	/** The nickname from settings, and the avatar picked from the gallery on the 我的 tab, reach the server. */
	@Test
	public void nicknameAndAvatar() throws Exception {
		final State.User u = logIn("13800000067");
		MainActivity main = mine("¥ 0.00");
		SettingActivity set = settings(main);
		click(set, R.id.rl_nicheng);
		// The nickname editor is a dialog, so its field is found through the latest dialog, not
		// the activity.
		EditText nick = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nickName);
		nick.setText("好运来");
		dialogClick(R.id.tv_confirm);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "好运来".equals(u.nickname) && "好运来".equals(Config.getNickname());
			}
		});

		// The started-activity queue is shared by all activities, so draining it here lets the
		// avatar's camera and gallery intents be read next.
		drain(set);
		mineView(main).findViewById(R.id.id_avatar).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list);
		// Row 0 starts the camera. Its output URI must be a content URI from the app's
		// FileProvider; the FileProvider cache reset in the harness keeps its folders right for
		// this test.
		items.performItemClick(null, 0, 0);
		Uri shot = Shadows.shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(shot.toString(), shot.toString().startsWith("content://com.cn87.lottery.fileprovider/"));
		// The camera intent was already taken off the queue, so row 1's gallery pick is the next
		// intent.
		mineView(main).findViewById(R.id.id_avatar).performClick();
		items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list);
		items.performItemClick(null, 1, 1);
		// A real 40×40 JPEG is written to the cache dir so the URI returned as the picked photo
		// points to a file that decodes.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream o = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// peek leaves the intent queued; it is only read to deliver the gallery result to main.
		Intent pick = Shadows.shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Config's avatar only has to end with the server's file name, since the app may
				// store it with a prefix.
				return u.avatar.length() > 0 && Config.getAvatar().endsWith(u.avatar);
			}
		});
		assertTrue(server.state().files.containsKey(u.avatar));
	}

	/** The header's message entry lists the user's messages; one opened shows its text and is marked read. */
	@Test
	public void messages() throws Exception {
		State.User u = logIn("13800000068");
		// Two unread messages are added before the tab opens, so the badge below should read 2.
		server.state().message(u, 1, "中奖通知", "恭喜您中奖20元", null, null);
		server.state().message(u, 0, "店主信息", "周末加开夜场", null, null);
		final MainActivity main = mine("¥ 0.00");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(((android.widget.TextView) mineView(main).findViewById(R.id.tv_message_number)).getText().toString());
			}
		});
		mineView(main).findViewById(R.id.id_right_section).performClick();
		final AccountMsgActivity list = follow(main, AccountMsgActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Either the text or the title counts, since the list row may show either one.
				return shown(list).contains("周末加开夜场") || shown(list).contains("店主信息");
			}
		});
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		// Header rows come first in the list's positions, so the first message row sits at the
		// header count.
		int row = lv.getHeaderViewsCount();
		// The first row shows 周末加开夜场, the message added second (index 1 on the server). So index 1
		// must become read while index 0 stays "0".
		lv.performItemClick(lv.getChildAt(row), row, row);
		AccountMsgInfoActivity info = follow(list, AccountMsgInfoActivity.class);
		assertTrue(shown(info).contains("周末加开夜场"));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(server.state().list("messages").get(1).getString("messageState"));
			}
		});
		assertEquals("0", server.state().list("messages").get(0).getString("messageState"));
	}

	/** A gesture set on its screen (too short, then twice alike) opens the gesture login, which logs in again. */
	@Test
	public void gestureLock() throws Exception {
		// The gesture's re-login needs a server session for a named account, so this test logs in
		// as demo through the real login screen instead of using logIn.
		MainActivity main = startApp();
		footerTab(main, 4).performClick();
		nameLogin(follow(main, LoginNewActivity.class), "demo", "demo123");
		GestureActivity.action_setup(main);
		GestureActivity set = follow(main, GestureActivity.class);
		LockPatternView pad = (LockPatternView) set.findViewById(R.id.id_lock_pattern);
		// Three cells are too few; a toast appears and the screen waits for a longer pattern.
		draw(pad, 0, 1, 2);
		assertTrue(toast().length() > 0);
		// Four cells are drawn and confirmed twice with the right button. They are expected to be
		// saved as the digits of the cells in order, "0125", with the lock switched on.
		draw(pad, 0, 1, 2, 5);
		click(set, R.id.id_button_right);
		draw(pad, 0, 1, 2, 5);
		click(set, R.id.id_button_right);
		assertEquals("0125", Config.getGesture());
		assertTrue(Config.getGestureOn());
		assertTrue(set.isFinishing());

		// With the token gone, action_main is expected to show the gesture gate as a dialog, so
		// its pad is found in the dialog's decor view.
		Config.delToken();
		LoginActivity.action_main(main);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		LockPatternView gate = (LockPatternView) dialog.findViewById(R.id.id_lock_pattern);
		// 0,1,2,4 differs from the saved 0125 only in its last cell, so it must be refused.
		draw(gate, 0, 1, 2, 4);
		assertEquals("密码输入错误", toast());
		draw(gate, 0, 1, 2, 5);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// A right gesture must leave Config with a fresh token that the server maps to the same
		// demo user.
		assertEquals(server.state().byName("demo"), server.state().byToken(Config.readToken()));
	}

	/** Draws through the given cells (0..8, row by row). */
	private static void draw(LockPatternView v, int... cells) {
		// A view that was never laid out has width 0, so it is measured and laid out at 300×300
		// before drawing.
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 300, 300);
		}
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
		for (int k = 0; k < cells.length; k++) {
			// Cell n sits in column n % 3 and row n / 3, and the touch goes to its centre. For
			// example, cell 5 on a 300 px pad is column 2, row 1, so x = 100 × 2.5 = 250 and y =
			// 100 × 1.5 = 150.
			float x = w * (cells[k] % 3 + 0.5f), y = h * (cells[k] / 3 + 0.5f);
			// The first cell is a press and the rest are moves; the final up event ends the
			// gesture.
			v.onTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Renaming the posting account: the name rules, then the free rename waits for review; the posting-control check answers the shop's switch. */
	@Test
	public void postingName() throws Exception {
		final State.User u = logIn("13800000069");
		startApp();
		// startApp prepares the app first, then the posting-name screen is opened directly with no
		// intent.
		final ApplyBillAccountActivity apply = open(ApplyBillAccountActivity.class);
		waitForText(apply, "本次可以免费修改名称");
		// "好运" has two characters, below the minimum of four. "好运ab彩" is expected to fail the name
		// rules, and "好运彩民" to pass.
		type(apply, R.id.editview_name, "好运");
		click(apply, R.id.button_next);
		assertEquals("名称最少4个字", toast());
		type(apply, R.id.editview_name, "好运ab彩");
		click(apply, R.id.button_next);
		assertEquals("输入的名称不符合规范", toast());
		type(apply, R.id.editview_name, "好运彩民");
		click(apply, R.id.button_next);
		waitForText(apply, "待审核");
		// The requested name waits on the server as ruApply until it is reviewed.
		assertEquals("好运彩民", u.ruApply);

		// A one-element array lets the anonymous listener hand its answer to the condition that
		// idleUntil checks.
		final String[] answer = new String[1];
		RecordFadanControlModel control = new RecordFadanControlModel();
		control.setCallBackListener(new BaseModel.CallBackListener<String>() {
			public void success(String s) {
				answer[0] = "success " + s;
			}

			public void failed(String s) {
				answer[0] = "failed " + s;
			}
		});
		// The screen serves as the context for the request; the listener records whichever answer
		// arrives.
		control.requestFaDanControl(apply);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// The control check is expected to succeed with the value "0" for this user's shop.
		assertEquals("success 0", answer[0]);
	}
}
