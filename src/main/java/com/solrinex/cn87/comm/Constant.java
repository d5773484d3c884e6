/*
 * Holds app-wide constants: base URLs for test, pre-production and production servers, action and
 * page codes, payment channel ids, play ids and rule texts. getUrl(), getUrlnew(), getServerHost()
 * and getDomainHost() pick a host from THE_CURRENT_STATE each time they are called. Because that
 * state and the URL fields are non-final, assigning them changes what later calls return.
 */
package com.solrinex.cn87.comm;

import com.solrinex.cn87.utils.MyLog;

public class Constant
{
	public static final String DOMAIN_HOST_TEST = "http://m.test.host.example";
	public static final String DOMAIN_HOST_PRODUCTION = "http://m.host.example";
	/**
	 * Switch for forcing the ranking list on; false leaves the decision to other code.
	 */
	public static boolean FORCE_OPEN_BANGDAN = false;   //是否强制开启榜单

	public static String URL_TEST = "http://192.168.1.227:8080";	//测试服
	public static String URL_PRE_PRODUCTION = "http://appserver.ready.host.example";
	public static String URL_PRODUCTION = "http://appserver.host.example";	// 正式服

	public static String URL_TESTNEW = "http://192.168.1.227:8090";	//测试服
	public static String URL_PRE_PRODUCTIONNEW = "http://newapp.ready.host.example";
	public static String URL_PRODUCTIONNEW = "http://newapp.host.example";	// 正式服

	public static final String CN87_DOWNLOAD_ACTION	= "com.cn87.lottery.download";
	
	/**
	 * The three environment values compared against THE_CURRENT_STATE; the host getters return an
	 * empty string for any other value.
	 */
	public static final int TEST = 0;
	public static final int PRE_PRODUCTION = 1;
	public static final int PRODUCTION = 2;
	public static final boolean SHOW_YILOU = false;   //是否显示遗漏
	/**
	 * Set to PRODUCTION here; changing this one field switches all four host getters together.
	 */
	public static int THE_CURRENT_STATE = PRODUCTION;	//当前状态
	public static final String SVN = "c7e1827";   //svn版本号

	/**
	 * Page index codes kept as strings, not ints.
	 */
	public final static String ACT_INDEX_HOME_PAGE = "0"; // 首页
	public final static String ACT_INDEX_MAIN_PAGE_DZP = "2"; // 通彩大转盘
	public final static String ACT_INDEX_MAIN_PAGE_DG = "3"; // 通彩单关
	
	public final static String ACT_MAIN_PAGE = "actMain"; //启动页
	public final static String ACT_SUB_PAGE = "actSubPage"; // 子页（登录，注册）
	public final static String ACT_LOGIN = "actLogin"; // 登录页
	
	public final static String ACT_COUPON = "8"; //优惠券
	public final static String ACT_COUPON_LIST = "9"; //优惠活动列表
	public final static String ACT_INVITE_FRIEND = "10"; //好友分享score
	public final static String ACT_CHARGE_SHIJIEBEI_COUPON = "11";

	/*调用action标志 start*/
	public final static String ACT_CODE_LOGIN = "0"; // 登录跳转
	/**
	 * Action codes are strings as well, so callers compare them with equals rather than ==.
	 */
	public final static String ACT_CODE_JUMP = "1"; // 直接跳转
	public final static String ACT_CODE_SHARE = "2"; // 分享跳转
	public final static String ACT_CODE_LOGIN_AND_RELOAD = "3"; // 登录跳转,登录结束之后，刷新我的 重新用户类型
	public final static String ACT_CODE_RECHARGE = "4"; // 充值跳转
	public final static String ACT_CODE_ORDER_OPEN = "5"; // 跳账单页开奖
	public final static String ACT_CODE_HHGG = "6"; // 混合过关
	public final static String ACT_CODE_RECHARGE_MONEY = "7"; // 充值去页面
	/*调用action标志 end*/
	
	/*充值类型 start*/
	public final static int BANK_HUIFUBAO = 1;
	/**
	 * Ids of the recharge channels.
	 */
	public final static int BANK_EBAO = 2;
	public final static int BANK_ALIPAY = 3;
	public final static int BANK_WEIXIN = 4;
	public final static int BANK_ALIPAY_EBAO = 5;
	public final static int BANK_JINGDONG = 6;
	public final static int BANK_WEIXIN_NEW = 7;
	public final static int BANK_QQ = 7;
	public final static int BANK_UM_ALIPAY = 8;
	public final static int BANK_UM_WEIXIN = 9;
	/*充值类型 end*/

	//在线直播
	public static final String[] URL_BFZB = new String[]
			{
					"https://m.fox008.com/football/live/?&cooph5=87caizhan",
					"https://m.fox008.com/basketball/live/?&cooph5=87caizhan"
			};
	
	//通知渠道
	public final static String CHANNEL_ID = "0";
	/**
	 * Id and name for the app's notification channel.
	 */
	public final static String CHANNEL_NAME = "general";
	
	public final static String APP_ROOT_PATH = "87caidian";

	/**
	 * Maps the state to the matching URL_* field; for example state 1 returns URL_PRE_PRODUCTION.
	 * An unknown state returns "", and only the production branch writes a debug log.
	 */
	public static String getUrl() {
		String url = "";
		if (THE_CURRENT_STATE == Constant.TEST) {
			url = URL_TEST;
		} else if (THE_CURRENT_STATE == Constant.PRE_PRODUCTION) {
			url = URL_PRE_PRODUCTION;
		} else if (THE_CURRENT_STATE == Constant.PRODUCTION) {
			MyLog.d("getUrlnew","URL_PRODUCTIONNEW:"+URL_PRODUCTION);
			url = URL_PRODUCTION;
		}
		return url;
	}

	/**
	 * Same mapping as getUrl() but over the *NEW fields, so the two server families switch
	 * environment together.
	 */
	public static String getUrlnew() {
		String url = "";
		if (THE_CURRENT_STATE == Constant.TEST) {
			url = URL_TESTNEW;
		} else if (THE_CURRENT_STATE == Constant.PRE_PRODUCTION) {
			url = URL_PRE_PRODUCTIONNEW;
		} else if (THE_CURRENT_STATE == Constant.PRODUCTION) {
			MyLog.d("getUrlnew","URL_PRODUCTIONNEW:"+URL_PRODUCTIONNEW);
			url = URL_PRODUCTIONNEW;
		}
		return url;
	}

	/**
	 * Uses string literals rather than the URL fields, so reassigning URL_PRODUCTION does not
	 * affect it.
	 */
	public static String getServerHost() {
		return THE_CURRENT_STATE == Constant.TEST ? "http://appservertest.host.example" :
				THE_CURRENT_STATE == Constant.PRE_PRODUCTION ? "http://appserver.ready.host.example" :
						THE_CURRENT_STATE == Constant.PRODUCTION ? "http://appserver.host.example" : "";
	}

	/**
	 * Pre-production shares the production domain host, and only TEST selects the test domain.
	 */
	public static String getDomainHost() {
		return THE_CURRENT_STATE == Constant.TEST ? DOMAIN_HOST_TEST :
				THE_CURRENT_STATE == Constant.PRODUCTION || THE_CURRENT_STATE == Constant.PRE_PRODUCTION ?
						DOMAIN_HOST_PRODUCTION : "";
	}


	/**
	 * Play ids stored as numeric strings.
	 */
	public static String license_dlt = "188";//玩法id
	public static String license_qlc = "186";//玩法id
	public static String license_fc3d = "167";//玩法id
	public static String license_ssq = "166";//玩法id
	public static String license_qxc = "165";//玩法id
	public static String license_plw = "164";//玩法id
	public static String license_pls = "163";//玩法id
	public static String license_jqc = "174";//玩法id
	public static String license_bqc = "171";//玩法id
	public static String license_sfc = "172";//玩法id

	/**
	 * Always returns false, whatever THE_CURRENT_STATE is.
	 */
	public static boolean getIsDebug() {
		return false;
	}

	/*玩法规制*/
	public static String rule_qxc = "每位至少选择一个数字\n每周二、五、日开奖，最高奖项500万";
	/**
	 * Rule texts for each game; \n splits a rule into two lines.
	 */
	public static String rule_plw = "每位至少选1个号，按位猜对开奖号码即中100000元";
	public static String rule_pls_zs = "至少选2个号，猜对开奖号(顺序不限)即中346元";
	public static String rule_pls_zl = "至少选3个号，猜对开奖号(顺序不限)即中173元";
	public static String rule_pls_zx = "每位至少选1个号，按位猜对开奖号码即中1040元";

}
