/*
 * Fetches one page of recommended orders on the generic Base request with a page size of 30. The
 * caller supplies the page number, an optional licence id and a desc value.
 */
package com.solrinex.cn87.business.bo;

public class GendanList extends Base<com.solrinex.cn87.business.request.Base,com.solrinex.cn87.business.response.GendanList>{
	public static GendanList mInstance = null;
    private String mPageNo;
    private String mPageSize;
    private String mLicenseId;
    private String mDesc;

    public static GendanList getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new GendanList(); 
        } 
        return mInstance; 
    } 

    public GendanList setParams(String pageNo,String licenseId,String desc)
    { 
        mPageNo = pageNo;
        mPageSize = 30+"";
		// A null or empty licence id is normalised to an empty string, so this field is never null
		// on the request; any other value is kept, e.g. "10" stays "10".
		if (licenseId != null && licenseId.length() > 0) {
			mLicenseId = licenseId;
		}else{
			mLicenseId = "";
		}
        // desc is stored exactly as given, null included, with no normalisation.
        mDesc = desc;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.Base contentObject()
    { 
    	com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        this.initRequestData(obj);
        obj.setPageNo(mPageNo);
        obj.setPageSize(mPageSize);
        obj.setLicenseId(mLicenseId);
        obj.setDesc(mDesc);
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.GendanList parseObject() {
		return new com.solrinex.cn87.business.response.GendanList();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.GendanList parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/followOrder/recommendedOrderList";
	}
}
