/*
 * Fetches the home icon set and tracks its issue value in Config. getInstance installs a JSON
 * transfer when it first creates the instance, and contentObject sends a bare base request.
 * procReplyDataStore compares the reply's issue with the stored one to decide when to clear old
 * images.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.business.JsonTransfer;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HomeIconUtil;

/**
 * 获取首页图标 
 *
 */
public class HomeIcons extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.HomeIcons> {

	public static HomeIcons mInstance = null;
	
	public static HomeIcons getInstance(){
		if(mInstance == null){
			mInstance = new HomeIcons();
			// Parses the raw reply bytes into a JSON object and writes it back as JSON text in the
			// platform default charset. It is installed only once, when the singleton is created.
			mInstance.setJsonTransfer(new JsonTransfer(){
				@Override
				public byte[] transfer(byte[] original) {
					JSONObject jo=(JSONObject) JSON.parseObject(original, new JSONObject().getClass());
					String jsonString = jo.toJSONString();
					return jsonString.getBytes();
				}
			});
		}
		return mInstance;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Base contentObject() {
		// initRequestData is not called here, so the request carries only what a new base object
		// holds.
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.HomeIcons parseData, int success){
		if(success == NET_SUCCESS && parseData != null){
			String issue = parseData.getIssue();
			String lastIssue = Config.getHomeIconIssue();
			// A null, empty or "0" issue clears the stored issue and removes the images of the
			// previous one. A changed issue removes the old images, then saves the new issue. An
			// equal issue does nothing. For example, stored "12" and reply "13" removes the images
			// for "12" and saves "13".
			if(issue == null || issue.length() <= 0 || issue.equals("0")){
				Config.setHomeIconIssue("");
				new HomeIconUtil().removeImages(lastIssue);
			}else if(!lastIssue.equals(issue)){
				new HomeIconUtil().removeImages(lastIssue);
				Config.setHomeIconIssue(issue);
			}
		}
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/index/homeicons";
	}

	@Override
	public com.solrinex.cn87.business.response.HomeIcons parseObject() {
		return new com.solrinex.cn87.business.response.HomeIcons();
	}
}
