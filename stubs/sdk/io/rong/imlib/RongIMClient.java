// Stand-in for the RongCloud IM library client: there is no chat server, so connecting succeeds at
// once and no conversation holds messages. It keeps the user's conversations (those opened, and
// the groups the kit learns of, newest first) until logout, and the notification setting of each.
// Results arrive on the main thread, as the library delivers them.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	// 结果回调
	public static abstract class ResultCallback<T> {

		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	// 连接回调，token 无效时调用 onTokenIncorrect
	public static abstract class ConnectCallback extends ResultCallback<String> {

		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		NOT_CONNECTED("not connected");

		private final String mMessage;

		ErrorCode(String message) {
			mMessage = message;
		}

		public String getMessage() {
			return mMessage;
		}
	}

	private static RongIMClient sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Conversation.ConversationNotificationStatus> mNotificationStatus = new HashMap<String, Conversation.ConversationNotificationStatus>();
	private final List<Conversation> mConversations = new ArrayList<Conversation>();
	private Runnable mConversationObserver;

	public static synchronized RongIMClient getInstance() {
		if (sInstance == null)
			sInstance = new RongIMClient();
		return sInstance;
	}

	/**
	 * The chat server would map the token to its user. Without that server the token stands for
	 * the user id itself, which the callback receives on success. An empty token is incorrect.
	 */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		final RongIMClient client = getInstance();
		client.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					if (callback != null)
						callback.onTokenIncorrect();
					return;
				}
				if (callback != null)
					callback.onSuccess(token);
			}
		});
		return client;
	}

	// 没有连接需要断开，只丢下本地会话
	public void logout() {
		mConversations.clear();
		changed();
	}

	public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation c : mConversations)
			if (types.length == 0 || Arrays.asList(types).contains(c.getConversationType()))
				list.add(c);
		deliver(callback, list);
	}

	/**
	 * Stand-in only (the library makes a conversation when a message comes or goes): keeps a new
	 * conversation at the top, or gives the kept one the new title.
	 */
	public void saveConversation(Conversation conversation) {
		Conversation old = find(conversation.getConversationType(), conversation.getTargetId());
		if (old != null)
			old.setConversationTitle(conversation.getConversationTitle());
		else
			mConversations.add(0, conversation);
		changed();
	}

	/** Stand-in only: the kit's conversation list is told of every change. */
	public void setConversationObserver(Runnable observer) {
		mConversationObserver = observer;
	}

	private Conversation find(Conversation.ConversationType type, String targetId) {
		for (Conversation c : mConversations)
			if (c.getConversationType() == type && c.getTargetId().equals(targetId))
				return c;
		return null;
	}

	private void changed() {
		if (mConversationObserver != null)
			mConversationObserver.run();
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		Conversation.ConversationNotificationStatus status = mNotificationStatus.get(key(type, targetId));
		deliver(callback, status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		mNotificationStatus.put(key(type, targetId), status);
		deliver(callback, status);
	}

	// 会话中没有消息，清空总是成功
	public boolean clearMessages(Conversation.ConversationType type, String targetId) {
		return true;
	}

	public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		deliver(callback, Boolean.TRUE);
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		mNotificationStatus.remove(key(type, targetId));
		boolean removed = mConversations.remove(find(type, targetId));
		changed();
		return removed;
	}

	public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		deliver(callback, removeConversation(type, targetId));
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.getName() + "/" + targetId;
	}

	private <T> void deliver(final ResultCallback<T> callback, final T result) {
		if (callback == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}
}
