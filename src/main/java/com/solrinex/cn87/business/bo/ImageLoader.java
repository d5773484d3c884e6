/*
 * Keeps one ImageWorker per pending image URL. request skips any image whose URL is already
 * queued, starts a worker with this loader as its listener, and queues that worker. complete hands
 * each result to the outer listener, reporting this loader as the owner, then drops the finished
 * worker.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader implements Pipe{

	private List<ImageWorker> mImageQueue = new ArrayList<ImageWorker>();
	private Pipe listener = null;
	
	public void setListener(Pipe to){
		listener = to;
	}
	
	public boolean isRequestExisted(ImageInfo ii){
		for(ImageWorker imageWorker : mImageQueue){
			if(imageWorker.getImageInfo().getUrl().equals(ii.getUrl()))
				return true;
		}
		return false;
	}
	
	public void request(ImageInfo ii){
		if(ii != null && !isRequestExisted(ii)){
			ImageWorker api = new ImageWorker();
			api.setImageInfo(ii);
			api.setListener(this);
			api.request();
			mImageQueue.add(api);
		}
	}
	
	@Override
	public void complete(Object owner, Object data, int success) {
		if(listener != null){
			listener.complete(this, data, success);
		}
		
		ImageWorker api = (ImageWorker) owner;
		mImageQueue.remove(api);
	}
	
}
