/*
 * Sends a chase-number order. setParams stores nine values on the shared singleton, and
 * contentObject copies them into a fresh request object after initRequestData. getUrl appends the
 * chase path to the base URL. The fields persist on the single instance, so setParams must run
 * before each contentObject, and any value not reset carries over from the previous order.
 * parseObject hands back an empty Chasenumber for the reply, and procReplyDataStore keeps nothing
 * locally.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.response.Chasenumber;

public class ChaseNumber extends Base<com.solrinex.cn87.business.request.ChaseNumber,Chasenumber>{
	public static ChaseNumber mInstance = null;
    private String mlicenseId;/* 彩种Id**/
    private String mplanCode;/* 计划编号 **/
	private int mcodeType;
    private int mbetNum;/* 追号期数**/
    private String mallIssues;  /* 追号期次号码**/
    private Double mallmoney;/* 追号总金额**/
    private String mmultDesc;/* 追号描述**/
    private int mstopBonus;/* 中奖后是否停止**/
    private String missuesDesc;/* 期次描述**/

    /**
     * Lazily creates one shared instance on the first call; later calls return that same object
     * with whatever parameters it last received.
     */
    public static ChaseNumber getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new ChaseNumber(); 
        } 
        return mInstance; 
    } 

    /**
     * Stores the arguments as given, with no checks; allmoney is a boxed Double and may be null.
     * Returns this so the call can be chained straight into the send.
     */
    public ChaseNumber setParams(String licenseId,String  planCode,int codeType, int betNum,Double allmoney,String allIssues,String issuesDesc,String multDesc,int stopBonus)
    { 
        mlicenseId = licenseId;
        mplanCode = planCode;
        mcodeType = codeType;
        mbetNum = betNum;
        mallmoney = allmoney;
        mallIssues = allIssues;
        missuesDesc = issuesDesc;
        mmultDesc = multDesc;
        mstopBonus = stopBonus;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.ChaseNumber contentObject()
    { 
    	com.solrinex.cn87.business.request.ChaseNumber obj = new com.solrinex.cn87.business.request.ChaseNumber();
        this.initRequestData(obj);
        
        obj.setLicenseId(mlicenseId);
        obj.setPlanCode(mplanCode);
        obj.setCodeType(mcodeType);
        obj.setBetNum(mbetNum);
        obj.setAllIssues(mallIssues);
        obj.setAllmoney(mallmoney);
        obj.setMultDesc(mmultDesc);
        obj.setStopBonus(mstopBonus);
        obj.setIssuesDesc(missuesDesc);
        return obj;
    }
	@Override
	public Chasenumber parseObject() {
		return new Chasenumber();
	}
	
	@Override
	public void procReplyDataStore(Chasenumber parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/chase/chaseNumber";
	}
}
