/*
 * Drives the wallet screens under Robolectric against the in-process shop server and checks both
 * what the screens show and what the server state holds afterwards: balance, commission wallet,
 * coins, bound cards, withdrawals, payments and coupons. Each test seeds a user's money, then
 * opens screens by clicks from 我的 or by direct starts. It types input, waits on toasts, dialogs or
 * text, and then asserts on the server's records. gatewayPage ties a payment the server has
 * recorded to the next activity the screen starts, and card reads a user's bound card from
 * Money.Store.
 */
package com.solrinex.cn87;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.AlipayCheckActivity;
import com.solrinex.cn87.activity.AlipayCheckHelp;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.user.AccountBindCardActivity;
import com.solrinex.cn87.activity.user.AccountYanzhengCardActivity;
import com.solrinex.cn87.activity.user.ApplyBillAccountActivity;
import com.solrinex.cn87.activity.user.MoneyActivity;
import com.solrinex.cn87.activity.user.MoneyBuyActivity;
import com.solrinex.cn87.activity.user.QianbaoActivity;
import com.solrinex.cn87.activity.user.QianbaoTixianActivity;
import com.solrinex.cn87.activity.user.WithdrawBindCardActivity;
import com.solrinex.cn87.activity.user.WithdrawalsActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.utils.Config;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import shopserver.Money;
import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Withdrawal, cards, the commission wallet, gold coins, coupons and the Alipay transfer check (area 4, J16-J26). */
public class WalletTest extends MoneySteps {

	/** The page the activity opens for a gateway payment, once the server holds the payment and its reply has come (the latest start; a permission request may lie under it). */
	Intent gatewayPage(Activity a) throws Exception {
		// The payment record is waited for first, because the gateway page is started only after
		// the server has replied. The second wait skips started intents without a component, so
		// that getNextStartedActivity, which consumes the intent, returns the gateway page.
		idleUntil(() -> lastPayment(server.state()) != null);
		idleUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null && Shadows.shadowOf(a).peekNextStartedActivity().getComponent() != null);
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Keyed by user id; null when the user has no bound card or account.
	 */
	JSONObject card(State.User u) {
		return server.state().store(Money.Store.class).cards.get(u.id);
	}

	@Test
	public void withdrawTheBalanceToACardBoundFirst() throws Exception {
		State.User u = customer("13800000201", "100");
		MainActivity main = mine();
		main.findViewById(R.id.button_account_drawmoney).performClick();
		// With no card bound, the withdrawal screen toasts, finishes itself and starts the
		// bind-card screen, which the next follow picks up.
		Activity w = follow(main, WithdrawalsActivity.class);
		waitToast("暂未获取到提款银行卡，请添加");
		assertTrue(w.isFinishing());
		Activity b = follow(w, AccountBindCardActivity.class);
		settle(500);
		// The bind screen already shows the holder's name masked before any card is entered.
		assertTrue(shown(b).contains("张**"));
		b.findViewById(R.id.id_modify).performClick();
		// An 11-digit number is refused and the 19-digit one below is accepted. The bank name
		// asserted afterwards is never typed by the test.
		type(b, R.id.id_bank_name, "62220212345");
		b.findViewById(R.id.id_submit).performClick();
		waitToast("银行卡号格式不正确");
		type(b, R.id.id_bank_name, "6222021234567890123");
		b.findViewById(R.id.id_submit).performClick();
		waitToast("绑定成功");
		assertFalse(b.findViewById(R.id.id_bank_name).isEnabled());
		assertEquals("中国工商银行", card(u).getString("bankName"));

		main.findViewById(R.id.button_account_drawmoney).performClick();
		final Activity w2 = follow(main, WithdrawalsActivity.class);
		waitForText(w2, "100.00元");
		waitForText(w2, "6222021234567890123");
		// Limits traced with a balance of 100: 5 is under the 10-yuan minimum, 200 is over the
		// balance, and 30 is accepted.
		type(w2, R.id.et_withdrawals, "5");
		w2.findViewById(R.id.btn_withdrawals_next).performClick();
		assertEquals("提现金额不能少于10元", ShadowToast.getTextOfLatestToast());
		type(w2, R.id.et_withdrawals, "200");
		w2.findViewById(R.id.btn_withdrawals_next).performClick();
		assertEquals("提现金额超过可提现余额", ShadowToast.getTextOfLatestToast());
		type(w2, R.id.et_withdrawals, "30");
		w2.findViewById(R.id.btn_withdrawals_next).performClick();
		awaitDialog("提款申请已提交", 10000).findViewById(R.id.id_button_sure).performClick();
		assertTrue(w2.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(w2).getResultCode());
		// 100 − 30 leaves 70.00. BigDecimal.equals compares scale, so the server must keep two
		// decimals for this to pass.
		assertEquals(new BigDecimal("70.00"), u.balance);
		JSONObject held = server.state().list("withdrawals").get(0);
		assertEquals("30.00", held.getString("money"));
		assertEquals("6222021234567890123", held.getString("account"));
	}

	@Test
	public void bindACardBySmsCodeAndKeepAWithdrawalAccountAsText() throws Exception {
		State.User u = customer("13800000202", "0");
		AccountYanzhengCardActivity.action_main(launcher(), "中国建设银行", "6217001234567890123", "张三");
		Activity y = open(launcher(), AccountYanzhengCardActivity.class).get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The verification code is read from the server's SMS record for the phone, so the
				// test never needs to know the code in advance.
				return server.state().sms.get("13800000202") != null;
			}
		});
		String code = server.state().sms.get("13800000202").code;
		settle(300);
		// Whichever of the two fixed codes differs from the real one is typed, so this entry is
		// always wrong.
		type(y, R.id.id_code, code.equals("000000") ? "111111" : "000000");
		y.findViewById(R.id.id_submit).performClick();
		waitToast("验证码错误");
		type(y, R.id.id_code, code);
		y.findViewById(R.id.id_submit).performClick();
		waitToast("绑定成功");
		assertEquals(AccountBindCardActivity.class.getName(), Shadows.shadowOf(y).getNextStartedActivity().getComponent().getClassName());
		assertEquals("6217001234567890123", card(u).getString("bankCardNumber"));
		assertEquals("中国建设银行", card(u).getString("bankName"));

		// the withdrawal account as text: a method from the list and its number, hyphens and all
		server.state().store(Money.Store.class).cards.clear();
		// The card store was cleared just before, so this screen starts with no saved account.
		WithdrawBindCardActivity.action_main(launcher());
		Activity t = open(launcher(), WithdrawBindCardActivity.class).get();
		settle(500);
		t.findViewById(R.id.id_bank_name_select).performClick();
		Dialog list = dialog("请选择银行或其他");
		ListView l = (ListView) list.findViewById(R.id.id_list);
		// Clicks the last entry of the method list, which the next assertion shows to be 支付宝. No
		// row view is passed.
		l.performItemClick(null, l.getCount() - 1, l.getCount() - 1);
		assertEquals("支付宝", ((TextView) t.findViewById(R.id.id_bank_name)).getText().toString());
		t.findViewById(R.id.id_submit).performClick();
		assertEquals("请先输入提款账号", ShadowToast.getTextOfLatestToast());
		type(t, R.id.id_bank, "zhang-san@mail.example");
		t.findViewById(R.id.id_submit).performClick();
		waitToast("提款账号保存成功！");
		// Stored as method, a hyphen, then the account. The reopen below shows the screen splits
		// this back into 支付宝 and the full account, hyphens included.
		assertEquals("支付宝-zhang-san@mail.example", card(u).getString("bankCardNumber"));
		final Activity again = open(WithdrawBindCardActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) again.findViewById(R.id.id_bank)).getText().toString().equals("zhang-san@mail.example");
			}
		});
		// A saved account comes back read-only.
		assertFalse(again.findViewById(R.id.id_bank).isEnabled());
		assertEquals("支付宝", ((TextView) again.findViewById(R.id.id_bank_name)).getText().toString());
	}

	@Test
	public void commissionIsWithdrawnAndItsDebtRepaid() throws Exception {
		State.User u = customer("13800000203", "100");
		// A wallet of 88 and a card planted directly in the store. The withdrawal screen shows the
		// card by its last digits, 0123.
		u.wallet = new BigDecimal("88");
		JSONObject c = new JSONObject();
		c.put("bankCardNumber", "6222021234567890123");
		c.put("bankName", "中国工商银行");
		server.state().store(Money.Store.class).cards.put(u.id, c);
		MainActivity main = mine();
		main.findViewById(R.id.fl_yjhk).performClick();
		Activity q = follow(main, QianbaoActivity.class);
		waitForText(q, "可用余额:88.00元", "发单收益");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		q.findViewById(R.id.tv_haikuan).performClick();
		ActivityController<QianbaoTixianActivity> tc = open(q, QianbaoTixianActivity.class);
		Activity t = tc.get();
		waitForText(t, "0123");
		// 100 exceeds the wallet of 88 and is refused. The 30 taken next leaves 88 − 30 = 58.00,
		// and the record is marked as a wallet withdrawal.
		type(t, R.id.id_money, "100");
		t.findViewById(R.id.btn_topup_sure).performClick();
		assertEquals("提款金额不能超过余额", ShadowToast.getTextOfLatestToast());
		type(t, R.id.id_money, "30");
		t.findViewById(R.id.btn_topup_sure).performClick();
		awaitDialog("提现申请已提交", 10000).findViewById(R.id.id_button_sure).performClick();
		assertEquals(new BigDecimal("58.00"), u.wallet);
		assertEquals("wallet", server.state().list("withdrawals").get(0).getString("kind"));
		// 提现 again before the wallet screen has reloaded: the lower balance is no withdrawal done
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		q.findViewById(R.id.tv_haikuan).performClick();
		Activity t2 = open(q, QianbaoTixianActivity.class).get();
		// The reopened screen shows the lowered 58.00, and no success dialog may appear for it.
		waitForText(t2, "58.00", "0123");
		assertNull("no 提现成功 for a withdrawal not made", dialog("提现成功"));
		assertFalse(t2.isFinishing());
		// a reply whose message holds quotes is still the accepted withdrawal
		server.on("/yeepay/walletwithdraw", r -> r.ok("已提交\"审核\"", null));
		type(t2, R.id.id_money, "8");
		t2.findViewById(R.id.btn_topup_sure).performClick();
		awaitDialog("已提交\"审核\"", 10000).findViewById(R.id.id_button_sure).performClick();

		// a debt of 40: repaid from the shop balance
		u.wallet = new BigDecimal("-40");
		// The string passed is the debt shown on the screen; the wallet itself was set to −40 on
		// the line above.
		QianbaoActivity.action_main(launcher(), "-40.00");
		final Activity d = open(launcher(), QianbaoActivity.class).get();
		waitForText(d, "待还");
		settle(500);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		d.findViewById(R.id.tv_haikuan).performClick();
		settle(300);
		Dialog repay = dialog("立即支付");
		waitForText(repay.getWindow().getDecorView(), "微信支付");
		// Waits until the repay dialog has filled in its amount before choosing the in-shop
		// balance (rl_dnye).
		idleUntil(() -> ((TextView) dialog("立即支付").findViewById(R.id.tv_diain_money)).length() > 0);
		repay.findViewById(R.id.rl_dnye).performClick();
		assertTrue(repay.findViewById(R.id.btn_ljzf).isClickable());
		// the amount changed to nothing: nothing can be paid until it is given again
		repay.findViewById(R.id.tv_modify).performClick();
		((EditText) repay.findViewById(R.id.et_huankuan_number)).setText("");
		repay.findViewById(R.id.rl_dnye).performClick();
		assertFalse(repay.findViewById(R.id.btn_ljzf).isClickable());
		repay.findViewById(R.id.tv_qbhq).performClick();
		assertTrue(repay.findViewById(R.id.btn_ljzf).isClickable());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		repay.findViewById(R.id.btn_ljzf).performClick();
		waitToast("还款成功");
		assertFalse(repay.isShowing());
		// The debt is cleared, and the shop balance drops from 100 to 60.00, since the wallet
		// withdrawals above never touched it.
		assertEquals(new BigDecimal("0.00"), u.wallet);
		assertEquals(new BigDecimal("60.00"), u.balance);
		waitForText(d, "当前余额（元）");
		waitForText(d, "+40.00元", "店内余额还款");

		// a debt of 80 is more than the balance: only a gateway can take it, and it stays unpaid
		u.wallet = new BigDecimal("-80");
		// A debt of 80 exceeds the balance of 60, so choosing the in-shop balance leaves the pay
		// button disabled. rl_yhk then chooses a gateway.
		QianbaoActivity.action_main(launcher(), "-80.00");
		Activity e = open(launcher(), QianbaoActivity.class).get();
		waitForText(e, "¥ 80.00");
		settle(500);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		e.findViewById(R.id.tv_haikuan).performClick();
		settle(300);
		repay = dialog("立即支付");
		repay.findViewById(R.id.rl_dnye).performClick();
		assertFalse(repay.findViewById(R.id.btn_ljzf).isClickable());
		repay.findViewById(R.id.rl_yhk).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		repay.findViewById(R.id.btn_ljzf).performClick();
		Intent web = gatewayPage(e);
		assertEquals(MyWebView.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("URL").startsWith(server.url() + "/pay/cashier"));
		JSONObject p = lastPayment(server.state());
		assertEquals("wallet", p.getString("purpose"));
		assertEquals("80.00", p.getString("money"));
		// The gateway payment is recorded for 80.00 with purpose wallet, but the debt stays at −80
		// because nothing has paid it.
		assertEquals(new BigDecimal("-80"), u.wallet);
	}

	@Test
	public void goldCoinsShowTheirLogAndAreBoughtThroughAGateway() throws Exception {
		State.User u = customer("13800000204", "0");
		// 110 coins and an earlier rename: this rename costs 10 coins, leaving 100, which is what
		// the coin log below shows.
		u.coins = 110;
		u.ruRenamed = true;
		MainActivity main = mine();
		// a second rename of the posting account costs 10 coins, which the coin log shows
		ApplyBillAccountActivity apply = open(ApplyBillAccountActivity.class);
		waitForText(apply, "本次修改需支付10个87币");
		type(apply, R.id.editview_name, "好运彩民");
		click(apply, R.id.button_next);
		waitForText(apply, "待审核");
		main.findViewById(R.id.fl_jb).performClick();
		final Activity m = follow(main, MoneyActivity.class);
		waitForText(m, "币 100", "-10", "100个", "修改发单账号名称");
		m.findViewById(R.id.tv_recharge).performClick();
		ActivityController<MoneyBuyActivity> bc = open(m, MoneyBuyActivity.class);
		final MoneyBuyActivity b = bc.get();
		final ListView channels = (ListView) b.findViewById(R.id.lv_listview);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The purchase screen is ready only once its list holds four payment channels.
				return channels.getAdapter() != null && channels.getAdapter().getCount() == 4;
			}
		});
		waitForText(channels, "微信支付");
		// 1.5 is refused because coins are bought with whole amounts only.
		type(b, R.id.id_input, "1.5");
		b.findViewById(R.id.btn_topup_sure).performClick();
		waitToast("请输入整数金额");
		type(b, R.id.id_input, "50");
		b.findViewById(R.id.btn_topup_sure).performClick();
		Intent web = gatewayPage(b);
		assertEquals("微信充值", web.getStringExtra("TITLE"));
		JSONObject p = lastPayment(server.state());
		assertEquals("coin", p.getString("purpose"));
		// Pausing and resuming makes the screen check the payment again. While the payment is
		// unpaid, no success dialog appears and the coins stay at 100.
		bc.pause().resume();
		settle(800);
		assertNull(dialog("购买成功"));
		assertEquals(100, u.coins);
		// once the gateway has paid (this stand-in never does), the coins arrive and the screen says so
		p.put("status", "paid");
		// Marks the payment paid and adds the coins by hand. On resume the dialog appears and the
		// remaining coins read 100 + 50 = 150.
		u.coins += 50;
		bc.pause().resume();
		awaitDialog("购买成功", 10000);
		assertEquals("150", ((TextView) b.findViewById(R.id.id_remain)).getText().toString());
	}

	@Test
	public void couponsAreListedAndOnlyUsableOnesPicked() throws Exception {
		State.User u = customer("13800000205", "0");
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		// Each row gives id, amount, type, minimum, usage type and days until expiry. C3 expired a
		// day ago, C1 needs a bet of 50, C2's usage type is the one listed as 仅限跟单使用, and C4 has
		// no minimum.
		String[][] issued = {{"C1", "5", "1", "50", "11", "30"}, {"C2", "3", "0", "0", "22", "30"}, {"C3", "8", "0", "0", "11", "-1"}, {"C4", "2", "0", "0", "11", "30"}};
		List<JSONObject> coupons = server.state().list("coupons");
		for (String[] i : issued) {
			JSONObject c = new JSONObject();
			c.put("couponID", i[0]);
			c.put("userId", u.id);
			c.put("amount", i[1]);
			c.put("type", i[2]);
			c.put("mininum", i[3]);
			c.put("usageType", i[4]);
			c.put("phone", u.phone);
			c.put("avaResaon", "阳光体彩店可用");
			c.put("startTime", String.valueOf(now - 2 * day));
			c.put("endTime", String.valueOf(now + Integer.parseInt(i[5]) * day));
			coupons.add(c);
		}
		MainActivity main = mine();
		main.findViewById(R.id.fl_yhq).performClick();
		final Activity l = follow(main, YouHuiJuanActivity.class);
		String shown = waitForText(l, "满50元可用", "仅限普通购彩使用", "仅限跟单使用", "任意金额可用");
		// C3's amount of 8 followed by a line break would show if the expired coupon were listed.
		assertFalse("an expired coupon is not listed", shown.contains("8\n"));
		ListView lv = (ListView) l.findViewById(R.id.lv);
		lv.getChildAt(0).findViewById(R.id.id_ll).performClick();
		// In plain list mode, tapping a coupon only toasts and picks nothing.
		assertEquals("下单才能使用优惠券", ShadowToast.getTextOfLatestToast());

		// picking one for a plain bet of 30 yuan: C1 needs 50, C2 is for follows
		YouHuiJuanActivity.action_main(launcher(), "11", "30", true);
		final Activity pick = open(launcher(), YouHuiJuanActivity.class).get();
		waitForText(pick, "满50元可用");
		final ListView pl = (ListView) pick.findViewById(R.id.lv);
		int usable = -1;
		for (int i = 0; i < pl.getCount(); i++) {
			View row = pl.getAdapter().getView(i, null, pl);
			boolean off = row.findViewById(R.id.icon_false).getVisibility() == View.VISIBLE;
			String money = ((TextView) row.findViewById(R.id.tv_money)).getText().toString();
			// Each row's unusable icon must be visible exactly when its amount is not 2, so only
			// C4 counts as usable.
			assertEquals(money, !money.equals("2"), off);
			if (!off)
				usable = i;
		}
		// Row 0 is unusable, and tapping it leaves the screen open. Tapping the usable row
		// finishes the screen and saves C4 and its amount in Config.
		pl.performItemClick(null, 0, 0);
		assertFalse(pick.isFinishing());
		pl.performItemClick(null, usable, usable);
		assertTrue(pick.isFinishing());
		assertEquals("C4", Config.readCouponId());
		assertEquals("2", Config.readCouponMoney());
	}

	@Test
	public void alipayTransferIsCheckedAndCreditedAfterTheAccountIsProved() throws Exception {
		State.User u = customer("13800000206", "0");
		AlipayCheckActivity a = open(AlipayCheckActivity.class);
		a.findViewById(R.id.id_check).performClick();
		// With no order number typed, the toast repeats the field's hint.
		assertEquals(((EditText) a.findViewById(R.id.id_order)).getHint().toString(), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.id_right_section).performClick();
		Activity help = open(a, AlipayCheckHelp.class).get();
		help.findViewById(R.id.id_done).performClick();
		assertTrue(help.isFinishing());
		// Three order numbers that the server answers with a refusal. Each one's dialog, once
		// confirmed, finishes the screen.
		String[][] cases = {{"123456", "暂未查询到订单"}, {"2018010321001004010211112222", "订单已退款"}, {"2018010421001004010233334444", "支付宝绑定状态异常"}};
		for (String[] c : cases) {
			a = open(AlipayCheckActivity.class);
			type(a, R.id.id_order, c[0]);
			a.findViewById(R.id.id_check).performClick();
			awaitDialog(c[1], 10000).findViewById(R.id.id_button_sure).performClick();
			assertTrue(a.isFinishing());
		}
		// a transfer not yet credited: the payer's account is proved by its hidden characters
		for (String hidden : new String[]{"0000", "1234"}) {
			// The same uncredited order is checked twice, each time asking for the hidden part of
			// the masked payer account. After both tries, a failure dialog and a credited dialog
			// are both present.
			a = open(AlipayCheckActivity.class);
			type(a, R.id.id_order, "2018010121001004010212345678");
			a.findViewById(R.id.id_check).performClick();
			Dialog prove = awaitDialog("137****5678", 10000);
			assertTrue(text(prove.getWindow().getDecorView()).contains("订单金额：50.00元(未到账)"));
			((EditText) prove.findViewById(R.id.id_edit)).setText(hidden);
			prove.findViewById(R.id.id_button_sure).performClick();
		}
		assertTrue(dialog("支付宝账号验证失败") != null);
		awaitDialog("充值已到账", 10000).findViewById(R.id.id_button_sure).performClick();
		// The user's balance goes from 0 to the order's 50.00.
		assertEquals(new BigDecimal("50.00"), u.balance);
		a = open(AlipayCheckActivity.class);
		type(a, R.id.id_order, "2018010121001004010212345678");
		a.findViewById(R.id.id_check).performClick();
		// Checking the credited order again reports it as already credited, with the shop's order
		// number.
		assertTrue(text(awaitDialog("已到账", 10000).getWindow().getDecorView()).contains("单号: Z1001"));
	}
}
