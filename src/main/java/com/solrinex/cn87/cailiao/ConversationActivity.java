/*
 * Hosts a Rong IM conversation screen whose target, title and conversation type all come from the
 * intent's data URI. The header shows the title and, for group chats, adds an icon that opens the
 * group info screen for the target id. While the activity lives it is registered as RongIM's
 * conversation behavior listener, and every one of its callbacks returns false.
 */
package com.solrinex.cn87.cailiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.view.HeaderView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class ConversationActivity extends BaseFragmentActivity implements
        RongIM.ConversationBehaviorListener
{
    private String mTargetId;
    private HeaderView mHeader;
    private String mTitle;
    private Conversation.ConversationType mConversationType;

    private void initView()
    {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle(mTitle);
        if (mConversationType == Conversation.ConversationType.GROUP)
            mHeader.showRightIcon(R.drawable.icon_my_group,
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            GroupInfoActivity.action_main(context,
                                    mTargetId);
                        }
                    });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        Intent intent = getIntent();
        getIntentData(intent);
        // The listener is set statically on RongIM, so it is set here and cleared in onDestroy to
        // keep callbacks from reaching a destroyed activity.
        RongIM.setConversationBehaviorListener(this);
    }

    @Override
    protected void onDestroy()
    {
        RongIM.setConversationBehaviorListener(null);
        super.onDestroy();
    }

    private void getIntentData(Intent intent)
    {
        mTargetId = intent.getData().getQueryParameter("targetId");
        intent.getData().getQueryParameter("targetIds");
        mTitle = intent.getData().getQueryParameter("title");

        // The last path segment is uppercased and mapped to the enum, so a URI ending in /group
        // yields GROUP; a segment that matches no constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
        // initView runs only after mTitle and mConversationType are set, since it reads both.
        initView();
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message)
    {
        // Returning false here and in the other callbacks does not consume the message or portrait
        // event.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link)
    {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message)
    {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context,
            Conversation.ConversationType conversationType, UserInfo user)
    {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context,
            Conversation.ConversationType conversationType, UserInfo user)
    {
        return false;
    }

    @Override
    protected String getClassName()
    {
        return getClass().getName();
    }
}
