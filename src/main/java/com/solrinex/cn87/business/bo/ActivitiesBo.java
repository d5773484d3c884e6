/*
 * Fetches the activity configuration by posting a request that holds only the common session
 * fields. On a successful reply it copies the reply's data into the shared application object
 * through setDataAct, so other code can read it without keeping this request around.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.response.Activities;
import com.solrinex.cn87.cn87App;

public class ActivitiesBo extends Base<com.solrinex.cn87.business.request.Base, Activities> {
    public static ActivitiesBo mInstance = null;

    public ActivitiesBo() {}

    /**
     * Creates the single shared instance on the first call. Callers then share its listener and
     * its in-flight flag.
     */
    public static ActivitiesBo getInstance() {
        if (mInstance == null) {
            mInstance = new ActivitiesBo();
        }
        return mInstance;
    }


    @Override
    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        return obj;
    }

    @Override
    public void procReplyDataStore(Activities parseData, int success) {
        // Only a NET_SUCCESS reply is stored. For PARSE_FAIL and NET_FAIL parseData is null, so
        // reading it without this check would throw.
        if(success == NET_SUCCESS){
            cn87App.instance().setDataAct(parseData.getData());
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/activity/config1";
    }

    @Override
    public Activities parseObject() {
        return new Activities();
    }

}
