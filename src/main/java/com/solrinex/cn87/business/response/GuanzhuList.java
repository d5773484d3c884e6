/*
 * Holds a list of DataGuanzhuListItem entries in data, returned as the same list that was set.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataGuanzhuListItem;

import java.util.List;

public class GuanzhuList extends Base {

	private List<DataGuanzhuListItem> data;

	public List<DataGuanzhuListItem> getData() {
		return data;
	}

	public void setData(List<DataGuanzhuListItem> data) {
		this.data = data;
	}
}
