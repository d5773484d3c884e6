/*
 * Holds one user's personal-center data as public fields with no behaviour of its own.
 * UserIconView and UserInfoView read it in their setData methods to fill text, work out
 * verification and phone state, and decide which entries are closed. Numeric values such as
 * wallet, virtualCoin and authFlag are kept as strings, so the readers parse them themselves.
 */
package com.solrinex.cn87.minefragment.bean;

/**
 * 用于接收个人中心数据
 *
 */
public class UserInforeBean {
	public long numberId;
	public String account;
	public String certificate;
	public String headicon;
	/**
	 * UserIconView parses this as a float, and its sign picks the icon and label of the
	 * earnings/repayment entry.
	 */
	public String wallet;
	public String regdate;
	public int isvip;
	public int lotteryStarSort;
	public int isagent;
	public String gameUrl;
	public String gameState;
	public String phone;
	public int drawTimes;
	/**
	 * When not blank, both views parse this as an integer: 0 means verified and any other number
	 * means not verified. When blank, the user counts as verified only if numberName and
	 * numberCard are both non-blank.
	 */
	public String authFlag;
	public String recommendState;
	public String recoListOpen;
	public String betprice;
	public long platformId;
	public String niName;
	public String virtualCoin;
	public String firstVirtualCoin;
	public String count;
	public String allowRecharge;
	public String allowTrade;
	public String email;
	public String securityKey;
	public String usertype;
	/**
	 * The views set phone state to true if either mobile or phone is non-blank. Only mobile is
	 * shown and passed on to the certification and settings screens.
	 */
	public String mobile;
	public String qq;
	public String fax;
	public String stationUrl;
	public String cartType;
	public String password;
	public String belognAgent;
	public String shopMobile;
	public String coupon;
	public String mns;
	public String numberName;
	public String numberCard;
	public String numberProvince;
	public String numberCity;
	public String numberAddress1;
	public String numberAddress2;
	public String numberPost1;
	public String numberPost2;
	public String numberUsernaeme;
	public String nameVisible;
	public String chargeAlipay;
	public String chargeAlipayActivity;
	public String chargeAlipayName;
	public String chargeQQ;
	public String chargeWeixin;
	public String chargeWeixinActivity;
	public String chargeWeixinName;
	public String chargeEbAlipay;
	public String chargeEbAlipayActivity;
	public String chargeEbAlipayName;
	public String chargeEbWeixin;
	public String chargeEbao;
	public String chargeEbaoActivity;
	public String chargeEbaoName;
	public String chargeSort;
	public String reserved1;
	public String reserved2;
	public String reserved3;
	public String reserved4;
	public String reserved5;
	public String reserved6;

	public String slwId;
	public String updatedata;

	/**
	 * The views treat only the exact value "1" as a closed feature, so a switch left at its "0"
	 * default keeps its entry enabled.
	 */
	public String stationSwitch = "0";
	public String mailSwitch = "0";
	public String coinSwitch = "0";
	public String commisionSwitch = "0";
	public String couponSwitch = "0";
	public String drawSwitch = "0";
	public String userInfoSwitch = "0";
	public String numberBroker;
	public String numberState;

}
