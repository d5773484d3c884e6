/*
 * Holds a list of DataDaihongItem plus two text fields, explainURL and updateDate, each with its
 * own getter and setter and no checks.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataDaihongItem;

import java.util.List;

public class DaihongList extends Base{
	
	private List<DataDaihongItem> data;
	private String explainURL;
	/**
	 * Kept as an unparsed string, so no date format is enforced and any text is returned as given.
	 */
	private String updateDate;
	
	public String getExplainURL() {
		return explainURL;
	}

	public void setExplainURL(String explainURL) {
		this.explainURL = explainURL;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public List<DataDaihongItem> getData() {
		return data;
	}

	public void setData(List<DataDaihongItem> data) {
		this.data = data;
	}

}
