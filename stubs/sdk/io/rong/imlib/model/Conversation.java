// Stand-in for the RongCloud IM library: a conversation with one user or group, and its title.
package io.rong.imlib.model;

public class Conversation {

	// 会话类型，名称即会话 URI 的最后一段
	public enum ConversationType {
		/**
		 * Only four types exist in this stub, unlike the library's enum, which also has others
		 * such as CHATROOM and CUSTOMER_SERVICE.
		 */
		PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

		private final String mName;

		ConversationType(String name) {
			mName = name;
		}

		public String getName() {
			return mName;
		}
	}

	// 消息提醒状态
	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}

	private final ConversationType mConversationType;
	private final String mTargetId;
	private String mConversationTitle;

	public Conversation(ConversationType conversationType, String targetId, String title) {
		mConversationType = conversationType;
		mTargetId = targetId;
		mConversationTitle = title;
	}

	public ConversationType getConversationType() {
		return mConversationType;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public String getConversationTitle() {
		return mConversationTitle;
	}

	public void setConversationTitle(String title) {
		mConversationTitle = title;
	}
}
