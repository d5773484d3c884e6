package com.solrinex.cn87.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrinex.cn87.activity.MyWebView;

import java.util.List;

/**
 * Banner adapter for ViewFlow. With the infinite loop on, the count is unbounded and a position
 * is taken modulo the number of images. The link, title and id lists are read at the same index
 * as the image, so they must be at least as long. The ids are not needed for a tap.
 */
public class ImagePagerAdapter extends BaseAdapter {

	private Context context;
	private List<String> imageIdList;
	private List<String> linkUrlArray;
	private List<String> urlTitlesList;
	private int size;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<String> imageIdList, List<String> urllist,
							 List<String> urlTitlesList, List<String> idList) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.size = imageIdList == null ? 0 : imageIdList.size();
		this.linkUrlArray = urllist;
		this.urlTitlesList = urlTitlesList;
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		if (size == 0) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public Object getItem(int position) {
		return imageIdList.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		}
		final int index = getPosition(position);
		Glide.with(context).load(imageIdList.get(index)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String webUrl = linkUrlArray.get(index);
				String webName = urlTitlesList.get(index);
				// 链接为空或为"null"时不跳转
				if (!TextUtils.isEmpty(webUrl) && !webUrl.equals("null")) {
					MyWebView.action_main_banner(context, webUrl, true, webName, false);
				}
			}
		});
		return imageView;
	}

	/**
	 * @param isInfiniteLoop the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
