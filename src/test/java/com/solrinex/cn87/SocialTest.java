package com.solrinex.cn87;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.OrderGendanActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.activity.BangDanActivity;
import com.solrinex.cn87.activity.GendanAddActivity;
import com.solrinex.cn87.activity.GendanDetailActivity;
import com.solrinex.cn87.activity.GendanFollowListActivity;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.activity.HongbaoDetailActivity;
import com.solrinex.cn87.activity.GendanZhuanjiaActivity;
import com.solrinex.cn87.activity.GuanzhuActivity;
import com.solrinex.cn87.usercenter.lookrececord.LookRecordActivity;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.ylb.YingLiBangActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import shopserver.State;

/** Following orders (area 5): the follow hall, following an order, one recommended order. */
@Config(qualifiers = "w360dp-h720dp")
public class SocialTest extends AppHarness {

	/** The first visible view of the type under the root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	static View screen(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Opens the 跟单·合买 tab and waits for the hall's rows. */
	MainActivity hall() throws Exception {
		MainActivity main = startApp();
		footerTab(main, 2).performClick();
		waitForText(screen(main), "红单王");
		return main;
	}

	/** The hall's row of the given position (after laying the list out). */
	static View row(MainActivity main, int i) throws Exception {
		final RecyclerView list = find(screen(main), RecyclerView.class);
		settle(100);
		return list.getChildAt(i + 1);
	}

	List<JSONObject> orders(State.User u) {
		List<JSONObject> l = new java.util.ArrayList<JSONObject>();
		for (JSONObject o : server.state().list("orders"))
			if (o.getLongValue("userId") == u.id)
				l.add(o);
		return l;
	}

	/** J1 + J2: the hall lists the open recommended orders with their experts' figures; a copy follows one. */
	@Test
	public void hallAndFollow() throws Exception {
		State.User u = logIn("13800000021");
		u.balance = new BigDecimal(100);
		MainActivity main = hall();
		waitForText(screen(main), "稳胆二串一，跟上！", "66%", "起跟金额10元");
		row(main, 0).findViewById(R.id.id_copy).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText copies = find(d.findViewById(R.id.id_multiple), EditText.class);
		copies.setText("3");
		assertEquals("实付金额 30元", ((TextView) d.findViewById(R.id.id_money)).getText().toString());
		d.findViewById(R.id.id_button_sure).performClick();
		idleUntil(() -> !d.isShowing());
		follow(main, OrderPayResultActivity.class);
		assertEquals(new BigDecimal(70), u.balance);
		JSONObject o = orders(u).get(0);
		assertEquals("1", o.getString("follow"));
		assertEquals(30, o.getIntValue("betAmount"));
		assertEquals(13, server.state().list("launchOrders").get(0).getIntValue("followNumber"));
		// the follow order's detail names its 让球 pick once
		OrderGendanActivity.action_main(main, o.getString("orderId"));
		String detail = waitForText(follow(main, OrderGendanActivity.class), "让胜[");
		assertFalse(detail, detail.contains("让让"));
		// swiped to 合买, then another footer tab and back: the hall is on 跟单 again
		ViewPager pager = main.findViewById(R.id.mViewPager);
		pager.setCurrentItem(1);
		footerTab(main, 0).performClick();
		footerTab(main, 2).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_gendan).getVisibility());
	}

	/** J3: a row opens the recommended order with its matches; its bottom bar follows it too. */
	@Test
	public void recommendedOrder() throws Exception {
		State.User u = logIn("13800000022");
		u.balance = new BigDecimal(500);
		MainActivity main = hall();
		row(main, 0).performClick();
		LookRecordActivity look = follow(main, LookRecordActivity.class);
		waitForText(screen(look), "阿森纳", "胜 2.82", "500", "竞足 2串1");
		look.findViewById(R.id.tv_twenty_bei).performClick();
		look.findViewById(R.id.id_sure).performClick();
		idleUntil(() -> !orders(u).isEmpty());
		assertEquals(200, orders(u).get(0).getIntValue("betAmount"));
		assertEquals(2, orders(u).get(0).getJSONArray("match").size());
		assertEquals(new BigDecimal(300), u.balance);
	}

	/** J4: the avatar opens the expert's user centre; following the expert there counts a fan. */
	@Test
	public void userCentre() throws Exception {
		State.User u = logIn("13800000023");
		MainActivity main = hall();
		row(main, 0).findViewById(R.id.id_avatar).performClick();
		UserCenterActivity uc = follow(main, UserCenterActivity.class);
		waitForText(screen(uc), "未关注", "红单王", "128", "3中2", "82.50%");
		uc.findViewById(R.id.ll_guanzhu).performClick();
		waitForText(screen(uc), "已关注", "129");
		assertTrue(server.state().store(shopserver.Social.Store.class).attention.get(u.id).contains(9001L));
	}

	/** J5: the ranking entries of the hall open 红单榜 (by hit rate) and 盈利榜 (by profit). */
	@Test
	public void rankings() throws Exception {
		logIn("13800000024");
		MainActivity main = hall();
		main.findViewById(R.id.id_hongdan).performClick();
		BangDanActivity bd = follow(main, BangDanActivity.class);
		String s = waitForText(screen(bd), "红单王", "足球老炮", "75.00%", "50.00%");
		// 30 days: 红单王 3 of 4, 足球老炮 1 of 2, 篮球小王子 1 of 2
		assertTrue(s, s.indexOf("红单王") < s.indexOf("足球老炮"));
		main.findViewById(R.id.id_daihong).performClick();
		YingLiBangActivity ylb = follow(main, YingLiBangActivity.class);
		s = waitForText(screen(ylb), "86.67%", "足球老炮", "红单王", "篮球小王子", "-5.00%");
		// 7 days: 足球老炮 300 in, 560 back; 红单王 400 in, 730 back; 篮球小王子 200 in, 190 back
		assertTrue(s, s.indexOf("足球老炮") < s.indexOf("红单王") && s.indexOf("红单王") < s.indexOf("篮球小王子"));
		// a pull-to-refresh whose reply can't be read stops its spinner
		server.on("/followOrder/getRecommendedRankingList", r -> "{}");
		final SwipeRefreshLayout pull = ylb.findViewById(R.id.id_swipeLayout);
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(pull)).onRefresh();
		assertTrue(pull.isRefreshing());
		idleUntil(() -> !pull.isRefreshing());
	}

	/** J6: 我的关注 lists the followed experts; a row opens the expert's page; 已关注 unfollows. */
	@Test
	public void myFollows() throws Exception {
		State.User u = logIn("13800000025");
		server.state().store(shopserver.Social.Store.class).attention.put(u.id, new java.util.LinkedHashSet<Long>(java.util.Arrays.asList(9003L)));
		MainActivity main = hall();
		main.findViewById(R.id.fl_notice).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_container)).getChildAt(0).performClick();
		GuanzhuActivity gz = follow(main, GuanzhuActivity.class);
		waitForText(screen(gz), "篮球小王子", "近30天2中1");
		ListView list = gz.findViewById(R.id.id_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		GendanZhuanjiaActivity zj = follow(gz, GendanZhuanjiaActivity.class);
		waitForText(screen(zj), "湖人主场必胜。", "主场龙");
		list.getChildAt(0).findViewById(R.id.id_btn_yiguanzhu).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertTrue(server.state().store(shopserver.Social.Store.class).attention.get(u.id).isEmpty());
		// 31 followed: a full first page, then the one row of page 2 when the list's end shows
		for (int i = 0; i < 31; i++)
			server.state().store(shopserver.Social.Store.class).attention.get(u.id).add(server.state().addUser("139000001" + (10 + i), "10001").id);
		GuanzhuActivity all = open(GuanzhuActivity.class);
		ListView rows = all.findViewById(R.id.id_list);
		waitForText(screen(all), "已到底部啦");
		assertEquals(32, rows.getAdapter().getCount());
	}

	/** J7: 定制跟单 (nothing opens it) checks its form, freezes the amount and leads to 我的跟单. */
	@Test
	public void customFollow() throws Exception {
		State.User u = logIn("13800000026");
		server.state().store(shopserver.Social.Store.class).attention.put(u.id, new java.util.LinkedHashSet<Long>(java.util.Arrays.asList(9001L)));
		startApp();
		GendanAddActivity add = open(GendanAddActivity.class,
				new Intent().putExtra("NAME", "红单王").putExtra("ID", 9001L));
		add.findViewById(R.id.id_submit).performClick();
		assertEquals("请输入 每单认购金额", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.id_rengou)).setText("20");
		((EditText) add.findViewById(R.id.id_times)).setText("5");
		((EditText) add.findViewById(R.id.id_duration)).setText("48");
		add.findViewById(R.id.id_submit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text(d.getWindow().getDecorView()), text(d.getWindow().getDecorView()).contains("冻结100元"));
		d.findViewById(R.id.id_button_sure).performClick();
		OrderPayResultActivity result = follow(add, OrderPayResultActivity.class);
		assertTrue(text(screen(result)).contains("定制成功"));
		result.findViewById(R.id.id_button_right).performClick();
		GendanFollowListActivity list = SocialGroupTest.open(result, GendanFollowListActivity.class);
		waitForText(screen(list), "进行中");
	}

	/** J14: a group buy's share icon fetches the share content and hands it to WeChat (the stand-in has no WeChat). */
	@Test
	public void share() throws Exception {
		logIn("13800000027");
		MainActivity main = startApp();
		HemaiDetailActivity.action_main(main, "50002");
		HemaiDetailActivity detail = follow(main, HemaiDetailActivity.class);
		waitForText(screen(detail), "英超德甲二串一", "阿森纳");
		detail.findViewById(R.id.id_header).findViewById(R.id.id_right_section).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(R.id.id_content)).getChildAt(0).performClick();
		waitToast("您还未安装微信客户端");
	}

	/** J16 + J17: the older follow detail shows an order, and opened as a red envelope, the card leads to the friends' luck. */
	@Test
	public void redEnvelope() throws Exception {
		State.User u = logIn("13800000028");
		u.balance = new BigDecimal(100);
		startApp();
		GendanDetailActivity gd = open(GendanDetailActivity.class,
				new Intent().putExtra("ID", "70001").putExtra("HONGBAO", true));
		waitForText(screen(gd), "稳胆二串一，跟上！", "查看小伙伴们的手气");
		gd.findViewById(R.id.id_text_bottom).performClick();
		HongbaoDetailActivity friends = follow(gd, HongbaoDetailActivity.class);
		ListView l = friends.findViewById(R.id.id_list);
		assertEquals(11, l.getAdapter().getCount());
		gd.findViewById(R.id.id_close).performClick();
		gd.findViewById(R.id.id_sure).performClick();
		idleUntil(() -> !orders(u).isEmpty());
		assertEquals(new BigDecimal(0), u.balance);
	}
}
