package com.solrinex.cn87;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.activity.CTZCActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenActivity;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.OrderJingcaiActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.activity.PaiLieSanActivity;
import com.solrinex.cn87.activity.PaiLieWuActivity;
import com.solrinex.cn87.activity.QiXingCaiActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.bifenfragment.BiFenFragment;
import com.solrinex.cn87.gendanhemaifragment.GendanHemaiFragment;
import com.solrinex.cn87.mainFragment.utils.LotteryIdMap;
import com.solrinex.cn87.minefragment.MineFragment;
import com.solrinex.cn87.utils.FileUtils;
import com.solrinex.cn87.widget.GuideView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.State;

/** The main screen and its home tab (issue 8). */
public class HomeTest extends AppHarness {

	/** The first visible TextView under root whose text is s, or null. */
	static TextView byText(View root, String s) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && s.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = byText(((ViewGroup) root).getChildAt(i), s);
				if (t != null)
					return t;
			}
		return null;
	}

	static List<GuideView> guides(Activity a) {
		List<GuideView> l = new ArrayList<GuideView>();
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++)
			if (decor.getChildAt(i) instanceof GuideView)
				l.add((GuideView) decor.getChildAt(i));
		return l;
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static String started(Activity a) {
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	static Fragment tab(MainActivity main, int position) {
		return main.getSupportFragmentManager().findFragmentByTag("" + position);
	}

	static void clickTab(MainActivity main, int position) throws Exception {
		((LinearLayout) main.findViewById(R.id.id_tab_footer)).getChildAt(position).performClick();
		settle(100);
	}

	MainActivity startHome() throws Exception {
		final MainActivity main = startApp();
		idleUntil(() -> text(main.findViewById(R.id.center_frame)).contains("热门赛事"));
		return main;
	}

	// J2: the tab bar, the login gate of 消息 and 我的, and the back key.
	@Test
	public void tabBarSwitchesTabsAndGatesLogin() throws Exception {
		MainActivity main = startHome();
		clickTab(main, 1);
		assertTrue(tab(main, 1) instanceof BiFenFragment);
		assertTrue(tab(main, 1).isVisible());
		assertTrue(tab(main, 0).isHidden());
		clickTab(main, 3);
		assertEquals(LoginNewActivity.class.getName(), started(main));
		assertTrue(tab(main, 1).isVisible());
		assertNull(tab(main, 3));
		logIn("13800000001");
		clickTab(main, 4);
		assertTrue(tab(main, 4) instanceof MineFragment);
		assertTrue(tab(main, 4).isVisible() && tab(main, 1).isHidden());
		clickTab(main, 0);
		back(main);
		assertTrue(main.isFinishing());
	}

	// J4: the winning notice after the win-reminder request, handed out once.
	@Test
	public void winningNoticeShowsOnceAndOpensTheOrder() throws Exception {
		State.User u = logIn("13800000002");
		server.state().winning(u, 5001L, 227L, new BigDecimal("12.5"), false);
		MainActivity main = startApp();
		final View w = main.findViewById(R.id.id_winning);
		idleUntil(() -> w.getVisibility() == View.VISIBLE);
		assertEquals("12.50元", ((TextView) w.findViewById(R.id.id_bonus)).getText().toString());
		assertEquals("恭喜您中奖了！", ((TextView) w.findViewById(R.id.id_description)).getText().toString());
		assertEquals(View.VISIBLE, w.findViewById(R.id.id_share).getVisibility());
		assertTrue(server.state().list("winnings").isEmpty());
		back(main);
		assertEquals(View.GONE, w.getVisibility());
		assertFalse(main.isFinishing());
		// a number-lottery win: no share row; 详情 opens its order
		server.state().winning(u, 5002L, 188L, new BigDecimal("5"), false);
		final MainActivity again = startApp();
		final View w2 = again.findViewById(R.id.id_winning);
		idleUntil(() -> w2.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, w2.findViewById(R.id.id_share).getVisibility());
		w2.findViewById(R.id.id_detail).performClick();
		assertEquals(View.GONE, w2.getVisibility());
		Intent order = Shadows.shadowOf(again).getNextStartedActivity();
		assertEquals(OrderShuzicaiActivity.class.getName(), order.getComponent().getClassName());
	}

	// J5: the first-run guides over the icons, then the tab bar, and over 跟单·合买; each once.
	@Test
	public void firstRunGuidesShowOnce() throws Exception {
		final MainActivity main = startHome();
		idleUntil(() -> guides(main).size() == 1);
		guides(main).get(0).performClick();
		idleUntil(() -> guides(main).size() == 1);
		guides(main).get(0).performClick();
		assertEquals(0, guides(main).size());
		clickTab(main, 2);
		assertTrue(tab(main, 2) instanceof GendanHemaiFragment);
		idleUntil(() -> guides(main).size() == 1);
		guides(main).get(0).performClick();
		clickTab(main, 0);
		clickTab(main, 2);
		assertEquals(0, guides(main).size());
		final MainActivity again = startHome();
		settle(500);
		assertEquals(0, guides(again).size());
	}

	// J6, J8, J9, J11, J13: the home modules, the placeholder, a refresh and the offline cache.
	@Test
	public void homeModulesLoadAndFallBackToTheCache() throws Exception {
		com.alibaba.fastjson.JSONObject control = server.state().seed.getJSONObject("control");
		com.alibaba.fastjson.JSONObject modules = (com.alibaba.fastjson.JSONObject) control.remove("modules");
		// first start against a shop without home modules: the placeholder
		final MainActivity main = startApp();
		final View holder = main.findViewById(R.id.iv_noNetPlaceHolder);
		idleUntil(() -> holder.getVisibility() == View.VISIBLE);
		assertEquals("首页模块未配置", ShadowToast.getTextOfLatestToast());
		// the shop sets them; a tap on the placeholder loads the home
		control.put("modules", modules);
		holder.performClick();
		final View home = main.findViewById(R.id.center_frame);
		idleUntil(() -> text(home).contains("热门赛事"));
		String t = text(home);
		assertTrue(t, t.contains("本店竞彩足球周末加开夜场，欢迎投注。") && t.contains("阿森纳") && t.contains("红单王")
				&& t.contains("竞彩足球") && t.contains("示例应用"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_newUser).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.connection_view).getVisibility());
		assertEquals(View.GONE, holder.getVisibility());
		// the shop turns hot matches off; after a login the home is brought up to date
		modules.put("module_hotmatch", "1");
		logIn("13800000003");
		MainActivity.action_main(main, "1");
		main.onNewIntent(Shadows.shadowOf(main).getNextStartedActivity());
		idleUntil(() -> main.findViewById(R.id.rl_hotmatch).getVisibility() == View.GONE);
		final String cache = main.getExternalCacheDir() + "initmodel";
		idleUntil(() -> FileUtils.readStringFromFile(cache).contains("\"module_hotmatch\":\"1\""));
		// offline: the last reply from the cache
		control.remove("modules");
		final MainActivity offline = startApp();
		idleUntil(() -> text(offline.findViewById(R.id.center_frame)).contains("竞彩足球"));
		assertEquals(View.GONE, offline.findViewById(R.id.rl_hotmatch).getVisibility());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_notice).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.iv_noNetPlaceHolder).getVisibility());
	}

	// J7: the banner carousel and its slides' pages.
	@Test
	public void bannerCarouselTurnsAndOpensItsPage() throws Exception {
		MainActivity main = startHome();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewflow);
		idleUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.iv_banner_holder).getVisibility());
		assertEquals(0, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		// the second slide has no link
		pager.findViewWithTag(null);
		View slide = pager.getChildAt(1).findViewById(R.id.img_main_banner_content);
		slide.performClick();
		assertNull(started(main));
		pager.getChildAt(0).findViewById(R.id.img_main_banner_content).performClick();
		MyWebView page = follow(main, MyWebView.class);
		assertEquals(server.url() + "/static/banner1.html", Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
		assertTrue(text(page.findViewById(R.id.id_header)).contains("竞彩足球周末狂欢"));
	}

	// J10: each icon opens its lottery; 11选5 and 冠军 need a login; the icon refresh.
	@Test
	public void iconGridOpensEachLottery() throws Exception {
		com.alibaba.fastjson.JSONObject icons = server.state().seed.getJSONObject("homeIcons");
		icons.put("issue", "3");
		icons.put("imgs", com.alibaba.fastjson.JSON.parseArray("[{\"iconid\":8,\"iconurl\":\"" + server.url() + "/static/dlt.png\"}]"));
		MainActivity main = startHome();
		GridView deft = (GridView) main.findViewById(R.id.gridview_default);
		GridView more = (GridView) main.findViewById(R.id.gridview_more);
		Class<?>[] opens = { FootballActivity.class, BasketballActivity.class, FootballActivity.class, BasketballActivity.class,
				DaLeTouActivity.class, PaiLieSanActivity.class, CTZCActivity.class, CTZCActivity.class };
		assertEquals(opens.length, deft.getAdapter().getCount());
		for (int i = 0; i < opens.length; i++) {
			deft.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), started(main));
		}
		more.performItemClick(null, 0, 0);
		assertEquals(PaiLieWuActivity.class.getName(), started(main));
		more.performItemClick(null, 1, 1);
		assertEquals(QiXingCaiActivity.class.getName(), started(main));
		more.performItemClick(null, 3, 3);
		assertEquals(LoginNewActivity.class.getName(), started(main));
		logIn("13800000004");
		more.performItemClick(null, 3, 3);
		Intent page = Shadows.shadowOf(main).getNextStartedActivity();
		assertTrue(page.getStringExtra("URL").startsWith(server.url() + "/static/act1.html?flag=2"));
		more.performItemClick(null, 2, 2);
		idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		Intent five = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(FiveOutOfElevenActivity.class.getName(), five.getComponent().getClassName());
		assertEquals("211", five.getStringExtra("id"));
		// the refreshed 大乐透 icon
		idleUntil(() -> (server.url() + "/static/dlt.png").equals(LotteryIdMap.lotteyryIConMap.get("0&188")));
	}
}
