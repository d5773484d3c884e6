/*
 * Shows a group chat's details screen for the group id passed in the GROUP_ID extra. onCreate()
 * starts the GroupInfo request, and only when complete() receives a successful result does
 * updateView() fill in the name, member count, avatars, edit buttons and exit button, and then ask
 * the RongIM client for the group's notification status. onClick() opens the member list, toggles
 * notifications, or clears messages. It can also, after a confirmation dialog, dissolve or leave
 * the group; those requests report back through complete(), which returns to MainActivity. A
 * RESULT_OK from a child activity repeats the GroupInfo request and redraws the screen.
 */
package com.solrinex.cn87.cailiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataGroupInfo;
import com.solrinex.cn87.business.bo.DissmissGroup;
import com.solrinex.cn87.business.bo.GroupInfo;
import com.solrinex.cn87.business.bo.GroupOperation;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick() serves every tappable view by comparing the clicked view against the fields, and
 * complete() is the callback the request singletons report to once this activity is set as their
 * listener.
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Read once from the launching intent and used for every RongIM call and server request on
	 * this screen.
	 */
	private String mGroupId;
	/**
	 * Null until the GroupInfo request succeeds; the click listeners that read it are attached
	 * only in updateView(), so those branches cannot run before it is set.
	 */
	private DataGroupInfo mData;

	private TextView		mGroupMemberCount;
	private TextView		mGroupName;
	private LinearLayout	mMemberContainer;
	private LinearLayout	mEditContainer;
	/**
	 * Inflated and attached only when Config.getRcType() is 1, so they stay null otherwise.
	 */
	private View mAddMember, mRemoveMember;
	private View			mGroupMember;
	private View			mGroupNotifier;
	private View			mGroupClear;
	private View			mGroupExit;

	/**
	 * Passed to both the get and the set call for the notification status, so the initial query
	 * and a later toggle update the switch icon and mNotificationIsOn in the same way.
	 */
	private RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> mNotificationCallback;
	/**
	 * False until the first status callback arrives, so a tap on the switch before then requests
	 * NOTIFY.
	 */
	private boolean mNotificationIsOn;
	/**
	 * True when the current user created the group; decides whether the exit button dissolves the
	 * group or leaves it.
	 */
	private boolean mIsDismiss;

	/**
	 * Starts this screen for group gid; onCreate() reads it back under the same "GROUP_ID" key.
	 */
	public static void action_main(Context context, String gid)
	{
		Intent intent = new Intent(context, GroupInfoActivity.class);
		intent.putExtra("GROUP_ID", gid);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		mGroupId = getIntent().getStringExtra("GROUP_ID");
		initViews();

		// The listener is set before request() so the response reaches complete(), which also
		// hides the progress dialog shown here.
		GroupInfo.getInstance().setListener(this);
		GroupInfo.getInstance().setParams(mGroupId).request();
		showProgressDialog();

		// Errors are ignored and leave the icon as it was; a status other than NOTIFY or
		// DO_NOT_DISTURB also changes nothing.
		mNotificationCallback = new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>()
		{
			@Override
			public void onError(RongIMClient.ErrorCode errorCode)
			{

			}

			@Override
			public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus)
			{
				if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY)
				{
					mNotificationIsOn = true;
					((ImageView)mGroupNotifier.findViewById(R.id.id_check)).setImageResource(R.drawable.icon_switch_on);
				}
				else if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
				{
					mNotificationIsOn = false;
					((ImageView)mGroupNotifier.findViewById(R.id.id_check)).setImageResource(R.drawable.icon_switch_off);
				}
			}
		};
	}

	/**
	 * Only looks the views up and attaches no click listeners, so nothing on the screen reacts to
	 * taps until updateView() runs.
	 */
	private void initViews()
	{
		mMemberContainer = (LinearLayout) findViewById(R.id.id_member_container);
		mEditContainer = (LinearLayout) findViewById(R.id.id_edit_container);
		mGroupMember = findViewById(R.id.id_group_member);
		mGroupNotifier = findViewById(R.id.id_group_notifier);
		mGroupClear = findViewById(R.id.id_clear);
		mGroupExit = findViewById(R.id.id_exit);
		mGroupMemberCount = (TextView) findViewById(R.id.id_group_count);
		mGroupName = (TextView) findViewById(R.id.id_group_name);

		((TextView)findViewById(R.id.id_nickname)).setText(Config.getNickname());
	}

	private void updateView()
	{
		mGroupMember.setOnClickListener(this);
		mGroupNotifier.setOnClickListener(this);
		mGroupClear.setOnClickListener(this);
		mGroupExit.setOnClickListener(this);
		// For example a ucount of 12 is shown as "12人".
		mGroupMemberCount.setText(mData.getUcount() + "人");
		mGroupName.setText(mData.getGname());

		// removeAllViews() comes first because updateView() runs again after each reload; without
		// it the add and remove buttons would be appended a second time.
		if(Config.getRcType() == 1)
		{
			mEditContainer.setVisibility(View.VISIBLE);
			mEditContainer.removeAllViews();
			mAddMember = getLayoutInflater().inflate(R.layout.item_avatar, null);
			((ImageView)mAddMember.findViewById(R.id.id_image)).setImageResource(R.drawable.icon_add_member);
			mRemoveMember = getLayoutInflater().inflate(R.layout.item_avatar, null);
			((ImageView)mRemoveMember.findViewById(R.id.id_image)).setImageResource(R.drawable.icon_remove_member);
			mEditContainer.addView(mAddMember);
			mEditContainer.addView(mRemoveMember);
			mAddMember.setOnClickListener(this);
			mRemoveMember.setOnClickListener(this);
		}

		mGroupExit.setVisibility(View.VISIBLE);
		// A null creator counts as not the creator, so such a group always gets the leave action.
		if(mData.getCreater() != null && mData.getCreater().equals(Config.getRcId()))
		{
			mIsDismiss = true;
			((Button)mGroupExit).setText("解散群");
		}
		else
		{
			mIsDismiss = false;
			((Button)mGroupExit).setText("删除并退出");
		}

		// Type 1 hides the avatar strip and the arrow and removes the two listeners attached
		// earlier in this method, so the member list cannot be opened.
		if(mData.getType() == 1)
		{
			mMemberContainer.setVisibility(View.GONE);

			mGroupMember.findViewById(R.id.id_arrow).setVisibility(View.GONE);
			mMemberContainer.setOnClickListener(null);
			mGroupMember.setOnClickListener(null);
		}
		else
		{
			mMemberContainer.setOnClickListener(this);
			mMemberContainer.removeAllViews();
			// At most five avatars: with ucount 8, count is 5, and because 8 > 5 a "more" item is
			// appended after them.
			int count = Math.min(5, mData.getUcount());
			for(int i = 0; i < count; i++)
			{
				// Inflating with mMemberContainer as root attaches the item and returns the
				// container itself, so the new avatar is child i; this relies on the container
				// having been cleared above and on getUids() holding at least count entries.
				LinearLayout parent = (LinearLayout)getLayoutInflater().inflate(R.layout.item_avatar, mMemberContainer);
				ImageView image = (ImageView)parent.getChildAt(i).findViewById(R.id.id_image);
				// A member missing from the local contact table still gets an avatar call, keyed
				// by uid with a null portrait.
				DataContact contact = DBUtils.getContactViaId(mData.getUids().get(i));
				if(contact != null)
					FileDB.getInstance().setAvatar(image, contact.getPortraitUri(), contact.getUserId(), true);
				else
					FileDB.getInstance().setAvatar(image, null, mData.getUids().get(i), true);
			}
			if(mData.getUcount() > 5)
			{
				getLayoutInflater().inflate(R.layout.item_more, mMemberContainer);
			}
		}

		// Queried on every updateView(), so the switch is refreshed after each reload.
		RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mGroupId, mNotificationCallback);
	}

	@Override
	public void onClick(View v)
	{
		// The member contacts are handed over through the app cache rather than the intent before
		// ContactListActivity is started.
		if(v == mGroupMember || v == mMemberContainer)
		{
			List<DataContact> param = DBUtils.getContactViaIds(mData.getUids());
			cn87App.instance().getCache().setParamContact(param);
			ContactListActivity.action_main(this, "群成员", true);
		}
		else if(v == mGroupNotifier)
		{
			// Requests the opposite of the last known state; the icon changes only when
			// mNotificationCallback reports success.
			Conversation.ConversationNotificationStatus status;
			if(mNotificationIsOn)
				status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
			else
				status = Conversation.ConversationNotificationStatus.NOTIFY;
			RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mGroupId, status, mNotificationCallback);
		}
		else if(v == mGroupExit)
		{
			// Both branches clear the local messages and remove the conversation before sending
			// the server request, so the local chat is gone even if the request then fails.
			if(mIsDismiss)
			{
				new PopupDialog(context).setMessage("确认解散该群吗？").setCancelButtonEnabled().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showProgressDialog();
						RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, mGroupId);
						RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, mGroupId);
						DissmissGroup.getInstance().setListener(GroupInfoActivity.this);
						DissmissGroup.getInstance().setParams(mGroupId).request();
					}
				}).show();
			}
			else
			{
				new PopupDialog(context).setMessage("确认删除并退出吗？").setCancelButtonEnabled().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showProgressDialog();
						RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, mGroupId);
						RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, mGroupId);
						GroupOperation.getInstance().setListener(GroupInfoActivity.this);
						// Leaving is sent as a GroupOperation whose member list holds only the
						// current user's id.
						ArrayList<String> self = new ArrayList<>();
						self.add(Config.getRcId());
						GroupOperation.getInstance().setParams(mGroupId, mData.getGname(), self, false).request();
					}
				}).show();
			}
		}
		else if(v == mGroupClear)
		{
			// Only a successful clear that returns true shows a notice; errors are ignored.
			RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Boolean>()
			{
				@Override
				public void onError(RongIMClient.ErrorCode errorCode)
				{

				}

				@Override
				public void onSuccess(Boolean cleared)
				{
					if(cleared)
						Notice.show("清空聊天信息成功");
				}
			});
		}
	}

	@Override
	public void complete(Object owner, Object data, int success)
	{
		// The progress dialog is hidden for every outcome; only NET_SUCCESS results are
		// dispatched, by comparing owner with each request singleton.
		hideProgressDialog();
		super.complete(owner, data, success);
		if(success == NET_SUCCESS)
		{
			if(owner == GroupInfo.getInstance())
			{
				// This is the response class named GroupInfo, which is not the bo request
				// singleton of the same simple name.
				mData = ((com.solrinex.cn87.business.response.GroupInfo)data).getData();
				updateView();
			}
			else if(owner == DissmissGroup.getInstance())
			{
				MainActivity.action_main(context);
				Notice.show("解散群成功");
			}
			else if(owner == GroupOperation.getInstance())
			{
				Notice.show("操作成功");
				MainActivity.action_main(context);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads the group info, whatever the requestCode was.
		if(resultCode == Activity.RESULT_OK)
		{
			GroupInfo.getInstance().setListener(this);
			GroupInfo.getInstance().setParams(mGroupId).request();
			showProgressDialog();
		}
	}

	@Override
	protected String getClassName()
	{
		return getClass().getName();
	}
}
