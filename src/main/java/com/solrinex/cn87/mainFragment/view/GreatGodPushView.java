/*
 * Builds the 牛人推单 home module in code. initView makes the title row and an empty row container
 * once, and each setData call rebuilds the container's rows from the list. Taps read the login
 * flag at tap time: a logged-in user goes to the order's record or to the expert's page, and
 * anyone else goes to login. The 更多 link is forwarded to an optional MoreMatchListener.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.usercenter.lookrececord.LookRecordActivity;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.GlideCircleTransform;

import java.util.ArrayList;

/**
 * 首页牛人推单: a title row with 更多 and one row per pushed order (avatar, expert, play, declaration,
 * amount and followers). A row opens the order's record, the avatar the expert's page; both need a
 * login. The views are built in code.
 */
public class GreatGodPushView extends LinearLayout {

    /**
     * Implemented by the host to react to 更多. If no listener has been set, the link does nothing.
     */
    public interface MoreMatchListener {
        void moreMatch();
    }

    private MoreMatchListener moreListener;
    /**
     * Holds the order rows. setData empties and refills it, and the title row above it stays in
     * place.
     */
    private LinearLayout ll_items;

    public GreatGodPushView(Context context) {
        this(context, null);
    }

    public GreatGodPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        initView();
    }

    /**
     * Converts dp to pixels, rounded to nearest. For example, 12 dp at density 1.5 gives 18 + 0.5
     * = 18.5, which truncates to 18. At density 2.75, 10 dp gives 27.5 + 0.5, which becomes 28.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Single-line text that ends in an ellipsis when too long, so a long name or declaration
     * cannot push the amount column out of the row.
     */
    private TextView newText(float sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private void initView() {
        LinearLayout title = new LinearLayout(getContext());
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp(12), dp(10), dp(12), dp(10));
        TextView tv_title = newText(16, 0xFF333333);
        tv_title.setText("牛人推单");
        // Zero width with weight 1 lets the title take all the room left over, which pushes 更多 to
        // the right edge.
        title.addView(tv_title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tv_more = newText(13, 0xFF999999);
        tv_more.setText("更多 >");
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.moreMatch();
                }
            }
        });
        title.addView(tv_more);
        addView(title);
        ll_items = new LinearLayout(getContext());
        ll_items.setOrientation(VERTICAL);
        addView(ll_items);
    }

    public void setMoreListener(MoreMatchListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Old rows are removed before the null check, so a null list clears the module. Null items are
     * skipped.
     */
    public void setData(ArrayList<DataGendanItem> list) {
        ll_items.removeAllViews();
        if (list == null) {
            return;
        }
        for (DataGendanItem item : list) {
            if (item != null) {
                ll_items.addView(createItem(item));
            }
        }
    }

    private View createItem(final DataGendanItem item) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));

        ImageView avatar = new ImageView(getContext());
        // getReserved1() is loaded as the avatar and cropped round; the default avatar shows until
        // the image arrives.
        Glide.with(getContext()).load(item.getReserved1()).placeholder(R.drawable.icon_avatar_default)
                .transform(new GlideCircleTransform(getContext())).into(avatar);
        LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));
        avatarParams.rightMargin = dp(10);
        row.addView(avatar, avatarParams);

        LinearLayout middle = new LinearLayout(getContext());
        middle.setOrientation(VERTICAL);
        TextView name = newText(14, 0xFF333333);
        // The bet mode is shown after two spaces only when it is present, so a null mode adds
        // nothing.
        String mode = item.getBetMode() == null ? "" : "  " + item.getBetMode();
        name.setText(item.getRecommendeduser() + mode);
        middle.addView(name);
        TextView desc = newText(12, 0xFF999999);
        // Spaces are stripped from the declaration, and a null declaration shows as empty text.
        desc.setText(item.getDeclaration() == null ? "" : item.getDeclaration().replace(" ", ""));
        middle.addView(desc);
        row.addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout right = new LinearLayout(getContext());
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.RIGHT);
        TextView total = newText(14, 0xFFE73736);
        total.setText(item.getFollowPrice() + "元");
        right.addView(total);
        TextView follow = newText(12, 0xFF999999);
        follow.setText(item.getFollowNumber() + "人跟单");
        right.addView(follow);
        row.addView(right);

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on every tap rather than when the row is built, so rows made
                // before login open the record once the user has logged in.
                if (Config.getIsLogin()) {
                    LookRecordActivity.action_main(getContext(), item.getBetId(), item.getRecommendedUserId());
                } else {
                    LoginNewActivity.action_main(getContext());
                }
            }
        });
        // The avatar has its own listener, so tapping it opens the expert's page instead of the
        // order record.
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.getIsLogin()) {
                    UserCenterActivity.action_main(getContext(), item.getRecommendedUserId());
                } else {
                    LoginNewActivity.action_main(getContext());
                }
            }
        });
        return row;
    }
}
