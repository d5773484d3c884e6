/*
 * Holds balance and recharge settings as flat fields, each with a getter and setter that store or
 * return the value unchanged. Most values are strings, including the balance and the on/off
 * switches, so callers parse or compare text themselves. Only authState and phoneState are
 * booleans, and they read false when never set. Each recharge channel (Alipay, Weixin, Ebao,
 * EbAlipay) has a group of three fields: a main value, a display name and an activity text.
 */
package com.solrinex.cn87.business.response;

public class User extends Base {
	private String		data;
	/**
	 * Held as a string, so arithmetic on the balance needs parsing first; a null here means no
	 * balance was set.
	 */
	private String    	remain;// 余额Key
	private String      reserved5;
	private String      reserved6;
	/**
	 * Primitive boolean, so it reads false both when never set and when explicitly cleared; the
	 * two cases cannot be told apart.
	 */
	private boolean		authState;
	/**
	 * Has the same default-false behaviour as authState; its getter is isPhoneState rather than
	 * getPhoneState.
	 */
	private boolean		phoneState;
	/**
	 * Kept as text rather than a boolean, so whatever value arrives is passed through unchanged
	 * for callers to interpret.
	 */
	private String		allowRecharge;
	private String		chargeAlipay;
	private String		chargeWeixin;
	private String		chargeEbao;
	private String		chargeAlipayName;
	private String		chargeWeixinName;
	private String		chargeEbaoName;
	/**
	 * Semicolon-separated text such as 3;1 is stored whole; splitting it on ';' gives two entries,
	 * and nothing here checks the numbers.
	 */
	private String		chargeSort; 					// 充值列表顺序 字符串 例如：3;1
	private String		gameUrl;      					// 抢购地址
	private String		gameState;
	/**
	 * Stored as text; this class does not map null or empty to the closed value, so that choice is
	 * left to callers.
	 */
	private String		chargeEbAlipay; 				// 是否显示E宝支付宝控制参数 0为关闭
	private String		chargeEbAlipayName;				// 支付宝显示名称
	private String		chargeEbAlipayActivity; 		// 支付宝充值优惠活动
	private String		chargeAlipayActivity; 			// 支付宝充值优惠活动
	private String		chargeWeixinActivity; 			// 微信充值优惠活动
	private String		chargeEbaoActivity; 			// E宝充值优惠活动
	private String		numberAddress2; 				// 网络图库
	
	/**
	 * Accessors below are not in field order, so search by name when adding or changing a field.
	 */
	public String getNumberAddress2() {
		return numberAddress2;
	}

	public void setNumberAddress2(String numberAddress2) {
		this.numberAddress2 = numberAddress2;
	}

	public String getChargeAlipayActivity() {
		return chargeAlipayActivity;
	}

	public void setChargeAlipayActivity(String chargeAlipayActivity) {
		this.chargeAlipayActivity = chargeAlipayActivity;
	}

	public String getChargeWeixinActivity() {
		return chargeWeixinActivity;
	}

	public void setChargeWeixinActivity(String chargeWeixinActivity) {
		this.chargeWeixinActivity = chargeWeixinActivity;
	}

	public String getChargeEbaoActivity() {
		return chargeEbaoActivity;
	}

	public void setChargeEbaoActivity(String chargeEbaoActivity) {
		this.chargeEbaoActivity = chargeEbaoActivity;
	}

	public String getChargeEbAlipayActivity() {
		return chargeEbAlipayActivity;
	}

	public void setChargeEbAlipayActivity(String chargeEbAlipayActivity) {
		this.chargeEbAlipayActivity = chargeEbAlipayActivity;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getGameState() {
		return gameState;
	}

	public void setGameState(String gameState) {
		this.gameState = gameState;
	}

	public String getChargeSort() {
		return chargeSort;
	}

	public void setChargeSort(String chargeSort) {
		this.chargeSort = chargeSort;
	}

	public String getChargeAlipayName() {
		return chargeAlipayName;
	}

	public void setChargeAlipayName(String chargeAlipayName) {
		this.chargeAlipayName = chargeAlipayName;
	}

	public String getChargeWeixinName() {
		return chargeWeixinName;
	}

	public void setChargeWeixinName(String chargeWeixinName) {
		this.chargeWeixinName = chargeWeixinName;
	}

	public String getChargeEbaoName() {
		return chargeEbaoName;
	}

	public void setChargeEbaoName(String chargeEbaoName) {
		this.chargeEbaoName = chargeEbaoName;
	}

	public String getChargeEbAlipayName() {
		return chargeEbAlipayName;
	}

	public void setChargeEbAlipayName(String chargeEbAlipayName) {
		this.chargeEbAlipayName = chargeEbAlipayName;
	}

	public String getChargeEbAlipay() {
		return chargeEbAlipay;
	}

	public void setChargeEbAlipay(String chargeEbAlipay) {
		this.chargeEbAlipay = chargeEbAlipay;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setRemain(String remain){
		this.remain = remain;
	}
	
	public String getRemain(){
		return remain;
	}

	public String getReserved5() {
		return reserved5;
	}

	public void setReserved5(String reserved5) {
		this.reserved5 = reserved5;
	}

	public String getReserved6() {
		return reserved6;
	}

	public void setReserved6(String reserved6) {
		this.reserved6 = reserved6;
	}

	/**
	 * Uses the is prefix because the field is a primitive boolean, while every String field uses
	 * get.
	 */
	public boolean isAuthState() {
		return authState;
	}

	public void setAuthState(boolean authState) {
		this.authState = authState;
	}

	public boolean isPhoneState() {
		return phoneState;
	}

	public void setPhoneState(boolean phoneState) {
		this.phoneState = phoneState;
	}

	public String getAllowRecharge() {
		return allowRecharge;
	}

	public void setAllowRecharge(String allowRecharge) {
		this.allowRecharge = allowRecharge;
	}

	public String getChargeAlipay() {
		return chargeAlipay;
	}

	public void setChargeAlipay(String chargeAlipay) {
		this.chargeAlipay = chargeAlipay;
	}

	public String getChargeWeixin() {
		return chargeWeixin;
	}

	public void setChargeWeixin(String chargeWeixin) {
		this.chargeWeixin = chargeWeixin;
	}

	public String getChargeEbao() {
		return chargeEbao;
	}

	public void setChargeEbao(String chargeEbao) {
		this.chargeEbao = chargeEbao;
	}

}
