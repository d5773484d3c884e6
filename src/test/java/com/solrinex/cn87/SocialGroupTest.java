/*
 * Robolectric tests that drive the group-buy (合买) and order-record screens through clicks and
 * typing, then check both the text the screens show and the server replacement's state: balances,
 * coins and its hemais, hiddenHemai and launchOrders lists. Each test first seeds a logged-in user
 * and any orders or group buys through server.state(), Orders.add or post, and only then starts
 * the app, so the screens load that data. Screens are reached by following the intents each
 * activity starts, through the local open helper or follow. The form tests call pass between edits
 * because the forms correct fields after a 100 ms delay.
 */
package com.solrinex.cn87;

import static com.solrinex.cn87.SocialTest.find;
import static com.solrinex.cn87.SocialTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.BillActivity;
import com.solrinex.cn87.activity.BillDetailActivity;
import com.solrinex.cn87.activity.ConfirmBettingActivity;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.HemaiActivity;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.activity.HemaiRengouListActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.business.bean.HemaiParam;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.Home;
import shopserver.Orders;
import shopserver.State;

/** Group buys and bills (area 5): the group-buy hall, detail, join, members, create, cancel; records; bills. */
@Config(qualifiers = "w360dp-h720dp")
public class SocialGroupTest extends AppHarness {

	/** Opens the screen of the given type among those the activity started (skipping others, such as MainActivity). */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// Drains the activity's queue of started intents in order; intents for other activity
		// types are consumed and dropped, so a later call cannot find them.
		for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
				return open(type, i);
		// Reached only when the queue held no intent for the type, such as when the screen failed
		// or was already taken by an earlier call.
		throw new AssertionError("no " + type.getName() + " started");
	}

	/** Runs the main looper for the given time (the forms reset fields 100 ms later). */
	static void pass(long ms) {
		// Advances the main looper's clock, so delayed posts such as the forms' 100 ms field
		// resets run before the next assertion.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Finds a group buy in the server state by its codeid, so a test can change it directly, for
	 * example marking it cancelled.
	 */
	JSONObject hemai(String codeid) {
		for (JSONObject h : server.state().list("hemais"))
			if (h.getString("codeid").equals(codeid))
				return h;
		// No match gives null, and callers that chain put on the result then fail with a
		// NullPointerException.
		return null;
	}

	/** J8 + J9: the 合买 page lists the open group buys; a row's detail buys shares and lists the members. */
	@Test
	public void hallDetailJoinMembers() throws Exception {
		State.User u = logIn("13800000031");
		u.balance = new BigDecimal(50);
		MainActivity main = startApp();
		footerTab(main, 2).performClick();
		idleUntil(() -> main.findViewById(R.id.tv_hemai) != null);
		main.findViewById(R.id.tv_hemai).performClick();
		waitForText(screen(main), "足球老炮", "红单王", "近10单中3", "40份", "保底10%");
		ListView list = find(screen(main), ListView.class);
		String s = text(list);
		// The hall must list 红单王 before 足球老炮, which is checked by where each name first appears in
		// the list text.
		assertTrue(s, s.indexOf("红单王") < s.indexOf("足球老炮"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		HemaiDetailActivity detail = SocialGroupTest.open(main, HemaiDetailActivity.class);
		waitForText(screen(detail), "大乐透守号合买", "可参与", "（剩余40份）", "01 05 12 23 30 | 03 09");
		find(detail.findViewById(R.id.id_goumai), EditText.class).setText("5");
		// Price is the shares typed times the share price: 5 × 2.0 = 10.0 yuan.
		assertEquals("5份x2.0元=10.0元", ((TextView) detail.findViewById(R.id.id_info)).getText().toString());
		detail.findViewById(R.id.id_sure).performClick();
		// Detail finishes only after the purchase succeeds, and only then is the result screen's
		// intent looked for.
		idleUntil(() -> detail.isFinishing());
		OrderPayResultActivity result = open(detail, OrderPayResultActivity.class);
		// 50 − 10 = 40.00: the purchase is debited on the server at once.
		assertEquals(new BigDecimal("40.00"), u.balance);
		result.findViewById(R.id.id_button_right).performClick();
		HemaiDetailActivity again = open(result, HemaiDetailActivity.class);
		// The reopened detail reloads: 40 − 5 = 35 shares left.
		waitForText(screen(again), "（剩余35份）");
		again.findViewById(R.id.id_people_list).performClick();
		HemaiRengouListActivity people = follow(again, HemaiRengouListActivity.class);
		waitForText(screen(people), u.nickname, "足球老炮", "10.0元", "5");
	}

	/** J10 + J9 cancel: 合买 from the 大乐透 confirm screen starts a group buy; its creator cancels it and gets the money back. */
	@Test
	public void createAndCancel() throws Exception {
		State.User u = logIn("13800000032");
		u.balance = new BigDecimal(100);
		MainActivity main = startApp();
		tapHome(main, "0&188");
		DaLeTouActivity dlt = open(main, DaLeTouActivity.class);
		idleUntil(() -> ((TextView) dlt.findViewById(R.id.tv_daletou_date)).getText().toString().startsWith("第"));
		// Red grid positions 0, 5, 10, 20, 25 and so on select balls 01, 06, 11, 16, 21, 26, and
		// blue positions 1 and 11 select 02 and 12, which is the code asserted further down.
		for (int i = 0; i < 6; i++)
			((GridView) dlt.findViewById(R.id.Gridview_red)).performItemClick(null, i * 5, i * 5);
		((GridView) dlt.findViewById(R.id.GridView_blue)).performItemClick(null, 1, 1);
		((GridView) dlt.findViewById(R.id.GridView_blue)).performItemClick(null, 11, 11);
		dlt.findViewById(R.id.btn_daletou_sure).performClick();
		ConfirmBettingActivity confirm = open(dlt, ConfirmBettingActivity.class);
		confirm.findViewById(R.id.id_hemai).performClick();
		HemaiActivity form = open(confirm, HemaiActivity.class);
		type(form, R.id.id_total_fen, "6");
		// Lets the form's delayed check of the total run before purchase and guarantee are typed.
		pass(200);
		type(form, R.id.id_rengou, "2");
		type(form, R.id.id_baodi, "1");
		pass(200);
		// Payment is (2 bought + 1 guaranteed) shares at 2 yuan a share, a 12-yuan bet split into
		// 6 shares, so 6.0 yuan.
		assertEquals("支付金额: 6.0元", ((TextView) form.findViewById(R.id.id_info)).getText().toString());
		form.findViewById(R.id.id_sure).performClick();
		idleUntil(() -> form.isFinishing());
		// 100 − 6 = 94.00.
		assertEquals(new BigDecimal("94.00"), u.balance);
		List<JSONObject> all = server.state().list("hemais");
		// The group buy just created is taken to be the last one appended to the list.
		JSONObject h = all.get(all.size() - 1);
		assertEquals(6, h.getIntValue("sharenumber"));
		assertEquals("01,06,11,16,21,26+02,12", h.getJSONArray("hemaiDetail").getString(0));
		OrderPayResultActivity result = open(form, OrderPayResultActivity.class);
		result.findViewById(R.id.id_button_right).performClick();
		HemaiDetailActivity detail = open(result, HemaiDetailActivity.class);
		waitForText(screen(detail), "01,06,11,16,21,26+02,12");
		detail.findViewById(R.id.id_cancel).performClick();
		dialogClick(R.id.id_button_sure);
		idleUntil(() -> detail.isFinishing());
		// Cancelling sets hemaistate to 2 and refunds the full 6 yuan, so the balance is back at
		// 100.00.
		assertEquals(2, h.getIntValue("hemaistate"));
		assertEquals(new BigDecimal("100.00"), u.balance);
	}

	/** Posts to the server replacement as the given user (another user's doings a test starts from). */
	String post(State.User u, String path, String json) throws Exception {
		// Sends the request with the given user's identity, not the one logged into the app.
		return HttpPost.postAs(server.state(), u, server.url() + path, json);
	}

	/** 我的订单 from the 我的 tab, with its tab pages in place. */
	OrderListActivity myOrders() throws Exception {
		MainActivity main = startApp();
		footerTab(main, 4).performClick();
		idleUntil(() -> main.findViewById(R.id.fl_wddd) != null);
		// Gives the 我的 tab time to finish drawing before its 我的订单 entry is clicked.
		settle(300);
		main.findViewById(R.id.fl_wddd).performClick();
		OrderListActivity a = follow(main, OrderListActivity.class);
		// Tab pages exist only once the pager has an adapter; records and deleteAll depend on it.
		idleUntil(() -> ((ViewPager) a.findViewById(R.id.pager_myslidingtab)).getAdapter() != null);
		return a;
	}

	/** The list of a tab of 我的订单, once it shows the given number of rows. */
	static ListView records(OrderListActivity a, int tab, int rows) throws Exception {
		// Switches to the tab first, then takes that tab's fragment from the pager adapter.
		a.onClickItemBtn(tab);
		Fragment f = (Fragment) ((ViewPager) a.findViewById(R.id.pager_myslidingtab)).getAdapter().instantiateItem((ViewGroup) a.findViewById(R.id.pager_myslidingtab), tab);
		idleUntil(() -> f.getView() != null);
		ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.listview_lottery)).getRefreshableView();
		// The row count leaves out header and footer views, so rows means data rows only.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows);
		return lv;
	}

	/** J11: 我的订单 lists my group-buy purchases (合买) and my follows (跟单). */
	@Test
	public void myRecords() throws Exception {
		State.User u = logIn("13800000033");
		u.balance = new BigDecimal(100);
		// Both the purchase and the follow are made through the server before the app starts, so
		// the lists load them.
		post(u, "/lottery/hemai_join", "{codeid:'50001',joinnumber:3}");
		post(u, "/followOrder/followOrder", "{betId:'70002',betMult:2,orderMoney:20}");
		hemai("50001").put("hemaistate", 2);	// cancelled by its creator
		JSONObject follow = lastOrder();
		follow.put("status", 8);				// drawn, not won
		OrderListActivity a = myOrders();
		// Tab 1 holds group-buy purchases and tab 2 holds follows, as the assertions below show.
		String s = text(records(a, 1, 1));
		assertTrue(s, s.contains("大乐透 合买") && s.contains("参与") && s.contains("100元"));
		deleteAll(a, 1);
		// Deleting a group-buy record hides it on the server by adding an entry to hiddenHemai,
		// not by removing the group buy.
		idleUntil(() -> !server.state().list("hiddenHemai").isEmpty());
		assertEquals("50001", server.state().list("hiddenHemai").get(0).getString("hmid"));
		s = text(records(a, 2, 1));
		assertTrue(s, s.contains("竞彩篮球 跟单") && s.contains("20元"));
		deleteAll(a, 2);
		// A deleted follow order stays in the orders but is marked hidden.
		idleUntil(() -> follow.getBooleanValue("hidden"));
	}

	/** 编辑 → 全选 → 删除 → 确定 on a tab of 我的订单. */
	static void deleteAll(OrderListActivity a, int tab) {
		ViewPager pager = a.findViewById(R.id.pager_myslidingtab);
		// Works on the same fragment that records used for this tab.
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
		a.getHeader().findViewById(R.id.id_right_section).performClick();
		page.findViewById(R.id.id_select_all).performClick();
		page.findViewById(R.id.id_select_delete).performClick();
		dialogClick(R.id.id_button_sure);
	}

	/** J12 + J13: a printed jingcai order is published from the 发单 tab; its bill shows who follows it. */
	@Test
	public void publishBill() throws Exception {
		State.User u = logIn("13800000034");
		u.coins = 10;
		State st = server.state();
		String m1 = st.seed.getJSONArray("matches").getJSONObject(0).getString("id"), m3 = st.seed.getJSONArray("matches").getJSONObject(2).getString("id");
		JSONObject o = Orders.add(st, u, 227, "竞彩足球 2串1", 20);
		// Status 6 with lottery type 100 and a betCode makes the order show on tab 3 with its
		// publish (可推单) button.
		o.put("status", 6);
		o.put("lotteryType", "100");
		// Each match is written as id:pick:0, matches are joined by |, and the pass type 2c1
		// follows the backtick.
		o.put("betCode", m1 + ":3:0|" + m3 + ":0:0`2c1");
		o.put("desctype", "2串1");
		o.put("multiple", 10);
		OrderListActivity a = myOrders();
		ListView lv = records(a, 3, 1);
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.id_tuidan_ketuidan).performClick();
		BillActivity bill = open(a, BillActivity.class);
		waitForText(screen(bill), "切尔西", "竞足2串1", "金额2元", "87币：10个");
		EditText times = find(bill.findViewById(R.id.id_plus_minus), EditText.class);
		times.setText("3");
		// Amount is times × 2 yuan: 3 × 2 = 6.
		assertEquals("金额6元", shown(bill, R.id.tv_money));
		// Clearing the field makes the form set it back to 1, so the amount returns to 2 yuan.
		times.setText("");		// cleared: back to 1 time
		assertEquals("1", times.getText().toString());
		assertEquals("金额2元", shown(bill, R.id.tv_money));
		bill.findViewById(R.id.tv_sure).performClick();
		idleUntil(() -> bill.isFinishing());
		// Publishing took 2 of the 10 coins.
		assertEquals(8, u.coins);
		JSONObject l = st.list("launchOrders").get(st.list("launchOrders").size() - 1);
		assertEquals(o.getString("orderId"), l.getString("betId"));
		State.User fan = st.addUser("13800000035", "10001");
		fan.balance = new BigDecimal(50);
		// A second user follows the published order; a status of 0 in the reply means the follow
		// succeeded.
		assertTrue(post(fan, "/followOrder/followOrder", "{betId:'" + l.getString("betId") + "',betMult:3,orderMoney:6}").contains("\"status\":0"));
		BillDetailActivity detail = open(bill, BillDetailActivity.class);
		waitForText(screen(detail), "跟单人数(1)");
		detail.findViewById(R.id.tv_bill_number).performClick();
		waitForText(screen(detail), fan.nickname, "未结算");
	}

	/** The 发起合买 form: a share is 1 yuan or more with at most 2 decimals; purchase plus guarantee stays within the shares. */
	@Test
	public void groupBuyFormRules() throws Exception {
		logIn("13800000036");
		HemaiParam hp = new HemaiParam();
		hp.setMoney(12);
		hp.setTitle("大乐透 合买");
		hp.setBetCode("01,06,11,16,21,26+02,12");
		hp.setLicenseId(188);
		cn87App.instance().getMatchParamCache().setHemaiParam(hp);
		HemaiActivity form = open(HemaiActivity.class);
		EditText total = form.findViewById(R.id.id_total_fen), buy = form.findViewById(R.id.id_rengou), held = form.findViewById(R.id.id_baodi);
		// 12 yuan split into 7 shares does not divide evenly, so the form rejects the total and
		// locks purchase and guarantee.
		total.setText("7");		// 1.714... a share
		assertEquals("份数无效 每份金额需要整除", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.id_sure).performClick();
		assertEquals("份数无效，请先调整份数后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(!buy.isEnabled() && !held.isEnabled());
		total.setText("");		// cleared: purchase and guarantee open again
		assertTrue(buy.isEnabled() && held.isEnabled());
		// 12 / 24 = 0.5 yuan a share is under the 1-yuan minimum, and after 100 ms the total is
		// reset to 12.
		total.setText("24");	// 0.5 a share
		assertEquals("每份需大于1元", ShadowToast.getTextOfLatestToast());
		pass(200);
		assertEquals("12", total.getText().toString());
		total.setText("8");		// 1.5 a share
		pass(200);
		buy.setText("3");
		// Purchase 3 + guarantee 6 = 9, which is more than the 8 shares, so the guarantee is cut
		// to 8 − 3 = 5.
		held.setText("6");
		assertEquals("认购份数+保底份数不得大于总份数", ShadowToast.getTextOfLatestToast());
		pass(200);
		assertEquals("5", held.getText().toString());
		// (3 + 5) shares × 1.5 yuan = 12.0 yuan.
		assertEquals("支付金额: 12.0元", ((TextView) form.findViewById(R.id.id_info)).getText().toString());
	}
}
