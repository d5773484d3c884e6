/*
 * Requests one page of a recommended-win list using the generic Base request. The page number
 * comes from the caller and the page size is fixed; getUrl appends the list path.
 */
package com.solrinex.cn87.business.bo;

public class DaihongList extends Base<com.solrinex.cn87.business.request.Base,com.solrinex.cn87.business.response.DaihongList>{
	public static DaihongList mInstance = null;
    private String mPageNo;
    private String mPageSize;

    public static DaihongList getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new DaihongList(); 
        } 
        return mInstance; 
    } 

    public DaihongList setParams(String pageNo)
    { 
        mPageNo = pageNo;
        // Page size is always the string "30", built by concatenating the int with an empty
        // string. pageNo is passed through unchecked, exactly as the caller gave it.
        mPageSize = 30+"";
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.Base contentObject()
    { 
    	com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        this.initRequestData(obj);
        obj.setPageNo(mPageNo);
        obj.setPageSize(mPageSize);
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.DaihongList parseObject() {
		return new com.solrinex.cn87.business.response.DaihongList();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.DaihongList parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/recommendedOrder/recommendedWinList";
	}
}
