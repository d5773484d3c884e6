/*
 * Drives the chat screens end to end against the test shop server: each test logs in, taps through
 * tabs and screens, then checks both the text shown and the server's State, such as its chatGroups
 * list and users looked up by name or rcId. Login and the contact sync run in the background, so
 * the tests poll DBUtils through Callable conditions before opening screens that read the local
 * database. Several tests edit the server's State before startApp, so the app sees the change from
 * its first request. All of them use the seeded station 10001, its owner 王店主 and the group g10001.
 */
package com.solrinex.cn87;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.Welcome;
import com.solrinex.cn87.activity.user.AccountStationInfoActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bo.Contact;
import com.solrinex.cn87.business.bo.GroupInfo;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.cailiao.ContactListActivity;
import com.solrinex.cn87.cailiao.ConversationActivity;
import com.solrinex.cn87.cailiao.GroupInfoActivity;
import com.solrinex.cn87.jiguang.UserMessageReceiver;
import com.solrinex.cn87.utils.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.Chat;
import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 消息 tab, conversations, groups, contacts and the chat push receivers. */
public class ChatTest extends AccountSteps {

	/** A logged-out tap on 消息 asks for login; after it, the tab lists the user's groups, and the header and a row open conversations. */
	@Test
	public void messageTab() throws Exception {
		// Footer position 3 is 消息. Tapped while logged out, it starts LoginNewActivity, which
		// follow opens so nameLogin can fill it in.
		final MainActivity main = startApp();
		footerTab(main, 3).performClick();
		nameLogin(follow(main, LoginNewActivity.class), "demo", "demo123");
		// Logging in only starts the contact sync. The poll waits until the shop owner row is
		// stored, so the name check and the 消息 header below do not race it.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return DBUtils.getDianzhu() != null;
			}
		});
		assertEquals("王店主", DBUtils.getDianzhu().getName());

		// The second tap is made while logged in, so it shows the tab. Both the notice
		// conversation and the seeded group must be listed before the group is looked up in the
		// database.
		footerTab(main, 3).performClick();
		waitForText(main, "阳光开奖通知", "阳光彩友群");
		assertEquals("阳光彩友群", DBUtils.getGroupViaId("g10001").getGroupName());

		// Main-screen fragments are tagged with their footer position as a string, so tag "3" is
		// the 消息 tab.
		View tabView = main.getSupportFragmentManager().findFragmentByTag("3").getView();
		tabView.findViewById(R.id.id_right_section).performClick();
		ConversationActivity owner = resolve(main, ConversationActivity.class);
		assertTrue(shown(owner).contains("王店主"));

		// The row is found by the adapter item equal to the group name, not by a fixed index, so
		// the list order does not matter here.
		ListView list = (ListView) tabView.findViewById(android.R.id.list);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("阳光彩友群".equals(list.getAdapter().getItem(i)))
				row = i;
		list.performItemClick(null, row, row);
		ConversationActivity group = resolve(main, ConversationActivity.class);
		assertTrue(shown(group).contains("阳光彩友群"));
		group.findViewById(R.id.id_right_section).performClick();
		final GroupInfoActivity info = follow(group, GroupInfoActivity.class);
		// 4人 is the member count that the info screen shows for the seeded group.
		waitForText(info, "4人");
		// the member list is read from the contacts the sync stores in the background (getDianzhu is only the first)
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				String names = "";
				for (DataContact c : DBUtils.getAllContact())
					names += c.getName() + "\n";
				return names.contains("王店主") && names.contains("阳光客服") && names.contains("示例彩民");
			}
		});
		click(info, R.id.id_group_member);
		String members = shown(follow(info, ContactListActivity.class));
		assertTrue(members, members.contains("王店主") && members.contains("阳光客服") && members.contains("示例彩民"));

		// Leaving is confirmed in a dialog. The server then adds the user's rcId to the left array
		// of the first chatGroups entry, which is g10001 in the seed.
		click(info, R.id.id_exit);
		dialogClick(R.id.id_button_sure);
		final State.User demo = server.state().byName("demo");
		waitToast("操作成功");
		assertTrue(server.state().list("chatGroups").get(0).getJSONArray("left").contains(demo.rcId));
	}

	/** The home tab's online contact (login first) and the station screen's header open a chat with the shop owner. */
	@Test
	public void chatWithShop() throws Exception {
		// The online contact on the home tab is gated by login like 消息. After login it can only
		// open a chat once the owner is in the database, hence the same poll.
		final MainActivity main = startApp();
		main.findViewById(R.id.id_online).performClick();
		nameLogin(follow(main, LoginNewActivity.class), "demo", "demo123");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return DBUtils.getDianzhu() != null;
			}
		});
		main.findViewById(R.id.id_online).performClick();
		assertTrue(shown(resolve(main, ConversationActivity.class)).contains("王店主"));

		// Position 4 is 我的. The balance text marks the tab as loaded before the station row
		// fl_cdxx is tapped.
		footerTab(main, 4).performClick();
		waitForText(main, "¥ 500.00");
		main.findViewById(R.id.fl_cdxx).performClick();
		final AccountStationInfoActivity station = follow(main, AccountStationInfoActivity.class);
		waitForText(station, "阳光体彩店", "王店主", "020-88880001", "示例市中山路1号", "10001");
		click(station, R.id.id_right_section);
		assertTrue(shown(resolve(station, ConversationActivity.class)).contains("王店主"));
	}

	/** The creator dismisses a group; a group the user has left answers no info and shows nothing. */
	@Test
	public void dismissGroup() throws Exception {
		// Before startApp, the user becomes the creator of a second group, gmine, shared with the
		// station owner, and is marked as having left g10001.
		State.User u = logIn("13800000011");
		JSONObject g = new JSONObject();
		g.put("groupId", "gmine");
		g.put("stationId", "10001");
		g.put("groupName", "我的彩友群");
		g.put("portraitUri", "");
		g.put("type", 0);
		g.put("creater", u.rcId);
		g.put("members", new JSONArray(Arrays.<Object>asList(u.rcId, "owner10001")));
		server.state().list("chatGroups").add(g);
		server.state().list("chatGroups").get(0).getJSONArray("left").add(u.rcId);
		startApp();

		// A left group returns no info and so shows no text to wait for. The test therefore polls
		// isRequesting until the request ends, then checks that the exit button stays hidden.
		final GroupInfoActivity left = open(GroupInfoActivity.class, "GROUP_ID", "g10001");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !GroupInfo.getInstance().isRequesting();
			}
		});
		assertEquals(View.GONE, left.findViewById(R.id.id_exit).getVisibility());

		// For a group the user created, the exit button reads 解散群. Dismissing it removes that very
		// JSONObject from chatGroups, which the contains check relies on.
		final GroupInfoActivity mine = open(GroupInfoActivity.class, "GROUP_ID", "gmine");
		waitForText(mine, "解散群");
		click(mine, R.id.id_exit);
		dialogClick(R.id.id_button_sure);
		waitToast("解散群成功");
		assertFalse(server.state().list("chatGroups").contains(g));
	}

	/** The contact list shows the synced shop contacts and searches them; a later sync brings only changes. */
	@Test
	public void contacts() throws Exception {
		// The seeded station contacts plus this new user make five rows. Reaching that count
		// signals that the first sync has been stored.
		State.User u = logIn("13800000012");
		startApp();
		Contact.getInstance().request();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return DBUtils.getAllContact().size() == 5;
			}
		});
		ContactListActivity list = open(ContactListActivity.class, null, null);
		String all = shown(list);
		assertTrue(all, all.contains("王店主") && all.contains("阳光客服") && all.contains("示例彩民") && all.contains(u.nickname));
		// The search filters on the typed text: 客服 keeps 阳光客服 and drops 王店主.
		type(list, R.id.id_search, "客服");
		settle(100);
		assertFalse(shown(list).contains("王店主"));
		assertTrue(shown(list).contains("阳光客服"));

		// Two changes are made: the demo user is renamed, and a new user joins station 10001.
		// Chat.changed records the rename on the server. The next request must give six rows, with
		// the renamed contact updated in place rather than added again.
		State.User demo = server.state().byName("demo"), other = server.state().addUser("13800000013", "10001");
		demo.nickname = "老彩民";
		Chat.changed(server.state(), demo);
		Contact.getInstance().request();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return DBUtils.getAllContact().size() == 6;
			}
		});
		assertEquals("老彩民", DBUtils.getContactViaId(demo.rcId).getName());
		assertEquals(other.nickname, DBUtils.getContactViaId(other.rcId).getName());
	}

	/** The push receiver opens the app when a chat notification is tapped; both receivers are in the manifest. */
	@Test
	public void pushReceivers() throws Exception {
		// A click on a pushed chat notification is broadcast to the app's own package. The
		// receiver must then start Welcome.
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName());
		push.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new PushNotificationMessage("王店主：您好"));
		app.sendBroadcast(push);
		settle(100);
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Welcome.class.getName(), started.getComponent().getClassName());

		// The JPush message action, with the package as its category, must resolve to
		// UserMessageReceiver. This checks the manifest entry, not the receiver's behaviour.
		Intent jpush = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName()).setPackage(app.getPackageName());
		List<ResolveInfo> r = app.getPackageManager().queryBroadcastReceivers(jpush, 0);
		assertEquals(UserMessageReceiver.class.getName(), r.get(0).activityInfo.name);
	}

	/**
	 * Builds an explicit intent for the screen and adds one string extra only when key is
	 * non-null; ContactListActivity is opened with none. It then hands the intent to the harness
	 * overload.
	 */
	private <T extends android.app.Activity> T open(Class<T> type, String key, String value) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
		if (key != null)
			i.putExtra(key, value);
		return open(type, i);
	}
}
