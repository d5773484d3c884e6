/*
 * Holds account fields as plain values, each with a getter and setter; none are checked, so nulls
 * and empty strings pass through unchanged.
 */
package com.solrinex.cn87.business.response;

public class Login extends Base {
	/** jsonOBJ用于返回qq第三方登录 **/
	private String		data;
	private String		userId;	
	private String		slwId;
	/**
	 * Kept as a string rather than a boolean, so callers must compare its text value themselves.
	 */
	private String 		isalipay;
	private String      headicon;
	private String      rcuserid;
	private String      niname;
	/**
	 * As a primitive int it reads 0 when never set, which the existing comment maps to an ordinary
	 * user.
	 */
	private int			utype;	//0普通用户，1微商客户


	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSlwId() {
		return slwId;
	}

	public void setSlwId(String slwId) {
		this.slwId = slwId;
	}
	public String getIsalipay() {
		return isalipay;
	}

	public void setIsalipay(String isalipay) {
		this.isalipay = isalipay;
	}

	public String getHeadicon() {
		return headicon;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public String getRcuserid() {
		return rcuserid;
	}

	public void setRcuserid(String rcuserid) {
		this.rcuserid = rcuserid;
	}

	public String getNiname() {
		return niname;
	}

	public void setNiname(String niname) {
		this.niname = niname;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}
}
