package com.solrinex.cn87.cailiao;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataGroup;
import com.solrinex.cn87.business.bo.GroupList;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.utils.BaseLoginUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationMainFragment extends BaseFragment implements
        ActionListener
{
    private HeaderView mHeader;
    private Uri mUri;
    private boolean mIsLoginRequested;
    private List<Conversation> mConversationList;
    private List<DataGroup> mGroupList;

    ConversationListFragment mFragment;

    private Context mContext;

    @Override
    public void initViews()
    {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle("消息");
        mHeader.hideLeft();
        mHeader.showRightIcon(R.drawable.icon_connect, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DataContact dianzhu = DBUtils.getDianzhu();
                // The chat starts only when the record exists and has a non-empty user id;
                // otherwise a notice asks the user to try again later.
                if (dianzhu != null && dianzhu.getUserId() != null
                        && dianzhu.getUserId().length() > 0)
                    RongIM.getInstance().startConversation(getActivityContext(),
                            Conversation.ConversationType.PRIVATE, dianzhu.getUserId(),
                            dianzhu.getName());
                else
                    Notice.show("店主信息获取中，请稍候再试");
            }
        });
    }

    @Override
    public void onTabSelected(Context context)
    {
        super.onTabSelected(context);
        if (!BaseLoginUtil.checkLogin(context))
        {
            LoginNewActivity.action_main(context);
            mIsLoginRequested = true;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mFragment.setUri(mUri);

        // Back to the first tab if the login was abandoned on this tab (MainActivity tags each
        // tab's fragment with its position)
        if (this.isCurrent(Integer.parseInt(getTag()))
                && mIsLoginRequested)
        {
            // The flag is cleared before switching, so the redirect happens once per login
            // request.
            mIsLoginRequested = false;
            ((MainActivity) getActivity())
                    .setTabSelection(0);
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);

        mFragment = (ConversationListFragment) getFragmentManager()
                .findFragmentById(R.id.id_conversation_list);

        mUri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName)
                .buildUpon().appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .build();

        mFragment.setUri(mUri);

        mIsLoginRequested = false;

        mConversationList = null;
        // The fetch is asynchronous and asks only for group conversations; on error the list stays
        // null, and removeFromGroup then does nothing.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>()
        {

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {
                Log.d("devuser", "getConversationList 失败：" + errorCode.getMessage());
            }

            @Override
            public void onSuccess(List<Conversation> conversations)
            {
                Log.d("devuser", "getConversationList 成功：");
                mConversationList = conversations;
            }
        }, Conversation.ConversationType.GROUP);

        mGroupList = null;
        // GroupList is a singleton, so this fragment becomes its listener here and detaches in
        // onDestroy to stop results reaching a destroyed fragment.
        GroupList.getInstance().setListener(this);
        GroupList.getInstance().request();
    }

    @Override
    public void onAction(Object owner, int action)
    {

    }

    @Override
    public void onDestroy()
    {
        GroupList.getInstance().setListener(null);
        super.onDestroy();
    }

    // Drops group conversations whose group the user no longer belongs to
    private void removeFromGroup()
    {
        // Nothing is removed unless the group list has arrived and at least one conversation has
        // been fetched.
        if (mGroupList != null && mConversationList != null
                && mConversationList.size() > 0)
        {
            // Each conversation's target id is matched against the group ids; for example,
            // conversations A and B with groups [A] keep A and remove B. A null target id never
            // matches.
            for (int i = 0; i < mConversationList.size(); i++)
            {
                String id = mConversationList.get(i).getTargetId();
                boolean found = false;
                for (int j = 0; j < mGroupList.size(); j++)
                {
                    if (id != null
                            && mGroupList.get(j).getGroupId().equals(id))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    // Messages and the conversation entry are cleared by two separate asynchronous
                    // calls whose results are ignored; mConversationList itself is not changed, so
                    // the loop indices stay valid.
                    RongIM.getInstance().clearMessages(
                            Conversation.ConversationType.GROUP,
                            id,
                            new RongIMClient.ResultCallback<Boolean>()
                            {
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode)
                                {
                                }

                                @Override
                                public void onSuccess(Boolean result)
                                {
                                }
                            });
                    RongIM.getInstance().removeConversation(
                            Conversation.ConversationType.GROUP,
                            id,
                            new RongIMClient.ResultCallback<Boolean>()
                            {

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode)
                                {
                                }

                                @Override
                                public void onSuccess(Boolean result)
                                {
                                }
                            });
                    // The notice names the group only if it is still in the local database;
                    // otherwise the removal happens without a notice.
                    DataGroup group = DBUtils.getGroupViaId(id);
                    if (group != null)
                        Notice.show("您已不在 " + group.getGroupName() + " 群");
                }
            }
        }
    }

    @Override
    public void complete(Object owner, Object data, int success)
    {
        super.complete(owner, data, success);
        // Only a successful reply owned by the GroupList singleton is handled; its data is cast to
        // the response GroupList type before its groups are taken.
        if (success == NET_SUCCESS && owner == GroupList.getInstance())
        {
            mGroupList = ((com.solrinex.cn87.business.response.GroupList) data).getData();
            removeFromGroup();
        }
    }

    @Override
    protected String getClassName()
    {
        return getClass().getName();
    }
}
