/*
 * Contact list reply: data holds one DataContact per entry, beside Base's status and message.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataContact;
import java.util.List;

public class Contact extends Base {
	private List<DataContact> data;

	public List<DataContact> getData() {
		return data;
	}

	public void setData(List<DataContact> data) {
		this.data = data;
	}
}
