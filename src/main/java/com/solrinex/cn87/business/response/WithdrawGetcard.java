package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataCard;
import java.util.List;

public class WithdrawGetcard extends Base {
	private String data; // JSON array text of the cards
	private List<DataCard> card; // filled by bo.WithdrawGetcard from data

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<DataCard> getCard() {
		return card;
	}

	public void setCard(List<DataCard> card) {
		this.card = card;
	}
}
