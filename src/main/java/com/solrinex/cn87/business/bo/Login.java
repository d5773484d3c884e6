/*
 * Logs in through the newer base. setParams keeps the type, identity and credential, and
 * contentObject copies them into the request. On a successful reply, procReplyDataStore saves the
 * user name, token, user id, station, payment flag and profile fields to Config. It then writes
 * the current user as a contact through DBUtils. getUrlNew appends the login path.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.utils.Config;

/**
 * 登陆
 *
 */
public class Login extends BaseNew<com.solrinex.cn87.business.request.Login, com.solrinex.cn87.business.response.Login>{

	public static Login mInstance = null;
	
	private String mType;
	private String mIdentity;
	private String mCredential;
	
	public static Login getInstance(){
		if(mInstance == null)
			mInstance = new Login();
		return mInstance;
	}
	
	public Login setParams(String type, String identity, String credential){
		mType = type;
		mIdentity = identity;
		mCredential = credential;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Login contentObject(){
		com.solrinex.cn87.business.request.Login obj = new com.solrinex.cn87.business.request.Login();
		initRequestData(obj);
		obj.setType(mType);
		obj.setIdentity(mIdentity);
		obj.setCredential(mCredential);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Login parseData, int success){
		// Everything below runs only when success is NET_SUCCESS.
		if(success == NET_SUCCESS){
			Config.setIsLogin(true);
	        // When a different identity logs in, the gesture setting is switched off and cleared,
	        // so the previous user's gesture is not kept for the new one.
	        String oldUserName = Config.readUserName();
	        if(!oldUserName.equals(mIdentity)){
	            Config.setGestureOn(false);
	            Config.setGesture("");
	        }
			
	        // "data" is the login map as text, as the login screens read it; the token is its "data".
	        String token = JSON.parseObject(parseData.getData()).getString("data");
	        Config.saveUserName(mIdentity, token, parseData.getUserId());
	        
	        Config.saveUserPhoneName(mIdentity, token, parseData.getUserId());
	        
			Config.setPwdEncoded(mCredential);
			// A null or empty station id is stored as the empty string, so any earlier station id
			// is overwritten.
			String slwId = parseData.getSlwId();
			if(slwId != null && slwId.length() > 0)
				Config.setStationId(slwId);
			else
				Config.setStationId("");
			
			String supportAlipay = parseData.getIsalipay();
			// Only the exact text "1" turns the flag on; null or any other value turns it off.
			if(supportAlipay != null && supportAlipay.equals("1"))
				Config.setIsAlipaySupported(true);
			else
				Config.setIsAlipaySupported(false);
			
			Config.setAvatar(parseData.getHeadicon());
			Config.setRcId(parseData.getRcuserid());
			Config.setRcType(3);
			Config.setNickname(parseData.getNiname());
			
			// The contact is built by reading back the values just written to Config, so these
			// reads must stay after the setters above.
			DataContact dc = new DataContact();
			dc.setName(Config.getNickname());
			dc.setUserId(Config.getRcId());
			dc.setUtype(Config.getRcType());
			dc.setPortraitUri(Config.getAvatar());
			DBUtils.updateContact(dc);
		}
	}
	
	@Override
	public String getUrlNew() {
		return super.getUrlNew() + "/account/login";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Login parseObject() {
		return new com.solrinex.cn87.business.response.Login();
	}

}
