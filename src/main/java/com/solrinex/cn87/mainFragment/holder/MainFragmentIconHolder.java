/*
 * Binds one IconItemBean to an icon tile. The text key appSign&lottery picks the display name and
 * the icon source from the two shared LotteryIdMap maps. Glide then loads that source through one
 * transform made per holder.
 */
package com.solrinex.cn87.mainFragment.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.mainFragment.utils.LotteryIdMap;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.UIUtils;

import java.util.Map;

public class MainFragmentIconHolder extends BaseHolder<IconItemBean> {

    private TextView tv_name;

    private TextView id_description;
    private Map<String, String> lotteryNameMap;

    private ImageView id_icon;
    private TextView id_disabled;

    private GlideCircleTransform circleTransform;

    private Map<String, Object> lotteryIconMap;

    public MainFragmentIconHolder(Activity activity) {
        // Views are found during super, via initView; the maps and the transform are assigned only
        // afterwards, which is why initView touches none of them.
        super(activity);
        lotteryNameMap = LotteryIdMap.lotteryNameMap;
        circleTransform = new GlideCircleTransform(activity);
        lotteryIconMap = LotteryIdMap.lotteryIconMap;
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.fragment_main_icon_item);

        tv_name = (TextView) view.findViewById(R.id.tv_name);

        id_description = (TextView) view.findViewById(R.id.id_description);
        id_icon = (ImageView) view.findViewById(R.id.id_icon);
        id_disabled = (TextView) view.findViewById(R.id.id_disabled);

        return view;
    }

    @Override
    protected void refreshView() {
        IconItemBean bean = info;

        // Example: appSign "a" and lottery "b" give the key "a&b"; a key with no entry yields a
        // null name, which a TextView shows as empty text.
        String mark = bean.appSign + "&" + bean.lottery;
        String name = lotteryNameMap.get(mark);

        tv_name.setText(name);

        // Using the current drawable as the placeholder, with no animation, keeps the previous
        // icon shown while a rebound tile loads.
        Glide.with(activity).load(lotteryIconMap.get(mark))
                .skipMemoryCache(false).dontAnimate().placeholder(id_icon.getDrawable())
                .transform(circleTransform).into(id_icon);

    }
}
