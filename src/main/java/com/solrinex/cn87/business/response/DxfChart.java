/*
 * Wraps a list of DataDxfItem in data; getData returns null if setData was never called.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataDxfItem;

import java.util.List;

public class DxfChart extends Base{

	private List<DataDxfItem> data;

	public List<DataDxfItem> getData() {
		return data;
	}

	public void setData(List<DataDxfItem> data) {
		this.data = data;
	}
}
