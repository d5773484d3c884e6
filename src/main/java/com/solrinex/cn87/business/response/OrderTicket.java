/*
 * Wraps one DataOrderTicketRoot in data; getData returns null until setData is called.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataOrderTicketRoot;

public class OrderTicket extends Base {

	private DataOrderTicketRoot data;

	public DataOrderTicketRoot getData() {
		return data;
	}

	public void setData(DataOrderTicketRoot data) {
		this.data = data;
	}
}
