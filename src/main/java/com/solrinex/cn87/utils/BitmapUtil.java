/*
 * Downloads an image to one fixed file, share.png, in the image cache directory and decodes it
 * back. loadImages deletes the old file before requesting a new one, and getImage returns null
 * until the file exists.
 */
package com.solrinex.cn87.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.ImageInfo;
import com.solrinex.cn87.business.bo.ImageLoader;
import com.solrinex.cn87.cn87App;

import java.io.File;

/**
 * 图片缓存工具类，负责加载图片
 *
 */
public class BitmapUtil {

	private ImageLoader mImageLoader;
	
	private String mFilePath;
	
	/**
	 * Field initializers run before the constructor body, so this path is ready when mFilePath is
	 * built; cn87App.instance() must already exist.
	 */
	private String mCachePath = FileUtil.getImageCachePath(cn87App.instance().getApplicationContext()) ;
	
	public BitmapUtil() {
		
		mFilePath = mCachePath + File.separator + "share.png";
		
		mImageLoader = new ImageLoader() ;
	}
	
	public void loadImages(String url, Pipe l) {
		
		mImageLoader.setListener(l);
		
		FileUtil.deleteFolderAndFiles(mFilePath, false);
		
		ImageInfo image = new ImageInfo() ;
		image.setPath(mFilePath);
		image.setUrl(url);
		
		mImageLoader.request(image);
	}
	
	public Bitmap getImage() {
		
		Bitmap b = null;
		
		if(FileUtil.isExistsFile(mFilePath)) {
			
	    	b = BitmapFactory.decodeFile(mFilePath) ;
		}
    	return b;
	}
}
