package com.solrinex.cn87;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.activity.BasketballSelectionEditHHGGActivity;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.FootballSelectionEditDGActivity;
import com.solrinex.cn87.activity.FootballSelectionEditHHGGActivity;
import com.solrinex.cn87.activity.FootballSelectionEditSPFActivity;
import com.solrinex.cn87.activity.HemaiActivity;
import com.solrinex.cn87.activity.MatchOrderConfirmActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.activity.YouhuaActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.business.bean.DataSubmit;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.business.bo.Submit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The football and basketball betting jobs, driven from the home icons through to the paid order. */
@Config(qualifiers = "w400dp-h1800dp")
public class JingcaiTest extends AppHarness {

	static void click(View root, String s) throws Exception {
		View v = viewWithText(root, s);
		if (v == null)
			throw new AssertionError("no " + s + " in\n" + text(root));
		v.performClick();
		settle(50);
	}

	static void click(Activity a, String s) throws Exception {
		click(a.getWindow().getDecorView(), s);
	}

	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return nextController(from, type).get();
	}

	/** Waits (at most 15 s) for the next screen started, and gives its intent, or null. */
	static android.content.Intent startedIntent(final Activity from) throws Exception {
		final android.content.Intent[] i = new android.content.Intent[1];
		try {
			idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					for (i[0] = Shadows.shadowOf(from).getNextStartedActivity(); i[0] != null && i[0].getComponent() == null; )
						i[0] = Shadows.shadowOf(from).getNextStartedActivity();
					return i[0] != null;
				}
			});
		} catch (AssertionError e) {
			return null;
		}
		return i[0];
	}

	static String started(Activity from) throws Exception {
		android.content.Intent i = startedIntent(from);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Opens the screen the activity starts next, keeping its controller to pause and resume it. */
	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) throws Exception {
		android.content.Intent i = startedIntent(from);
		if (i == null || !i.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("expected " + type.getName() + " but got " + i + "; toast "
					+ org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\n" + shown(from));
		ActivityController<T> c = Robolectric.buildActivity(type, i).setup().visible();
		settle(300);
		return c;
	}

	MainActivity main;

	/** The app started and the list screen of the home icon at the position opened, once it shows the text. */
	<T extends Activity> T homeList(int position, Class<T> type, String wait) throws Exception {
		main = startApp();
		AdapterView<?> grid = homeGrid(main, R.id.gridview_default);
		grid.performItemClick(grid.getChildAt(position), position, position);
		T list = next(main, type);
		waitForText(list, wait);
		return list;
	}

	FootballActivity football() throws Exception {
		return homeList(0, FootballActivity.class, "阿森纳");
	}

	BasketballActivity basketball() throws Exception {
		return homeList(1, BasketballActivity.class, "湖人(主)");
	}

	static void mode(Activity list, String name) throws Exception {
		list.findViewById(R.id.id_middle_section).performClick();
		click(dialog(), name);
		settle(300);
	}

	/** The SPF edit screen with 阿森纳 胜, 皇家马德里 平 and 负, 拜仁慕尼黑 胜 picked. */
	ActivityController<FootballSelectionEditSPFActivity> spfEdit() throws Exception {
		FootballActivity f = football();
		mode(f, "胜平负");
		waitForText(f, "胜 2.82", "平 3.60", "负 1.48", "胜 3.04");
		click(f, "胜 2.82");
		click(f, "平 3.60");
		click(f, "负 1.48");
		click(f, "胜 3.04");
		click(f, "确定");
		ActivityController<FootballSelectionEditSPFActivity> c = nextController(f, FootballSelectionEditSPFActivity.class);
		// The bets are counted off the main thread.
		waitForText(c.get().findViewById(R.id.id_info), "2注1倍");
		return c;
	}

	static String info(Activity a) {
		return ((TextView) a.findViewById(R.id.id_info)).getText().toString();
	}

	@Test
	public void footballListsFromTheHomeIcon() throws Exception {
		logIn("13800000031");
		FootballActivity f = football();
		assertTrue(shown(f).contains("混合过关"));
		// Analysis panel of 阿森纳 - 切尔西: the seed's texts and the match's own odds.
		((View) viewWithText(f.getWindow().getDecorView(), "英超").getParent()).performClick();
		waitForText(f, "近10次交锋 胜4 平3 负3", "2.82");
		// All options of the first match: a score picked in the overlay counts as a picked match.
		click(f, "全部玩法");
		View all = f.findViewById(R.id.id_view_all_f);
		assertEquals(View.VISIBLE, all.getVisibility());
		click(all, "1:0 28.20");
		all.findViewById(R.id.id_button_sure).performClick();
		settle(100);
		assertTrue(shown(f).contains("已选择1场"));
		// League filter: only 英超 stays.
		f.findViewById(R.id.id_right_left_section).performClick();
		settle(100);
		View filter = dialog();
		click(filter, "英超 (1)");
		// An odds bound must be above 1.
		filter.findViewById(R.id.id_sp_checkbox).performClick();
		((EditText) filter.findViewById(R.id.id_input_sp)).setText("1");
		filter.findViewById(R.id.id_button_sure).performClick();
		assertEquals("赔率需大于1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		filter.findViewById(R.id.id_sp_checkbox).performClick();
		filter.findViewById(R.id.id_button_sure).performClick();
		// The list is loaded again behind a loading dialog.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		waitForText(f, "阿森纳");
		assertFalse(shown(f).contains("皇家马德里"));
		// Each play type lists the matches with its own options.
		String[][] plays = {{"胜平负", "负 4.36"}, {"让球胜平负", "平 3.82"}, {"比分", "1:0 28.20"}, {"总进球", "7+球 74.94"},
				{"半全场", "负平 7.05"}, {"混投2选1", "切尔西 不败 3.02"}, {"单关", "让负 3.02"}};
		for (String[] p : plays) {
			mode(f, p[0]);
			waitForText(f, p[1]);
		}
	}

	/** A league filter drops the picks of the matches it hides: the one match left is not enough for a parlay. */
	@Test
	public void footballFilterDropsHiddenPicks() throws Exception {
		FootballActivity f = football();
		click(f, "胜 2.82");
		click(f, "负 1.48");
		assertTrue(shown(f).contains("已选择2场"));
		f.findViewById(R.id.id_right_left_section).performClick();
		settle(100);
		View filter = dialog();
		click(filter, "英超 (1)");
		filter.findViewById(R.id.id_button_sure).performClick();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		waitForText(f, "阿森纳");
		assertFalse(shown(f).contains("皇家马德里"));
		// One match left, 胜 of 阿森纳, which can't be bet alone: a notice instead of the edit screen.
		click(f, "确定");
		assertEquals("非单关玩法至少选择两场比赛", toast());
	}

	@Test
	public void basketballListsFromTheHomeIcon() throws Exception {
		logIn("13800000032");
		BasketballActivity b = basketball();
		assertTrue(shown(b).contains("混合过关"));
		((View) viewWithText(b.getWindow().getDecorView(), "NBA").getParent()).performClick();
		waitForText(b, "近10次交锋 胜6负4");
		String[][] plays = {{"胜负", "主负 1.47"}, {"让分胜负", "主胜 1.96"}, {"胜分差", "主胜26+ 3.53"}, {"单关", "让分主负 1.92"},
				{"大小分", "小分 1.93"}};
		for (String[] p : plays) {
			mode(b, p[0]);
			waitForText(b, p[1]);
		}
		// 大小分: the line changes of the match.
		((View) viewWithText(b.getWindow().getDecorView(), "NBA").getParent()).performClick();
		waitForText(b, "221.5");
		mode(b, "混合过关");
		click(b, "全部玩法");
		View all = b.findViewById(R.id.id_view_all_b);
		click(all, "大分 1.66");
		all.findViewById(R.id.id_button_sure).performClick();
		settle(100);
		assertTrue(shown(b).contains("已选择1场"));
	}

	@Test
	public void editFootballPassModesDanAndMultiple() throws Exception {
		State.User u = logIn("13800000033");
		u.balance = new BigDecimal(100);
		FootballSelectionEditSPFActivity e = spfEdit().get();
		// Three matches: 3串1 is preset, 1 × 2 × 1 bets.
		assertTrue(shown(e).contains("3串1"));
		assertTrue(info(e).startsWith("2注1倍"));
		// Add 2串1: 2 + 1 + 2 more bets.
		e.findViewById(R.id.id_bet_mode).performClick();
		click(dialog(), "2串1");
		dialog().findViewById(R.id.id_button_sure).performClick();
		waitForText(e.findViewById(R.id.id_info), "7注1倍 共14");
		assertTrue(info(e), info(e).startsWith("7注1倍 共14"));
		// 胆 on 阿森纳: every bet holds it, 1 × (2 + 1) + 1 × 2 × 1 = 5 bets.
		click(e, "胆");
		settle(300);
		// Multiple 2.
		e.findViewById(R.id.id_plus).performClick();
		waitForText(e.findViewById(R.id.id_info), "5注2倍 共20");
		// Max 2 × 2.82 × (3.60 + 3.04 + 3.60 × 3.04) × 2 = 198.34; min 2 × 2.82 × 1.48 × 2 = 16.7.
		assertTrue(info(e), info(e).startsWith("5注2倍 共20"));
		assertTrue(info(e), info(e).contains("16.7~198.34"));
		e.findViewById(R.id.id_sure).performClick();
		OrderPayResultActivity r = next(e, OrderPayResultActivity.class);
		JSONObject o = lastOrder();
		assertTrue(o.getString("betCode"), o.getString("betCode").matches("\\d+001:3:2\\|\\d+002:1,0:1\\|\\d+003:3:1`2c1,3c1"));
		assertEquals(20, o.getIntValue("betAmount"));
		assertEquals(5, o.getIntValue("num"));
		assertEquals(80, u.balance.doubleValue(), 0.001);
		assertTrue(shown(r).contains("您本次投注:20元"));
	}

	/** The 单关 edit screen counts its bets again when a match is deleted. */
	@Test
	public void editFootballSingleDeleteAMatch() throws Exception {
		// The home icon 竞足单关 opens the list on its 单关 tab.
		FootballActivity f = homeList(2, FootballActivity.class, "让胜 1.64");
		click(f, "让胜 1.64");
		click(f, "让胜 4.44");
		click(f, "确定");
		FootballSelectionEditDGActivity e = next(f, FootballSelectionEditDGActivity.class);
		waitForText(e.findViewById(R.id.id_info), "2注1倍 共4");
		e.findViewById(R.id.id_delete).performClick();
		waitForText(e.findViewById(R.id.id_info), "1注1倍 共2");
	}

	@Test
	public void editBasketballMixedAndMultiple() throws Exception {
		State.User u = logIn("13800000034");
		u.balance = new BigDecimal(100);
		BasketballActivity b = basketball();
		click(b, "主负 1.47");
		click(b, "让分主胜 1.96");
		click(b, "主胜 2.69");
		click(b, "确定");
		BasketballSelectionEditHHGGActivity e = next(b, BasketballSelectionEditHHGGActivity.class);
		waitForText(e.findViewById(R.id.id_info), "2注1倍 共4");
		assertTrue(shown(e).contains("2串1"));
		// 湖人: 主负 and 让分主胜 can't both come in (-5.5), so the best is 1.96; the least 1.47.
		assertTrue(info(e), info(e).startsWith("2注1倍 共4"));
		assertTrue(info(e), info(e).contains("7.91~10.54"));
		// A multiple of 0 is taken as 1; then 3.
		EditText times = (EditText) e.findViewById(R.id.id_order).findViewById(R.id.id_zhu);
		times.setText("0");
		assertEquals("1", times.getText().toString());
		times.setText("3");
		settle(100);
		assertTrue(info(e), info(e).startsWith("2注3倍 共12"));
		assertTrue(info(e), info(e).contains("23.73~31.62"));
		e.findViewById(R.id.id_sure).performClick();
		next(e, OrderPayResultActivity.class);
		JSONObject o = lastOrder();
		assertTrue(o.getString("betCode"), o.getString("betCode").matches("\\d+301:SF0,RF3:0\\|\\d+302:SF3:0`2c1"));
		assertEquals("204", o.getString("lotteryType"));
		assertEquals(88, u.balance.doubleValue(), 0.001);
	}

	@Test
	public void submitPaysFromTheBalanceAfterLoginAndTopUp() throws Exception {
		// Logged out: the order is refused and the login screen opens.
		FootballActivity f = football();
		click(f, "胜 2.82");
		click(f, "负 1.48");
		click(f, "确定");
		FootballSelectionEditHHGGActivity e = next(f, FootballSelectionEditHHGGActivity.class);
		waitForText(e.findViewById(R.id.id_info), "1注1倍");
		e.findViewById(R.id.id_sure).performClick();
		settle(800);
		assertEquals(LoginNewActivity.class.getName(), started(e));
		assertNull(lastOrder());
		// Logged in with too little money: the order waits unpaid and the top-up screen opens.
		State.User u = logIn("13800000035");
		e.findViewById(R.id.id_sure).performClick();
		settle(800);
		assertEquals(TopUpActivity.class.getName(), started(e));
		assertEquals(0, lastOrder().getIntValue("status"));
		// With money it is paid and the result screen leads to the order.
		u.balance = new BigDecimal(10);
		e.findViewById(R.id.id_sure).performClick();
		OrderPayResultActivity r = next(e, OrderPayResultActivity.class);
		assertTrue(shown(r).contains("您本次投注:2元"));
		assertEquals(1, lastOrder().getIntValue("status"));
		assertEquals(8, u.balance.doubleValue(), 0.001);
		click(r, "订单详情");
		assertEquals(com.solrinex.cn87.activity.OrderJingcaiActivity.class.getName(), started(r));
	}

	@Test
	public void couponOnTheOrderScreen() throws Exception {
		State.User u = logIn("13800000036");
		u.balance = new BigDecimal(100);
		for (String[] c : new String[][]{{"9001", "3", "0", "0"}, {"9002", "10", "1", "100"}}) {
			JSONObject j = new JSONObject();
			j.put("couponID", c[0]);
			j.put("userId", u.id);
			j.put("amount", c[1]);
			j.put("type", c[2]);
			j.put("mininum", c[3]);
			j.put("usageType", "11");
			j.put("phone", u.phone);
			j.put("avaResaon", "本店通用");
			j.put("startTime", System.currentTimeMillis() - 86400000L);
			j.put("endTime", System.currentTimeMillis() + 86400000L);
			server.state().list("coupons").add(j);
		}
		ActivityController<FootballSelectionEditSPFActivity> ec = spfEdit();
		FootballSelectionEditSPFActivity e = ec.get();
		waitForText(e, "可用优惠券");
		// Counted for the 4元 bet: only the 3元 coupon is usable.
		assertTrue(shown(e), shown(e).contains("可用优惠券1张"));
		e.findViewById(R.id.id_ll_coupon).performClick();
		YouHuiJuanActivity c = next(e, YouHuiJuanActivity.class);
		waitForText(c, "满100元可用");
		// The 满100 coupon can't pay for a 4元 bet; the 3元 one can.
		AdapterView<?> list = (AdapterView<?>) c.findViewById(R.id.lv);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(c.isFinishing());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(c.isFinishing());
		ec.pause().resume();
		waitForText(e, "-3");
		waitForText(e.findViewById(R.id.id_info), "2注1倍 共1");
		assertTrue(info(e), info(e).startsWith("2注1倍 共1"));
		e.findViewById(R.id.id_sure).performClick();
		next(e, OrderPayResultActivity.class);
		assertEquals("9001", lastOrder().getString("couponId"));
		assertEquals(99, u.balance.doubleValue(), 0.001);
	}

	@Test
	public void bonusOptimisationStrategiesAndSubmit() throws Exception {
		State.User u = logIn("13800000037");
		u.balance = new BigDecimal(100);
		FootballSelectionEditSPFActivity e = spfEdit().get();
		waitForText(e, "优化");
		e.findViewById(R.id.id_header).findViewById(R.id.id_right_section).performClick();
		YouhuaActivity y = next(e, YouhuaActivity.class);
		// Each plan is worked out off the main thread behind a loading dialog.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Two tickets (阿森纳 胜 × 皇家马德里 平 or 负 × 拜仁 胜): 2 × 2.82 × 1.48 × 3.04 = 25.38 and 61.72.
		((EditText) y.findViewById(R.id.id_money).findViewById(R.id.id_edit)).setText("20");
		String[][] plans = {{"博热优化", "9,1", "SP0"}, {"博冷优化", "9,1", "SP1"}, {"平均优化", "7,3", "SP0"}};
		for (String[] p : plans) {
			click(y, p[0]);
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			y.findViewById(R.id.id_sure).performClick();
			next(y, OrderPayResultActivity.class);
			JSONObject o = lastOrder();
			assertEquals(p[0], p[1], o.getString("multiples"));
			assertEquals(p[0], "竞彩足球 奖金优化", o.getString("orderTitle"));
			assertEquals(20, o.getIntValue("betAmount"));
			// The first ticket listed is the one the strategy favours: 负 (25.38) or 平 (61.72).
			assertTrue(o.getString("betCode"), o.getString("betCode").split("\\|")[0].contains(p[2]));
		}
		assertEquals(40, u.balance.doubleValue(), 0.001);
	}

	@Test
	public void handToGroupBuy() throws Exception {
		logIn("13800000038");
		FootballSelectionEditSPFActivity e = spfEdit().get();
		e.findViewById(R.id.id_hemai).performClick();
		assertEquals(HemaiActivity.class.getName(), started(e));
		HemaiParam hp = cn87App.instance().getMatchParamCache().getHemaiParam();
		assertTrue(hp.getBetCode(), hp.getBetCode().matches("\\d+001:3:0\\|\\d+002:1,0:0\\|\\d+003:3:0"));
		assertEquals("3c1", hp.getBetMode());
		assertEquals(4, hp.getMoney());
		assertEquals("竞彩足球 合买", hp.getTitle());
	}

	@Test
	public void confirmOrCancelAnOrder() throws Exception {
		State.User u = logIn("13800000039");
		u.balance = new BigDecimal(50);
		main = startApp();
		String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		// Two unpaid orders of 2 bets × 3, as a submit leaves them.
		final DataSubmit[] got = new DataSubmit[2];
		for (int i = 0; i < 2; i++) {
			final int k = i;
			Submit.getInstance().setListener(new com.solrinex.cn87.business.Pipe() {
				public void complete(Object owner, Object data, int status) {
					if (status != 0)
						throw new AssertionError(status + " " + ((com.solrinex.cn87.business.response.Base) data).getMessage());
					got[k] = ((com.solrinex.cn87.business.response.Submit) data).getData();
				}
			});
			Submit.getInstance().setParams(day + "001:SP3:0|" + day + "002:SP3,SP1:0`2c1", 0, "227", 3, 106, "", null).request();
			idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return got[k] != null;
				}
			});
		}
		MatchOrderConfirmActivity.action_main(main, got[1]);
		MatchOrderConfirmActivity c = next(main, MatchOrderConfirmActivity.class);
		assertTrue(shown(c).contains("阿森纳"));
		assertTrue(shown(c).contains("12"));
		c.findViewById(R.id.id_button_cancel).performClick();
		idleUntil(() -> text(dialog()).contains("订单已取消"));
		assertEquals(1, server.state().list("orders").size());
		MatchOrderConfirmActivity.action_main(main, got[0]);
		MatchOrderConfirmActivity p = next(main, MatchOrderConfirmActivity.class);
		p.findViewById(R.id.id_button_sure).performClick();
		next(p, OrderPayResultActivity.class);
		assertEquals(1, server.state().list("orders").get(0).getIntValue("status"));
		assertEquals(38, u.balance.doubleValue(), 0.001);
	}
}
