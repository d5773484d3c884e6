/*
 * Wraps one DataEBaoCharge in a package-access field, so code in the same package can bypass the
 * accessors.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataEBaoCharge;

public class EBaoCharge extends Base{

	DataEBaoCharge data;

	public DataEBaoCharge getData() {
		return data;
	}

	public void setData(DataEBaoCharge data) {
		this.data = data;
	}
	
}
