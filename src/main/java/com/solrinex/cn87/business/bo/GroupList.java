/*
 * Downloads the current chat user's groups and mirrors them locally. The request carries only the
 * chat user id from Config. On success, each returned group is inserted or updated in the database
 * and pushed into RongIM's group info cache.
 */
package com.solrinex.cn87.business.bo;

import android.net.Uri;

import com.solrinex.cn87.business.bean.DataGroup;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.MyLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.List;

public class GroupList extends Base<com.solrinex.cn87.business.request.Base,com.solrinex.cn87.business.response.GroupList>{
	public static GroupList mInstance = null;

    public static GroupList getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new GroupList(); 
        } 
        return mInstance; 
    } 

    /**
     * Both arguments are ignored; the request depends only on Config.
     */
    public GroupList setParams(String username, String credential)
    { 
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.Base contentObject()
    { 
    	com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        this.initRequestData(obj);
        obj.setRcuserid(Config.getRcId());
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.GroupList parseObject() {
		return new com.solrinex.cn87.business.response.GroupList();
	}
	
	@Override
	public void procReplyDataStore(
			com.solrinex.cn87.business.response.GroupList parseData, int errorCode) {
		// 更新数据库
		if (errorCode == NET_SUCCESS) {
			List<DataGroup> data = parseData.getData();
			// Groups are handled one at a time in reply order. Each is written to the database
			// before the cache refresh, so the database entry exists even when
			// RongIM.getInstance() returns null.
			for (DataGroup d : data) {
				DBUtils.insertOrUpdateGroup(d);
				if (RongIM.getInstance() != null) {
					RongIM.getInstance()
							.refreshGroupInfoCache(
									new Group(d.getGroupId(), d.getGroupName(),
											Uri.parse(d.getPortraitUri())));
				}
				// Logged for every group whether or not the RongIM cache was refreshed.
				MyLog.d("GROUPINFOCACHE","群："+ d.getGroupId()
						+ d.getGroupName());
			}
		}
		
	}
	@Override
	public String getUrl() {
		return super.getUrl()+"/chat/grouplist";
	}
}
