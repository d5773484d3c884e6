/*
 * Reply whose payload sits at top level, issue and imgs, instead of in a data field like its
 * sibling replies.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataIcon;
import java.util.List;

public class HomeIcons extends Base {
	private String issue;
	private List<DataIcon> imgs;

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public List<DataIcon> getImgs() {
		return imgs;
	}

	public void setImgs(List<DataIcon> imgs) {
		this.imgs = imgs;
	}
}
