/*
 * Fetches the chase-number list filtered by one integer state: setParams stores it, contentObject
 * puts it on a new request, and getUrl appends the list path. mItem is a map carried alongside on
 * the singleton through setItem and getItem, and it is never placed on the request.
 */
package com.solrinex.cn87.business.bo;

import java.util.Map;

public class ChaseNumberList extends Base<com.solrinex.cn87.business.request.ChaseNumberList,com.solrinex.cn87.business.response.ChaseNumberList>{
	public static ChaseNumberList mInstance = null;
    private int state;//追号状态
    private Map<String, Object> mItem;
    
    public static ChaseNumberList getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new ChaseNumberList(); 
        } 
        return mInstance; 
    } 

    public ChaseNumberList setParams(int params)
    { 
        state = params;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.ChaseNumberList contentObject()
    { 
    	com.solrinex.cn87.business.request.ChaseNumberList obj = new com.solrinex.cn87.business.request.ChaseNumberList();
        this.initRequestData(obj);
        obj.setState(state);
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.ChaseNumberList parseObject() {
		return new com.solrinex.cn87.business.response.ChaseNumberList();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.ChaseNumberList parseData, int success) {
		
	}
	
	/**
	 * Stores the map by reference and returns this; because the instance is shared, every later
	 * getItem sees this item until it is replaced.
	 */
	public ChaseNumberList setItem(Map<String, Object> item) {  
        this.mItem = item;  
        return this;  
    } 
	public Map<String, Object> getItem() { 
        return mItem;  
    } 
	@Override
	public String getUrl() {
		return super.getUrl()+"/chase/chaseNumberList";
	}
}
