package com.solrinex.cn87;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.MatchOrderConfirmActivity;
import com.solrinex.cn87.activity.OrderGendanActivity;
import com.solrinex.cn87.activity.OrderJingcaiActivity;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;

import shopserver.Orders;
import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders by tab, the order details (jingcai, number lottery, follow), self-cancel, and paying or cancelling a submitted order. */
public class OrdersTest extends AppHarness {

	/** A jingcai order of two matches, 2串1 at 10 times, in the given detail status, made as the betting endpoint makes it. */
	static JSONObject jingcai(State st, State.User u, int status, long betTime) {
		JSONObject o = Orders.add(st, u, 227, "竞彩足球 2串1", 20);
		o.put("status", status);
		o.put("date", State.now());
		o.put("betTime", betTime);
		o.put("lotteryType", "100");
		o.put("desctype", "2串1");
		o.put("multiple", 10);
		o.put("expectbonus", "40.02~40.02");
		o.put("betEntries", JSON.parseArray("[\"周四001|阿森纳|切尔西|胜||\",\"周四002|皇马|巴萨|负||\"]"));
		o.put("match", JSON.parseArray("[{race:'001',day:'周四',time:'19:55',hostname:'阿森纳',guestname:'切尔西',vs:'VS',codes:['胜[2.82]|0'],result:[],dan:'0'},"
				+ "{race:'002',day:'周四',time:'21:55',hostname:'皇马',guestname:'巴萨',vs:'VS',codes:['负[1.42]|0'],result:[],dan:'0'}]"));
		return o;
	}

	static JSONObject paid(JSONObject o) {
		o.put("status", 1);
		o.put("date", State.now());
		return o;
	}

	/** The 我的订单 screen from the 我的 tab, on its 购彩 list once loaded. */
	OrderListActivity myOrders() throws Exception {
		MainActivity main = startApp();
		ResultsTest.tab(main, "我的");
		waitForText(main, "¥ ");
		main.findViewById(R.id.fl_wddd).performClick();
		final OrderListActivity a = follow(main, OrderListActivity.class);
		idleUntil(() -> ((ViewPager) a.findViewById(R.id.pager_myslidingtab)).getAdapter() != null);
		return a;
	}

	static Fragment tab(OrderListActivity a, int i) {
		return ((PagerAdapter) ((ViewPager) a.findViewById(R.id.pager_myslidingtab)).getAdapter()).getItem(i);
	}

	static ListView list(final Fragment f, final int rows) throws Exception {
		final ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.listview_lottery)).getRefreshableView();
		idleUntil(() -> lv.getAdapter() != null && ResultsTest.rows(lv).size() == rows);
		return lv;
	}

	/** What a pull at the list's end does: its listener's pull-up. */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshBase<?> p) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(p)).onPullUpToRefresh((PullToRefreshBase<ListView>) p);
	}

	static int position(ListView lv, String orderId) {
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof Map && orderId.equals(String.valueOf(((Map<?, ?>) lv.getItemAtPosition(i)).get("orderId"))))
				return i;
		throw new AssertionError("no row of order " + orderId);
	}

	static void longPress(ListView lv, String orderId) {
		int i = position(lv, orderId);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(i, null, lv), i, i);
	}

	static void tap(ListView lv, String orderId) {
		int i = position(lv, orderId);
		lv.getOnItemClickListener().onItemClick(lv, lv.getAdapter().getView(i, null, lv), i, i);
	}

	static void dialogButton(int id) throws Exception {
		dialogClick(id);
		settle(100);
	}

	/** 购彩 lists my paid bets ten a page; a pull at the end adds the next page; a finished order can be hidden, an open one not. */
	@Test
	public void myOrdersPagedAndHidden() throws Exception {
		State.User u = logIn("13900002222");
		long t = System.currentTimeMillis() - 100000;
		JSONObject cancelled = paid(jingcai(server.state(), u, 1, t));
		cancelled.put("status", 4);
		cancelled.put("cancellationOfOrderFrom", "1");
		JSONObject drawn = paid(Orders.add(server.state(), u, 188, "大乐透普通", 2));
		drawn.put("betTime", t + 1000);
		drawn.put("status", 8);
		for (int i = 2; i <= 11; i++)
			paid(Orders.add(server.state(), u, 188, "大乐透普通", 2 * i)).put("betTime", t + i * 1000);
		jingcai(server.state(), u, 0, t + 50000);
		JSONObject follow = paid(jingcai(server.state(), u, 1, t + 60000));
		follow.put("follow", "1");

		OrderListActivity a = myOrders();
		Fragment buy = tab(a, 0);
		ListView lv = list(buy, 10);
		assertTrue(text(ResultsTest.rows(lv).get(0)).contains("22元"));
		pullUp((PullToRefreshBase<?>) buy.getView().findViewById(R.id.listview_lottery));
		lv = list(buy, 12);
		String last = text(ResultsTest.rows(lv).get(11));
		assertTrue(last, last.contains("竞彩足球 2串1") && last.contains("自主撤单") && last.contains("一一"));

		longPress(lv, cancelled.getString("orderId"));
		dialogButton(R.id.id_button_sure);
		list(buy, 11);
		assertTrue(cancelled.getBooleanValue("hidden"));
		assertEquals("记录删除成功", ShadowToast.getTextOfLatestToast());

		String open = firstId(lv);
		longPress(lv, open);
		assertEquals("订单未完成，无法删除", ShadowToast.getTextOfLatestToast());
		assertFalse(Orders.find(server.state(), open).getBooleanValue("hidden"));

		// 编辑 in the header: the finished records are selected and deleted from the list
		assertTrue(a.findViewById(R.id.id_right_section).isShown());
		assertEquals("编辑", shown(a, R.id.id_right_text));
		click(a, R.id.id_right_section);
		assertEquals("完成", shown(a, R.id.id_right_text));
		buy.getView().findViewById(R.id.id_select_all).performClick();
		assertEquals("已选中1项", toast());
		buy.getView().findViewById(R.id.id_select_delete).performClick();
		dialogButton(R.id.id_button_sure);
		assertEquals(10, ResultsTest.rows(lv).size());
		assertEquals("编辑", shown(a, R.id.id_right_text));
		// the deleted record is hidden on the server too, as a single delete hides it
		idleUntil(() -> drawn.getBooleanValue("hidden"));

		// The screen nothing starts opens by itself with its header.
		Activity other = open(com.solrinex.cn87.orderlist.OrderListActivity.class);
		settle(300);
		assertTrue(shown(other).contains("订单记录"));
	}

	/** A jingcai order from the list: its plan with matches and ticket, and the status timeline. */
	@Test
	public void jingcaiOrderDetail() throws Exception {
		State.User u = logIn("13900003333");
		JSONObject o = jingcai(server.state(), u, 6, System.currentTimeMillis());
		JSONArray tickets = Orders.ticket(o);
		tickets.getJSONObject(0).put("status", 3);
		o.put("tickets", tickets);
		o.put("statusdate", "2025-06-12 10:00:00");
		OrderListActivity a = myOrders();
		tap(list(tab(a, 0), 1), o.getString("orderId"));
		OrderJingcaiActivity d = follow(a, OrderJingcaiActivity.class);
		String s = waitForText(d, "订单号: " + o.getString("orderId"), "共1条", "店主已出票", "预约成功", "投注金额: 20元", "订单状态: 等待开奖",
				"投注信息: 2串1 1注10倍", "阿森纳\nVS\n切尔西", "胜[2.82]", "未开出", "奖金范围: 40.02~40.02元", "2串1 1注10倍\n店主已出票", "金额: 20元",
				"店主已出票\n[系统出票:1张/手工出票:0张]", "店主已接单");
		// The 订单状态 tab: printed, taken, booked, newest first, with the ticket counts.
		assertTrue(s, s.indexOf("店主已接单") < s.indexOf("预约成功"));
		assertFalse(s, s.contains("取消订单"));
	}

	/** A paid order not yet printed is cancelled from its detail; the money goes back. */
	@Test
	public void selfCancel() throws Exception {
		State.User u = logIn("13900004444");
		JSONObject o = paid(jingcai(server.state(), u, 1, System.currentTimeMillis()));
		o.put("tickets", Orders.ticket(o));
		OrderListActivity a = myOrders();
		tap(list(tab(a, 0), 1), o.getString("orderId"));
		OrderJingcaiActivity d = follow(a, OrderJingcaiActivity.class);
		waitForText(d, "订单状态: 待出票");
		View row = d.findViewById(R.id.id_ll_cancel_roder);
		assertEquals(View.VISIBLE, row.getVisibility());
		d.findViewById(R.id.button_cancel_order).performClick();
		dialogButton(R.id.id_button_sure);
		waitForText(d, "订单状态：自主撤单");
		assertEquals(View.GONE, row.getVisibility());
		assertEquals(4, o.getIntValue("status"));
		assertEquals(0, new BigDecimal("20").compareTo(u.balance));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("撤单成功"));
	}

	/** A 大乐透 order from the list: its bet, the draw's balls (5 red, 2 blue) and its status steps. */
	@Test
	public void numberOrderDetail() throws Exception {
		State.User u = logIn("13900005555");
		JSONObject o = paid(Orders.add(server.state(), u, 188, "大乐透普通", 6));
		o.put("issue", "25060");
		o.put("multiple", 3);
		o.put("num", 1);
		o.put("betEntries", JSON.parseArray("[\"02,12,20,30,34+01,05\"]"));
		o.put("status", 8);
		o.put("bonus", "15.00");
		OrderListActivity a = myOrders();
		tap(list(tab(a, 0), 1), o.getString("orderId"));
		OrderShuzicaiActivity d = follow(a, OrderShuzicaiActivity.class);
		String s = waitForText(d, o.getString("orderId"), "15.00元", "奖金已入账", "大乐透普通", "6元", "已中奖", "02,12,20,30,34+01,05", "待兑奖", "预约成功");
		idleUntil(() -> ResultsTest.balls(d.getWindow().getDecorView(), "tv_lottery_result_", 8).length() > 0);
		assertEquals("02r 12r 29r 33r 34r 01b 10b", ResultsTest.balls(d.getWindow().getDecorView(), "tv_lottery_result_", 8));
		assertTrue(s, s.indexOf("奖金已入账") < s.indexOf("待兑奖") && s.indexOf("待兑奖") < s.indexOf("预约成功"));
	}

	/** A follow order from the 跟单 tab: who made it, what was won after commission, the status bar. */
	@Test
	public void followOrderDetail() throws Exception {
		State.User u = logIn("13900006666");
		JSONObject o = jingcai(server.state(), u, 8, System.currentTimeMillis());
		o.put("follow", "1");
		o.put("recommendedUser", "红单王");
		o.put("bonus", "100.00");
		o.put("realBonus", "95.00");
		o.put("tickets", Orders.ticket(o));
		OrderListActivity a = myOrders();
		assertEquals(0, ResultsTest.rows(list(tab(a, 0), 0)).size());
		a.onClickItemBtn(2);
		tap(list(tab(a, 2), 1), o.getString("orderId"));
		OrderGendanActivity d = follow(a, OrderGendanActivity.class);
		waitForText(d, "红单王", "实得奖金: 95.00元", "阿森纳\nVS\n切尔西", "共1条");
	}

	/** A submitted order on the confirm screen: 确认 pays it from the balance, 取消 drops it; short money asks for a top-up. */
	@Test
	public void payOrCancelSubmitted() throws Exception {
		State.User u = logIn("13900007777");
		u.balance = new BigDecimal("30");
		JSONObject o = jingcai(server.state(), u, 0, System.currentTimeMillis());
		MatchOrderConfirmActivity c = confirm(o);
		waitForText(c, "支付金额：20元");
		c.findViewById(R.id.id_button_sure).performClick();
		idleUntil(() -> org.robolectric.Shadows.shadowOf(c).peekNextStartedActivity() != null);
		follow(c, OrderPayResultActivity.class);
		assertEquals(1, o.getIntValue("status"));
		assertEquals(0, new BigDecimal("10").compareTo(u.balance));

		JSONObject other = jingcai(server.state(), u, 0, System.currentTimeMillis());
		MatchOrderConfirmActivity c2 = confirm(other);
		c2.findViewById(R.id.id_button_cancel).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单已取消"));
		dialogButton(R.id.id_button_sure);
		assertTrue(c2.isFinishing());
		assertNull(Orders.find(server.state(), other.getString("orderId")));

		// Ten yuan left: paying 20 is refused and the screen offers the top-up.
		MatchOrderConfirmActivity c3 = confirm(jingcai(server.state(), u, 0, System.currentTimeMillis()));
		c3.findViewById(R.id.id_button_sure).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
		dialogButton(R.id.id_button_sure);
		assertEquals("com.solrinex.cn87.activity.user.TopUpActivity", org.robolectric.Shadows.shadowOf(c3).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, new BigDecimal("10").compareTo(u.balance));
	}

	MatchOrderConfirmActivity confirm(JSONObject o) {
		ShadowDialog.reset();
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		MatchOrderConfirmActivity.action_main(main, JSON.parseObject(Orders.submitted(o).toJSONString(), DataSubmit.class));
		return follow(main, MatchOrderConfirmActivity.class);
	}

	/** The bet bar of the football screen: bets, multiple, money and the prize range follow the picks and the multiple. */
	@Test
	public void betBar() throws Exception {
		logIn("13900008888");
		MainActivity main = startApp();
		android.widget.AdapterView<?> grid = homeGrid(main, R.id.gridview_default);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity f = follow(main, com.solrinex.cn87.activity.FootballActivity.class);
		waitForText(f, "胜 2.82", "负 1.48");
		click(f, "胜 2.82");
		click(f, "负 1.48");
		click(f, "确定");
		Activity e = follow(f, com.solrinex.cn87.activity.FootballSelectionEditHHGGActivity.class);
		waitForText(e, "1注1倍 共2.0元\n预计奖金：8.35~8.35元");
		android.widget.TextView info = (android.widget.TextView) e.findViewById(R.id.id_info);
		assertEquals("1注1倍 共2.0元\n预计奖金：8.35~8.35元", info.getText().toString());
		e.findViewById(R.id.id_plus).performClick();
		assertEquals("1注2倍 共4.0元\n预计奖金：16.7~16.7元", info.getText().toString());
	}

	/** The bar's sums: 2 yuan a bet times the multiple, less the coupon (never below 0); the prize range times the multiple; the multiple kept within 1..10000. */
	@Test
	public void betBarMoneyAndPrize() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		com.solrinex.cn87.utils.Config.saveCouponMoney("");
		com.solrinex.cn87.view.OrderView bar = new com.solrinex.cn87.view.OrderView(a);
		android.widget.TextView info = (android.widget.TextView) bar.findViewById(R.id.id_info);
		android.widget.EditText times = (android.widget.EditText) bar.findViewById(R.id.id_zhu);
		times.setText("1");
		bar.setInfo(3, 1.5, 12.25);
		assertEquals("3注1倍 共6.0元\n预计奖金：1.5~12.25元", info.getText().toString());
		times.setText("004");
		assertEquals("3注4倍 共24.0元\n预计奖金：6~49元", info.getText().toString());
		assertEquals(24, bar.getPayMoney());
		assertEquals("6~49", bar.getExpectBonus());
		com.solrinex.cn87.utils.Config.saveCouponMoney("5");
		bar.setInfo(3, 1.5, 12.25);
		assertTrue(info.getText().toString(), info.getText().toString().startsWith("3注4倍 共19.0元"));
		assertEquals(24, bar.getPayMoney());
		com.solrinex.cn87.utils.Config.saveCouponMoney("30");
		bar.setInfo(3);
		assertEquals("3注4倍 共0元", info.getText().toString());
		com.solrinex.cn87.utils.Config.saveCouponMoney("");
		times.setText("20000");
		assertEquals("10000", times.getText().toString());
		assertEquals("倍数最大为10000", ShadowToast.getTextOfLatestToast());
		bar.findViewById(R.id.id_plus).performClick();
		assertEquals("10000", times.getText().toString());
		times.setText("1");
		bar.findViewById(R.id.id_minus).performClick();
		assertEquals("1", times.getText().toString());
		assertEquals("倍数最小为1", ShadowToast.getTextOfLatestToast());
		bar.setTen();
		bar.findViewById(R.id.id_plus).performClick();
		assertEquals("3注15倍 共90.0元\n预计奖金：22.5~183.75元", info.getText().toString());
		bar.findViewById(R.id.id_minus).performClick();
		bar.findViewById(R.id.id_minus).performClick();
		bar.findViewById(R.id.id_minus).performClick();
		assertEquals("1", times.getText().toString());
	}

	/** Which orders each tab lists: 购彩 my own paid bets (no follows, no unpaid, no one else's); 跟单 my follows; 发单 my jingcai bets with what may be done. */
	@Test
	public void ordersEachTabLists() throws Exception {
		State.User u = logIn("13900009999");
		State.User other = server.state().addUser("13900009998", "10001");
		long t = System.currentTimeMillis();
		paid(jingcai(server.state(), u, 1, t - 5000));
		JSONObject printed = jingcai(server.state(), u, 6, t - 4000);
		printed.put("multiples", "10");
		JSONObject dlt = paid(Orders.add(server.state(), u, 188, "大乐透普通", 4));
		dlt.put("betTime", t - 3000);
		jingcai(server.state(), u, 0, t - 2000);
		paid(jingcai(server.state(), other, 1, t - 1000));
		JSONObject follow = jingcai(server.state(), u, 6, t);
		follow.put("follow", "1");
		OrderListActivity a = myOrders();
		assertTrue(shown(a).contains("购彩\n合买\n跟单\n发单"));
		ListView buy = list(tab(a, 0), 3);
		assertEquals(dlt.getString("orderId"), firstId(buy));
		a.onClickItemBtn(2);
		assertEquals(follow.getString("orderId"), firstId(list(tab(a, 2), 1)));
		a.onClickItemBtn(3);
		ListView bills = list(tab(a, 3), 2);
		assertTrue(text(ResultsTest.rows(bills).get(0)).contains("可推单"));
		assertTrue(text(ResultsTest.rows(bills).get(1)).contains("待出票"));
		// only the bonus-optimised order reads 优化
		assertTrue(text(ResultsTest.rows(bills).get(0)).contains("优化"));
		assertFalse(text(ResultsTest.rows(bills).get(1)).contains("优化"));
		assertEquals(printed.getString("orderId"), firstId(bills));

		// Without the tab switch (a server error) the screen shows the three tabs it has pages for.
		server.on("/control/follow", r -> {
			throw new IllegalStateException("down");
		});
		final OrderListActivity again = open(OrderListActivity.class, new Intent().putExtra("index", 0));
		idleUntil(() -> ((ViewPager) again.findViewById(R.id.pager_myslidingtab)).getAdapter() != null);
		assertEquals(3, ((ViewPager) again.findViewById(R.id.pager_myslidingtab)).getAdapter().getCount());
		assertFalse(shown(again).contains("发单"));
	}

	/** Logging in by phone with an account at two shops: the picker lists both and logs in at the one ticked. */
	@Test
	public void shopPickerAtLogin() throws Exception {
		com.solrinex.cn87.activity.user.LoginActivity login = open(com.solrinex.cn87.activity.user.LoginActivity.class,
				new Intent().putExtra("index", 0));
		settle(300);
		((android.widget.EditText) login.findViewById(R.id.editview_login_phonenumber)).setText("13800000002");
		login.findViewById(R.id.btn_getcode).performClick();
		idleUntil(() -> server.state().sms.get("13800000002") != null);
		((android.widget.EditText) login.findViewById(R.id.editview_login_password)).setText(server.state().sms.get("13800000002").code);
		login.findViewById(R.id.button_login_submit).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv).getVisibility() == View.VISIBLE);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView shops = (ListView) d.findViewById(R.id.lv);
		draw(d);
		String s = text(d.getWindow().getDecorView());
		assertTrue(s, s.contains("阳光体彩店") && s.contains("好运彩票站"));
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		draw(d);
		d.findViewById(R.id.id_button_sure).performClick();
		idleUntil(() -> login.isFinishing());
		assertEquals("10002", com.solrinex.cn87.utils.Config.getStationId());
	}

	/** Lays the dialog out on a phone-sized screen, as showing it does, so its list draws its rows. */
	static void draw(Dialog d) {
		View v = d.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 480, v.getMeasuredHeight());
	}

	/** Taps the first shown text that reads exactly so. */
	static void click(Activity a, String label) throws Exception {
		View v = viewWithText(a.getWindow().getDecorView(), label);
		if (v == null)
			throw new AssertionError("no " + label + " in\n" + shown(a));
		v.performClick();
		settle(100);
	}

	static String firstId(ListView lv) {
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof Map)
				return String.valueOf(((Map<?, ?>) lv.getItemAtPosition(i)).get("orderId"));
		return null;
	}
}
