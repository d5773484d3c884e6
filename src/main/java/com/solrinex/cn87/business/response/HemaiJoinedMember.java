/*
 * Holds a list of DataHemaiMember in a package-access field, which is null until setData is
 * called.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataHemaiMember;

import java.util.List;

public class HemaiJoinedMember extends Base{
	List<DataHemaiMember> data;

	public List<DataHemaiMember> getData() {
		return data;
	}

	public void setData(List<DataHemaiMember> data) {
		this.data = data;
	}
	
}
