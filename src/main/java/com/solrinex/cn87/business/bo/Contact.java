/*
 * Downloads the friend list for the current chat user and keeps it in sync locally. The request
 * sends the chat user id, station id and last contact time, all read from Config. A successful,
 * non-empty reply records the reply timestamp and hands the contacts to UpdateContactUtil.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.dao.UpdateContactUtil;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.MyLog;

import java.util.List;

public class Contact extends
		Base<com.solrinex.cn87.business.request.Contact, com.solrinex.cn87.business.response.Contact> {
	public static Contact mInstance = null;

	public static Contact getInstance() {
		if (mInstance == null) {
			mInstance = new Contact();
		}
		return mInstance;
	}

	/**
	 * Both arguments are ignored; the request is built wholly from Config values.
	 */
	public Contact setParams(String username, String credential) {
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.Contact contentObject() {
		com.solrinex.cn87.business.request.Contact obj = new com.solrinex.cn87.business.request.Contact();
		this.initRequestData(obj);
		obj.setRcuserid(Config.getRcId());
		obj.setSlwid(Config.getStationId());
		obj.setUptime(Config.getContactTime());
		return obj;
	}

	@Override
	public com.solrinex.cn87.business.response.Contact parseObject() {
		return new com.solrinex.cn87.business.response.Contact();
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Contact parseData,
			int errorCode) {
		// 更新数据库
		if (errorCode == NET_SUCCESS) {
			List<DataContact> data = parseData.getData();
			// Only a success code with at least one contact advances the stored time; a null or
			// empty list leaves it as is, so the next request sends the same uptime again.
			if (data != null && data.size() > 0) {
				// Saved before the update starts, so the next contentObject sends this reply's
				// timestamp as uptime.
				Config.setContactTime(String.valueOf(parseData
						.getTimestamp()));
				MyLog.d("CONTACT", "更新" + data.size() + "人");
				// 开始异步更新数据库
				new UpdateContactUtil().execute(data);
			} else {
				MyLog.d("CONTACT", "data null !!!");
			}
		}
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/chat/friendlist";
	}
}
