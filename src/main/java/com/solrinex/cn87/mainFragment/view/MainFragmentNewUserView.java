/*
 * Shows a banner image taken from a list of activity entries and turns a tap on it into either an
 * activity page or a login screen, depending on login state. setData hands the whole list to the
 * application object and loads the second entry's large image with Glide as a bitmap. It then
 * sizes the image view to the bitmap's aspect ratio before showing it. The click handler is
 * attached at construction, so it works before any data arrives.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.business.bean.DataAct;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.BaseLoginUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

public class MainFragmentNewUserView extends LinearLayout {
    private Context context;
    private LinearLayout ll_bg;
    private ImageView iv_image;

    public MainFragmentNewUserView(Context context) {
        this(context, null);
    }

    public MainFragmentNewUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_new_user_view, this, true);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, the share type is set on the application object before the page
                // is opened; otherwise the login screen opens with the "actLogin" tag.
                if (BaseLoginUtil.checkLogin(getContext())) {//已经登录了
                    cn87App.instance().setmShareType("2");
                    MyWebView.action_actIndexPageDG(getContext(), "3");
                } else {
                    LoginNewActivity.action_act(getContext(), "actLogin");
                }
            }
        });
    }

    public void setData(ArrayList<DataAct> data) {
        // The list is stored even when it is null or too short to supply an image.
        cn87App.mInstance.setDataAct(data);

        // Only the entry at index 1 supplies the image; with fewer than two entries nothing is
        // loaded and the image view keeps what it had.
        if (data != null && data.size() >= 2) {
            final String url = data.get(1).getBigImg();
            MyLog.d("MainFragmentNewUserView", "url==" + url);

            // SIZE_ORIGINAL asks Glide for the bitmap at its full size, so the ratio below
            // reflects the source image.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();
                    // Height follows the view's current width: a 750x300 bitmap has ratio 2.5, so
                    // a 1080-pixel-wide view gets height 432. The width is read when the bitmap
                    // arrives, so a view not yet laid out gives 0 for both.
                    float aspectRatio = (float) imageWidth / imageHeight;
                    ViewGroup.LayoutParams para = iv_image.getLayoutParams();
                    para.height = (int) (iv_image.getWidth() / aspectRatio);
                    para.width = iv_image.getWidth();
                    iv_image.setImageBitmap(resource);
                }
            });
        }
    }
}
