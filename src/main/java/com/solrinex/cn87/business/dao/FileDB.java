/*
 * Serves contact avatars from three places in turn: a memory LruCache, PNG files under an avatar
 * folder in the image cache path, and downloads through AvatarLoader. The single shared instance
 * registers itself as the loader's listener. complete() then evicts the id's cached bitmap, shows
 * the new file on any attached view, and notifies the one ActionListener.
 * DBUtils.insertOrUpdateContact calls clearSingle so that changed contacts are fetched again.
 */
package com.solrinex.cn87.business.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.AvatarInfo;
import com.solrinex.cn87.business.bo.AvatarLoader;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.FileUtil;

import java.io.File;

/**
 * 用于头像存贮，内存，SD卡存贮策略
 */
public class FileDB implements Pipe {

    private static FileDB mInstance = null;
    /**
     * Built once per instance; getPath appends the id and .png, so id u1 maps to this root
     * followed by u1.png.
     */
    private String mRootPath = FileUtil.getImageCachePath(cn87App.instance()) + File.separator + "avatar" + File.separator;

    private AvatarLoader mImageLoader;
    /**
     * Uses LruCache's default size of one per entry, so the limit of 50 means 50 bitmaps keyed by
     * contact id.
     */
    private LruCache<String , Bitmap> mImageCache;

    /**
     * Holds one listener only: setActionListener replaces it, and after clearActionlistener,
     * finished downloads notify nobody.
     */
    private ActionListener mListener;


    public FileDB() {
        mImageLoader = new AvatarLoader();
        mImageLoader.setListener(this);
        mImageCache = new LruCache<String , Bitmap>(50);

    }

    public static FileDB getInstance() {
        if (mInstance == null) {
            mInstance = new FileDB();
        }
        return mInstance;
    }

    public String getPath(String id) {
        return mRootPath + id + ".png";
    }


    /**
     * Decodes straight from disk and bypasses the memory cache; BitmapFactory gives null when the
     * file is missing or cannot be decoded.
     */
    public Bitmap getAvatar (String id) {
        return BitmapFactory.decodeFile(getPath(id));
    }

    public void setActionListener(ActionListener l) {
        mListener = l;

    }

    public void clearActionlistener() {
        mListener = null;
    }

    /**
     * The file check comes first, so an avatar removed by clearSingle is never served from the
     * memory cache. A file that fails to decode is deleted so a later call downloads it again. The
     * placeholder shows until a download finishes, and the view is attached for complete() to
     * update only with isAsync.
     */
    public void setAvatar( ImageView v, String url, String id, boolean isAsync) {

        if (FileUtil.isExistsFile(getPath(id))) {
            Bitmap bm = mImageCache.get(id);
            if (bm != null) {
                v.setImageBitmap(bm);
            } else {
                Bitmap fileBitmap = getAvatar(id);
                if (fileBitmap != null) {
                    v.setImageBitmap(fileBitmap);
                    mImageCache.put(id, fileBitmap);
                } else {
                    clearSingle(id);
                    v.setImageResource(R.drawable.icon_avatar);
                }
            }
        } else {
            if (url != null) {
                v.setImageResource(R.drawable.icon_avatar);
                AvatarInfo avatarInfo = new AvatarInfo();
                avatarInfo.setId(id);
                avatarInfo.setUrl(url);
                if (isAsync) {
                    avatarInfo.setImage(v);
                }


                mImageLoader.request(avatarInfo);
            } else {
                v.setImageResource(R.drawable.icon_avatar);
            }

        }
    }

    @Override
    public void complete(Object owner, Object data, int result) {

        // Other result codes are ignored, so a view keeps whatever image setAvatar gave it.
        if (result == NET_SUCCESS) {
            AvatarInfo avatarInfo = (AvatarInfo)data;
            // Evicting first makes the next setAvatar decode the new file instead of an older
            // cached bitmap for this id.
            mImageCache.remove(avatarInfo.getId());
            if (avatarInfo.getImage() != null && FileUtil.isExistsFile(getPath(avatarInfo.getId()))) {
                avatarInfo.getImage().setImageBitmap(getAvatar(avatarInfo.getId()));
            }

            if (mListener != null) {
                // Fires with code 0 for each successful download, including those started by
                // downloadSingle.
                mListener.onAction(this, 0);
            }
        }
    }

    /**
     * No view is attached, so on success complete() only evicts the cache entry and notifies the
     * listener.
     */
    public void downloadSingle(String id, String url) {
        AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.setId(id);
        avatarInfo.setUrl(url);

        mImageLoader.request(avatarInfo);
    }

    /**
     * Removes files under the avatar folder but leaves the memory cache as it is.
     */
    public void clearCache() {
        FileUtil.deleteFolderAndFiles(mRootPath, false);
    }

    /**
     * Deletes only the file; File.delete returns false when nothing is there, and that result is
     * ignored.
     */
    public void clearSingle( String id) {
        File file = new File(getPath(id));
        file.delete();
    }

}
