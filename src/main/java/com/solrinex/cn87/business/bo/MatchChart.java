/*
 * Builds a match-analysis request for /jczq/match_analysis from the id stored by setParams, always
 * tagged with license id "227". setParams must run before contentObject, because the request
 * copies mId from the shared instance. The reply is used as parsed.
 */
package com.solrinex.cn87.business.bo;

public class MatchChart extends Base<com.solrinex.cn87.business.request.MatchChart, com.solrinex.cn87.business.response.MatchChart>
{
    public static MatchChart mInstance = null;
    private String mId = null;

    static public MatchChart getInstance() {
        if (mInstance == null) {
            mInstance = new MatchChart();
        }
        return mInstance;
    }

    public MatchChart setParams(String id) {
      mId = id;
      return this;
    }
    
    public String getId() {
        return mId;
    }

    public com.solrinex.cn87.business.request.MatchChart contentObject() {
        com.solrinex.cn87.business.request.MatchChart obj = new com.solrinex.cn87.business.request.MatchChart();
        // initRequestData is not called here, so only the id and the license id are filled in by
        // this method.
        obj.setId(mId);
        obj.setLiceneId("227");
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.MatchChart parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/jczq/match_analysis";
    }
    public com.solrinex.cn87.business.response.MatchChart parseObject()
    {
        return new com.solrinex.cn87.business.response.MatchChart();
    }

}
