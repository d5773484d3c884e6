package com.solrinex.cn87;

import android.view.View;
import android.widget.AdapterView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.FootballActivity;

import org.junit.Test;

import static com.solrinex.cn87.JingcaiTest.*;

public class JcExploreTest extends AppHarness {
	@Test
	public void tabs() throws Exception {
		logIn("13800000021").balance = new java.math.BigDecimal(100);
		MainActivity main = startApp();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview_default);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		FootballActivity f = follow(main, FootballActivity.class);
		settle(800);
		for (String m : com.solrinex.cn87.comm.MatchConstant.F_MODES) {
			f.findViewById(R.id.id_middle_section).performClick();
			settle(100);
			clickDialog(m);
			settle(1000);
			System.out.println("=== football " + m + " ===\n" + text(f.getWindow().getDecorView()));
		}
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		com.solrinex.cn87.activity.BasketballActivity b = follow(main, com.solrinex.cn87.activity.BasketballActivity.class);
		settle(800);
		for (String m : com.solrinex.cn87.comm.MatchConstant.B_MODES) {
			b.findViewById(R.id.id_middle_section).performClick();
			settle(100);
			clickDialog(m);
			settle(1000);
			System.out.println("=== basketball " + m + " ===\n" + text(b.getWindow().getDecorView()));
		}
	}

}
