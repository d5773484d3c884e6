/*
 * Uses the same request shape as MatchChart but targets /jclq/match_analysis with license id
 * "228". setParams stores the id, contentObject copies it into a MatchChart request, and the reply
 * is left as parsed. Call setParams first, because the shared instance keeps the last id given.
 */
package com.solrinex.cn87.business.bo;

public class MatchChartBasketball extends Base<com.solrinex.cn87.business.request.MatchChart, com.solrinex.cn87.business.response.MatchChartBasketball>
{
    public static MatchChartBasketball mInstance = null;
    private String mId = null;

    static public MatchChartBasketball getInstance() {
        if (mInstance == null) {
            mInstance = new MatchChartBasketball();
        }
        return mInstance;
    }

    public MatchChartBasketball setParams(String id) {
      mId = id;
      return this;
    }
    
    public String getId() {
        return mId;
    }

    public com.solrinex.cn87.business.request.MatchChart contentObject() {
        // initRequestData is not called, so this method fills in only the id and the license id.
        com.solrinex.cn87.business.request.MatchChart obj = new com.solrinex.cn87.business.request.MatchChart();
        obj.setId(mId);
        obj.setLiceneId("228");
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.MatchChartBasketball parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/jclq/match_analysis";
    }
    public com.solrinex.cn87.business.response.MatchChartBasketball parseObject()
    {
        return new com.solrinex.cn87.business.response.MatchChartBasketball();
    }

}
