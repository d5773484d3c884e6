/*
 * Fetches the match list of type "hhgg" from /jc/match for a license id and normalises each
 * match's list of play entries after parsing. getInstance lazily creates one shared instance and
 * installs a transfer that strips "&nbsp;" from the raw reply. setParams must run before both
 * contentObject and procReplyDataStore, since both use the stored license id. For "228", transform
 * reorders the odds lists. For "227", gaps in each entry list are filled so that position k holds
 * play type k.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.business.JsonTransfer;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataMatchSchedulesHHGG;
import com.solrinex.cn87.comm.MatchConstant;

import java.util.ArrayList;
import java.util.List;

public class MatchHHGG extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.MatchHHGG>
{
    public static MatchHHGG mInstance = null;
    private String mLicenseId = null;
    private String mType = null;

    static public MatchHHGG getInstance() {
        if (mInstance == null) {
            mInstance = new MatchHHGG();
            // Strips every literal "&nbsp;" from the re-serialized reply JSON before it is parsed.
            mInstance.setJsonTransfer(new JsonTransfer() {
                @Override
                public byte[] transfer(byte[] original)
                {
                    JSONObject jo = (JSONObject) JSON.parseObject(original, new JSONObject().getClass());
                    return jo.toJSONString().replace("&nbsp;", "").getBytes();
                }
            });
        }
        return mInstance;
    }

    public MatchHHGG setParams(String licenseId) {
        mLicenseId = licenseId;
        return this;
    }

    public String getLicenseId() {
      return mLicenseId;
    }
    
    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);

        obj.setType("hhgg");
        obj.setLicenseId(mLicenseId);
        
        return obj;
    }
    
    // Swaps the two halves of the odds list (2/3 entries: first two; 12 entries: first six with last six)
    private void transform(List<String> array)
    {
       // Lists of other lengths stay unchanged. For 12 entries, index x and x+6 trade places, so
       // [a0..a11] becomes [a6..a11, a0..a5].
       if( array.size() == 2 || array.size() == 3)
      {
        String temp = array.get(0);
        array.set(0, array.get(1));
        array.set(1, temp);
      }
      else if(array.size() == 12)
      {
            for (int x = 0; x < 6; x++)
            {
                String temp = array.get(x + 6);
                array.set(x + 6,array.get(x));
                array.set(x,temp);
            }
      }
    }
 
    public void procReplyDataStore(com.solrinex.cn87.business.response.MatchHHGG parseData, int success) {
        if (success == NET_SUCCESS) {
            // mLicenseId must be set here, since equals is called on it.
            if(mLicenseId.equals("228")) {
                if (parseData != null) {
                    for (int i = 0; i < parseData.getData().getSchedules().size(); i++) {
                        for(int j = 0; j< parseData.getData().getSchedules().get(i).getList().size(); j++){
                            List<DataMatch> dataMatchList = parseData.getData().getSchedules().get(i).getList().get(j);
                            for(int k = 0; k < dataMatchList.size(); k ++)
                            {
                                // Entries whose type is "3" keep their original order. Every other
                                // entry has both its SpTypeGg and SpTypeDg lists reordered in
                                // place.
                                if(!dataMatchList.get(k).getType().equals("3"))
                                {
                                    List<String> gg = dataMatchList.get(k).getPlay().getSpTypeGg();
                                    transform(gg);
                                    List<String> dg = dataMatchList.get(k).getPlay().getSpTypeDg();
                                    transform(dg);
                                }
                            }
                        }
                    }
                }
            }
            else if(mLicenseId.equals("227")) {
                if (parseData != null) {
                    for (int i = 0; i < parseData.getData().getSchedules().size(); i++) {
                        for(int j = 0; j< parseData.getData().getSchedules().get(i).getList().size(); j++){
                            List<DataMatch> dataMatchList = parseData.getData().getSchedules().get(i).getList().get(j);
                            // For each index k below F_COUNT_ALL.length, a placeholder is inserted
                            // when the list is too short or position k holds a type other than the
                            // string form of k. Example, with three constants and types ["0","2"]:
                            // at k=1 type "1" is inserted, giving ["0","1","2"], and at k=2 the
                            // "2" is already in place.
                            for(int k = 0; k < MatchConstant.F_COUNT_ALL.length; k++)
                            {
                                // Fill a missing play type with an empty copy of the first entry
                                if(dataMatchList.size() <= k || !dataMatchList.get(k).getType().equals(""+k))
                                {
                                    // The first entry is copied by serializing it and parsing it
                                    // back, so the placeholder shares no objects with it. The copy
                                    // then gets type k, an empty game type and empty odds lists.
                                    // The list must hold at least one entry, because get(0) is
                                    // read.
                                    String obj =  JSONObject.toJSONString(dataMatchList.get(0));
                                    DataMatch dataMatchZero = JSONObject.parseObject(obj, new DataMatch().getClass());
                                    dataMatchZero.setType(""+k);
                                    dataMatchZero.getPlay().setGameType("");
                                    dataMatchZero.getPlay().setSpTypeDg(new ArrayList<String>());
                                    dataMatchZero.getPlay().setSpTypeGg(new ArrayList<String>());
                                    // Inserting at k shifts the later entries right, so the next k
                                    // is checked against the shifted list.
                                    dataMatchList.add(k,dataMatchZero);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public String getUrl()
    {
        return super.getUrl() + "/jc/match";
    }
    public com.solrinex.cn87.business.response.MatchHHGG parseObject()
    {
        return new com.solrinex.cn87.business.response.MatchHHGG();
    }

}
