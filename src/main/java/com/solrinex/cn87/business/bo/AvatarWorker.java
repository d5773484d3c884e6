/*
 * Downloads one image with an HTTP GET and writes the bytes to the file path FileDB gives for the
 * image id. It then reports to its listener, passing the AvatarInfo as data. The isRequesting flag
 * blocks a second GET until complete or cancel clears it.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.AvatarInfo;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.business.net.Http;
import com.solrinex.cn87.business.net.RequestTask;
import com.solrinex.cn87.utils.FileUtil;

public class AvatarWorker implements Pipe {
    protected boolean isRequesting = false; // is requesting
    RequestTask task = null;
    protected Pipe listener = null; // listener

    private AvatarInfo mImageInfo = null;

    public AvatarWorker(){

    }

    public AvatarWorker setListener(Pipe listener){
        this.listener = listener;
        return this;
    }

    public boolean isRequesting(){
        return isRequesting;
    }

    public AvatarWorker setImageInfo(AvatarInfo imageInfo){
        mImageInfo = imageInfo;
        return this;
    }

    public AvatarInfo getImageInfo(){
        return mImageInfo;
    }

    public AvatarWorker request(){

        if(!isRequesting) {
            isRequesting = true;
            task = Http.instance2().get(mImageInfo.getUrl(), this);
        }
        return this;
    }

    public void cancel(){
        if(task != null){
            task.setListener(null);
            Http.instance().cancel(task);
            task = null;
        }
        isRequesting = false;
    }

    /**
     * Pipe
     */
    public void complete(Object owner, Object data, int success){
        isRequesting = false;
        // The owner is expected to be the RequestTask started in request, because its parsed data
        // holds the downloaded bytes.
        RequestTask t = (RequestTask)owner;
        byte[] retData = t.getParseData();
        // Stays 0 when data arrives. Only a null reply changes it to NET_FAIL, and in that case no
        // file is written.
        int retCode = 0;
        if(retData == null){ // can't receive any data, error in network
            retCode = NET_FAIL;
        }else {
            FileUtil.write(FileDB.getInstance().getPath(mImageInfo.getId()), retData);
        }

        if(listener != null)
            listener.complete(this, mImageInfo, retCode);
    }
}
