/*
 * Group detail reply: data is one DataGroupInfo bean, read alongside status and message.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataGroupInfo;

public class GroupInfo extends Base {
	private DataGroupInfo data;

	public DataGroupInfo getData() {
		return data;
	}

	public void setData(DataGroupInfo data) {
		this.data = data;
	}
}
