package com.solrinex.cn87;

import android.widget.ListView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.cailiao.ConversationActivity;
import com.solrinex.cn87.cailiao.GroupInfoActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 15: the 消息 tab, conversations, groups, contacts and the chat push receivers. */
public class ChatTest extends AccountSteps {

	/** A logged-out tap on 消息 asks for login; after it, the tab lists the user's groups, and the header and a row open conversations. */
	@Test
	public void messageTab() throws Exception {
		final MainActivity main = startApp();
		tab(main, 3).performClick();
		nameLogin(follow(main, LoginNewActivity.class), "demo", "demo123");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return DBUtils.getDianzhu() != null;
			}
		});
		assertEquals("王店主", DBUtils.getDianzhu().getName());

		tab(main, 3).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown(main).contains("阳光开奖通知");
			}
		});
		assertTrue(shown(main).contains("阳光彩友群"));
		assertEquals("阳光彩友群", DBUtils.getGroupViaId("g10001").getGroupName());

		main.findViewById(R.id.id_right_section).performClick();
		ConversationActivity owner = resolve(main, ConversationActivity.class);
		assertTrue(shown(owner).contains("王店主"));

		ListView list = (ListView) main.findViewById(android.R.id.list);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("阳光彩友群".equals(list.getAdapter().getItem(i)))
				row = i;
		list.performItemClick(null, row, row);
		ConversationActivity group = resolve(main, ConversationActivity.class);
		assertTrue(shown(group).contains("阳光彩友群"));
		group.findViewById(R.id.id_right_section).performClick();
		follow(group, GroupInfoActivity.class);
	}
}
