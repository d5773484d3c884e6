/*
 * Wraps one DataSubmit in data, a type also carried by Chasenumber.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataSubmit;

public class Submit extends Base{

	private DataSubmit data;

	public DataSubmit getData() {
		return data;
	}

	public void setData(DataSubmit data) {
		this.data = data;
	}

}
