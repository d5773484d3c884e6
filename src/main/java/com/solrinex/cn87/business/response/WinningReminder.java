/*
 * Wraps a single DataWinningReminder in data, returned by getData exactly as it was last set.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataWinningReminder;

public class WinningReminder extends Base{

	private DataWinningReminder data;

	public DataWinningReminder getData() {
		return data;
	}

	public void setData(DataWinningReminder data) {
		this.data = data;
	}
}
