/*
 * Joins a recommended order. setParams stores the bet id, a multiple and an order amount;
 * contentObject maps them onto the request, and getUrl appends the follow-order path.
 */
package com.solrinex.cn87.business.bo;

public class GendanJoin extends Base<com.solrinex.cn87.business.request.GendanJoin,com.solrinex.cn87.business.response.GendanJoin>{
	public static GendanJoin mInstance = null;
    private String mBetId;
    private int mFen;
    private int mMoney;

    public static GendanJoin getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new GendanJoin(); 
        } 
        return mInstance; 
    } 

    public GendanJoin setParams(String betId,int fen,int money)
    { 
        mBetId = betId;
        mFen = fen;
        mMoney = money;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.GendanJoin contentObject()
    { 
    	com.solrinex.cn87.business.request.GendanJoin obj = new com.solrinex.cn87.business.request.GendanJoin();
        this.initRequestData(obj);
        obj.setBetId(mBetId);
        // The field mFen is sent as the bet multiple and mMoney as the order money, so callers
        // must pass them in setParams order: betId, fen, money. Both are ints, so no fractional
        // amount can be expressed.
        obj.setBetMult(mFen);
        obj.setOrderMoney(mMoney);
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.GendanJoin parseObject() {
		return new com.solrinex.cn87.business.response.GendanJoin();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.GendanJoin parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/followOrder/followOrder";
	}
}
