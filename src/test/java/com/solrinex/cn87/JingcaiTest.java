package com.solrinex.cn87;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.FootballSelectionEditHHGGActivity;
import com.solrinex.cn87.activity.OrderPayResultActivity;

import org.junit.Test;

public class JingcaiTest extends AppHarness {

	/** The first shown TextView whose text is the given one, or null. */
	static View find(View v, String s) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), s);
				if (f != null)
					return f;
			}
		return null;
	}

	static void click(Activity a, String s) throws Exception {
		View v = find(a.getWindow().getDecorView(), s);
		if (v == null)
			throw new AssertionError("no " + s + " in\n" + text(a.getWindow().getDecorView()));
		v.performClick();
		settle(100);
	}

	static void clickDialog(String s) throws Exception {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		View v = find(d.getWindow().getDecorView(), s);
		if (v == null)
			throw new AssertionError("no " + s + " in dialog\n" + text(d.getWindow().getDecorView()));
		v.performClick();
		settle(100);
	}

	@Test
	public void explore() throws Exception {
		logIn("13800000021").balance = new java.math.BigDecimal(100);
		MainActivity main = startApp();
		settle(500);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview_default);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		FootballActivity f = follow(main, FootballActivity.class);
		settle(1000);
		click(f, "胜 2.82");
		click(f, "负 1.48");
		System.out.println("=== football ===\n" + text(f.getWindow().getDecorView()));
		click(f, "确定");
		FootballSelectionEditHHGGActivity e = follow(f, FootballSelectionEditHHGGActivity.class);
		settle(1000);
		System.out.println("=== edit ===\n" + text(e.getWindow().getDecorView()));
		e.findViewById(R.id.id_sure).performClick();
		settle(1500);
		System.out.println("=== after ===\n" + text(e.getWindow().getDecorView()));
		OrderPayResultActivity r = follow(e, OrderPayResultActivity.class);
		settle(500);
		System.out.println("=== result ===\n" + text(r.getWindow().getDecorView()));
		System.out.println(server.state().list("orders"));
	}
}
