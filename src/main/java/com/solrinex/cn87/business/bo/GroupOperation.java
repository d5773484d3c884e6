/*
 * Sends the group join or leave call. setParams stores the group id, nickname, member id list and
 * a direction flag on the shared instance. contentObject copies the first three into a fresh
 * request after the common fields are set. getUrl uses the flag to pick the join or quit path, and
 * nothing is stored from the reply.
 */
package com.solrinex.cn87.business.bo;

import java.util.List;

/**
 * 群组操作（新增／移除） 
 *
 */
public class GroupOperation extends Base<com.solrinex.cn87.business.request.GroupOperation, com.solrinex.cn87.business.response.Base>{

	public static GroupOperation mInstance = null;
	private String mNiname;
	private String mGid;
	private List<String> mRcuids;
	/**
	 * Not sent in the request body; it only chooses the endpoint in getUrl.
	 */
	private boolean mIsAdd;
	
	public static GroupOperation getInstance(){
		if(mInstance == null)
			mInstance = new GroupOperation();
		return mInstance;
	}
	
	public GroupOperation setParams(String gid, String niname, List<String> rcuids, boolean add){
		mGid = gid;
		mNiname = niname;
		mRcuids = rcuids;
		mIsAdd = add;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.GroupOperation contentObject(){
		com.solrinex.cn87.business.request.GroupOperation obj = new com.solrinex.cn87.business.request.GroupOperation();
		initRequestData(obj);
		obj.setNiname(mNiname);
		obj.setGid(mGid);
		obj.setRcuids(mRcuids);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success){
		
	}
	
	@Override
	public String getUrl() {
		return mIsAdd ? super.getUrl() + "/chat/joingroup" : super.getUrl() + "/chat/quitgroup";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Base parseObject() {
		return new com.solrinex.cn87.business.response.Base();
	}
	
}
