/*
 * Category list reply: data holds DataCategory entries, with status and message inherited from
 * Base.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataCategory;
import java.util.List;

public class LotteryCategory extends Base {
	private List<DataCategory> data;

	public List<DataCategory> getData() {
		return data;
	}

	public void setData(List<DataCategory> data) {
		this.data = data;
	}
}
