package com.solrinex.cn87;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.cn87.lottery.R;
import com.solrinex.cn87.utils.Config;

import org.junit.Test;

/** The start: Welcome fetches the tab switches, then the main screen with its tabs and the home tab. */
public class StartTest extends AppHarness {

	private static String tabs(MainActivity main) {
		return text(main.findViewById(R.id.id_tab_footer)).replace('\n', ' ').trim();
	}

	@Test
	public void startOpensMainScreenWithTabsAndHome() throws Exception {
		MainActivity main = startApp();
		waitForText(main.findViewById(R.id.center_frame), "热门赛事", "本店竞彩足球周末加开夜场，欢迎投注。", "大乐透", "阿森纳", "红单王");
		assertEquals("首页 比分 跟单·合买 消息 我的", tabs(main));
		assertEquals("0", Config.getString("scoreSwitch", ""));
		assertEquals("0", Config.getString("followSwitch", ""));
		assertEquals("0", Config.getString("messageSwitch", ""));
		// the selected tab is 首页
		LinearLayout footer = (LinearLayout) main.findViewById(R.id.id_tab_footer);
		assertEquals(main.getResources().getColor(R.color.text_red),
				((android.widget.TextView) footer.getChildAt(0).findViewById(R.id.id_text)).getCurrentTextColor());
	}

	@Test
	public void failedTabControlKeepsTheSwitchesItHad() throws Exception {
		// an earlier start saved the shop's switches: no 跟单·合买
		server.state().seed.getJSONObject("control").getJSONObject("tabs").put("followSwitch", "1");
		MainActivity first = startApp();
		assertEquals("首页 比分 消息 我的", tabs(first));
		assertEquals("1", Config.getString("followSwitch", ""));
		first.finish();
		// now the server answers /control/index with an empty body
		server.state().seed.getJSONObject("control").remove("tabs");
		MainActivity main = startApp();
		assertEquals("首页 比分 消息 我的", tabs(main));
		assertEquals("1", Config.getString("followSwitch", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.center_frame).getVisibility());
	}
}
