/*
 * Holds a list of DataHongdanItem together with explainURL and updateDate strings, matching
 * DaihongList and ShiliList field for field.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataHongdanItem;

import java.util.List;

public class HongdanList extends Base{
	
	private List<DataHongdanItem> data;
	private String explainURL;
	/**
	 * Plain text with no parsing, so an empty or malformed value is returned exactly as it was
	 * set.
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

	public List<DataHongdanItem> getData() {
		return data;
	}

	public void setData(List<DataHongdanItem> data) {
		this.data = data;
	}

}
