/*
 * Requests /ctzc/match with the fixed license id "172". On success, it parses the reply's data
 * string as a second JSON document into a DataCTZCRoot and stores that on the same response. The
 * shared instance carries no parameters, so contentObject needs no prior setup.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.solrinex.cn87.business.bean.DataCTZCRoot;

public class MatchCTZC extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.MatchCTZC>
{
    public static MatchCTZC mInstance = null;

    static public MatchCTZC getInstance() {
        if (mInstance == null) {
            mInstance = new MatchCTZC();
        }
        return mInstance;
    }

    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        obj.setLicenseId("172");
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.MatchCTZC parseData, int success) {
        if (success == NET_SUCCESS) {
            // The payload arrives as a JSON string inside the reply, so it needs this second parse
            // before its fields can be used.
            String d = parseData.getData();
            DataCTZCRoot ctzc = JSON.parseObject(d, new DataCTZCRoot().getClass());
            parseData.setCtzc(ctzc);
        }
    }

    public String getUrl()
    {
        return super.getUrl() + "/ctzc/match";
    }
    public com.solrinex.cn87.business.response.MatchCTZC parseObject()
    {
        return new com.solrinex.cn87.business.response.MatchCTZC();
    }

}
