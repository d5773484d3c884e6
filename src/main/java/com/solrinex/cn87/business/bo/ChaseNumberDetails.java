/*
 * Requests the detail of one chase-number plan. Unlike its siblings, it keeps the caller's whole
 * request object instead of separate fields. getUrl appends the plan-detail path.
 */
package com.solrinex.cn87.business.bo;

public class ChaseNumberDetails extends Base<com.solrinex.cn87.business.request.ChaseNumberDetails,com.solrinex.cn87.business.response.ChaseNumberDetails>{
	public static ChaseNumberDetails mInstance = null;
    private com.solrinex.cn87.business.request.ChaseNumberDetails mParams;

    public static ChaseNumberDetails getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new ChaseNumberDetails(); 
        } 
        return mInstance; 
    } 

    public ChaseNumberDetails setParams(com.solrinex.cn87.business.request.ChaseNumberDetails params)
    { 
        mParams = params;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.ChaseNumberDetails contentObject()
    { 
        // The object is not copied: the same instance passed to setParams is handed to
        // initRequestData and returned. So setParams must run first, and the caller's own object
        // is the one that gets sent.
        this.initRequestData(mParams);
        return mParams;
    }
	@Override
	public com.solrinex.cn87.business.response.ChaseNumberDetails parseObject() {
		return new com.solrinex.cn87.business.response.ChaseNumberDetails();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.ChaseNumberDetails parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/chase/chaseNumberPlanDetail";
	}
}
