/*
 * Wraps one DataHemaiDetail in a package-access field exposed through a getter and setter.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataHemaiDetail;

public class HemaiDetail extends Base {
	DataHemaiDetail data;

	public DataHemaiDetail getData() {
		return data;
	}

	public void setData(DataHemaiDetail data) {
		this.data = data;
	}
	
}
