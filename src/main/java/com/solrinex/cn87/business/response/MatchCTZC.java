package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataCTZCRoot;

public class MatchCTZC extends Base {
	private String data; // JSON text of the issue and its matches
	private DataCTZCRoot ctzc; // filled by bo.MatchCTZC from data

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public DataCTZCRoot getCtzc() {
		return ctzc;
	}

	public void setCtzc(DataCTZCRoot ctzc) {
		this.ctzc = ctzc;
	}
}
