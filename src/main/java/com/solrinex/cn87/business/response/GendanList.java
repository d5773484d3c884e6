/*
 * Holds a list of DataGendanItem with an explainURL and a switchStatus string, all set and read
 * without validation.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataGendanItem;

import java.util.List;

public class GendanList extends Base {

	private List<DataGendanItem> data;
	private String explainURL;
	/**
	 * Stored as a string, so callers compare text values rather than ints, and any other value
	 * passes through unchanged.
	 */
	private String switchStatus;// 跟单开关,0关,1开

	public List<DataGendanItem> getData() {
		return data;
	}

	public void setData(List<DataGendanItem> data) {
		this.data = data;
	}

	public String getExplainURL() {
		return explainURL;
	}

	public void setExplainURL(String explainURL) {
		this.explainURL = explainURL;
	}

	public String getSwitchStatus() {
		return switchStatus;
	}

	public void setSwitchStatus(String switchStatus) {
		this.switchStatus = switchStatus;
	}

}
