// Stand-in for the RongCloud IM kit: keeps the user and group info it is given, hands the
// conversation calls on to RongIMClient, and opens a conversation by starting the activity the
// manifest registers for the conversation URI rong://<package>/conversation/<type>?targetId=&title=.
// A conversation opened, and each group it learns of (the user's groups, where the shop posts),
// join the client's conversation list.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	// 会话界面的点击行为，返回 true 表示已处理
	public interface ConversationBehaviorListener {

		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	private static RongIM sInstance;
	private static ConversationBehaviorListener sConversationBehaviorListener;

	private final Map<String, UserInfo> mUserInfoCache = new HashMap<String, UserInfo>();
	private final Map<String, Group> mGroupInfoCache = new HashMap<String, Group>();

	public static synchronized RongIM getInstance() {
		if (sInstance == null)
			sInstance = new RongIM();
		return sInstance;
	}

	// 没有需要初始化的服务
	public static void init(Context context) {
		getInstance();
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		return RongIMClient.connect(token, callback);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		// The listener is only stored here and nothing in this stub ever calls it, whereas the kit
		// calls it when the user taps or long-presses a portrait, message or link in its
		// conversation screen.
		sConversationBehaviorListener = listener;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		mUserInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public void refreshGroupInfoCache(Group group) {
		mGroupInfoCache.put(group.getId(), group);
		getRongIMClient().saveConversation(new Conversation(Conversation.ConversationType.GROUP, group.getId(), group.getName()));
	}

	// 打开会话界面
	public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId,
			String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		getRongIMClient().saveConversation(new Conversation(conversationType, targetId, title));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
			Conversation.ConversationType... types) {
		RongIMClient.getInstance().getConversationList(callback, types);
	}

	public void clearMessages(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().clearMessages(type, targetId, callback);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().removeConversation(type, targetId, callback);
	}
}
