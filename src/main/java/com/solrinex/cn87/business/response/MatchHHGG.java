/*
 * Wraps one DataMatchRootHHGG in data, returned by getData exactly as setData stored it.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataMatchRootHHGG;

public class MatchHHGG extends Base{
	private DataMatchRootHHGG data;

	public DataMatchRootHHGG getData() {
		return data;
	}

	public void setData(DataMatchRootHHGG data) {
		this.data = data;
	}
}
