/*
 * Wraps a list of DataHemaiItem in a package-access field that is also reachable through getData
 * and setData.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataHemaiItem;

import java.util.List;

public class HemaiDating extends Base {
	List<DataHemaiItem> data;

	public List<DataHemaiItem> getData() {
		return data;
	}

	public void setData(List<DataHemaiItem> data) {
		this.data = data;
	}

}
