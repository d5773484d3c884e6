/*
 * Caches home-screen icons on disk, in one folder per issue, with each file named by its icon id
 * plus ".png". loadImages downloads only the icons not already present, through one shared
 * ImageLoader, and setIcon later decodes a cached file into an ImageView. Both methods build the
 * same path, so an icon with id 7 for issue "A" lives at <cache>/A/7.png.
 */
package com.solrinex.cn87.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataIcon;
import com.solrinex.cn87.business.bean.ImageInfo;
import com.solrinex.cn87.business.bo.ImageLoader;
import com.solrinex.cn87.cn87App;

import java.io.File;
import java.util.List;

public class HomeIconUtil {
	private String mCachePath = "";
	private ImageLoader mImageLoader = null;

	// 初始化
	public HomeIconUtil() {
		mCachePath = FileUtil.getImageCachePath(cn87App.instance().getApplicationContext());
		mImageLoader = new ImageLoader();

	}

	// 加载文件
	public void loadImages(String issue, List<DataIcon> data, Pipe listener) {
		// 参数为空
		if (data == null || data.size() == 0) {
			return;
		}

		String folderPath = mCachePath + File.separator + issue + File.separator;

		// 建立新的下载列表
		mImageLoader.setListener(null);
		if (listener != null) {
			mImageLoader.setListener(listener);
		}

		// 下载
		for (int i = 0; i < data.size(); i++) {
			// Icons already on disk are skipped, so a repeated call requests only the files that
			// are still missing.
			if (!FileUtil.isExistsFile(folderPath + data.get(i).getIconid() + ".png")) {
				ImageInfo ii = new ImageInfo();
				ii.setPath(folderPath + data.get(i).getIconid() + ".png");
				ii.setUrl(data.get(i).getIconurl());
				mImageLoader.request(ii);
			}
		}
	}

	// 移除文件夹
	public void removeImages(String issue) {
		FileUtil.deleteFolderAndFiles(mCachePath + File.separator + issue, true);
	}

	// 把图片设置到控件
	public boolean setIcon(ImageView iv, String issue, int id) {
		// 创建路径
		String path = mCachePath + File.separator + issue + File.separator + id + ".png";
		// Returns false when the file is missing or BitmapFactory cannot decode it, and leaves the
		// view unchanged so the caller can fall back to another image.
		if (FileUtil.isExistsFile(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				return true;
			}
		}

		return false;
	}
}
