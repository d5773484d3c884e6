/*
 * Binds one leaderboard row. initView inflates yinglibang_item and looks up its views; refreshView
 * then fills them from the inherited info bean and row position. Glide loads the avatar as a
 * circle with a default placeholder. The rank shows as a badge for the top three or as a number
 * below them, and the profit goes into valueRight. Tapping the avatar opens that user's center
 * when logged in, otherwise the login screen.
 */
package com.solrinex.cn87.ylb.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.mainFragment.holder.BaseHolder;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.UIUtils;
import com.solrinex.cn87.ylb.bean.YingLiBangBean;

public class YingLiBangHolder extends BaseHolder<YingLiBangBean> {
    private TextView textLeft, valueLeft, id_index, name, textRight, valueRight;
    private ImageView iconLeft, iconRight, avatar, paimingIcon;
    private TextView paimingText;
    /**
     * Badges for ranks one to three, indexed by positions 0 to 2.
     */
    final int[] paimingIcons = new int[]{R.drawable.icon_paiming_1, R.drawable.icon_paiming_2, R.drawable.icon_paiming_3};

    public YingLiBangHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.yinglibang_item);
        avatar = (ImageView) view.findViewById(R.id.id_avatar);
        paimingIcon = (ImageView) view.findViewById(R.id.id_index_image);
        paimingText = (TextView) view.findViewById(R.id.id_index);
        name = (TextView) view.findViewById(R.id.id_name);

        iconLeft = (ImageView) view.findViewById(R.id.id_image_left);
        iconRight = (ImageView) view.findViewById(R.id.id_image_right);
        textLeft = (TextView) view.findViewById(R.id.id_text_left);
        textRight = (TextView) view.findViewById(R.id.id_text_right);
        valueLeft = (TextView) view.findViewById(R.id.id_value_left);
        valueRight = (TextView) view.findViewById(R.id.id_value_right);
        // This uses the same id as paimingText, so both fields point at one TextView.
        id_index = (TextView) view.findViewById(R.id.id_index);
        return view;
    }

    @Override
    protected void refreshView() {
        final YingLiBangBean bean = info;
        //加载头像
        Glide.with(activity).load(bean.imageUrl)
                .placeholder(R.drawable.icon_avatar_default)
                .transform(new GlideCircleTransform(activity))
                .into(avatar);

        //加载用户名称
        name.setText(bean.recommendedUser);

        // position starts at zero: positions 0 to 2 pick the matching badge, and position 3 shows
        // the text 4.
        if (position < 3) {
            paimingIcon.setVisibility(View.VISIBLE);
            paimingIcon.setImageResource(paimingIcons[position]);
            paimingText.setVisibility(View.GONE);
        } else {
            id_index.setText((position + 1) + "");
            paimingIcon.setVisibility(View.GONE);
            paimingText.setVisibility(View.VISIBLE);
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.getIsLogin()) {
                    // The bean keeps recommendedUserId as a string, so it is parsed to a long for
                    // the user center.
                    UserCenterActivity.action_main(activity, Long.parseLong(bean.recommendedUserId));
                } else {
                    LoginNewActivity.action_main(activity);
                }
            }
        });

        //加载盈利
        valueRight.setText(bean.shortProfit);
    }
}
