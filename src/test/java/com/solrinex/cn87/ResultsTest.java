package com.solrinex.cn87;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.DetailResultActivity;
import com.solrinex.cn87.activity.DifferentResultListActivity;
import com.solrinex.cn87.activity.LottoResultsActivity;
import com.solrinex.cn87.activity.WiningListActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import shopserver.Orders;
import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Draw results (开奖 page, one lottery's history, one draw's prize table), winning records, and how balls are coloured. */
public class ResultsTest extends AppHarness {

	/** Opens a tab of the main screen's footer by its label. */
	static void tab(MainActivity main, String label) throws Exception {
		ViewGroup footer = (ViewGroup) main.findViewById(R.id.id_tab_footer);
		for (int i = 0; i < footer.getChildCount(); i++)
			if (text(footer.getChildAt(i)).contains(label)) {
				footer.getChildAt(i).performClick();
				settle(200);
				return;
			}
		throw new AssertionError("no tab " + label);
	}

	/** The list under a pull view of the given id that is shown (or any list, for the id), once it has rows. */
	static ListView list(Activity a, int id) throws Exception {
		final ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		idleUntil(() -> lv.getAdapter() != null && rows(lv).size() > 0);
		return lv;
	}

	/** Every row the list's adapter draws (header views of the pull list left out). */
	static List<View> rows(ListView lv) {
		List<View> l = new ArrayList<View>();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (v.getTag() != null)
				l.add(v);
		}
		return l;
	}

	static View row(ListView lv, String content) {
		for (View v : rows(lv))
			if (text(v).contains(content))
				return v;
		throw new AssertionError("no row with " + content);
	}

	/** The visible balls among the views of the given ids: each number with r (red) or b (blue). */
	static String balls(View row, String prefix, int count) {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			TextView t = (TextView) row.findViewById(row.getResources().getIdentifier(prefix + i, "id", "com.cn87.lottery"));
			if (t.getVisibility() != View.VISIBLE)
				continue;
			int res = Shadows.shadowOf(t.getBackground()).getCreatedFromResId();
			b.append(t.getText()).append(res == R.drawable.icon_ball_red ? "r " : res == R.drawable.icon_ball_blue ? "b " : "? ");
		}
		return b.toString().trim();
	}

	/** The 开奖 page lists each lottery's last draw; a lottery opens its history, a draw its prize table. */
	@Test
	public void resultsHistoryAndPrizeTable() throws Exception {
		MainActivity main = startApp();
		tab(main, "跟单");
		main.findViewById(R.id.tv_kaijiang).performClick();
		ListView lv = list(main, R.id.listview_lottery);
		View dlt = row(lv, "大乐透");
		assertTrue(text(dlt).contains("第25060期"));
		assertEquals("02r 12r 29r 33r 34r 01b 10b", balls(dlt, "tv_lottery_result_", 8));

		dlt.findViewById(R.id.ll_lottery_item).performClick();
		DifferentResultListActivity history = follow(main, DifferentResultListActivity.class);
		ListView hl = list(history, R.id.listview);
		assertEquals(5, rows(hl).size());
		View older = row(hl, "第25059期");
		assertEquals("04r 08r 10r 12r 31r 06b 11b", balls(older, "tv_ball_result_", 8));

		older.findViewById(R.id.ll_differnet_item).performClick();
		DetailResultActivity detail = follow(history, DetailResultActivity.class);
		String shown = shown(detail);
		assertTrue(shown, shown.contains("大乐透") && shown.contains("第25059期") && shown.contains("301287654"));
		assertTrue(shown, shown.contains("1098711405.05") && shown.contains("一等奖(基本)\n10000000\n2"));
		assertEquals("04r 08r 10r 12r 31r 06b 11b", balls(detail.getWindow().getDecorView(), "tv_detail_result_", 8));
	}

	/** Red and blue per lottery on every result screen; the football pools fill their yellow slots. */
	@Test
	public void ballsPerLottery() throws Exception {
		Activity results = open(LottoResultsActivity.class);
		ListView lv = list(results, R.id.listview_lottery);
		assertEquals(10, rows(lv).size());
		assertEquals("03r 09r 14r 22r 27r 31r 08b", balls(row(lv, "双色球"), "tv_lottery_result_", 8));
		assertEquals("02r 08r 11r 17r 20r 25r 29r 13b", balls(row(lv, "七乐彩"), "tv_lottery_result_", 8));
		assertEquals("5r 5r 1r 5r 0r 5r 8r", balls(row(lv, "七星彩"), "tv_lottery_result_", 8));
		assertEquals("4r 0r 7r", balls(row(lv, "福彩3D"), "tv_lottery_result_", 8));
		assertEquals("7r 8r 3r", balls(row(lv, "排列三"), "tv_lottery_result_", 8));
		assertEquals("3r 6r 1r 3r 4r", balls(row(lv, "排列五"), "tv_lottery_result_", 8));
		View sfc = row(lv, "胜负彩");
		assertFalse(sfc.findViewById(R.id.ll_round).getVisibility() == View.VISIBLE);
		assertEquals("3\n1\n0\n3\n3\n0\n1\n0\n1\n3\n1\n0\n0\n3\n", text(sfc.findViewById(R.id.ll_round_y)));
		assertEquals(8, text(row(lv, "进球彩").findViewById(R.id.ll_round_y)).split("\n").length);

		// 七乐彩's history code carries its special ball after a comma; its prize table has seven awards.
		DifferentResultListActivity qlc = history("186", "七乐彩");
		View draw = row(list(qlc, R.id.listview), "2025066");
		assertEquals("02r 08r 11r 17r 20r 25r 29r 13b", balls(draw, "tv_ball_result_", 8));
		draw.findViewById(R.id.ll_differnet_item).performClick();
		DetailResultActivity detail = follow(qlc, DetailResultActivity.class);
		String shown = shown(detail);
		assertTrue(shown, shown.contains("七等奖\n5\n60522"));

		// A football pool's history row and detail show each match's result.
		DifferentResultListActivity bqc = history("171", "半全场");
		View pool = row(list(bqc, R.id.listview), "25088");
		assertEquals("3\n3\n0\n1\n3\n1\n1\n0\n3\n3\n1\n1\n", text(pool.findViewById(R.id.ll_round_y)));
		pool.findViewById(R.id.ll_differnet_item).performClick();
		shown = text(follow(bqc, DetailResultActivity.class).getWindow().getDecorView());
		assertTrue(shown, shown.contains("1\n阿森纳VS切尔西\n3") && shown.contains("一等奖\n102354\n8"));
	}

	static DifferentResultListActivity history(String license, String label) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DifferentResultListActivity.class);
		i.putExtra("license", license);
		i.putExtra("lable", label);
		return open(DifferentResultListActivity.class, i);
	}

	/** A paid order with the given detail status and bonus, made as a bet endpoint would. */
	static JSONObject order(State st, State.User u, int licenseId, String title, int amount, int status, String bonus) {
		JSONObject o = Orders.add(st, u, licenseId, title, amount);
		o.put("status", status);
		o.put("bonus", bonus);
		o.put("date", State.now());
		return o;
	}

	/** 中奖记录 from the 我的 tab lists the orders that won, and none that lost or is still open. */
	@Test
	public void winningRecords() throws Exception {
		State.User u = logIn("13900001111");
		order(server.state(), u, 188, "大乐透普通", 4, 8, "10.00");
		order(server.state(), u, 227, "竞彩足球 2串1", 20, 10, "56.40");
		order(server.state(), u, 163, "排列三直选", 2, 8, "0.00");
		order(server.state(), u, 164, "排列五", 2, 6, "0.00");
		MainActivity main = startApp();
		tab(main, "我的");
		waitForText(main, "¥ ");
		main.findViewById(R.id.fl_zjjl).performClick();
		WiningListActivity wins = follow(main, WiningListActivity.class);
		ListView lv = list(wins, R.id.listview_lottery);
		assertEquals(2, rows(lv).size());
		String shown = text(row(lv, "大乐透普通"));
		assertTrue(shown, shown.contains("中10.00元") && shown.contains("店主已兑奖") && shown.contains("4元"));
		assertTrue(text(row(lv, "竞彩足球")).contains("待兑奖"));

		// An expired login: the server answers 200, and the list sends the user to log in again.
		Config.saveUserName(u.userName, "expired", String.valueOf(u.id));
		WiningListActivity again = open(WiningListActivity.class);
		idleUntil(() -> {
			for (Intent i; (i = Shadows.shadowOf(again).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && i.getComponent().getClassName().equals(LoginNewActivity.class.getName()))
					return true;
			return false;
		});
	}
}
