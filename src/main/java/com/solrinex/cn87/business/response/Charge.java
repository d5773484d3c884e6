package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataCharge;

public class Charge extends Base {
	private String data; // JSON text holding a "url" object
	private DataCharge charge; // filled by bo.Charge from data

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public DataCharge getCharge() {
		return charge;
	}

	public void setCharge(DataCharge charge) {
		this.charge = charge;
	}
}
