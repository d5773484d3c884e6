/*
 * Wraps a single DataPersonalInfo in data, exposed through a plain getter and setter.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataPersonalInfo;

public class PersonalInfo extends Base{

	private DataPersonalInfo data;

	public DataPersonalInfo getData() {
		return data;
	}

	public void setData(DataPersonalInfo data) {
		this.data = data;
	}
}
