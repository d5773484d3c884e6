/*
 * Holds payment fields as plain strings, each with a getter and setter; nothing is parsed or
 * checked, so any value, including null, passes through unchanged.
 */
package com.solrinex.cn87.business.response;

public class Alipay extends Base {
	/**
	 * The amount is kept as text, so callers must parse it before doing arithmetic; a null or
	 * non-numeric value is not rejected here.
	 */
	private String		money;
	private String		numberid;
	/**
	 * The spelling vaild_code is shared by the field and both accessors, so renaming it also
	 * renames getVaild_code and setVaild_code.
	 */
	private String		vaild_code;
	private String		payurl;
	private String		alipayAccount;					// 个人账号
	private String		cn87Name;						// 公司名
	private String		logo;								// 图片路径
	private String		tipMsg;							// 提示

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumberid() {
		return numberid;
	}

	public void setNumberid(String numberid) {
		this.numberid = numberid;
	}

	public String getVaild_code() {
		return vaild_code;
	}

	public void setVaild_code(String vaild_code) {
		this.vaild_code = vaild_code;
	}

	public String getPayurl() {
		return payurl;
	}

	public void setPayurl(String payurl) {
		this.payurl = payurl;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getCn87Name() {
		return cn87Name;
	}

	public void setCn87Name(String cn87Name) {
		this.cn87Name = cn87Name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTipMsg() {
		return tipMsg;
	}

	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}
}
