/*
 * Holds a list of DataAct items in data, stored and returned as the same reference without
 * copying.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataAct;

import java.util.List;

public class Activities extends Base {
	private List<DataAct> data;

	public List<DataAct> getData() {
		return data;
	}

	public void setData(List<DataAct> data) {
		this.data = data;
	}
}
