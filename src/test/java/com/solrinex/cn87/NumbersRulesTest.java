/*
 * Exercises bet counting, random picks, confirm-screen recounts, chase plans and football-pool
 * counts by opening lottery screens with crafted intents, tapping grids through the NumbersTest
 * helpers and reading the shown totals. The field helper reads private selection lists so random
 * picks can be checked for range and distinctness. Carts pass through LocalConfig buy lists keyed
 * by play type, and each list is cleared before inserting, so every screen counts only the lines
 * put there. Chase plans go to the shop server and are read back from its Numbers store, after the
 * server's current issue is set to match.
 */
package com.solrinex.cn87;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.CTZCSelectionEditActivity;
import com.solrinex.cn87.activity.ChaseNumberActivity;
import com.solrinex.cn87.activity.ConfirmBettingActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenActivity;
import com.solrinex.cn87.activity.PaiLieSanActivity;
import com.solrinex.cn87.activity.QiXingCaiActivity;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.business.bean.DataCTZC;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.utils.LocalConfig;
import com.solrinex.cn87.view.OrderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import shopserver.Numbers;
import shopserver.State;

import static com.solrinex.cn87.NumbersTest.issueShown;
import static com.solrinex.cn87.NumbersTest.row;
import static com.solrinex.cn87.NumbersTest.tap;
import static com.solrinex.cn87.NumbersTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the number-lottery and pool jobs rest on: bet counts of every lottery and mode, random picks, chase plans. */
public class NumbersRulesTest extends AppHarness {

	/**
	 * getDeclaredField searches only the object's own class, not its superclasses. The unchecked
	 * cast means a wrong T fails where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * missing value.
	 */
	static Intent extras(Class<?> c, String... kv) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2)
			i.putExtra(kv[k], kv[k + 1]);
		return i;
	}

	@Test
	public void superLottoNormalAndDanTuoCountsAndPickRules() throws Exception {
		DaLeTouActivity a = open(DaLeTouActivity.class, extras(DaLeTouActivity.class));
		View red = a.findViewById(R.id.Gridview_red), blue = a.findViewById(R.id.GridView_blue);
		for (int i = 0; i < 5; i++)
			tap(red, i);
		tap(blue, 0);
		// Five front and one back number make no full bet, because a bet needs two back numbers;
		// five plus two make 1 bet at 2 each.
		assertEquals("共0注 0元", shown(a, R.id.tv_daletou_money));
		tap(blue, 1);
		assertEquals("共1注 2元", shown(a, R.id.tv_daletou_money));
		tap(red, 20);
		tap(red, 34);
		tap(blue, 11);
		// Seven front and three back numbers: C(7,5) = 21 times C(3,2) = 3 gives 63 bets, 126 at 2
		// each.
		assertEquals("共63注 126元", shown(a, R.id.tv_daletou_money));

		// 胆拖: front dan 01,02 and tuo 03..06, back tuo 01..03: C(4,3) x C(3,2)
		a.findViewById(R.id.id_middle_section).performClick();
		tapInDialog(1);
		assertEquals("共0注 0元", shown(a, R.id.tv_daletou_money));
		View redTuo = a.findViewById(R.id.GridView_red_two), blueTuo = a.findViewById(R.id.GridView_blue_two);
		tap(red, 0);
		tap(red, 1);
		for (int i = 2; i < 6; i++)
			tap(redTuo, i);
		for (int i = 0; i < 3; i++)
			tap(blueTuo, i);
		assertEquals("共12注 24元", shown(a, R.id.tv_daletou_money));
		tap(redTuo, 0);
		assertEquals("前区胆码已经存在号码01", ShadowToast.getTextOfLatestToast());
		tap(red, 6);
		tap(red, 7);
		// With 01, 02, 07 and 08 as front dan, one tuo of four is needed: C(4,1) = 4 times the
		// back's 3 still gives 12.
		assertEquals("共12注 24元", shown(a, R.id.tv_daletou_money));
		tap(red, 8);
		assertEquals("前区最多选择4个胆码", ShadowToast.getTextOfLatestToast());
		tap(blue, 5);
		tap(blue, 6);
		assertEquals("后区最多选择1个胆码", ShadowToast.getTextOfLatestToast());
		// With back dan 06, one tuo of three is needed: C(3,1) = 3 times the front's 4 is still
		// 12.
		assertEquals("共12注 24元", shown(a, R.id.tv_daletou_money));
		a.findViewById(R.id.btn_daletou_sure).performClick();
		assertEquals("(01,02,07,08),03,04,05,06+(06),01,02,03", LocalConfig.readBuyList("dlt_dantuo"));
	}

	@Test
	public void digitLotteryCountsOnPickAndConfirmScreens() throws Exception {
		Intent i = extras(PaiLieSanActivity.class);
		i.putExtra("index", 0);
		PaiLieSanActivity pls = open(PaiLieSanActivity.class, i);
		pls.findViewById(R.id.btn_three).performClick();
		PagerAdapter pages = (PagerAdapter) pls.getViewPager().getAdapter();
		final Fragment zx = pages.getItem(0), z3 = pages.getItem(1), z6 = pages.getItem(2);
		idleUntil(() -> z6.getView() != null && z3.getView() != null);
		tap(row(zx, 0), 1);
		tap(row(zx, 0), 2);
		tap(row(zx, 2), 0);
		// A straight pick with an empty middle row counts 0 bets.
		assertEquals("共0注 0元", shown(zx.getView(), R.id.tv_lottery_money));
		for (int d = 4; d < 7; d++)
			tap(row(zx, 1), d);
		// Rows of 2, 3 and 1 digits give 2 x 3 x 1 = 6.
		assertEquals("共6注 12元", shown(zx.getView(), R.id.tv_lottery_money));
		for (int d = 0; d < 3; d++)
			tap(row(z3, 0), d);
		// Three digits in the second mode give 6, as 3 x 2 ordered pairs; the sixth mode needs
		// three digits, so two give 0 and four give C(4,3) = 4.
		assertEquals("共6注 12元", shown(z3.getView(), R.id.tv_lottery_money));
		tap(row(z6, 0), 0);
		tap(row(z6, 0), 9);
		assertEquals("共0注 0元", shown(z6.getView(), R.id.tv_lottery_money));
		tap(row(z6, 0), 3);
		tap(row(z6, 0), 5);
		assertEquals("共4注 8元", shown(z6.getView(), R.id.tv_lottery_money));

		// the confirm screen counts its cart again, one entry per line
		String[][] carts = {{"组三", "pls_zusan", "1,3,5;2,4", "共8注 16.0元"}, {"组六", "pls_zuliu", "0,2,4,6,8", "共10注 20.0元"},
				{"直选", "pls_zhixuan", "1,2|3|4,5,6", "共6注 12.0元"}, {"大乐透胆拖", "dlt_dantuo", "(03,07),11,20,25,30+(05),02,09", "共8注 16.0元"},
				{"大乐透普通", "dlt_putong", "01,02,03,04,05,06+01,02", "共6注 12.0元"}};
		for (String[] c : carts) {
			LocalConfig.delBuyList(c[1]);
			for (String code : c[2].split(";"))
				LocalConfig.insert(c[1], code);
			ConfirmBettingActivity confirm = open(ConfirmBettingActivity.class,
					extras(ConfirmBettingActivity.class, "issue", "25161", "stopDate", "", "title", c[0], "key", c[1]));
			assertEquals(c[0], c[3], shown(confirm, R.id.tv_confirmbet_money));
		}
	}

	@Test
	public void fiveElevenCountsOfAllTwentyOneModes() throws Exception {
		String eight = "01,02,03,04,05,06,07,08", danTuo = "01|02,03,04,05,06,07,08";
		// With eight numbers, modes 0 to 6 expect C(8,2) through C(8,8). With one dan and seven
		// tuo, modes 12 to 17 expect C(7,1) through C(7,6), and mode 18 expects 0.
		Object[][] cases = {{0, eight, 28}, {1, eight, 56}, {2, eight, 70}, {3, eight, 56}, {4, eight, 28}, {5, eight, 8}, {6, eight, 1},
				{7, "01,02,03", 3}, {8, "01,02|03,04,05", 6}, {9, "01,02,03,04", 6}, {10, "01|02,03|04,05,06", 6}, {11, "01,02,03,04,05", 10},
				{12, danTuo, 7}, {13, danTuo, 21}, {14, danTuo, 35}, {15, danTuo, 35}, {16, danTuo, 21}, {17, danTuo, 7}, {18, danTuo, 0},
				{19, "01|02,03,04", 3}, {20, "01|02,03,04", 3},
				// the chart's quick pick keeps its commas and empty rows: an empty first row is no ball
				{8, "03,11,|05,|", 2}, {8, "|05,|", 0}};
		for (Object[] c : cases) {
			Intent i = extras(FiveOutOfElevenActivity.class, "id", "211", "betcode", (String) c[1]);
			i.putExtra("mode", (int) (Integer) c[0]);
			FiveOutOfElevenActivity a = Robolectric.buildActivity(FiveOutOfElevenActivity.class, i).create().get();
			int bets = (Integer) c[2];
			// Each bet costs 2, so the shown text is "共n注 2n元".
			assertEquals("mode " + c[0] + " " + c[1], "共" + bets + "注 " + 2 * bets + "元", shown(a, R.id.tv_daletou_money));
		}
		// a dan/tuo line on the confirm screen
		LocalConfig.delBuyList("11xuan5");
		LocalConfig.insert("11xuan5", "(03)01,05,07,09");
		ConfirmBettingActivity confirm = open(ConfirmBettingActivity.class, extras(ConfirmBettingActivity.class, "issue", "25061840",
				"issueo", "42", "stopDate", "", "title", "11选5", "key", "11xuan5", "licenseId", "211", "type", "任三胆拖", "tvDescription", ""));
		// One dan and four tuo, with two tuo needed: C(4,2) = 6 bets.
		assertEquals("6注1倍1期", shown(confirm, R.id.tv_confirmbet_zhui));
	}

	static void inRange(List<String> balls, int count, int min, int max) {
		// The set size equals the count only when the picks are distinct and exactly count in
		// number; each pick must also be two digits within min and max.
		assertEquals(balls.toString(), count, new HashSet<String>(balls).size());
		for (String b : balls)
			assertTrue(balls.toString(), b.matches("\\d{2}") && Integer.parseInt(b) >= min && Integer.parseInt(b) <= max);
	}

	@Test
	public void randomPicksStayInRangeAndDistinct() throws Exception {
		DaLeTouActivity dlt = open(DaLeTouActivity.class, extras(DaLeTouActivity.class));
		// Each pair is a mode and how many distinct numbers a shake must put in line one.
		int[][] modes = {{0, 2}, {3, 5}, {6, 8}, {7, 1}, {9, 2}, {11, 3}};
		for (int k = 0; k < 40; k++) {
			dlt.shaken();
			inRange(NumbersRulesTest.<List<String>>field(dlt, "selectedRedList"), 5, 1, 35);
			inRange(NumbersRulesTest.<List<String>>field(dlt, "selectedBlueList"), 2, 1, 12);
		}
		// After the last shake the five front and two back numbers make exactly 1 bet.
		assertEquals("共1注 2元", shown(dlt, R.id.tv_daletou_money));
		for (int[] m : modes) {
			Intent i = extras(FiveOutOfElevenActivity.class, "id", "211");
			i.putExtra("mode", m[0]);
			FiveOutOfElevenActivity five = Robolectric.buildActivity(FiveOutOfElevenActivity.class, i).create().get();
			for (int k = 0; k < 20; k++) {
				five.shaken();
				inRange(NumbersRulesTest.<List<String>>field(five, "selectedLineOne"), m[1], 1, 11);
			}
		}
		// a dan/tuo mode opened without numbers gets its two rows and no shake
		Intent dt = extras(FiveOutOfElevenActivity.class, "id", "211");
		dt.putExtra("mode", 12);
		ActivityController<FiveOutOfElevenActivity> dtc = Robolectric.buildActivity(FiveOutOfElevenActivity.class, dt).create();
		assertEquals(View.GONE, dtc.get().findViewById(R.id.id_shake).getVisibility());
		assertEquals(View.VISIBLE, dtc.get().findViewById(R.id.id_line_two_section).getVisibility());
		// opened again from home (no mode, no numbers): the mode stays and counts 1 dan with 2 tuo as 2 bets
		dtc.newIntent(extras(FiveOutOfElevenActivity.class, "id", "211"));
		((GridView) dtc.get().findViewById(R.id.id_line_one)).performItemClick(null, 0, 0);
		((GridView) dtc.get().findViewById(R.id.id_line_two)).performItemClick(null, 1, 1);
		((GridView) dtc.get().findViewById(R.id.id_line_two)).performItemClick(null, 2, 2);
		// A newIntent with neither mode nor numbers keeps mode 12. One dan with two tuo then
		// counts C(2,1) = 2 bets.
		assertEquals("共2注 4元", shown(dtc.get(), R.id.tv_daletou_money));
		Intent i = extras(FiveOutOfElevenActivity.class, "id", "211");
		i.putExtra("mode", 10);
		FiveOutOfElevenActivity five = Robolectric.buildActivity(FiveOutOfElevenActivity.class, i).create().get();
		for (int k = 0; k < 20; k++) {
			five.shaken();
			List<String> all = new ArrayList<String>();
			for (String line : new String[]{"selectedLineOne", "selectedLineTwo", "selectedLineThree"})
				all.addAll(NumbersRulesTest.<List<String>>field(five, line));
			// In this mode a shake spreads three distinct numbers over three lines, checked
			// together.
			inRange(all, 3, 1, 11);
		}
		assertEquals("共1注 2元", shown(five, R.id.tv_daletou_money));

		// the confirm screen's machine pick adds one random bet to the cart
		String[][] keys = {{"组三", "pls_zusan", "\\d,\\d"}, {"组六", "pls_zuliu", "\\d,\\d,\\d"}, {"排列五", "plw", "\\d(\\|\\d){4}"},
				{"大乐透普通", "dlt_putong", "\\d\\d(,\\d\\d){4}\\+\\d\\d,\\d\\d"}};
		for (String[] c : keys) {
			LocalConfig.delBuyList(c[1]);
			ConfirmBettingActivity confirm = open(ConfirmBettingActivity.class,
					extras(ConfirmBettingActivity.class, "issue", "25161", "stopDate", "", "title", c[0], "key", c[1]));
			for (int k = 0; k < 20; k++)
				confirm.findViewById(R.id.btn_confirmbet_machine).performClick();
			for (String code : LocalConfig.readBuyList(c[1]).split(";")) {
				assertTrue(code, code.matches(c[2]));
				String[] parts = code.split("[,+]");
				if (!c[1].equals("plw")) {
					List<String> front = new ArrayList<String>();
					// The numbers before the back area (the last two parts for the lottery keys
					// starting with "dlt") must be distinct and strictly ascending; the five-digit
					// key is skipped because its digits are split by bars.
					for (int p = 0; p < parts.length - (c[1].startsWith("dlt") ? 2 : 0); p++)
						front.add(parts[p]);
					assertEquals(code, front.size(), new HashSet<String>(front).size());
					for (int p = 1; p < front.size(); p++)
						assertTrue(code, Integer.parseInt(front.get(p - 1)) < Integer.parseInt(front.get(p)));
				}
			}
		}
		// a shake on 七星彩 fills one digit a row
		QiXingCaiActivity qxc = open(QiXingCaiActivity.class, extras(QiXingCaiActivity.class));
		final Fragment f = qxc.getSupportFragmentManager().getFragments().get(0);
		// The shake waits until the fragment shows the issue, so the counted bet belongs to a
		// loaded screen.
		idleUntil(() -> f.getView() != null && issueShown(f).contains("25061"));
		((com.solrinex.cn87.base.ShakeBaseFragment) f).shaken();
		assertEquals("共1注 2元", shown(f.getView(), R.id.tv_lottery_money));
	}

	/** The smart chase screen for a 任八 bet (prize 9 a multiple) of the given issue, 10 draws to a 30% minimum rate. */
	ChaseNumberActivity chase(String issue) {
		LocalConfig.delBuyList("11xuan5");
		LocalConfig.insert("11xuan5", "01,02,03,04,05,06,07,08");
		Intent i = extras(ChaseNumberActivity.class, "issue", issue, "issueo", "42", "stopDate", "", "title", "11选5", "key", "11xuan5",
				"licenseId", "211", "zhu", "1注", "type", "任八", "tvDescription", "从11个号码中任选8个号码，1/8.25的中奖机会，奖金9元。");
		// Each bet costs 2 at one multiple, matching the plan's per-draw cost.
		i.putExtra("onceMoney", 2);
		i.putExtra("multiple", 1);
		return open(ChaseNumberActivity.class, i);
	}

	JSONObject submitPlan(ChaseNumberActivity a, String issue) throws Exception {
		// Setting the server's current issue to the one given makes the plan start there, and the
		// first plan added after the count is returned.
		Numbers.current(server.state(), "211").put("issue", issue);
		final List<JSONObject> plans = server.state().store(Numbers.Store.class).plans;
		final int before = plans.size();
		a.findViewById(R.id.btn_sure).performClick();
		idleUntil(() -> plans.size() > before);
		return plans.get(before);
	}

	@Test
	public void chasePlanMultiplesCostsAndIssueNumbers() throws Exception {
		State.User u = logIn("13900002005");
		u.balance = new BigDecimal(500);
		ChaseNumberActivity a = chase("25061805");
		// Multiples 1,1,1,2,3,4,5,7,10,14 sum to 48, at 2 each 96.
		assertEquals("共96元", shown(a, R.id.tv_chase_money));
		ListView rows = (ListView) a.findViewById(R.id.lv_chase_number);
		// a row's multiple taken down to 0 stays at 1 (no division by a zero cost)
		View first = rows.getAdapter().getView(0, null, rows);
		first.findViewById(R.id.id_minus_small).performClick();
		// The tenth draw pays 14 x 9 = 126 against 96 spent, (126 - 96) / 96 = 31%.
		assertEquals("全程最低盈利率31%", shown(a, R.id.tv_win_money));
		JSONObject plan = submitPlan(a, "25061805");
		assertEquals("1,1,1,2,3,4,5,7,10,14", plan.getString("multDesc"));
		assertEquals("96.00", plan.getString("allmoney"));
		assertEquals("25061805,25061806,25061807,25061808,25061809,25061810,25061811,25061812,25061813,25061814", plan.getString("issuesDesc"));
		assertEquals(8, plan.getIntValue("codeType"));
		// past the day's last draw (42) the date moves on, here into the next year
		plan = submitPlan(chase("25123141"), "25123141");
		assertEquals("25123141,25123142,26010101,26010102,26010103,26010104,26010105,26010106,26010107,26010108", plan.getString("issuesDesc"));
		// Two plans of 96 each leave 500 - 192 = 308.
		assertEquals(308, u.balance.intValue());
		// a revised target no draw can reach (任八 pays 9 for 2, at most 350%) leaves no draw to chase: nothing is sent
		a = chase("25123141");
		a.findViewById(R.id.btn_revise).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.revice_chase3)).setText("10000");
		dialogClick(R.id.id_button_sure);
		List<JSONObject> plans = server.state().store(Numbers.Store.class).plans;
		int sent = plans.size();
		a.findViewById(R.id.btn_sure).performClick();
		waitToast("无法完成您的追号方案");
		// No plan is stored and the balance stays at 308.
		assertEquals(sent, plans.size());
		assertEquals(308, u.balance.intValue());
	}

	/** The edit screen of the football pools for the given picks (option counts a match, 0 none) in a mode. */
	CTZCSelectionEditActivity poolsEdit(int mode, int... picks) {
		List<DataCTZC> data = new ArrayList<DataCTZC>();
		List<SelectionItem> sel = new ArrayList<SelectionItem>();
		for (int m = 0; m < picks.length; m++) {
			// Matches with 0 picks are left out entirely, so race ids keep their gaps.
			if (picks[m] == 0)
				continue;
			DataCTZC d = new DataCTZC();
			d.setRaceId(String.valueOf(m + 1));
			d.setHostName("主" + m);
			d.setGuestName("客" + m);
			d.setLeagueName("联赛");
			d.setStartDate("2025-06-18 20:00");
			// Every match gets the same reserved1 value and a three-option selection whose first
			// picks[m] options are set.
			d.setReserved1("2.00-3.00-4.00");
			data.add(d);
			SelectionItem s = new SelectionItem(3);
			s.setId(d.getRaceId());
			for (int o = 0; o < picks[m]; o++)
				s.setSelection(o, true);
			sel.add(s);
		}
		cn87App.instance().getMatchParamCache().setParamCTZC(data, sel, mode, "25088");
		return open(CTZCSelectionEditActivity.class, extras(CTZCSelectionEditActivity.class));
	}

	static long bets(final CTZCSelectionEditActivity a, final long expected) throws Exception {
		final OrderView order = (OrderView) a.findViewById(R.id.id_order);
		// When the count never reaches the expected value, the actual count is returned so
		// assertEquals reports it instead of a timeout.
		try {
			idleUntil(() -> order.getZhu() == expected);
		} catch (AssertionError e) {
			return order.getZhu();
		}
		return expected;
	}

	@Test
	public void footballPoolsCounts() throws Exception {
		assertEquals(1, bets(poolsEdit(0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1), 1));
		assertEquals(12, bets(poolsEdit(0, 2, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1), 12));
		// One of the 14 matches unpicked gives 0 bets.
		assertEquals(0, bets(poolsEdit(0, 2, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 2, 1, 0), 0));
		assertEquals(0, bets(poolsEdit(1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0), 0));
		// In mode 1, nine of ten single-pick matches are chosen: C(10,9) = 10, and eight matches
		// give 0.
		assertEquals(10, bets(poolsEdit(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0), 10));
		CTZCSelectionEditActivity r9 = poolsEdit(1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0);
		// The nine sets holding the double match count 2 each (18), and the one set without it
		// counts 1, giving 19.
		assertEquals(19, bets(r9, 19));
		// the double-pick match as 胆: every bet holds it
		ListView list = (ListView) r9.findViewById(R.id.id_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.id_dan).performClick();
		// As dan the double match must be in every set, leaving the nine sets at 2 each, 18.
		assertEquals(18, bets(r9, 18));
	}

	@Test
	public void elevenScreenWithoutLicenceClosesWithNotice() {
		FiveOutOfElevenActivity a = Robolectric.buildActivity(FiveOutOfElevenActivity.class, extras(FiveOutOfElevenActivity.class)).create().get();
		// Opened with no licenseId the screen finishes at once and toasts the reason.
		assertTrue(a.isFinishing());
		assertEquals("licenseId 无效", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}
}
