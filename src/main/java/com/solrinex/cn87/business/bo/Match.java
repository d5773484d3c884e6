/*
 * Builds the request for the /jc/match endpoint from a license id and a mode set through
 * setParams, and reorders odds lists in the parsed reply. getInstance lazily creates one shared
 * instance and installs a transfer that rewrites the raw reply bytes before they are parsed.
 * contentObject reads the stored fields, so setParams must run first. procReplyDataStore reads the
 * same fields again when the reply arrives, so those values also decide how the reply is adjusted.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.business.JsonTransfer;
import com.solrinex.cn87.business.bean.DataMatchSchedules;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.comm.MatchConstant;

import java.util.List;

public class Match extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.Match>
{
    /**
     * Lazily created shared instance that holds the setParams state, so every caller of
     * getInstance sees the same license id and mode.
     */
    public static Match mInstance = null;
    private String mLicenseId = null;
    private String mMode = null;

    static public Match getInstance() {
        if (mInstance == null) {
            mInstance = new Match();
            // Before parsing, the reply is re-serialized as JSON and every literal "&nbsp;" is
            // removed from it.
            mInstance.setJsonTransfer(new JsonTransfer() {
                @Override
                public byte[] transfer(byte[] original)
                {
                    // Parsing and re-serializing puts the JSON in fastjson's own text form, so the
                    // replace below also reaches the entity inside any string value.
                    JSONObject jo = (JSONObject) JSON.parseObject(original, new JSONObject().getClass());
                    return jo.toJSONString().replace("&nbsp;", "").getBytes();
                }
            });
        }
        return mInstance;
    }

    public Match setParams(String licenseId, String mode) {
        mLicenseId = licenseId;
        mMode = mode;
        return this;
    }

    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);

        obj.setType(mMode);
        obj.setLicenseId(mLicenseId);
        
        return obj;
    }
    
    // Swaps the two halves of the odds list (2/3 entries: first two; 12 entries: first six with last six)
    private void transform(List<String> array)
    {
      // Lists of any other length are left as they are. Example: the 3-entry list [a, b, c]
      // becomes [b, a, c], with the third entry staying in place.
      if( array.size() == 2 || array.size() == 3)
      {
        String temp = array.get(0);
        array.set(0, array.get(1));
        array.set(1, temp);
      }
      else if(array.size() == 12)
      {
            // Each pass swaps entry x with entry x+6, so [a0..a11] ends as [a6..a11, a0..a5].
            for (int x = 0; x < 6; x++)
            {
                String temp = array.get(x + 6);
                array.set(x + 6,array.get(x));
                array.set(x,temp);
            }
      }
    }

    public void procReplyDataStore(com.solrinex.cn87.business.response.Match parseData, int success) {
        if (success == NET_SUCCESS) {
           // Reordering happens only for license "228" and only when the mode differs from the
           // fourth BASKETBALL_TYPE entry. mLicenseId must already be set, since equals is called
           // on it.
           if(mLicenseId.equals("228") && !mMode.equals(MatchConstant.BASKETBALL_TYPE[3])) {
                if (parseData != null) {
                    for (int i = 0; i < parseData.getData().getSchedules().size(); i++) {
                        for(int j = 0; j< parseData.getData().getSchedules().get(i).getList().size(); j++){
                            // Both the SpTypeGg and SpTypeDg lists of every play are changed in
                            // place, so the caller sees the reordered parseData.
                            DataPlay dataPlay = parseData.getData().getSchedules().get(i).getList().get(j);
                            List<String> gg = dataPlay.getSpTypeGg();
                            transform(gg);
                            List<String> dg = dataPlay.getSpTypeDg();
                            transform(dg);
                        }
                    }
                }
            }
        }
    }

    public String getUrl()
    {
        // Appends the endpoint path to the base URL that Base provides.
        return super.getUrl() + "/jc/match";
    }
    public com.solrinex.cn87.business.response.Match parseObject()
    {
        return new com.solrinex.cn87.business.response.Match();
    }

}
