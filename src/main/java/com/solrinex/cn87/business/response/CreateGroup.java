/*
 * Wraps a single DataCreateGroup in data, returned by getData exactly as it was last set.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataCreateGroup;

public class CreateGroup extends Base {
	private DataCreateGroup data;

	public DataCreateGroup getData() {
		return data;
	}

	public void setData(DataCreateGroup data) {
		this.data = data;
	}
}
