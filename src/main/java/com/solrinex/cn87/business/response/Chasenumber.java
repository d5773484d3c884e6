/*
 * Wraps one DataSubmit in data, the same payload type that Submit and OrderPayOrCancel carry.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataSubmit;

public class Chasenumber extends Base{

	private DataSubmit data;

	public DataSubmit getData() {
		return data;
	}

	public void setData(DataSubmit data) {
		this.data = data;
	}

}
