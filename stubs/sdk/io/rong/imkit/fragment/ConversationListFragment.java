// Stand-in for the RongCloud IM kit's conversation list: there is no chat server, so the list is
// empty. It keeps the list URI it is given.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ConversationListFragment extends ListFragment {

	private Uri mUri;

	public void setUri(Uri uri) {
		mUri = uri;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText("暂无会话");
		setListAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1,
				new ArrayList<String>()));
	}
}
