package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.ImageInfo;
import com.solrinex.cn87.business.net.Http;
import com.solrinex.cn87.business.net.RequestTask;
import com.solrinex.cn87.utils.FileUtil;

/**
 * Downloads one image and writes the bytes to the path of its ImageInfo. It reports 0 or -2 to
 * its listener, with itself as the owner and the ImageInfo as the data.
 */
public class ImageWorker implements Pipe {
    protected boolean isRequesting = false; // is requesting
    RequestTask task = null;
    protected Pipe listener = null; // listener

    private ImageInfo mImageInfo = null;

    public ImageWorker(){

    }

    public ImageWorker setListener(Pipe listener){
        this.listener = listener;
        return this;
    }

    public ImageWorker setImageInfo(ImageInfo imageInfo){
        mImageInfo = imageInfo;
        return this;
    }

    public ImageInfo getImageInfo(){
        return mImageInfo;
    }

    public ImageWorker request(){
        if(!isRequesting) {
            isRequesting = true;
            task = Http.instance2().get(mImageInfo.getUrl(), this);
        }
        return this;
    }

    /**
     * Pipe
     */
    public void complete(Object owner, Object data, int success){
        isRequesting = false;
        RequestTask t = (RequestTask)owner;
        byte[] retData = t.getParseData();
        int retCode = 0;
        if(retData == null){ // can't receive any data, error in network
            retCode = NET_FAIL;
        }else {
            FileUtil.write(mImageInfo.getPath(), retData);
        }

        if(listener != null)
            listener.complete(this, mImageInfo, retCode);
    }
}
