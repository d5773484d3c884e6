/*
 * Submits a top-up with amount, authorization id, client IP and a bind-card flag to the payment
 * path. On success it turns the JSON string in the reply's data into a DataCharge attached to the
 * reply. Because Base.complete runs this store step before notifying the listener, the listener
 * receives the reply with its charge already set.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.business.bean.DataCharge;

public class Charge extends Base<com.solrinex.cn87.business.request.Charge, com.solrinex.cn87.business.response.Charge> {
    public static Charge mInstance = null;

    public static Charge getInstance() {
        if (mInstance == null) {
            mInstance = new Charge();
        }
        return mInstance;
    }


    private String mMoney;

    private String mHyAuthId;

    private String mUserIp;

    private int mIsBindCard;

    /**
     * These values stay on the shared instance and are sent by each later request until they are
     * replaced.
     */
    public Charge setParams(String money, String hyAuthId, String ip,int isBindCard) {
        this.mMoney = money;
        this.mHyAuthId = hyAuthId;
        this.mUserIp = ip;
        this.mIsBindCard = isBindCard;
        return this;
    }

    @Override
    public com.solrinex.cn87.business.request.Charge contentObject() {
        com.solrinex.cn87.business.request.Charge obj = new com.solrinex.cn87.business.request.Charge();
        initRequestData(obj);
        obj.setMoney(mMoney);
        obj.setHy_auth_uid(mHyAuthId);
        obj.setUserIp(mUserIp);
        obj.setIsBindCard(mIsBindCard);
        return obj;
    }

    @Override
    public void procReplyDataStore(com.solrinex.cn87.business.response.Charge parseData, int success) {
        if(success == NET_SUCCESS){
            // data holds a JSON string, not an object, so it is parsed a second time and the
            // fields are read from its nested url object.
            String json = parseData.getData();
            JSONObject urlObj = JSONObject.parseObject(json);
            JSONObject obj = urlObj.getJSONObject("url");
            DataCharge data = new DataCharge();
            // fastjson's getBooleanValue gives false when the key is absent, and getString gives
            // null.
            data.setSuccess(obj.getBooleanValue("_success"));
            data.setAgentbillid(obj.getString("_agent_bill_id"));
            data.setAgentid(obj.getString("_agent_id"));
            data.setErrormessage(obj.getString("_error_message"));
            data.setHyauthuid(obj.getString("_hy_auth_uid"));
            data.setHytokenid(obj.getString("_hy_token_id"));
            data.setPreauthuid(obj.getString("_pre_auth_uid"));
            data.setRedirecturl(obj.getString("_redirect_url"));
            parseData.setCharge(data);
        }
    }

    @Override
    public String getUrl() {

        return super.getUrl()+"/user/heepay/submit";
    }

    @Override
    public com.solrinex.cn87.business.response.Charge parseObject() {
        return new com.solrinex.cn87.business.response.Charge();
    }

}
