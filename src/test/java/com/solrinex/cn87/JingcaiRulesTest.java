package com.solrinex.cn87;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.FootballSelectionEditBQCActivity;
import com.solrinex.cn87.activity.FootballSelectionEditSPFActivity;
import com.solrinex.cn87.activity.YouhuaActivity;
import com.solrinex.cn87.base.BaseSelectionEditActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bean.DataYouhuaItem;
import com.solrinex.cn87.business.bean.HemaiParam;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.comm.SubmitAssistant;
import com.solrinex.cn87.match.utils.Dan;
import com.solrinex.cn87.match.utils.MatchUtils;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.math.Combination;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w400dp-h1800dp")
/** The rules the betting screens rest on: bet counts, prizes, odds, pass modes and 胆, bet codes and the optimisation plans. */
public class JingcaiRulesTest extends AppHarness {

	/** Bets by definition: every n-set holding the 胆s, every play choice, every atom-sized subset (perPlay[i] = picks per play). */
	static long bets(int[][] perPlay, int n, int[] atoms, int[] dan) {
		long total = 0;
		int m = perPlay.length;
		for (int mask = 0; mask < 1 << m; mask++) {
			if (Integer.bitCount(mask) != n)
				continue;
			boolean all = true;
			for (int d : dan)
				all &= (mask >> d & 1) == 1;
			if (!all)
				continue;
			List<Integer> t = new ArrayList<Integer>();
			for (int i = 0; i < m; i++)
				if ((mask >> i & 1) == 1)
					t.add(i);
			total += choices(perPlay, t, 0, new int[t.size()], atoms);
		}
		return total;
	}

	private static long choices(int[][] perPlay, List<Integer> t, int k, int[] c, int[] atoms) {
		if (k == t.size()) {
			long sum = 0;
			for (int a : atoms)
				for (int u = 0; u < 1 << c.length; u++)
					if (Integer.bitCount(u) == a) {
						long p = 1;
						for (int i = 0; i < c.length; i++)
							if ((u >> i & 1) == 1)
								p *= c[i];
						sum += p;
					}
			return sum;
		}
		long sum = 0;
		for (int x : perPlay[t.get(k)]) {
			c[k] = x;
			sum += choices(perPlay, t, k + 1, c, atoms);
		}
		return sum;
	}

	@Test
	public void betCountsAndPassModeCounts() {
		assertEquals(11, Combination.countZhu(new int[]{2, 3, 1}, new int[]{2}, new int[]{}));
		assertEquals(8, Combination.countZhu(new int[]{2, 3, 1}, new int[]{2}, new int[]{0}));
		assertEquals(5, Combination.countZhuComb(new int[]{2, 1, 1}, new int[]{3}, new int[]{}, new int[]{2}));
		// Mixed plays: a ticket takes one play of a match, so 3串3 over [[1,1],[1],[1]] is 6, not 5.
		assertEquals(6, Combination.countZhuCombHHGG(new int[][]{{1, 1}, {1}, {1}}, new int[]{3}, new int[]{}, new int[]{2}));
		// Every named M串N is made of the k串1 counts its atoms list: 4串11 = 6 + 4 + 1 tickets of single picks.
		for (int g = 0; g < MatchConstant.BET_MODES_COMB.length; g++)
			for (int k = 0; k < MatchConstant.BET_MODES_COMB[g].length; k++) {
				int[] ones = new int[g + 3];
				Arrays.fill(ones, 1);
				String name = MatchConstant.BET_MODES_COMB[g][k];
				assertEquals(name, Integer.parseInt(name.substring(name.indexOf('串') + 1)),
						Combination.countZhuComb(ones, new int[]{g + 3}, new int[]{}, MatchConstant.BET_MODES_COMB_CODE_ATOM[g][k]));
			}
		// Random selections against the definition, with and without 胆.
		Random r = new Random(7);
		for (int round = 0; round < 40; round++) {
			int m = 2 + r.nextInt(5);
			int[][] perPlay = new int[m][];
			int[] counts = new int[m];
			for (int i = 0; i < m; i++) {
				perPlay[i] = new int[1 + r.nextInt(2)];
				for (int j = 0; j < perPlay[i].length; j++)
					counts[i] += perPlay[i][j] = 1 + r.nextInt(3);
			}
			int n = 2 + r.nextInt(m - 1);
			int[] dan = round % 3 == 0 && n > 2 ? new int[]{0, 1 + r.nextInt(m - 1)} : new int[]{};
			if (dan.length > 0 && dan[1] == 0)
				dan = new int[]{0};
			int[][] single = new int[m][];
			for (int i = 0; i < m; i++)
				single[i] = new int[]{counts[i]};
			assertEquals(bets(single, n, new int[]{n}, dan), Combination.countZhu(counts, new int[]{n}, dan));
			assertEquals(bets(single, n, new int[]{n}, dan), Combination.chaiDan(counts, new int[]{n}, dan).size());
			if (n >= 3) {
				int g = n - 3, k = r.nextInt(MatchConstant.BET_MODES_COMB_CODE_ATOM[g].length);
				int[] atoms = MatchConstant.BET_MODES_COMB_CODE_ATOM[g][k];
				assertEquals(bets(single, n, atoms, new int[]{}), Combination.countZhuComb(counts, new int[]{n}, new int[]{}, atoms));
				assertEquals(bets(perPlay, n, atoms, new int[]{}), Combination.countZhuCombHHGG(perPlay, new int[]{n}, new int[]{}, atoms));
			}
		}
	}

	@Test
	public void ticketSplittingAndMaxPrize() {
		assertEquals(Arrays.asList("0,100", "1,100"), Combination.chaiDan(new int[]{2, 1}, new int[]{2}, new int[]{}));
		// The 胆 (match 2) leads every ticket.
		assertEquals(Arrays.asList("200,0,100", "200,0,101", "201,0,100", "201,0,101"),
				Combination.chaiDan(new int[]{1, 2, 2}, new int[]{3}, new int[]{2}));
		assertEquals(6.0, Combination.countBonus(new float[]{1.5f, 2.0f}, new int[]{2}, new int[]{}), 0.001);
		// 2串1 + 3串1 over 1.5, 2, 3: 2 × (3 + 4.5 + 6 + 9).
		assertEquals(45.0, Combination.countBonus(new float[]{1.5f, 2.0f, 3.0f}, new int[]{2, 3}, new int[]{}), 0.001);
		// With 3.0 as 胆: 2 × 3.0 × (1.5 + 2 + 1.5 × 2).
		assertEquals(39.0, Combination.countBonus(new float[]{1.5f, 2.0f, 3.0f}, new int[]{2, 3}, new int[]{2}), 0.001);
		// 3串4 = three 2串1 and one 3串1.
		assertEquals(45.0, Combination.countBonusComb(new float[]{1.5f, 2.0f, 3.0f}, new int[]{3}, new int[]{}, new int[]{2, 3}), 0.001);
		// Mixed: match 0 wins 2.0 (胜平负) and 3.0 (比分) together, each a separate ticket with match 1.
		assertEquals(2 * (2.0 * 1.5 + 3.0 * 1.5), Combination.countBonusCombHHGG(new float[][]{{2.0f, 3.0f}, {1.5f}},
				new int[]{2}, new int[]{}, new int[]{2}), 0.001);
	}

	static DataPlay play(String id, String hand, String gameType, String... sp) {
		DataPlay p = JSON.parseObject("{\"id\":\"" + id + "\",\"no\":\"5001\",\"hn\":\"主\",\"an\":\"客\",\"hand\":\"" + hand
				+ "\",\"gameType\":\"" + gameType + "\"}", DataPlay.class);
		p.setSpTypeGg(new ArrayList<String>(Arrays.asList(sp)));
		p.setSpTypeDg(new ArrayList<String>(Arrays.asList(sp)));
		return p;
	}

	/** A football fixture with every play: 胜平负, 让球 (hand), 总进球, 半全场 and 比分 odds 1.x, 2.x, ... by option. */
	static List<DataMatch> footballFixture(String id, String hand, float base) {
		List<DataMatch> l = new ArrayList<DataMatch>();
		for (int t = 0; t < MatchConstant.F_COUNT_ALL.length; t++) {
			String[] sp = new String[MatchConstant.F_COUNT_ALL[t]];
			for (int i = 0; i < sp.length; i++)
				sp[i] = String.valueOf(base + i);
			DataMatch m = new DataMatch();
			m.setType(String.valueOf(t));
			m.setPlay(play(id, hand, "dg", sp));
			l.add(m);
		}
		return l;
	}

	static BaseSelectionEditActivity helpers() {
		return Robolectric.buildActivity(FootballSelectionEditSPFActivity.class).get();
	}

	@Test
	public void minimumPrizes() {
		BaseSelectionEditActivity h = helpers();
		List<DataPlay> data = Arrays.asList(play("1", "-1", "gg", "2.0", "3.0", "4.0"), play("2", "1", "gg", "1.5", "3.5", "5.0"),
				play("3", "1", "gg", "2.5", "3.2", "1.2"));
		List<SelectionItem> items = new ArrayList<SelectionItem>();
		int[][] picks = {{1, 2}, {2}, {0, 1}};
		for (int[] p : picks) {
			SelectionItem s = new SelectionItem(3);
			for (int o : p)
				s.setSelection(o, true);
			items.add(s);
		}
		// Least odds per match 3.0, 5.0, 2.5: 2串1 at least pays 2 × 2.5 × 3.0.
		assertEquals(15.0, h.getMinimumBonus(items, data, new int[]{}, 0, 2), 0.001);
		// With match 1 as 胆 it is in every ticket: 2 × 5.0 × 2.5.
		assertEquals(25.0, h.getMinimumBonus(items, data, new int[]{1}, 0, 2), 0.001);
		// 3串4 (atoms 2, 3): the least is one 2串1.
		assertEquals(15.0, h.getMinimumBonus(items, data, new int[]{}, 3, 2), 0.001);
		// 3 matches under 2串1 as part of 3串3 over 4 matches: C(4-2, 3-2) = 2 tickets hold the two winners.
		assertEquals(2 * 15.0, h.getMinimumBonusHT2X1(new float[]{3.0f, 5.0f, 2.5f, 4.0f}, new int[]{}, 3, 2), 0.001);
		assertEquals(3.0, h.getMinSpSingle(items.get(0), data.get(0)), 0.001);
		assertEquals(4.0, h.getMaxSpSingle(items.get(0), data.get(0)), 0.001);
		// Mixed: each pick's odds come from its own play's entry (比分 4.5, 总进球 2.5; 让球 4.0).
		List<List<DataMatch>> fixtures = Arrays.asList(footballFixture("1", "-1", 1.5f), footballFixture("2", "1", 2.0f));
		SelectionItemHHGG a = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL), b = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL);
		a.setSelection(4, 3, true);
		a.setSelection(2, 1, true);
		b.setSelection(1, 2, true);
		assertEquals(2 * 2.5 * 4.0, h.getMinimumBonusHHGG(Arrays.asList(a, b), fixtures, true, new int[]{}, 0, 2), 0.001);
		assertEquals(0.0, h.getMinimumBonusHHGG(new ArrayList<SelectionItemHHGG>(), fixtures, true, new int[]{}, 0, 2), 0.001);
	}

	@Test
	public void highestCompatibleOdds() {
		// hand -1: 1:0 is a 让球 draw. Picks 胜 2.0, 让平 3.0, 1球 4.0, 胜胜 3.5 and 平胜 5.0, 比分 1:0 8.0 all come in on 1:0.
		List<DataMatch> f = footballFixture("1", "-1", 1f);
		f.get(0).getPlay().setSpTypeGg(new ArrayList<String>(Arrays.asList("2.0", "3.3", "3.9")));
		f.get(1).getPlay().setSpTypeGg(new ArrayList<String>(Arrays.asList("1.2", "3.0", "5.0")));
		f.get(2).getPlay().setSpTypeGg(new ArrayList<String>(Arrays.asList("9", "4.0", "3", "4", "6", "9", "12", "20")));
		f.get(3).getPlay().setSpTypeGg(new ArrayList<String>(Arrays.asList("3.5", "9", "30", "5.0", "6", "9", "20", "30", "4")));
		String[] bf = new String[31];
		Arrays.fill(bf, "50");
		bf[0] = "8.0";
		f.get(4).getPlay().setSpTypeGg(new ArrayList<String>(Arrays.asList(bf)));
		SelectionItemHHGG s = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL);
		int[][] picks = {{0, 0}, {1, 1}, {2, 1}, {3, 0}, {3, 3}, {4, 0}};
		for (int[] p : picks)
			s.setSelection(p[0], p[1], true);
		float best = MatchUtils.calculateHighestOddsFootball(Arrays.asList(s), Arrays.asList(f))[0];
		assertEquals(8.0 + 2.0 + 3.0 + 4.0 + 5.0, best, 0.001);
		float[] group = MatchUtils.calculateHighestOddsGroupFootball(Arrays.asList(s), Arrays.asList(f))[0];
		Arrays.sort(group);
		assertArrayEquals(new float[]{2.0f, 3.0f, 4.0f, 5.0f, 8.0f}, group, 0.001f);
		// Basketball, handicap -5.5 (after the app's swap option 0 is 主负): 主负 1.47 and 让分主胜 1.96
		// never both come in; 主胜 by 6+ with 让分主胜 and 大分 does: 1.6 + 1.96 + 1.9.
		List<DataMatch> b = new ArrayList<DataMatch>();
		String[][] sp = {{"1.47", "1.6"}, {"1.7", "1.96", "-5.5"}, {"1.9", "1.8", "220.5"},
				{"5", "6", "7", "8", "9", "10", "4", "5", "6", "7", "8", "9"}};
		for (int t = 0; t < 4; t++) {
			DataMatch m = new DataMatch();
			m.setType(String.valueOf(t + 1));
			m.setPlay(play("9", "-5.5", "dg", sp[t]));
			b.add(m);
		}
		SelectionItemHHGG k = new SelectionItemHHGG(MatchConstant.B_COUNT_ALL);
		k.setSelection(0, 0, true);
		k.setSelection(1, 1, true);
		k.setSelection(2, 0, true);
		assertEquals(1.96 + 1.9, MatchUtils.calculateHighestOddsBasketball(Arrays.asList(k), Arrays.asList(b))[0], 0.001);
		k.setSelection(0, 1, true);
		assertEquals(1.6 + 1.96 + 1.9, MatchUtils.calculateHighestOddsBasketball(Arrays.asList(k), Arrays.asList(b))[0], 0.001);
		// 主胜 1-5 (option 6 of 胜分差, 4) goes with 主胜 but, against -5.5, not with 让分主胜.
		k.setSelection(3, 6, true);
		assertEquals(4 + 1.6 + 1.9, MatchUtils.calculateHighestOddsBasketball(Arrays.asList(k), Arrays.asList(b))[0], 0.001);
		assertFalse(MatchUtils.checkSp(Arrays.asList("", "1.2")));
	}

	@Test
	public void passModeRangeAndDanLimit() throws Exception {
		Dan dan = new Dan(5);
		assertEquals(4, dan.getLimit());
		dan.setLimit(2);
		assertTrue(dan.set(0, true));
		assertTrue(dan.set(3, true));
		assertFalse(dan.set(1, true));
		assertArrayEquals(new int[]{0, 3}, dan.getSelection());
		// A lower limit drops every 胆.
		dan.setLimit(1);
		assertEquals(0, dan.getCount());
		// Four 胜平负 matches: 2串1 to 4串1 and the combinations of 3 and 4 matches; 4串1 preset.
		FootballSelectionEditSPFActivity spf = edit(FootballSelectionEditSPFActivity.class, 4, 0);
		assertEquals("[2串1, 3串1, 4串1, 3串3, 3串4, 4串4, 4串5, 4串6, 4串11]", modes(spf).toString());
		// Two 胆 start the range at 3串1 and hide the combinations; a fourth is refused (limit 3).
		View[] dans = danViews(spf);
		dans[0].performClick();
		dans[1].performClick();
		assertEquals("[3串1, 4串1]", modes(spf).toString());
		dans[2].performClick();
		dans[3].performClick();
		assertTrue(text(JingcaiTest.dialog()).contains("设胆数不能超过3"));
		assertEquals("[4串1]", modes(spf).toString());
		// Five 半全场 matches: at most 4 matches a ticket.
		FootballSelectionEditBQCActivity bqc = edit(FootballSelectionEditBQCActivity.class, 5, 3);
		assertEquals("[2串1, 3串1, 4串1, 3串3, 3串4, 4串4, 4串5, 4串6, 4串11]", modes(bqc).toString());
	}

	<T extends BaseSelectionEditActivity> T edit(Class<T> type, int matches, int play) throws Exception {
		List<DataPlay> data = new ArrayList<DataPlay>();
		List<SelectionItem> sel = new ArrayList<SelectionItem>();
		for (int i = 0; i < matches; i++) {
			String[] sp = new String[MatchConstant.F_COUNT_ALL[play]];
			Arrays.fill(sp, "2.5");
			data.add(play("m" + i, "-1", "gg", sp));
			SelectionItem s = new SelectionItem(sp.length);
			s.setSelection(0, true);
			sel.add(s);
		}
		cn87App.instance().getMatchParamCache().setParamGG(data, sel);
		T a = open(type);
		settle(300);
		return a;
	}

	static List<String> modes(android.app.Activity a) throws Exception {
		a.findViewById(R.id.id_bet_mode).performClick();
		View d = JingcaiTest.dialog();
		List<String> l = new ArrayList<String>();
		for (int id : new int[]{R.id.id_content, R.id.id_content_comb})
			collect(d.findViewById(id), l);
		d.findViewById(R.id.id_button_sure).performClick();
		settle(100);
		return l;
	}

	static void collect(View v, List<String> l) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
			l.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), l);
	}

	static View[] danViews(android.app.Activity a) {
		ArrayList<View> out = new ArrayList<View>();
		a.findViewById(R.id.id_list).findViewsWithText(out, "胆", View.FIND_VIEWS_WITH_TEXT);
		return out.toArray(new View[0]);
	}

	@Test
	public void betCodeStrings() {
		SubmitAssistant sa = new SubmitAssistant(null);
		List<DataPlay> data = Arrays.asList(play("A", "-1", "gg", "2", "3", "4"), play("B", "1", "gg", "2", "3", "4"),
				play("C", "1", "gg", "2", "3", "4"));
		List<SelectionItem> sel = new ArrayList<SelectionItem>();
		int[][] picks = {{0}, {1, 2}, {0, 2}};
		for (int[] p : picks) {
			SelectionItem s = new SelectionItem(3);
			for (int o : p)
				s.setSelection(o, true);
			sel.add(s);
		}
		// 让球胜平负 (type 1), 胆 on B, 2串1 and 3串1.
		HemaiParam hp = sa.getHemaiParamForFootballCommon(data, sel, 1, Arrays.asList(1), Arrays.asList(0, 1), 2, 1, 1);
		assertEquals("A:3:1|B:1,0:2|C:3,0:1", hp.getBetCode());
		assertEquals("2c1,3c1", hp.getBetMode());
		assertEquals("1", hp.getSubType());
		// 3串4 without 胆.
		hp = sa.getHemaiParamForFootballCommon(data, sel, 0, new ArrayList<Integer>(), Arrays.asList(-1, 0, 1), 1, 0, 0);
		assertEquals("A:3:0|B:1,0:0|C:3,0:0", hp.getBetCode());
		assertEquals("3c4", hp.getBetMode());
		// 混投2选1: hand -1 gives 主胜 / 让负 (客不败), hand 1 gives 让胜 (主不败) / 负.
		List<List<DataMatch>> fixtures = Arrays.asList(footballFixture("A", "-1", 1f), footballFixture("B", "1", 1f));
		List<SelectionItem> two = new ArrayList<SelectionItem>();
		for (int i = 0; i < 2; i++) {
			SelectionItem s = new SelectionItem(2);
			s.setSelection(0, true);
			s.setSelection(1, true);
			two.add(s);
		}
		assertEquals("A:SP3,RQ0:0|B:RQ3,SP0:0", sa.getHemaiParamForFootballHT2X1(fixtures, two, 0, new ArrayList<Integer>(),
				Arrays.asList(0), 1).getBetCode());
		// 混合过关: full ids in play order; 单关 (no modes) is 1c1.
		SelectionItemHHGG h = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL);
		h.setSelection(4, 30, true);
		h.setSelection(0, 1, true);
		h.setSelection(3, 3, true);
		hp = sa.getHemaiParamForFootballHHGG(fixtures.subList(0, 1), Arrays.asList(h), 0, new ArrayList<Integer>(), null, 1);
		assertEquals("A:SP1,BQ13,BF09:0", hp.getBetCode());
		assertEquals("1c1", hp.getBetMode());
		// Basketball: option 0 is 主负 (the app swaps the server's home-first odds).
		List<SelectionItem> b = new ArrayList<SelectionItem>();
		for (int o = 0; o < 2; o++) {
			SelectionItem s = new SelectionItem(12);
			s.setSelection(o * 6, true);
			b.add(s);
		}
		hp = sa.getHemaiParamForBasketballCommon(data.subList(0, 2), b, 0, new ArrayList<Integer>(), Arrays.asList(0), 1, 2, 3);
		assertEquals("A:11:0|B:01:0", hp.getBetCode());
		SelectionItemHHGG k = new SelectionItemHHGG(MatchConstant.B_COUNT_ALL);
		k.setSelection(0, 0, true);
		k.setSelection(1, 1, true);
		k.setSelection(2, 1, true);
		assertEquals("A:SF0,RF3,DX2:0", sa.getHemaiParamForBasketballHHGG(fixtures.subList(0, 1), Arrays.asList(k), 0,
				new ArrayList<Integer>(), null, 1).getBetCode());
	}

	static List<DataYouhuaItem> items(double... bonus) {
		List<DataYouhuaItem> l = new ArrayList<DataYouhuaItem>();
		for (double b : bonus) {
			DataYouhuaItem i = new DataYouhuaItem();
			i.setBonus(b);
			i.setTimes(1);
			i.setTitle("t|x|" + b);
			i.setChuan("2串1");
			i.setSubitems(new ArrayList<com.solrinex.cn87.business.bean.DataYouhuaSubItem>());
			l.add(i);
		}
		return l;
	}

	static int[] times(List<DataYouhuaItem> l) {
		int[] t = new int[l.size()];
		for (int i = 0; i < t.length; i++)
			t[i] = l.get(i).getTimes();
		return t;
	}

	YouhuaActivity youhua(List<DataYouhuaItem> l, String money) throws Exception {
		cn87App.instance().getMatchParamCache().setParamYouhua(l, MatchConstant.F_SUBMIT_TYPE[0], 2, "2串1", money);
		YouhuaActivity y = open(YouhuaActivity.class);
		// The plan is worked out off the main thread behind a loading dialog.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return y;
	}

	static void run(YouhuaActivity y, int button, String money) throws Exception {
		((android.widget.EditText) y.findViewById(R.id.id_money).findViewById(R.id.id_edit)).setText(money);
		y.findViewById(button).performClick();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void optimisationStrategies() throws Exception {
		// Restored after the process died, the cache holds no plan: the screen closes.
		assertTrue(Robolectric.buildActivity(YouhuaActivity.class).create().get().isFinishing());
		// 平均 at 5 units: each extra unit to the lowest payout (index order on a tie).
		List<DataYouhuaItem> l = items(5, 2, 3);
		YouhuaActivity y = youhua(l, "10");
		assertArrayEquals(new int[]{2, 2, 1}, times(l));
		// An odd or too small amount is made even and at least 2 a ticket: 5 → 6.
		run(y, R.id.id_button_pingjun, "5");
		assertArrayEquals(new int[]{1, 1, 1}, times(l));
		// 博热 at 20 units (stake 40): the dearer tickets just return the stake, the cheapest takes the rest.
		l = items(10, 4, 20);
		y = youhua(l, "40");
		run(y, R.id.id_button_bore, "40");
		assertArrayEquals(new int[]{14, 4, 2}, times(l));
		// 博冷: the same with the highest bonus taking the rest.
		run(y, R.id.id_button_boleng, "40");
		assertArrayEquals(new int[]{6, 4, 10}, times(l));
		// 10 units over 3, 6 and 9 can't return the stake on every ticket: refused, the plan stays.
		l = items(3, 6, 9);
		y = youhua(l, "20");
		run(y, R.id.id_button_bore, "20");
		waitForText(y, "不支持博热优化");
	}
}
