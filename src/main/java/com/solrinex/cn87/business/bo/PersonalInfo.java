/*
 * Sends a profile update to /chat/updateuserinfo with a nickname and a head icon. setParams turns
 * the icon file path into Base64 text of the file's bytes, and contentObject adds the user id from
 * Config. The file is therefore read when setParams runs, not when the request is built.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.utils.Base64;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.FileUtil;

import java.io.IOException;

public class PersonalInfo extends Base<com.solrinex.cn87.business.request.PersonalInfo, com.solrinex.cn87.business.response.PersonalInfo>
{
    public static PersonalInfo mInstance = null;
    private String mNiname = null;
    private String mHeadicon = null;

    static public PersonalInfo getInstance() {
        if (mInstance == null) {
            mInstance = new PersonalInfo();
        }
        return mInstance;
    }

    public PersonalInfo setParams(String niname, String aIcon) {
        // A null nickname is sent as an empty string.
        mNiname = (niname == null)? "":niname;
        
        try {
            // A null path sends an empty icon. If reading the file throws IOException, the icon
            // also falls back to empty and the nickname is still sent.
            mHeadicon = (aIcon == null) ? "" : Base64.base64Encode(FileUtil.readFile(aIcon));
        } catch (IOException e)
        {
            mHeadicon = "";
            e.printStackTrace();
        }
        
        return this;
    }
    
    public com.solrinex.cn87.business.request.PersonalInfo contentObject() {
        com.solrinex.cn87.business.request.PersonalInfo obj = new com.solrinex.cn87.business.request.PersonalInfo();
        initRequestData(obj);
        obj.setRcuserid(Config.getRcId());
        obj.setNiname(mNiname);
        obj.setHeadicon(mHeadicon);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.PersonalInfo parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/chat/updateuserinfo";
    }
    public com.solrinex.cn87.business.response.PersonalInfo parseObject()
    {
        return new com.solrinex.cn87.business.response.PersonalInfo();
    }

}
