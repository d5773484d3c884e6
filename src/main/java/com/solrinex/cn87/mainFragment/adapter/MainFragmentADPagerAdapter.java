/*
 * Pages a banner carousel: each position shows one image loaded from imageIdList and, when tapped,
 * opens a web view with the link and title held at the same position of the other lists.
 * instantiateItem builds a page view, adds it to the container and returns that view as the page
 * key. isViewFromObject matches that key by identity, and destroyItem removes it again.
 */
package com.solrinex.cn87.mainFragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.utils.StringUtil;

import java.util.List;

public class MainFragmentADPagerAdapter extends PagerAdapter {

    private Context context;

    private List<String> imageIdList;

    private List<String> urlTitlesList;
    private int size;
    private boolean isInfiniteLoop;

    private List<String> linkUrlArray;

    private List<String> idList;

    /**
     * The image, link, title and id lists are read by the same position, so the last three need at
     * least as many entries as the image list.
     */
    public MainFragmentADPagerAdapter(Context context, List<String> imageIdList, List<String> urllist, List<String> list, List<String> idlist) {
        this.context = context;
        this.imageIdList = imageIdList;
        if (imageIdList != null) {
            this.size = imageIdList.size();
        }
        this.linkUrlArray = urllist;
        this.urlTitlesList = list;

        this.idList = idlist;
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // The page count comes from the image list alone, with no wrap-around, so three images
        // give positions 0 to 2.
        return imageIdList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.padapter_main_banner, null);

        final ImageView img_main_banner_content = (ImageView) view.findViewById(R.id.img_main_banner_content);

        // The image is loaded as a full-size bitmap into a plain target, with both source and
        // result disk-cached; the bitmap is set only once it is ready, so the page keeps its
        // inflated look until then.
        Glide.with(context).load(imageIdList.get(position)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).
                into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        img_main_banner_content.setImageBitmap(resource);
                    }
                });


        img_main_banner_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = linkUrlArray.get(position);

                String webName = urlTitlesList.get(position);

                String webId = idList.get(position);

                StringUtil.doEmpty(webId);
                // Navigation needs a non-empty link that is not the literal text null; an empty or
                // "null" link makes the tap do nothing.
                if (!TextUtils.isEmpty(webUrl)) {
                    if (!webUrl.equals("null")) {
                        MyWebView.action_main_banner(context, webUrl, true, webName, false);
                    }
                }
            }
        });

        // PagerAdapter expects instantiateItem to add the page itself; the returned view is the
        // key that destroyItem later removes.
        container.addView(view);

        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
