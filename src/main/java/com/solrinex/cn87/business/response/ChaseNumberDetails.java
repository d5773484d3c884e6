/*
 * Holds a list of ChaseNumberListDetails in data; setData keeps the caller's list reference, so
 * later changes to that list show here.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.ChaseNumberListDetails;

import java.util.List;

public class ChaseNumberDetails extends Base{
	private List<ChaseNumberListDetails> data;

	public List<ChaseNumberListDetails> getData() {
		return data;
	}

	public void setData(List<ChaseNumberListDetails> data) {
		this.data = data;
	}
}
