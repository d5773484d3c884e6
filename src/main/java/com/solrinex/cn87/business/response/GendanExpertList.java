/*
 * Despite the class name, data is a single DataGendanExpert object rather than a list.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataGendanExpert;

public class GendanExpertList extends Base{

	private DataGendanExpert data;

	public DataGendanExpert getData() {
		return data;
	}

	public void setData(DataGendanExpert data) {
		this.data = data;
	}

}
