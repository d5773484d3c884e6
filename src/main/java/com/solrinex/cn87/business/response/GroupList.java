/*
 * Group list reply: data holds DataGroup entries in the order the server sends them.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataGroup;
import java.util.List;

public class GroupList extends Base {
	private List<DataGroup> data;

	public List<DataGroup> getData() {
		return data;
	}

	public void setData(List<DataGroup> data) {
		this.data = data;
	}
}
