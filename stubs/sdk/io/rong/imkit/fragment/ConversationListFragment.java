// Stand-in for the RongCloud IM kit's conversation list: there is no chat server, so it lists the
// client's conversations by title (newest first) and opens one when it is tapped. It keeps the list
// URI it is given.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends ListFragment {

	private Uri mUri;
	private final List<Conversation> mConversations = new ArrayList<Conversation>();

	/**
	 * The URI is only kept here: load always asks the client for every conversation type, whereas
	 * the kit's fragment reads from this URI which conversation types to list.
	 */
	public void setUri(Uri uri) {
		mUri = uri;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText("暂无会话");
		RongIMClient.getInstance().setConversationObserver(new Runnable() {
			@Override
			public void run() {
				load();
			}
		});
		load();
	}

	@Override
	public void onDestroyView() {
		RongIMClient.getInstance().setConversationObserver(null);
		super.onDestroyView();
	}

	private void load() {
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				if (getActivity() == null)
					return;
				mConversations.clear();
				mConversations.addAll(conversations);
				List<String> titles = new ArrayList<String>();
				for (Conversation c : conversations)
					titles.add(c.getConversationTitle());
				setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Conversation c = mConversations.get(position);
		RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
				c.getConversationTitle());
	}
}
