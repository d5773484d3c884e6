/*
 * Drives the recharge screen, the product payment screen, the recharge-method screen, the shop
 * balance and the ledger under Robolectric, against an in-process shop server whose state the
 * tests seed and read back. Each test seeds a customer with a starting balance and opens a screen,
 * either through the app's own launchers or as a built activity controller. It then waits on shown
 * text or on the server's payment list and asserts both the views and the server state. A payment
 * is stored unpaid and counts only once gatewayPays marks it, so the balance must not move before
 * that. The shopChannels seed is shared server state, and the second test edits it in place and
 * reopens the screen after each change.
 */
package com.solrinex.cn87;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.OpenPayActivity;
import com.solrinex.cn87.activity.TransactionListActivity;
import com.solrinex.cn87.activity.TopupRootActivity;
import com.solrinex.cn87.activity.user.AccountCertificationActivity;
import com.solrinex.cn87.activity.user.BalanceActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.activity.user.WithdrawalsActivity;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharge, paying for a product, the recharge-method screen, the shop balance and the ledger (area 4, J11-J15). */
public class MoneyTest extends MoneySteps {

	/**
	 * A channel row counts as chosen when its third child (index 2) is visible. The cast requires
	 * every row passed in to be a LinearLayout with at least three children.
	 */
	static boolean marked(View row) {
		return ((LinearLayout) row).getChildAt(2).getVisibility() == View.VISIBLE;
	}

	@Test
	public void rechargeThroughEachChannelIsHandedToItsGatewayAndStaysUnpaid() throws Exception {
		State.User u = customer("13800000101", "20");
		MainActivity main = mine();
		main.findViewById(R.id.button_account_topup).performClick();
		ActivityController<TopUpActivity> c = open(main, TopUpActivity.class);
		final TopUpActivity t = c.get();
		// Waiting for the exact remaining balance ("20" seeded, "20.00" shown) makes sure the
		// channel reply has arrived before the rows are checked.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) t.findViewById(R.id.id_remain)).getText().toString().equals("20.00");
			}
		});
		// Drains every activity started while opening, so each later getNextStartedActivity sees
		// only what the tapped channel started.
		while (Shadows.shadowOf(t).getNextStartedActivity() != null)
			;
		assertNull("no success on entering", dialog("充值成功"));
		assertTrue("the first open channel is chosen", marked(t.findViewById(R.id.id_charge_alipay)));
		// every channel the shop opened, in its order; each hands the typed amount to its gateway
		String[][] channels = {{"id_charge_alipay", "upay", "alipayqr://"}, {"id_charge_weixin", "upay", "wx"},
				{"id_charge_yibao", "yeepay", "易宝充值"}, {"id_charge_alipay_yibao", "yeepay", "易宝支付宝充值"},
				{"id_charge_jingdong", "jd", "京东支付"}, {"id_charge_weixin_new", "yeepay", "微信充值"}, {"id_charge_qq", "upay", null},
				{"id_charge_alipay_new2", "umpay", "联动支付宝充值"}, {"id_charge_weixin_new2", "umpay", "联动微信充值"}};
		ViewGroup rows = (ViewGroup) t.findViewById(R.id.charges_ll);
		// Nine rows, one per entry above; the index check below pins their order as well as their
		// presence.
		assertEquals(9, rows.getChildCount());
		((EditText) t.findViewById(R.id.id_input)).setText("50");
		for (int i = 0; i < channels.length; i++) {
			View row = t.findViewById(t.getResources().getIdentifier(channels[i][0], "id", t.getPackageName()));
			assertEquals(row, rows.getChildAt(i));
			row.performClick();
			t.findViewById(R.id.btn_topup_sure).performClick();
			// Only the first confirmation shows the notice dialog; later confirmations on the same
			// screen go straight to the gateway.
			if (i == 0)
				dialog("充值须知").findViewById(R.id.id_button_sure).performClick();
			// Each confirmation adds exactly one payment, so after the i-th tap the list holds i +
			// 1.
			final int n = i + 1;
			idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return server.state().list("payments").size() == n;
				}
			});
			settle(300);
			JSONObject p = lastPayment(server.state());
			assertEquals(channels[i][1], p.getString("gateway"));
			// The typed "50" is stored with two decimals, and stays unpaid because no gateway
			// reply is simulated here.
			assertEquals("50.00", p.getString("money"));
			assertEquals("unpaid", p.getString("status"));
			Intent next = Shadows.shadowOf(t).getNextStartedActivity();
			if (channels[i][2] == null)
				assertNull(next);
			else if (channels[i][2].equals("alipayqr://"))
				assertTrue(next.getDataString().startsWith("alipayqr://"));
			else if (channels[i][2].equals("wx")) {
				// The WeChat channel starts nothing at once; the QR-time dialog must be confirmed
				// before the com.tencent.mm package is launched.
				assertNull(next);
				dialog("二维码生成时间").findViewById(R.id.id_button_sure).performClick();
				assertEquals("com.tencent.mm", Shadows.shadowOf(t).getNextStartedActivity().getPackage());
			} else {
				// Every other channel with a title opens the in-app web view on the server's
				// /pay/cashier page, titled after the channel.
				assertEquals(MyWebView.class.getName(), next.getComponent().getClassName());
				assertEquals(channels[i][2], next.getStringExtra("TITLE"));
				assertTrue(next.getStringExtra("URL").startsWith(server.url() + "/pay/cashier"));
			}
		}
		// back from the last cashier: the balance is asked for until the check gives up
		c.pause().resume();
		// Whether the "finished recharging?" question appears is not fixed, so it is answered only
		// when shown; the query dialog must follow either way.
		Dialog ask = dialog("您是否已完成充值流程");
		if (ask != null)
			ask.findViewById(R.id.id_button_sure).performClick();
		assertNotNull(dialog("充值结果查询中"));
		// Cancelling the give-up dialog closes the screen; nothing was paid, so both the shown and
		// the stored balance stay at 20.
		awaitDialog("暂未获取到充值结果，您可以稍候再查询或者再查一次", 40000).findViewById(R.id.id_button_cancel).performClick();
		assertTrue(t.isFinishing());
		assertNull(dialog("充值成功"));
		assertEquals("20.00", ((TextView) t.findViewById(R.id.id_remain)).getText().toString());
		// BigDecimal.equals compares scale too, so the stored balance must still be the unscaled
		// 20 it was seeded with.
		assertEquals(new BigDecimal("20"), u.balance);
	}

	/** A recharge screen opened as its launchers do, once its channel reply has arrived. */
	ActivityController<TopUpActivity> topUp() throws Exception {
		Activity from = launcher();
		TopUpActivity.action_main(from, null);
		final ActivityController<TopUpActivity> c = open(from, TopUpActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Any non-empty remaining-balance text counts as the reply having arrived, since
				// callers seed different balances.
				return ((TextView) c.get().findViewById(R.id.id_remain)).getText().length() > 0;
			}
		});
		return c;
	}

	@Test
	public void rechargeShowsTheShopsChannelsAndPaysAnOrdersShortfall() throws Exception {
		State.User u = customer("13800000102", "20");
		// This is the live seed object, so every put below is seen by the next screen opened.
		JSONObject ch = server.state().seed.getJSONObject("money").getJSONObject("shopChannels");
		// A copy of every original flag, restored with putAll before recharge as a whole is
		// closed.
		JSONObject all = ch.clone();
		// Each key made of "charge" plus letters, other than names, activity flags and the sort
		// key, is closed, except JD and QQ, which are opened.
		for (String k : ch.keySet())
			if (k.matches("charge[A-Za-z]+") && !k.endsWith("Name") && !k.endsWith("Activity") && !k.equals("chargeSort"))
				ch.put(k, k.equals("chargeJD") || k.equals("chargeQQ") ? "1" : "0");
		ch.put("chargeSort", "75");
		TopUpActivity t = topUp().get();
		ViewGroup rows = (ViewGroup) t.findViewById(R.id.charges_ll);
		// Two open channels give two rows with QQ first, yet the chosen mark must fall on JD.
		assertEquals(2, rows.getChildCount());
		assertEquals(t.findViewById(R.id.id_charge_qq), rows.getChildAt(0));
		assertEquals(View.VISIBLE, rows.getChildAt(1).getVisibility());
		assertEquals("the first open channel is chosen, not the hidden Yibao", true, marked(t.findViewById(R.id.id_charge_jingdong)));
		((EditText) t.findViewById(R.id.id_input)).setText("");
		t.findViewById(R.id.btn_topup_sure).performClick();
		assertEquals("输入的金额无效", ShadowToast.getTextOfLatestToast());
		((EditText) t.findViewById(R.id.id_input)).setText("0");
		t.findViewById(R.id.btn_topup_sure).performClick();
		assertEquals("输入的金额无效：0", ShadowToast.getTextOfLatestToast());
		assertTrue(server.state().list("payments").isEmpty());
		// no channel open: nothing can be confirmed; recharge closed: the screen only closes
		ch.put("chargeJD", "0");
		ch.put("chargeQQ", "0");
		t = topUp().get();
		assertFalse(t.findViewById(R.id.btn_topup_sure).isEnabled());
		assertEquals("店铺暂时无法充值", ((TextView) t.findViewById(R.id.btn_topup_sure)).getText().toString());
		ch.putAll(all);
		ch.put("allowRecharge", "0");
		t = topUp().get();
		assertEquals(View.VISIBLE, t.findViewById(R.id.id_charge_close).getVisibility());
		t.findViewById(R.id.id_charge_close).performClick();
		assertTrue(t.isFinishing());
		// an order short of money: the shortfall is charged, and the order goes on once the balance rises
		ch.put("allowRecharge", "1");
		// A one-element array lets the anonymous listener count its calls.
		final int[] paid = {0};
		Activity from = launcher();
		// The order costs 50 and the customer holds 20, so the screen must ask for the 30
		// shortfall, shown as "30.0" and stored as "30.00".
		TopUpActivity.action_order(from, "50", new ActionListener() {
			public void onAction(Object owner, int action) {
				paid[0]++;
			}
		});
		ActivityController<TopUpActivity> c = open(from, TopUpActivity.class);
		final TextView need = (TextView) c.get().findViewById(R.id.id_need_pay);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return need.getText().toString().equals("30.0");
			}
		});
		t = c.get();
		assertEquals("确认支付", ((TextView) t.findViewById(R.id.btn_topup_sure)).getText().toString());
		t.findViewById(R.id.btn_topup_sure).performClick();
		dialog("充值须知").findViewById(R.id.id_button_sure).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastPayment(server.state()) != null;
			}
		});
		settle(200);
		assertEquals("30.00", lastPayment(server.state()).getString("money"));
		c.pause().resume();
		// Only once the gateway marks the payment paid does the answered question lead to the
		// success toast. The order listener then runs once, and the balance becomes 20 + 30, which
		// the assertion requires at scale 2.
		gatewayPays(server.state(), lastPayment(server.state()));
		dialog("您是否已完成充值流程").findViewById(R.id.id_button_sure).performClick();
		waitToast("支付成功");
		assertEquals(1, paid[0]);
		assertTrue(t.isFinishing());
		assertEquals(new BigDecimal("50.00"), u.balance);
	}

	@Test
	public void payForAProductIsNotTakenForPaidUntilTheGatewayPays() throws Exception {
		State.User u = customer("13800000103", "20");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OpenPayActivity.class);
		in.putExtra("PRODUCT_ID", "7");
		in.putExtra("PRODUCT_NAME", "店铺会员");
		in.putExtra("PAY_AMOUNT", 30f);
		ActivityController<OpenPayActivity> c = Robolectric.buildActivity(OpenPayActivity.class, in).setup().visible();
		OpenPayActivity p = c.get();
		// The screen is built directly from an intent carrying the product id, name and amount 30.
		settle(500);
		assertTrue(shown(p).contains("店铺会员"));
		p.findViewById(R.id.id_charge_weixin).performClick();
		p.findViewById(R.id.btn_topup_sure).performClick();
		awaitDialog("二维码生成时间", 5000).findViewById(R.id.id_button_sure).performClick();
		JSONObject pay = lastPayment(server.state());
		assertEquals("30.00", pay.getString("money"));
		c.pause().resume();
		dialog("您是否已完成充值流程").findViewById(R.id.id_button_sure).performClick();
		// After confirming the question and 2500 of settling, nothing has been paid, so the screen
		// stays open with the query dialog showing.
		settle(2500);
		assertFalse(p.isFinishing());
		assertNotNull(dialog("充值结果查询中"));
		gatewayPays(server.state(), pay);
		// Idling the main looper two seconds gives the running query time to see the paid status
		// before the toast is awaited.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitToast("支付成功");
		assertTrue(p.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void rechargeMethodsNeedARealNameAndFollowTheShop() throws Exception {
		State.User u = customer("13800000104", "20");
		// With authFlag "1" the root screen toasts and starts real-name certification instead of
		// loading methods.
		u.authFlag = "1";
		Activity r = open(TopupRootActivity.class);
		waitToast("请先进行实名认证");
		assertEquals(AccountCertificationActivity.class.getName(), Shadows.shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		u.authFlag = "0";
		final Activity root = open(TopupRootActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) root.findViewById(R.id.id_remain)).getText().toString().equals("20.00");
			}
		});
		// With the default seed Alipay and WeChat are shown, Yibao is hidden and the
		// recharge-closed bar is gone.
		assertEquals(View.VISIBLE, root.findViewById(R.id.id_charge_by_alipay).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.id_charge_weixin).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.id_charge_yibao).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.id_charge_close).getVisibility());
	}

	/** The shop's history of the user: a recharge, a withdrawal and money frozen for a bet. */
	void history(State.User u) {
		State st = server.state();
		// Two movements go through Money.ledger, while the frozen bet entry is appended to the raw
		// ledger list by hand and matched by setting u.frozen to 12.
		Money.ledger(st, u, new BigDecimal("100"), "充值", "在线充值");
		Money.ledger(st, u, new BigDecimal("-30"), "提款", "提款至中国工商银行(处理中)");
		JSONObject f = new JSONObject();
		f.put("userId", u.id);
		f.put("frozen", true);
		f.put("transType", "1");
		f.put("tradeDate", State.now());
		f.put("money", "12.00");
		f.put("comments", "竞彩足球投注");
		st.list("ledger").add(f);
		u.frozen = new BigDecimal("12");
	}

	@Test
	public void shopBalanceShowsTheLedgerAndTheFrozenFunds() throws Exception {
		State.User u = customer("13800000105", "0");
		history(u);
		MainActivity main = mine();
		main.findViewById(R.id.fl_zhmx).performClick();
		final BalanceActivity b = follow(main, BalanceActivity.class);
		// From a zero start, 100 in and 30 out leave 70.00 available, and adding the 12.00 frozen
		// gives the 82.00 total.
		waitForText(b, "账户余额:70.00", "¥ 82.00", "可用余额:70.00元", "冻结资金:12.00元", "+100.00", "-30.00", "类型:提款", "提款至中国工商银行(处理中)");
		b.findViewById(R.id.id_right_section).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) menu.findViewById(R.id.id_container);
		// the balance menu shows its own icons
		ImageView use = (ImageView) items.getChildAt(0).findViewById(R.id.id_image);
		assertEquals(R.drawable.icon_balance_use, Shadows.shadowOf(use.getDrawable()).getCreatedFromResId());
		// The first menu item is the selected one when the menu opens.
		assertTrue(use.isSelected());
		// The second menu item swaps the ledger list for the frozen-funds list lv1 and hides lv.
		items.getChildAt(1).performClick();
		waitForText(b.findViewById(R.id.lv1), "投注冻结", "12.00元");
		assertEquals(View.GONE, b.findViewById(R.id.lv).getVisibility());
		b.findViewById(R.id.tv_tixian).performClick();
		assertEquals(WithdrawalsActivity.class.getName(), Shadows.shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back on the shop balance after a pull-up to page 2, its first page is listed again, once. */
	@Test
	public void shopBalanceListsItsFirstPageAgainOnReturn() throws Exception {
		State.User u = customer("13800000107", "0");
		// Twenty-five entries of 1 to 25; the screen pages ten at a time, so one pull-up shows 20.
		for (int i = 1; i <= 25; i++)
			Money.ledger(server.state(), u, new BigDecimal(i), "充值", "在线充值" + i);
		ActivityController<BalanceActivity> c = Robolectric.buildActivity(BalanceActivity.class).setup().visible();
		final PullToRefreshListView p = (PullToRefreshListView) c.get().findViewById(R.id.lv);
		final ListView lv = p.getRefreshableView();
		idleUntil(() -> ResultsTest.rows(lv).size() == 10);
		settle(500);
		OrdersTest.pullUp(p);
		idleUntil(() -> ResultsTest.rows(lv).size() == 20);
		// off to 充值 and back
		c.pause().resume();
		// Waiting for any change away from 20 before asserting exactly 10 catches a reload that
		// appends page 1 twice.
		idleUntil(() -> ResultsTest.rows(lv).size() != 20);
		assertEquals("page 1 once", 10, ResultsTest.rows(lv).size());
		// The newest entry, number 25, leads the first page.
		assertTrue(text(ResultsTest.rows(lv).get(0)).contains("在线充值25"));
	}

	@Test
	public void ledgerShowsTheAccountTotalsAndMovements() throws Exception {
		State.User u = customer("13800000106", "0");
		history(u);
		final Activity l = open(TransactionListActivity.class);
		String shown = waitForText(l, "收入100.00元", "我的账本", "店内余额:82.00", "可用余额:70.00", "冻结资金:12.00", "红包余额:0.00", "支出30.00元", "70.00元");
		// The frozen bet's comment must not appear among the movements.
		assertFalse(shown.contains("竞彩足球投注"));
	}
}
