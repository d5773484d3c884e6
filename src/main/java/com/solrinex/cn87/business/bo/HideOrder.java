/*
 * Builds the hide-details call from three values, id, hmid and type, which setParams stores and
 * contentObject copies into a new request. getUrl appends the hide path, and nothing is kept from
 * the reply. A separate map can be attached with setItem and read back with getItem. contentObject
 * does not send it, so it only travels with the shared instance.
 */
package com.solrinex.cn87.business.bo;

import java.util.Map;

/**
 * 隐藏账户订单接口 
 *
 */
public class HideOrder extends Base<com.solrinex.cn87.business.request.HideOrder, com.solrinex.cn87.business.response.Base>{

	public static HideOrder mInstance = null;
	private String mId;
	private String mHmid;
	private String mType;
	
	public static HideOrder getInstance(){
		if(mInstance == null)
			mInstance = new HideOrder();
		return mInstance;
	}
	
	public HideOrder setParams(String id, String hmid, String type){
		mId = id;
		mHmid = hmid;
		mType = type;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HideOrder contentObject(){
		com.solrinex.cn87.business.request.HideOrder obj = new com.solrinex.cn87.business.request.HideOrder();
		initRequestData(obj);
		obj.setId(mId);
		obj.setHmid(mHmid);
		obj.setType(mType);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success){

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/user/hide_details";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Base parseObject() {
		return new com.solrinex.cn87.business.response.Base();
	}
	
	private Map<String,Object> mItem;
	public HideOrder setItem(Map<String,Object> item){
		mItem = item;
		return this;
	}
	
	public Map<String,Object> getItem(){
		return mItem;
	}

}
