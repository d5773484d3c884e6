/*
 * Drives the app's number-lottery, 11选5 and football-pool betting screens under Robolectric from
 * the app's start, checking both what the screens show and what the server state holds afterwards.
 * Small static helpers tap grid positions, find views by tag, reach a fragment's ball rows and
 * issue header, and format today's date. submit and paid wait for the pay-result screen's intent,
 * then check the user's balance and the last order's status. Every test starts from richUser's
 * balance of 100, and balance expectations accumulate within a test as each bet is paid.
 */
package com.solrinex.cn87;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.CTZCActivity;
import com.solrinex.cn87.activity.CTZCSelectionEditActivity;
import com.solrinex.cn87.activity.ChaseNumberActivity;
import com.solrinex.cn87.activity.ChaseNumberListActivity;
import com.solrinex.cn87.activity.ChaseingNumberActivity;
import com.solrinex.cn87.activity.ConfirmBettingActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenChartActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.activity.PaiLieSanActivity;
import com.solrinex.cn87.activity.PaiLieWuActivity;
import com.solrinex.cn87.activity.QiXingCaiActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import androidx.test.platform.app.InstrumentationRegistry;
import shopserver.Numbers;
import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The number-lottery, chase and football-pool jobs, each driven from the app's start against the server replacement. */
public class NumbersTest extends AppHarness {

	/**
	 * Fires the item click listener directly with a null view and the position doubling as the id,
	 * so no laid-out child is needed; a view that is not an AdapterView fails the cast.
	 */
	static void tap(View grid, int position) {
		((AdapterView<?>) grid).performItemClick(null, position, position);
	}

	/** The view carrying the given tag under a root (mode cells, menu rows, chart balls). */
	static View tagged(View v, Object tag) {
		// Depth-first, with the root itself checked first; tag must be non-null, and an Integer
		// tag matches only an equal Integer, not a String or Long of the same value.
		if (tag.equals(v.getTag()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// The first match in child order wins, so an earlier subtree shadows any later
				// view with the same tag.
				View f = tagged(((ViewGroup) v).getChildAt(i), tag);
				if (f != null)
					return f;
			}
		// Null when nothing carries the tag, so callers that click the result fail with a
		// NullPointerException rather than a clear assertion.
		return null;
	}

	/** Taps the entry with the given tag in the dialog shown last (mode lists, menus, confirms). */
	static void tapInDialog(Object tag) {
		// Robolectric's most recently created dialog, which need not be the one on top if another
		// was built later.
		Dialog d = ShadowDialog.getLatestDialog();
		tagged(d.getWindow().getDecorView(), tag).performClick();
	}

	/** The ball grid of one row of a NumLotteryFragment. */
	static View row(Fragment f, int row) {
		ListView list = (ListView) f.getView().findViewById(R.id.listview_qixingcai);
		// The list carries extra views around its data, so the wrapped adapter is used to index
		// ball rows from zero without counting them.
		BaseAdapter a = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Passing no convertView builds a new row view, not the one on screen; taps on it reach
		// the screen only through the listeners the adapter attaches.
		return a.getView(row, null, list).findViewById(R.id.Gridview_balls);
	}

	static String issueShown(Fragment f) {
		ListView list = (ListView) f.getView().findViewById(R.id.listview_qixingcai);
		// Unlike row, this asks the outer adapter, so position 0 is the first item including any
		// header view, which is where the issue text is looked up.
		return shown(list.getAdapter().getView(0, null, list), R.id.tv_qixingcai_date);
	}

	/** Confirms the bet on the confirm screen and waits until the order is paid from the balance. */
	OrderPayResultActivity submit(Activity from, State.User u, int balanceAfter) throws Exception {
		// The confirm screen must have been started from the given screen; follow takes it from
		// that screen's started intents.
		ConfirmBettingActivity confirm = follow(from, ConfirmBettingActivity.class);
		confirm.findViewById(R.id.btn_confirmbet_ticket).performClick();
		return paid(confirm, u, balanceAfter);
	}

	/** Waits until the order is paid from the balance and the screen has opened the result screen, and opens it. */
	OrderPayResultActivity paid(final Activity screen, State.User u, int balanceAfter) throws Exception {
		// A one-slot array lets the lambda hand the intent back out.
		final Intent[] result = {null};
		idleUntil(() -> {
			// Drains every intent started so far and keeps the last one aimed at the result
			// screen; any other intents are dropped.
			for (Intent i; (i = Shadows.shadowOf(screen).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && i.getComponent().getClassName().equals(OrderPayResultActivity.class.getName()))
					result[0] = i;
			return result[0] != null;
		});
		// Checked only after the result intent appears, since payment happens before the screen
		// moves on.
		assertEquals(balanceAfter, u.balance.intValue());
		assertEquals(1, lastOrder().getIntValue("status"));
		// A new result activity is built from the captured intent; setup runs it through create,
		// start and resume.
		return Robolectric.buildActivity(OrderPayResultActivity.class, result[0]).setup().get();
	}

	State.User richUser(String phone) {
		State.User u = logIn(phone);
		// Replaces whatever balance the login gave, so each test's arithmetic starts at 100; the
		// server side changes this same object, as later reads of u.balance show.
		u.balance = new BigDecimal(100);
		return u;
	}

	static String today() {
		// Six digits in the device's default time zone; 11选5 issues are this prefix plus a
		// two-digit draw number, such as today() + "40".
		return new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime());
	}

	@Test
	public void superLottoPickConfirmAndSubmit() throws Exception {
		State.User u = richUser("13900001001");
		MainActivity main = startApp();
		tapHome(main, "0&188");
		final DaLeTouActivity dlt = follow(main, DaLeTouActivity.class);
		// Waits for the issue request to be answered before any picks are made.
		idleUntil(() -> shown(dlt, R.id.tv_daletou_date).contains("第25061期"));
		// normal mode: each 机选 with its count picks 5 front and 2 back numbers; 胆拖 has none
		assertTrue(dlt.findViewById(R.id.et_daletou_five).isShown() && dlt.findViewById(R.id.et_daletou_two).isShown());
		assertEquals("机选", shown(dlt, R.id.btn_daletou_pausered));
		click(dlt, R.id.btn_daletou_pausered);
		click(dlt, R.id.btn_daletou_pauseblue);
		// One machine pick on each side makes one bet at 2 yuan.
		assertEquals("共1注 2元", shown(dlt, R.id.tv_daletou_money));
		dlt.findViewById(R.id.id_middle_section).performClick();
		// Entry 1 of the mode dialog is the mode without the machine-pick buttons, as the next
		// assertion shows; entry 0 switches back.
		tapInDialog(1);
		assertFalse(dlt.findViewById(R.id.btn_daletou_pausered).isShown() || dlt.findViewById(R.id.btn_daletou_pauseblue).isShown());
		dlt.findViewById(R.id.id_middle_section).performClick();
		tapInDialog(0);
		// Positions 0, 5, ... 25 are numbers 01, 06, 11, 16, 21, 26, as the confirm line shows
		// (position plus one).
		for (int i = 0; i < 6; i++)
			tap(dlt.findViewById(R.id.Gridview_red), i * 5);
		tap(dlt.findViewById(R.id.GridView_blue), 1);
		tap(dlt.findViewById(R.id.GridView_blue), 11);
		// Six front numbers with two back make C(6,5) × C(2,2) = 6 bets, 6 × 2 = 12 yuan.
		assertEquals("共6注 12元", shown(dlt, R.id.tv_daletou_money));
		dlt.findViewById(R.id.btn_daletou_sure).performClick();
		ConfirmBettingActivity confirm = follow(dlt, ConfirmBettingActivity.class);
		assertEquals("01,06,11,16,21,26+02,12", ((ListView) confirm.findViewById(R.id.lv_confirmbet)).getAdapter().getItem(0));
		assertEquals("共6注 12.0元", shown(confirm, R.id.tv_confirmbet_money));
		confirm.findViewById(R.id.btn_confirmbet_ticket).performClick();
		// 100 − 12 = 88.
		OrderPayResultActivity result = paid(confirm, u, 88);
		assertEquals("300", lastOrder().getString("lotteryType"));
		assertTrue(shown(result).contains("12元"));
	}

	@Test
	public void paiLieSanGroupSixPickConfirmAndSubmit() throws Exception {
		State.User u = richUser("13900001002");
		MainActivity main = startApp();
		tapHome(main, "0&163");
		PaiLieSanActivity pls = follow(main, PaiLieSanActivity.class);
		pls.findViewById(R.id.btn_three).performClick();
		// The third page of the pager, reached after the third tab button.
		final Fragment f = ((PagerAdapter) pls.getViewPager().getAdapter()).getItem(2);
		idleUntil(() -> f.getView() != null && issueShown(f).contains("第25161期"));
		for (int d : new int[]{1, 3, 5, 7})
			tap(row(f, 0), d);
		assertEquals("共4注 8元", shown(f.getView(), R.id.tv_lottery_money));
		f.getView().findViewById(R.id.btn_daletou_sure).performClick();
		submit(pls, u, 92);
		assertEquals("506", lastOrder().getString("lotteryType"));
		assertEquals("1,3,5,7", lastOrder().getJSONArray("betEntries").getString(0));
	}

	@Test
	public void paiLieWuAndQiXingCaiPickConfirmAndSubmit() throws Exception {
		State.User u = richUser("13900001003");
		MainActivity main = startApp();
		tapHome(main, "0&164");
		PaiLieWuActivity plw = follow(main, PaiLieWuActivity.class);
		final Fragment f = plw.getSupportFragmentManager().getFragments().get(0);
		idleUntil(() -> f.getView() != null && issueShown(f).contains("第25161期"));
		assertTrue(text(f.getView()).contains("排列五"));
		for (int r = 0; r < 5; r++)
			tap(row(f, r), r);
		tap(row(f, 0), 9);
		assertEquals("共2注 4元", shown(f.getView(), R.id.tv_lottery_money));
		f.getView().findViewById(R.id.btn_daletou_sure).performClick();
		// 100 − 4 = 96.
		submit(plw, u, 96);
		assertEquals("0,9|1|2|3|4", lastOrder().getJSONArray("betEntries").getString(0));

		tapHome(main, "0&165");
		QiXingCaiActivity qxc = follow(main, QiXingCaiActivity.class);
		final Fragment g = qxc.getSupportFragmentManager().getFragments().get(0);
		idleUntil(() -> g.getView() != null && issueShown(g).contains("第25061期"));
		for (int r = 0; r < 7; r++)
			tap(row(g, r), 7 - r);
		assertEquals("共1注 2元", shown(g.getView(), R.id.tv_lottery_money));
		g.getView().findViewById(R.id.btn_daletou_sure).performClick();
		// The balance carries over from the 排列五 bet: 96 − 2 = 94.
		submit(qxc, u, 94);
		assertEquals("800", lastOrder().getString("lotteryType"));
		assertEquals("7|6|5|4|3|2|1", lastOrder().getJSONArray("betEntries").getString(0));
	}

	/** Home 11选5 with a user logged in: the screen of the last 11选5 category, its issue loaded. */
	FiveOutOfElevenActivity openFiveEleven(MainActivity main) throws Exception {
		tapHome(main, "0&21");
		// the screen opens once the lottery type's reply has come
		final Intent[] next = new Intent[1];
		// Polls until any screen is started from the home screen, then asserts it is the 11选5 one.
		idleUntil(() -> (next[0] = nextStarted(main)) != null);
		assertEquals(FiveOutOfElevenActivity.class.getName(), next[0].getComponent().getClassName());
		final FiveOutOfElevenActivity five = open(FiveOutOfElevenActivity.class, next[0]);
		// The screen counts as ready only once the first issue of the day, draw 40, is shown.
		idleUntil(() -> shown(five, R.id.tv_issue).contains(today() + "40"));
		return five;
	}

	@Test
	public void fiveElevenDanTuoPickWithIssuePollingAndSubmit() throws Exception {
		State.User u = richUser("13900001004");
		MainActivity main = startApp();
		final FiveOutOfElevenActivity five = openFiveEleven(main);
		// the draw moves on: the next poll (on return to the screen) shows the new issue
		Numbers.current(server.state(), "211").put("issue", today() + "41");
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(five);
		// A pause then resume triggers the poll; without the pause the resume would not run.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(five);
		idleUntil(() -> shown(five, R.id.tv_issue).contains(today() + "41"));
		assertEquals("期次已更新为" + today() + "41", ShadowToast.getTextOfLatestToast());
		five.findViewById(R.id.id_middle_section).performClick();
		// The mode entry tagged 13, which the next line checks is 任三胆拖.
		tapInDialog(13);
		assertEquals("任三胆拖", shown(five, R.id.id_middle));
		for (int b : new int[]{2, 3, 4})
			tap(five.findViewById(R.id.id_line_one), b);
		assertEquals("胆码最多2个", ShadowToast.getTextOfLatestToast());
		for (int b : new int[]{0, 5, 7, 9})
			tap(five.findViewById(R.id.id_line_two), b);
		// Two dan leave one number to choose from four tuo: C(4,1) = 4 bets, 8 yuan.
		assertEquals("共4注 8元", shown(five, R.id.tv_daletou_money));
		five.findViewById(R.id.btn_daletou_sure).performClick();
		submit(five, u, 92);
		assertEquals("1104", lastOrder().getString("lotteryType"));
		assertEquals("(03,04)01,06,08,10", lastOrder().getJSONArray("betEntries").getString(0));
		// The order carries the issue updated by the poll, not the one first shown.
		assertEquals(today() + "41", lastOrder().getString("issue"));
	}

	@Test
	public void fiveElevenTrendChartQuickPick() throws Exception {
		richUser("13900001005");
		MainActivity main = startApp();
		final FiveOutOfElevenActivity five = openFiveEleven(main);
		five.findViewById(R.id.id_right_section).performClick();
		tapInDialog(0);
		final FiveOutOfElevenChartActivity chart = follow(five, FiveOutOfElevenChartActivity.class);
		idleUntil(() -> shown(chart, R.id.id_issue).contains(today() + "40"));
		assertEquals("任五", shown(chart, R.id.id_middle));
		View selection = chart.findViewById(R.id.id_selection);
		for (int i = 0; i < 6; i++)
			tagged(selection, i * 2).performClick();
		assertEquals("6", shown(chart, R.id.id_zhu));
		assertEquals("12", shown(chart, R.id.id_money));
		chart.findViewById(R.id.id_sure).performClick();
		assertTrue(chart.isFinishing());
		Intent back = Shadows.shadowOf(chart).getNextStartedActivity();
		// The intent the chart starts is handed to the 11选5 screen by hand as a new intent, which
		// is how its picks reach the bet bar.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(five, back);
		assertEquals("共6注 12元", shown(five, R.id.tv_daletou_money));
	}

	@Test
	public void smartChaseOverTenDraws() throws Exception {
		State.User u = richUser("13900001006");
		MainActivity main = startApp();
		FiveOutOfElevenActivity five = openFiveEleven(main);
		for (int b = 0; b < 5; b++)
			tap(five.findViewById(R.id.id_line_one), b);
		five.findViewById(R.id.btn_daletou_sure).performClick();
		ConfirmBettingActivity confirm = follow(five, ConfirmBettingActivity.class);
		confirm.findViewById(R.id.btn_confirmbet_zhuihao).performClick();
		ChaseNumberActivity chase = follow(confirm, ChaseNumberActivity.class);
		assertEquals("追10期", shown(chase, R.id.tv_chase_issue));
		assertEquals("共20元", shown(chase, R.id.tv_chase_money));
		// too little balance: the top-up screen asks for the chase total
		u.balance = new BigDecimal(10);
		chase.findViewById(R.id.btn_sure).performClick();
		final Intent[] topUp = new Intent[1];
		idleUntil(() -> (topUp[0] = nextStarted(chase)) != null);
		assertEquals(TopUpActivity.class.getName(), topUp[0].getComponent().getClassName());
		assertEquals("20.0", topUp[0].getStringExtra("PAY_MONEY"));
		u.balance = new BigDecimal(100);
		chase.findViewById(R.id.btn_sure).performClick();
		// 100 − 20 = 80.
		paid(chase, u, 80);
		JSONObject plan = server.state().store(Numbers.Store.class).plans.get(0);
		// The next day is now plus 86,400,000 ms.
		String d = today(), next = new SimpleDateFormat("yyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		// Three draws of today, then seven of the next day starting at 01, all at multiple 1.
		assertEquals(d + "40," + d + "41," + d + "42," + next + "01," + next + "02," + next + "03," + next + "04," + next + "05,"
				+ next + "06," + next + "07", plan.getString("issuesDesc"));
		assertEquals("1,1,1,1,1,1,1,1,1,1", plan.getString("multDesc"));
		assertEquals("01,02,03,04,05", plan.getString("planCode"));
		assertEquals(5, plan.getIntValue("codeType"));
	}

	@Test
	public void myChasesListDetailAndStop() throws Exception {
		final State.User u = richUser("13900001007");
		String issue = today() + "40";
		// a running plan of four draws, made as the chase screen sends it
		JSONObject p = new JSONObject();
		p.put("licenseId", "211");
		p.put("planCode", "01,02");
		p.put("codeType", 2);
		p.put("betNum", 1);
		p.put("allmoney", "10");
		p.put("allIssues", "4");
		// Four draws, the last one on the next day.
		p.put("issuesDesc", issue + "," + today() + "41," + today() + "42," + new SimpleDateFormat("yyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L)) + "01");
		p.put("multDesc", "1,2,1,1");
		p.put("stopBonus", 1);
		p.put("token", server.state().login(u));
		HttpPost.post(server.url() + "/chase/chaseNumber", p.toJSONString());
		// allmoney is taken from the balance when the plan is made: 100 − 10 = 90, matching
		// multiples 1 + 2 + 1 + 1 = 5 bets at 2 yuan.
		assertEquals(90, u.balance.intValue());
		MainActivity main = startApp();
		FiveOutOfElevenActivity five = openFiveEleven(main);
		five.findViewById(R.id.id_right_section).performClick();
		tapInDialog(1);
		ChaseNumberListActivity list = follow(five, ChaseNumberListActivity.class);
		final ListView running = ((PullToRefreshListView) list.findViewById(R.id.listview_lottery)).getRefreshableView();
		idleUntil(() -> running.getAdapter().getCount() > 0);
		View row = running.getAdapter().getView(0, null, running);
		// One of the four draws is already placed, leaving three.
		assertEquals("剩3期", shown(row, R.id.tv_chaserecord_dcp));
		assertEquals("追4期", shown(row, R.id.tv_chaserecord_cpz));
		running.performItemClick(null, 0, 0);
		final ChaseingNumberActivity detail = follow(list, ChaseingNumberActivity.class);
		assertEquals("共追4期,剩余3期", shown(detail, R.id.tv_chase_issue));
		final ListView orders = ((PullToRefreshListView) detail.findViewById(R.id.listview_chaseing)).getRefreshableView();
		idleUntil(() -> orders.getAdapter().getCount() > 0);
		View draw = orders.getAdapter().getView(0, null, orders);
		assertEquals("2元", shown(draw, R.id.tv_buyrecord_money));
		assertEquals("待出票", shown(draw, R.id.tv_buyrecord_dcp));
		assertEquals("停止追号", shown(detail, R.id.btn_chase_stop));
		detail.findViewById(R.id.btn_chase_stop).performClick();
		dialogClick(R.id.id_button_sure);
		idleUntil(() -> detail.findViewById(R.id.btn_chase_stop).getVisibility() == View.GONE);
		// Stopping refunds the three unplaced draws at multiples 2, 1, 1: (2 + 1 + 1) × 2 = 8, so
		// 90 + 8 = 98.
		assertEquals(98, u.balance.intValue());
		// back on the 11选5 screen, 我的追号 again: the stopped plan is on the finished tab
		five.findViewById(R.id.id_right_section).performClick();
		tapInDialog(1);
		list = follow(five, ChaseNumberListActivity.class);
		list.findViewById(R.id.btn_two).performClick();
		final Fragment ended = ((PagerAdapter) ((android.support.v4.view.ViewPager) list.findViewById(R.id.pager_myslidingtab)).getAdapter()).getItem(1);
		// Waits for exactly one row, the stopped plan, on the second page.
		idleUntil(() -> ended.getView() != null && ((PullToRefreshListView) ended.getView().findViewById(R.id.listview_lottery))
				.getRefreshableView().getAdapter().getCount() == 1);
		ListView endedRows = ((PullToRefreshListView) ended.getView().findViewById(R.id.listview_lottery)).getRefreshableView();
		assertEquals("追4期", shown(endedRows.getAdapter().getView(0, null, endedRows), R.id.tv_chaserecord_cpz));
	}

	@Test
	public void footballPoolsPickNineAutoEditAndSubmit() throws Exception {
		State.User u = richUser("13900001008");
		MainActivity main = startApp();
		tapHome(main, "2&172");
		final CTZCActivity ctzc = follow(main, CTZCActivity.class);
		final ListView list = (ListView) ctzc.findViewById(R.id.id_list);
		// All 14 matches and issue 25088 must be loaded before any pick.
		idleUntil(() -> list.getAdapter().getCount() == 14 && shown(ctzc, R.id.id_qi).contains("25088"));
		// a pick by hand on a match the auto-pick leaves out, then the auto-pick of the nine surest
		list.getAdapter().getView(3, null, list).findViewById(R.id.id_0_parent).performClick();
		assertTrue(shown(ctzc, R.id.id_info).startsWith("已选择1场,还差8场"));
		// The auto-pick button is tapped only once it has a click listener.
		idleUntil(() -> ctzc.findViewById(R.id.id_right_section).hasOnClickListeners());
		ctzc.findViewById(R.id.id_right_section).performClick();
		assertTrue(shown(ctzc, R.id.id_info).startsWith("已选择9场\n"));
		ctzc.findViewById(R.id.id_sure).performClick();
		final CTZCSelectionEditActivity edit = follow(ctzc, CTZCSelectionEditActivity.class);
		idleUntil(() -> shown(edit, R.id.id_info).contains("1注"));
		edit.findViewById(R.id.id_sure).performClick();
		// Nine single picks make one bet: 100 − 2 = 98.
		OrderPayResultActivity result = paid(edit, u, 98);
		assertEquals("1202", lastOrder().getString("lotteryType"));
		assertEquals("3,3,3,#,3,3,3,3,#,#,3,#,3,#", lastOrder().getJSONArray("betEntries").getString(0));
		// its detail from the result screen: the 14 rows with the picks, though the pool order has no schedules
		result.findViewById(R.id.id_button_right).performClick();
		OrderShuzicaiActivity detail = follow(result, OrderShuzicaiActivity.class);
		StringBuilder rows = new StringBuilder();
		String[] picks = lastOrder().getJSONArray("betEntries").getString(0).split(",");
		for (int i = 0; i < picks.length; i++)
			rows.append(i + 1).append('\n').append(picks[i]).append("\n对阵\n");
		waitForText(detail, lastOrder().getString("orderId"), "任选九", rows.toString());
	}
}
