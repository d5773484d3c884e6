/*
 * Fetches a score-change list for one issue: setParams stores the issue id, contentObject sends it
 * with a fixed licence id, and getUrl appends the score-change path.
 */
package com.solrinex.cn87.business.bo;

public class DxfChart extends Base<com.solrinex.cn87.business.request.DxfChart,com.solrinex.cn87.business.response.DxfChart>{
	public static DxfChart mInstance = null;
	private String mId;
	public static DxfChart getInstance() { 
		if (mInstance == null) { 
			mInstance = new DxfChart(); 
		} 
		return mInstance;
	} 
	public DxfChart setParams(String id)
	{
		mId = id;
		return this;
	} 
	
	/**
	 * Lets callers read back the issue id last stored on the shared instance.
	 */
	public String getId(){
		return mId;
	}
	
	@Override
	public com.solrinex.cn87.business.request.DxfChart contentObject()
	{
		// The licence id is always the constant "228", whatever was passed to setParams; only the
		// issue varies.
		com.solrinex.cn87.business.request.DxfChart obj = new com.solrinex.cn87.business.request.DxfChart();
		obj.setIssue(mId);
		obj.setLicenseId("228");
		return obj;
	}
	@Override
	public com.solrinex.cn87.business.response.DxfChart parseObject() {
		return new com.solrinex.cn87.business.response.DxfChart();
	} 
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.DxfChart parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/matchScore/scoreChangeList";
	}
}
