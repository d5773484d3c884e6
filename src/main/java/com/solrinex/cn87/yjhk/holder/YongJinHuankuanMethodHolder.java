/*
 * Binds one payment-channel bean to a list row that shows the channel name, a selection tick and a
 * channel icon. initView inflates the row layout and caches its three child views once.
 * refreshView reads the info field inherited from BaseHolder and updates those cached views. It
 * therefore needs initView to have run and info to be set first.
 */
package com.solrinex.cn87.yjhk.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.mainFragment.holder.BaseHolder;
import com.solrinex.cn87.utils.UIUtils;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;

/**
 * Description: 充值方式
 */
public class YongJinHuankuanMethodHolder extends BaseHolder<YongJinHuankuanZhiFuMethodBean> {

    /**
     * Cached by initView so refreshView can update the row without looking views up again.
     */
    private ImageView iv_type;
    private ImageView iv_select;
    private TextView tv_name;


    public YongJinHuankuanMethodHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.youjinhuankuan_method_item);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        iv_select = (ImageView) view.findViewById(R.id.iv_select);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        return view;
    }

    @Override
    protected void refreshView() {
        YongJinHuankuanZhiFuMethodBean info = this.info;
        tv_name.setText(info.channelName);
        // INVISIBLE rather than GONE keeps the tick's space, so the name and icon don't shift when
        // selection changes.
        iv_select.setVisibility(info.isChecked ? View.VISIBLE : View.INVISIBLE);
        // Only these five channel keys set an icon; any other key clears the image the row already
        // showed.
        switch (info.channel){
            case "weixin":
                iv_type.setImageResource(R.drawable.yongjinhuankuan_weixin);
                break;
            case "alipay":
                iv_type.setImageResource(R.drawable.yongjinhuankuan_zfb);
                break;
            case "ebao":
                iv_type.setImageResource(R.drawable.yongjinhuankuan_yinhangka);
                break;
            case "jdpay":
                iv_type.setImageResource(R.drawable.yongjinhuankuan_jd);
                break;
            case "qqwallet":
                iv_type.setImageResource(R.drawable.yongjinhuankuanqq);
                break;
            default:
                iv_type.setImageDrawable(null);
                break;
        }
    }
}
