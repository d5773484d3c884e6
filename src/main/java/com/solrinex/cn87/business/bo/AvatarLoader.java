/*
 * Starts one AvatarWorker per distinct image URL and relays each worker's result to a single
 * listener, passing itself as the owner. Workers stay in the queue while in flight, so a second
 * request for a URL that is already loading is dropped.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.AvatarInfo;

import java.util.ArrayList;
import java.util.List;

public class AvatarLoader implements Pipe {


    private List<AvatarWorker> mImageQueue= new ArrayList<AvatarWorker>();
    private Pipe listener = null; // listener

    public AvatarLoader(){

    }

    public void setListener(Pipe listener){
        this.listener = listener;
    }

    public boolean isRequestExisted(AvatarInfo imageInfo){
        boolean result = false;
        for (AvatarWorker imageWorker : mImageQueue) {
            if(imageWorker.getImageInfo().getUrl().equals(imageInfo.getUrl())){
                result = true;
                break;
            }
        }
        return result;
    }

    public void request(AvatarInfo imageInfo){
        if(imageInfo != null) {
            if(!isRequestExisted(imageInfo)){
                AvatarWorker api = new AvatarWorker();
                api.setImageInfo(imageInfo);
                api.setListener(this);
                api.request();
                mImageQueue.add(api);
            }
        }
    }

    /**
     * Pipe
     */
    public void complete(Object owner, Object data, int success){
        // The listener runs before the worker is removed. A request for the same URL made inside
        // that callback is therefore still seen as in flight and ignored.
        if(listener != null)
            listener.complete(this, data, success);
        AvatarWorker api = (AvatarWorker)owner;
        mImageQueue.remove(api);
    }

}
