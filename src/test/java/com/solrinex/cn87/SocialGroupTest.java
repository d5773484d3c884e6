package com.solrinex.cn87;

import static com.solrinex.cn87.SocialTest.find;
import static com.solrinex.cn87.SocialTest.screen;
import static com.solrinex.cn87.SocialTest.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.ConfirmBettingActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.HemaiActivity;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.activity.HemaiRengouListActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.State;

/** Group buys and bills (area 5): the group-buy hall, detail, join, members, create, cancel; records; bills. */
@Config(qualifiers = "w360dp-h720dp")
public class SocialGroupTest extends AppHarness {

	/** Opens the screen of the given type among those the activity started (skipping others, such as MainActivity). */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; )
			if (i.getComponent().getClassName().equals(type.getName()))
				return Robolectric.buildActivity(type, i).setup().visible().get();
		throw new AssertionError("no " + type.getName() + " started");
	}

	/** Runs the main looper for the given time (the forms reset fields 100 ms later). */
	static void pass(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	JSONObject hemai(String codeid) {
		for (JSONObject h : server.state().list("hemais"))
			if (h.getString("codeid").equals(codeid))
				return h;
		return null;
	}

	/** J8 + J9: the 合买 page lists the open group buys; a row's detail buys shares and lists the members. */
	@Test
	public void hallDetailJoinMembers() throws Exception {
		State.User u = logIn("13800000031");
		u.balance = new BigDecimal(50);
		MainActivity main = startApp();
		((ViewGroup) main.findViewById(R.id.id_tab_footer)).getChildAt(2).performClick();
		idleUntil(() -> main.findViewById(R.id.tv_hemai) != null);
		main.findViewById(R.id.tv_hemai).performClick();
		see(screen(main), "足球老炮");
		ListView list = find(screen(main), ListView.class);
		String s = text(list);
		assertTrue(s, s.indexOf("红单王") < s.indexOf("足球老炮") && s.contains("近10单中3") && s.contains("40份") && s.contains("保底5%"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		HemaiDetailActivity detail = SocialGroupTest.open(main, HemaiDetailActivity.class);
		see(screen(detail), "大乐透守号合买");
		s = text(screen(detail));
		assertTrue(s, s.contains("可参与") && s.contains("（剩余40份）") && s.contains("01 05 12 23 30 | 03 09"));
		find(detail.findViewById(R.id.id_goumai), EditText.class).setText("5");
		assertEquals("5份x2.0元=10.0元", ((TextView) detail.findViewById(R.id.id_info)).getText().toString());
		detail.findViewById(R.id.id_sure).performClick();
		idleUntil(() -> detail.isFinishing());
		OrderPayResultActivity result = open(detail, OrderPayResultActivity.class);
		assertEquals(new BigDecimal("40.00"), u.balance);
		result.findViewById(R.id.id_button_right).performClick();
		HemaiDetailActivity again = open(result, HemaiDetailActivity.class);
		see(screen(again), "（剩余35份）");
		again.findViewById(R.id.id_people_list).performClick();
		HemaiRengouListActivity people = follow(again, HemaiRengouListActivity.class);
		see(screen(people), u.nickname);
		s = text(screen(people));
		assertTrue(s, s.contains("足球老炮") && s.contains("10.0元") && s.contains("5"));
	}
}
