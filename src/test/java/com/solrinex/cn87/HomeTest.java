/*
 * Exercises the main screen, its footer tabs and the screens its home tab opens, against the test
 * shop server. The tests edit the server's State and seed JSON before startApp or startHome, so
 * the app's first requests see each change. Static helpers find GuideView overlays on the decor
 * view, press back, and read or open the next started intent, so a tap is checked by the class
 * name it starts. startHome waits for the home modules and loads both icon grids before a test
 * begins. Background results are awaited with idleUntil conditions.
 */
package com.solrinex.cn87;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import com.solrinex.cn87.activity.CoordinateActivity;
import com.solrinex.cn87.activity.GendanDetailActivity;
import com.solrinex.cn87.activity.HongbaoDetailActivity;
import com.solrinex.cn87.activity.SearchActivity;
import com.solrinex.cn87.activity.WinningActivity;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.service.DownLoadService;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.ExampleForList;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;
import java.io.File;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.State;

/** The main screen and its home tab. */
public class HomeTest extends AppHarness {

	/**
	 * First-run guides are added as direct children of the window's decor view, so only that level
	 * is scanned. The list size is the number of guides showing.
	 */
	static List<GuideView> guides(Activity a) {
		List<GuideView> l = new ArrayList<GuideView>();
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++)
			if (decor.getChildAt(i) instanceof GuideView)
				l.add((GuideView) decor.getChildAt(i));
		return l;
	}

	/**
	 * Only an ACTION_DOWN event is sent. The tests read its effect through isFinishing or through
	 * view state.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The screen the activity started last (skipping the permission request), or null. */
	static String started(Activity a) {
		// A null result lets assertNull check that a tap started nothing, as with the banner slide
		// that has no link.
		Intent i = nextStarted(a);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Opens the screen the activity started last (as AppHarness.follow, past the permission request). */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// The class name is compared before opening, so a wrong target fails here and reports both
		// names.
		Intent i = nextStarted(from);
		assertEquals(type.getName(), i == null ? null : i.getComponent().getClassName());
		return open(type, i);
	}

	static Fragment tab(MainActivity main, int position) {
		// Fragments are tagged with their footer position, so a tab that has never been shown
		// returns null. The 消息 check after a logged-out tap relies on this.
		return main.getSupportFragmentManager().findFragmentByTag("" + position);
	}

	static void clickTab(MainActivity main, int position) throws Exception {
		footerTab(main, position).performClick();
		// The settle after the click gives the fragment switch time to apply before visibility is
		// read.
		settle(100);
	}

	MainActivity startHome() throws Exception {
		final MainActivity main = startApp();
		// 热门赛事 in the center frame marks the home modules as loaded. Only then are the default and
		// the more icon grids loaded through homeGrid.
		idleUntil(() -> text(main.findViewById(R.id.center_frame)).contains("热门赛事"));
		homeGrid(main, R.id.gridview_default);
		homeGrid(main, R.id.gridview_more);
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
		// Tapped while logged out, 消息 starts the login screen, leaves tab 1 showing and never
		// creates tab 3.
		clickTab(main, 3);
		assertEquals(LoginNewActivity.class.getName(), started(main));
		assertTrue(tab(main, 1).isVisible());
		assertNull(tab(main, 3));
		// After logIn, the same main screen lets 我的 through without a restart.
		logIn("13800000001");
		clickTab(main, 4);
		assertTrue(tab(main, 4) instanceof MineFragment);
		assertTrue(tab(main, 4).isVisible() && tab(main, 1).isHidden());
		clickTab(main, 0);
		// On the home tab, back finishes the activity. In the score tab test the same key first
		// walks back through web history.
		back(main);
		assertTrue(main.isFinishing());
	}

	// J4: the winning notice after the win-reminder request, handed out once.
	@Test
	public void winningNoticeShowsOnceAndOpensTheOrder() throws Exception {
		// The server holds one pending win for this user, with bonus 12.5, which the app shows
		// with two decimals as 12.50元. Once the app has fetched it, the winnings list is empty,
		// which is why the notice appears only once.
		State.User u = logIn("13800000002");
		server.state().winning(u, 5001L, 227L, new BigDecimal("12.5"), false);
		MainActivity main = startApp();
		final View w = main.findViewById(R.id.id_winning);
		idleUntil(() -> w.getVisibility() == View.VISIBLE);
		assertEquals("12.50元", ((TextView) w.findViewById(R.id.id_bonus)).getText().toString());
		assertEquals("恭喜您中奖了！", ((TextView) w.findViewById(R.id.id_description)).getText().toString());
		assertEquals(View.VISIBLE, w.findViewById(R.id.id_share).getVisibility());
		assertTrue(server.state().list("winnings").isEmpty());
		// Back closes the notice rather than the activity.
		back(main);
		assertEquals(View.GONE, w.getVisibility());
		assertFalse(main.isFinishing());
		// a number-lottery win: no share row; 详情 opens its order
		server.state().winning(u, 5002L, 188L, new BigDecimal("5"), false);
		final MainActivity again = startApp();
		final View w2 = again.findViewById(R.id.id_winning);
		idleUntil(() -> w2.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, w2.findViewById(R.id.id_share).getVisibility());
		// Tapping 详情 hides the notice before the order screen is started.
		w2.findViewById(R.id.id_detail).performClick();
		assertEquals(View.GONE, w2.getVisibility());
		Intent order = nextStarted(again);
		assertEquals(OrderShuzicaiActivity.class.getName(), order.getComponent().getClassName());
	}

	// J5: the first-run guides over the icons, then the tab bar, and over 跟单·合买; each once.
	@Test
	public void firstRunGuidesShowOnce() throws Exception {
		final MainActivity main = startHome();
		// The icon guide shows first. Clicking it replaces it with the tab-bar guide, so the count
		// is 1 twice before it drops to 0.
		idleUntil(() -> guides(main).size() == 1);
		guides(main).get(0).performClick();
		idleUntil(() -> guides(main).size() == 1);
		guides(main).get(0).performClick();
		assertEquals(0, guides(main).size());
		clickTab(main, 2);
		assertTrue(tab(main, 2) instanceof GendanHemaiFragment);
		idleUntil(() -> guides(main).size() == 1);
		guides(main).get(0).performClick();
		// Leaving 跟单·合买 and coming back shows no guide. A fresh main screen also shows none after
		// settling for 500 ms, so the shown state outlives the activity.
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
		// The modules object is removed from the seed's control section, so the first home request
		// finds no modules. Later it is put back as the same object, so the edit to
		// module_hotmatch below reaches the server.
		com.alibaba.fastjson.JSONObject control = server.state().seed.getJSONObject("control");
		com.alibaba.fastjson.JSONObject modules = (com.alibaba.fastjson.JSONObject) control.remove("modules");
		// first start against a shop without home modules: the placeholder
		final MainActivity main = startApp();
		final View holder = main.findViewById(R.id.iv_noNetPlaceHolder);
		waitToast("首页模块未配置");
		assertEquals(View.VISIBLE, holder.getVisibility());
		// the shop sets them; a tap on the placeholder loads the home
		control.put("modules", modules);
		// The placeholder acts as a retry: tapping it requests the home again, now with modules.
		holder.performClick();
		final View home = main.findViewById(R.id.center_frame);
		String t = waitForText(home, "热门赛事", "本店竞彩足球周末加开夜场，欢迎投注。", "阿森纳", "红单王", "竞彩足球", "示例应用");
		// a hot match opens football betting, so the hot basketball match is not among them
		assertFalse(t, t.contains("湖人  VS  勇士"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_newUser).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.connection_view).getVisibility());
		assertEquals(View.GONE, holder.getVisibility());
		// the activity card asks for a login, then opens the second activity's page
		main.findViewById(R.id.ll_bg).performClick();
		// The first tap on the activity card is gated by login. After logIn, the same card on the
		// same main screen starts the in-app page directly.
		assertEquals(LoginNewActivity.class.getName(), started(main));
		// the shop turns hot matches off; after a login the home is brought up to date
		modules.put("module_hotmatch", "1");
		logIn("13800000003");
		main.findViewById(R.id.ll_bg).performClick();
		assertTrue(nextStarted(main).getStringExtra("URL").startsWith(server.url() + "/static/act2.html?flag=3"));
		// action_main with "1" starts the main screen again. Passing that intent to onNewIntent is
		// what refreshes the modules, so the hot-match section goes away without a new activity.
		MainActivity.action_main(main, "1");
		main.onNewIntent(nextStarted(main));
		idleUntil(() -> main.findViewById(R.id.rl_hotmatch).getVisibility() == View.GONE);
		// The cache path joins the external cache directory and initmodel with no separator. The
		// poll waits until the saved reply holds the switched-off flag, so the offline start below
		// reads the updated copy.
		final String cache = main.getExternalCacheDir() + "initmodel";
		idleUntil(() -> FileUtils.readStringFromFile(cache).contains("\"module_hotmatch\":\"1\""));
		// offline: the last reply from the cache
		control.remove("modules");
		// With modules removed again, the server returns none, so this start must build the home
		// from the cache: hot matches stay hidden, the notice shows and the placeholder stays
		// hidden.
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
		// Two seeded slides give two indicator dots, and the banner placeholder is hidden.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.iv_banner_holder).getVisibility());
		assertEquals(0, pager.getCurrentItem());
		TextView notice = (TextView) main.findViewById(R.id.tv_one);
		// The notice must first show one of the seeded notices, so first is a real value before
		// time advances.
		idleUntil(() -> server.state().seed.getJSONArray("notices").contains(notice.getText().toString()));
		String first = notice.getText().toString();
		// Each 5 s of main-looper time turns the carousel one slide: 0 to 1, then back to 0.
		// Together the 10 s also turn the notice line once, as the check below expects.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());
		// the notice line turns every 10 s
		assertTrue(first + " / " + notice.getText(), !first.equals(notice.getText().toString())
				&& server.state().seed.getJSONArray("notices").contains(notice.getText().toString()));
		// the second slide has no link
		View slide = pager.getChildAt(1).findViewById(R.id.img_main_banner_content);
		// The slide with no link starts nothing, so started returns null.
		slide.performClick();
		assertNull(started(main));
		pager.getChildAt(0).findViewById(R.id.img_main_banner_content).performClick();
		MyWebView page = open(main, MyWebView.class);
		assertEquals(server.url() + "/static/banner1.html", Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
		assertTrue(text(page.findViewById(R.id.id_header)).contains("竞彩足球周末狂欢"));
	}

	// J10: each icon opens its lottery; 11选5 and 冠军 need a login; the icon refresh.
	@Test
	public void iconGridOpensEachLottery() throws Exception {
		// The seed announces icon issue 3 with a new image for iconid 8. The last poll expects
		// that URL under key 0&188 in LotteryIdMap.
		com.alibaba.fastjson.JSONObject icons = server.state().seed.getJSONObject("homeIcons");
		icons.put("issue", "3");
		icons.put("imgs", com.alibaba.fastjson.JSON.parseArray("[{\"iconid\":8,\"iconurl\":\"" + server.url() + "/static/dlt.png\"}]"));
		MainActivity main = startHome();
		GridView deft = (GridView) main.findViewById(R.id.gridview_default);
		GridView more = (GridView) main.findViewById(R.id.gridview_more);
		// The default grid's expected screens, in order. The adapter count must equal this array's
		// length, so an extra or missing icon fails before any tap.
		Class<?>[] opens = { FootballActivity.class, BasketballActivity.class, FootballActivity.class, BasketballActivity.class,
				DaLeTouActivity.class, PaiLieSanActivity.class, CTZCActivity.class, CTZCActivity.class };
		assertEquals(opens.length, deft.getAdapter().getCount());
		for (int i = 0; i < opens.length; i++) {
			deft.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), started(main));
		}
		// In the more grid, positions 0 and 1 open directly and position 3 first asks for a login.
		// After logIn, position 3 starts the act1 page and position 2 opens 11选5.
		more.performItemClick(null, 0, 0);
		assertEquals(PaiLieWuActivity.class.getName(), started(main));
		more.performItemClick(null, 1, 1);
		assertEquals(QiXingCaiActivity.class.getName(), started(main));
		more.performItemClick(null, 3, 3);
		assertEquals(LoginNewActivity.class.getName(), started(main));
		logIn("13800000004");
		more.performItemClick(null, 3, 3);
		Intent page = nextStarted(main);
		assertTrue(page.getStringExtra("URL").startsWith(server.url() + "/static/act1.html?flag=2"));
		more.performItemClick(null, 2, 2);
		// The 11选5 screen is started only after background work, so the intent is caught inside
		// the poll. A one-slot array is used because the lambda cannot assign a local variable.
		final Intent[] got = new Intent[1];
		idleUntil(() -> (got[0] = nextStarted(main)) != null);
		Intent five = got[0];
		assertEquals(FiveOutOfElevenActivity.class.getName(), five.getComponent().getClassName());
		assertEquals("211", five.getStringExtra("id"));
		// the refreshed 大乐透 icon
		idleUntil(() -> (server.url() + "/static/dlt.png").equals(LotteryIdMap.lotteryIconMap.get("0&188")));
	}

	// J3: the version check, the download service and the install prompt.
	@Test
	public void updateIsDownloadedAndOfferedForInstall() throws Exception {
		// Storage permissions are granted first so the download can be written to external
		// storage.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		byte[] apk = "PK-new-version".getBytes("UTF-8");
		// The server serves these bytes at the download path, and the version seed announces code
		// 2 pointing to them. The installed code is 1, as the last assertion shows.
		server.state().files.put("/download/cn87_2.apk", apk);
		com.alibaba.fastjson.JSONObject v = server.state().seed.getJSONObject("version");
		v.put("vercode", 2);
		v.put("content", "2.0 版：新增比分直播");
		v.put("downurl", server.url() + "/download/cn87_2.apk");
		startHome();
		final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] service = new Intent[1];
		// The app starts DownLoadService by itself. Started services are only recorded, so the
		// test runs the captured intent through a service controller. It then waits until the
		// saved local code becomes 2.
		idleUntil(() -> (service[0] = app.getNextStartedService()) != null);
		assertEquals(DownLoadService.class.getName(), service[0].getComponent().getClassName());
		assertEquals(2, service[0].getIntExtra("code", 0));
		Robolectric.buildService(DownLoadService.class, service[0]).create().startCommand(0, 1);
		idleUntil(() -> Config.getLocalAppCode() == 2);
		File file = new File(Config.getAppLocalPath());
		// Equal lengths show the whole APK was written to the path Config reports.
		assertEquals(apk.length, file.length());
		// the next start offers it without asking the server again
		MainActivity again = startApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("2.0 版：新增比分直播", Shadows.shadowOf(dialog).getMessage().toString());
		// Accepting the prompt starts ACTION_VIEW with the package-archive MIME type, which is the
		// install request.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent install = nextStarted(again);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the file is gone: no prompt, and the saved code falls back to the installed one
		file.delete();
		// reset clears the last dialog, so assertNull sees only what this start shows.
		ShadowAlertDialog.reset();
		startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, Config.getLocalAppCode());
	}

	// J12: contacting the shop by phone or chat, after a login.
	@Test
	public void contactTheShopByPhoneOrChat() throws Exception {
		MainActivity main = startHome();
		View phone = main.findViewById(R.id.id_phone), online = main.findViewById(R.id.id_online);
		phone.performClick();
		assertEquals(LoginNewActivity.class.getName(), started(main));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		logIn("13800000005");
		phone.performClick();
		// Just after login the owner's phone is not known, so a toast suggests contacting online
		// instead. Once Config holds a phone, the tap dials the seeded number.
		assertEquals("暂未获取到店主电话，请在线联系", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> Config.getDianzhuPhone().length() > 0);
		phone.performClick();
		Intent dial = nextStarted(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		online.performClick();
		// The chat button needs the owner contact in the database. Until the contact request
		// stores it, the tap only shows this toast.
		assertEquals("店主信息获取中，请稍候再试", ShadowToast.getTextOfLatestToast());
		// the shop's contacts arrive as after a login (/chat/friendlist)
		com.solrinex.cn87.business.bo.Contact.getInstance().request();
		idleUntil(() -> DBUtils.getDianzhu() != null);
		online.performClick();
		Intent chat = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		// The chat is opened through an ACTION_VIEW URI that contains conversation, not through an
		// explicit class.
		assertTrue(chat.getDataString(), chat.getDataString().contains("conversation"));
	}

	// J14: the score tab's page, its football/basketball switch, a link, back, and a page command.
	@Test
	public void scoreTabShowsTheLivePageAndWalksBack() throws Exception {
		// The build state is set to production with both production URLs pointing at the test
		// server. The score tab then loads URL_BFZB. The two score URLs are saved here and copied
		// back in finally, because URL_BFZB is a shared static array.
		String[] old = Constant.URL_BFZB.clone();
		Constant.THE_CURRENT_STATE = Constant.PRODUCTION;
		Constant.URL_PRODUCTION = Constant.URL_PRODUCTIONNEW = server.url();
		Constant.URL_BFZB[0] = server.url() + "/static/football.html";
		Constant.URL_BFZB[1] = server.url() + "/static/basketball.html";
		try {
			MainActivity main = startHome();
			clickTab(main, 1);
			BiFenFragment score = (BiFenFragment) tab(main, 1);
			WebView web = score.getWebView();
			ShadowWebView sw = Shadows.shadowOf(web);
			assertEquals(Constant.URL_BFZB[0], sw.getLastLoadedUrl());
			View head = score.getView().findViewById(R.id.id_header);
			assertEquals(View.VISIBLE, head.findViewById(R.id.id_bfzb).getVisibility());
			// The header shows the football and basketball switch in place of a back button.
			assertTrue(head.findViewById(R.id.id_left).getVisibility() != View.VISIBLE);
			head.findViewById(R.id.id_bfzb_basketball).performClick();
			assertEquals(Constant.URL_BFZB[1], sw.getLastLoadedUrl());
			// (the shadow WebView keeps no history of its own: the pages are entered as they load)
			sw.pushEntryToHistory(Constant.URL_BFZB[1]);
			// A plain link goes through the WebView client and is then added to history by hand.
			// Back therefore returns to the basketball page without finishing the activity.
			sw.getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/static/match1.html");
			sw.pushEntryToHistory(server.url() + "/static/match1.html");
			assertEquals(server.url() + "/static/match1.html", web.getUrl());
			back(main);
			assertEquals(Constant.URL_BFZB[1], web.getUrl());
			assertFalse(main.isFinishing());
			// a page command: go and bet
			sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/cmd?type=6");
			assertEquals(FootballActivity.class.getName(), started(main));
			assertEquals(Constant.URL_BFZB[1], web.getUrl());
			sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/cmd?type=2");
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
			// Once the dialog is dismissed, back finishes the activity.
			back(main);
			assertTrue(main.isFinishing());
		} finally {
			System.arraycopy(old, 0, Constant.URL_BFZB, 0, 2);
		}
	}

	// J15: the in-app page of an activity with its share; the payment results of a charge page.
	@Test
	public void webPageSharesAndReportsPaymentResults() throws Exception {
		logIn("13800000006");
		MainActivity main = startHome();
		((GridView) main.findViewById(R.id.gridview_more)).performItemClick(null, 3, 3);
		MyWebView page = open(main, MyWebView.class);
		View share = page.findViewById(R.id.id_right_section);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		((ViewGroup) sheet.findViewById(R.id.id_content)).getChildAt(0).performClick();
		waitToast("您还未安装微信客户端");
		// charge pages end on the payment callbacks
		String[] urls = { server.url() + "/yeepay/yeepay_callback?r=1", server.url() + "/jd/orderCallback?r=1",
				Constant.getServerHost() + "/recharge/done", "http://localhost/cmd?type=1" };
		// Result codes match the URLs by index: 3 and 5 for the two payment callbacks, RESULT_OK
		// for the host's recharge/done page, and RESULT_CANCELED for the type=1 command. Each
		// callback finishes the page, so it is reopened for every URL.
		int[] results = { 3, 5, Activity.RESULT_OK, Activity.RESULT_CANCELED };
		for (int i = 0; i < urls.length; i++) {
			MyWebView.action_charge(main, server.url() + "/static/pay.html", "充值", 7);
			MyWebView charge = open(main, MyWebView.class);
			WebView web = (WebView) charge.findViewById(R.id.id_webview);
			Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, urls[i]);
			assertTrue(urls[i], charge.isFinishing());
			assertEquals(urls[i], results[i], Shadows.shadowOf(charge).getResultCode());
		}
	}

	// J16: searching expert users; a name that is not Chinese is refused.
	@Test
	public void searchFindsExpertUsers() throws Exception {
		logIn("13800000007");
		MainActivity main = startHome();
		clickTab(main, 2);
		tab(main, 2).getView().findViewById(R.id.fl_search).performClick();
		SearchActivity search = open(main, SearchActivity.class);
		EditText name = (EditText) search.findViewById(R.id.id_et_name);
		// A Latin name is refused with a toast. Only the Chinese 红单 leads to results.
		name.setText("abc");
		search.findViewById(R.id.id_search).performClick();
		assertEquals("您输入的名称不符合规范", ShadowToast.getTextOfLatestToast());
		name.setText("红单");
		search.findViewById(R.id.id_search).performClick();
		final ListView list = (ListView) search.findViewById(R.id.id_lv);
		idleUntil(() -> list.getVisibility() == View.VISIBLE);
		// One match, 红单王, is listed, and the search term then appears as a single tag in the flow
		// layout.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("红单王", ((TextView) row.findViewById(R.id.id_item_name)).getText().toString());
		final ViewGroup tags = (ViewGroup) search.findViewById(R.id.id_flowlayout);
		idleUntil(() -> tags.getChildCount() == 1);
		assertEquals("红单", ((TextView) tags.getChildAt(0)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals(UserCenterActivity.class.getName(), started(search));
	}

	// J17: the red packet and its detail.
	@Test
	public void redPacketOpensItsDetail() throws Exception {
		logIn("13800000008");
		MainActivity main = startHome();
		// The detail screen for "70001" shows a red packet. Its list screen opens with ID 100 and
		// lists 11 rows, including 张三 with 18.88元.
		GendanDetailActivity.action_hongbao(main, "70001");
		GendanDetailActivity detail = open(main, GendanDetailActivity.class);
		View packet = detail.findViewById(R.id.id_hongbao);
		assertEquals(View.VISIBLE, packet.getVisibility());
		viewWithText(packet, "查看小伙伴们的手气").performClick();
		HongbaoDetailActivity list = open(detail, HongbaoDetailActivity.class);
		assertEquals(100L, list.getIntent().getLongExtra("ID", 0));
		ListView lv = (ListView) list.findViewById(R.id.id_list);
		assertEquals(11, lv.getAdapter().getCount());
		String t = text(lv);
		assertTrue(t, t.contains("张三") && t.contains("18.88元"));
	}

	// J19: shaking picks numbers, then shakes are ignored for two seconds.
	@Test
	public void shakePicksNumbers() throws Exception {
		MainActivity main = startHome();
		((GridView) main.findViewById(R.id.gridview_default)).performItemClick(null, 4, 4);
		// The activity is only created at first, so the accelerometer can be added to the shadow
		// SensorManager before the later lifecycle steps run.
		ActivityController<DaLeTouActivity> c = Robolectric.buildActivity(DaLeTouActivity.class, nextStarted(main)).create();
		DaLeTouActivity dlt = c.get();
		SensorManager sm = (SensorManager) dlt.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Shadows.shadowOf(sm).addSensor(acc);
		c.start().resume().visible();
		assertEquals(1, guides(dlt).size());
		TextView money = (TextView) dlt.findViewById(R.id.tv_daletou_money);
		// jolt has a large y reading, while still is close to rest with gravity on z. Only the
		// jolt picks one bet, shown as 共1注 2元, and vibrates for 200 ms.
		SensorEvent jolt = SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 3f, 19f, 9.8f }).build();
		SensorEvent still = SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0f, 1f, 9.8f }).build();
		Shadows.shadowOf(sm).sendSensorEventToListeners(still);
		assertTrue(money.getText().toString(), money.getText().toString().startsWith("共0注"));
		Shadows.shadowOf(sm).sendSensorEventToListeners(jolt);
		assertEquals("共1注 2元", money.getText().toString());
		assertEquals(200L, Shadows.shadowOf((Vibrator) dlt.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// After clearing, a jolt within two seconds of the last pick is ignored. After a real 2100
		// ms sleep the next jolt picks again, so the lock is timed by the wall clock, not by the
		// looper.
		dlt.findViewById(R.id.ll_daletou_clean).performClick();
		Shadows.shadowOf(sm).sendSensorEventToListeners(jolt);
		assertTrue(money.getText().toString().startsWith("共0注"));
		Thread.sleep(2100);
		Shadows.shadowOf(sm).sendSensorEventToListeners(jolt);
		assertEquals("共1注 2元", money.getText().toString());
		// Pausing removes the activity as a sensor listener.
		c.pause();
		assertFalse(Shadows.shadowOf(sm).hasListener(dlt));
		// the same in a number screen's fragment (排列五)
		((GridView) main.findViewById(R.id.gridview_more)).performItemClick(null, 0, 0);
		PaiLieWuActivity plw = open(main, PaiLieWuActivity.class);
		// The same jolt is sent to the 排列五 screen, where the picking is done inside a fragment.
		Shadows.shadowOf((SensorManager) plw.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(jolt);
		assertEquals("共1注 2元", ((TextView) plw.findViewById(R.id.tv_lottery_money)).getText().toString());
	}

	// J18: the screens nothing reaches, opened directly.
	@Test
	public void unreachedScreensOpenDirectly() throws Exception {
		CoordinateActivity demo = open(CoordinateActivity.class);
		// The coordinate screen fetches the service phone into Config, and its tab layout has
		// three tabs.
		idleUntil(() -> "400-000-0087".equals(Config.getKefu()));
		TabLayout tabs = (TabLayout) demo.findViewById(R.id.id_tab);
		assertEquals(3, tabs.getTabCount());
		assertEquals("小白", tabs.getTabAt(1).getText().toString());
		WinningActivity win = open(WinningActivity.class);
		// Opened with no extras, WinningActivity shows 1000000元, and 详情 finishes it.
		assertEquals("1000000元", ((TextView) win.findViewById(R.id.id_bonus)).getText().toString());
		win.findViewById(R.id.id_detail).performClick();
		assertTrue(win.isFinishing());
		ExampleForList sample = open(ExampleForList.class);
		final ListView list = ((PullToRefreshListView) sample.findViewById(R.id.listview_lottery)).getRefreshableView();
		// The sample screen fills its pull-to-refresh list with at least two rows.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
	}

	// 更多 under 牛人推单 opens 跟单·合买 even when the score tab is hidden.
	@Test
	public void moreExpertPicksOpensTheFollowTabWhateverTabsAreHidden() throws Exception {
		// With scoreSwitch set to "1" the score tab is hidden, so 跟单·合买 moves to position 1. 更多
		// must still open it there.
		server.state().seed.getJSONObject("control").getJSONObject("tabs").put("scoreSwitch", "1");
		logIn("13800000009");
		MainActivity main = startHome();
		viewWithText(main.findViewById(R.id.rl_godPush), "更多 >").performClick();
		settle(100);
		assertTrue(tab(main, 1) instanceof GendanHemaiFragment);
		assertTrue(tab(main, 1).isVisible());
	}
}
