package com.solrinex.cn87;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class SocialTest extends AppHarness {
	static void dump(View v, String ind) {
		System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
				+ (v instanceof RecyclerView ? " items=" + ((RecyclerView) v).getAdapter().getItemCount() + " children=" + ((RecyclerView) v).getChildCount() : ""));
		if (v instanceof ViewGroup && ind.length() < 40)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void explore() throws Exception {
		logIn("13800000009");
		MainActivity main = startApp();
		View footer = main.findViewById(com.cn87.lottery.R.id.id_tab_footer);
		((ViewGroup) footer).getChildAt(2).performClick();
		settle(1500);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("=== hall ===\n" + text(main.getWindow().getDecorView()));
		dump(main.getWindow().getDecorView(), "");
	}
}
