/*
 * Holds the server-relative request paths of the app as public static final String constants, one
 * per endpoint, grouped by leading segment such as /account, /user, /lottery, /chat, /followOrder
 * and /recommended. The class has no methods and no instance state, so callers read the fields
 * directly. Each initializer is a string literal, which makes every field a compile-time constant
 * that Java copies into the classes that use it, so a changed value only reaches callers that are
 * compiled again. Every value begins with a slash and carries no scheme or host. A few paths are
 * held under two names with the same value, such as USER_SHARE_URL and ORDER_SHARE_URL, or
 * GENDAN_LIST_NEW_URL and GENDAN_LIST_URL.
 */
package com.solrinex.cn87.comm;

/**
 * @Description: 相对路径
 */
public class UrlConstant {


    /**
     * 个人中心 - 登陆
     */
    public final static String LOGIN_URL = "/account/login";

    /**
     * 个人中心 - 注册
     */
    public final static String REGIST_URL = "/account/regist";

    /**
     * 个人中心 - 登出
     */
    public final static String LOGOUT_URL = "/account/logout";

    /**
     * 个人中心 - 可用金额
     */
    public final static String USER_USABLE_ACCOUNT = "/user/usableAccount";

    /**
     * 个人中心 - 修改用户名或者密码
     */
    public final static String USERNAME_REVISE_URL = "/account/unamepwdupt";

    /**
     * 订单
     */
    public final static String ORDER_URL = "/user/jc_order_title";

    /**
     * 交易记录
     */
    public final static String DEAL_LIST = "/user/details";

    /**
     * 订单详情
     */
    public final static String ORDER_DETAILS = "/user/order_details";

    /**
     * 个人信息
     */
    public final static String USER_URL = "/user/information";


    /**
     * 个人信息修改
     */
    public final static String USER_UP = "/user/information_up";

    /**
     * 手机认证
     */
    public final static String USER_AUTHUP = "/user/verify";


    /**
     * 修改密码验证
     */
    public final static String USER_PWUP = "/user/pw_up";

    /**
     * 中奖订单
     */
    public final static String ORDER_TICKET_URL = "/user/jc_order_details";


    /**
     * 中奖邮件
     */
    public final static String USER_MAIL = "/user/message";

    /**
     * 邀请好友
     */
    public final static String USER_SHARE_URL = "/user/share_lottery";

    /**
     * 提现
     */
    public final static String DRAWING = "/user/drawing";

    /**
     * 提现详情
     */
    public final static String DRAW_DETAILS = "/user/draw";

    /**
     * 添加银行卡
     */
    public final static String CARD = "/user/card";

    /**
     * 人人代理
     */
    public final static String AGENT_LIST = "/user/agent_list";

    /**
     * 代理详细
     */
    public final static String AGENT_DETAILS = "/user/agent_details";

    /**
     * 设置更改消息状态
     */
    public final static String USER_MSGSTATEUP = "/user/msgstate_up";

    /**
     * 隐藏订单
     */
    public final static String HIDE_ORDER_URL = "/user/hide_details";

    /**
     * 安全中心
     */
    public final static String USER_AUTH = "/user/auth";

    /**
     * 验证码
     */
    public final static String CAPTCHA_NEW_URL = "/phone/captcha/v2.0";

    /**
     * 验证码
     */
    public final static String CAPTCHA_URL = "/phone/captcha";

    /**
     * 修改绑定手机的第一个验证码
     */
    public final static String CAPTCHA_URL2 = "/phone/preupdate";

    /**
     * 注册--推荐人注册
     */
    public final static String REGIST_NEW_URL = "/account/regist/v2.0";

    /**
     * 微信充值
     */
    public final static String WEIXIN_NEW_URL = "/yeepay/weixin";

    /**
     * Sits under the /yeepay segment together with WEIXIN_NEW_URL above and CARD_BIND_URL,
     * EBAO_CHARGE_URL, MONEY_EBAO_URL and ALIPAY_PAY_EBAO further down.
     */
    public static final String QIANBAO_HAIKUAN_URL = "/yeepay/wallet";


    /**
     * Also under /yeepay; only the last segment, walletwithdraw against wallet, tells it apart
     * from QIANBAO_HAIKUAN_URL, so the two are easy to swap by mistake.
     */
    public static final String QIANBAO_TIXIAN_URL = "/yeepay/walletwithdraw";


    /**
     * 汇付充值 提交订单
     */
    public final static String CHARGE_URL = "/user/heepay/submit";


    /**
     * 汇付 解绑银行卡
     */
    public final static String UNBIND_CARD_URL = "/user/heepay/unbindbankcard";

    /**
     * 汇付 获取的银行卡列表
     */
    public final static String GET_BINDED_CARD_URL = "/user/heepay/queryAuthBanks";

    /**
     * 汇付 微信充值
     */
    public final static String CHARGE_WX_URL = "/user/heepay/wxwapurl";


    /**
     * ：提交彩票推荐订单（晒单）
     * post: rconstr - 原串，calchoices - json计算用的投注明细，mid - 支持Id，isBuyed - 是否给自己购买
     */
    public final static String BILL_SUBMIT_URL = "/recommended/launchOrder";


    /**
     * ：近两个月开出盈利比
     * post :  - 空
     */
    public final static String RE_USER_ACHIEVEMENT = "/followOrder/getReOrderAchievement";

    /*搜索投资表创建*/
    public final static String SEARCH_HISTORY_URL = "/followOrder/searchRuHistory";



    /*跟单大厅*/
    public final static String FZGD_YINGLIBANG = "/followOrder/getRecommendedRankingList";



    /**
     * 发单列表--定义投资表名称--修改投资表名称
     */
    public final static String BILL_SETTING_URL = "/recommended/launchOrderSetting";

    /**
     * This and the next four constants join BILL_SUBMIT_URL and BILL_SETTING_URL under the
     * /recommended segment, where the last segments share a launchOrder prefix.
     */
    public final static String BILL_RECORD_LIST_URL = "/recommended/launchOrderHistoryList";

    /**
     * Differs from BILL_DETAIL_PEOPLE_URL below only in the final segment, Detail against People.
     */
    public final static String BILL_DETAIL_URL = "/recommended/launchOrderDetail";

    /**
     * Same /recommended/launchOrder prefix as the two constants above.
     */
    public final static String BILL_DETAIL_PEOPLE_URL = "/recommended/launchOrderPeople";

    /**
     * Paired with BILL_SETTING_ACCOUNT_SURE_URL: the final segments are goChangeRuName and
     * changeRuName, so the go prefix is the only difference.
     */
    public final static String BILL_SETTING_ACCOUNT_URL = "/recommended/goChangeRuName";

    /**
     * The changeRuName half of that pair, with the same /recommended segment.
     */
    public final static String BILL_SETTING_ACCOUNT_SURE_URL = "/recommended/changeRuName";





    /**
     * 合买 - 计算红利并提交订单
     */
    public final static String HEMAI_CREATE_URL = "/lottery/hemai";
    /**
     * Placed among the co-buying constants but under the /jc segment; CTZC_MATCH below ends in the
     * same match segment under /ctzc.
     */
    public final static String MATCH_URL = "/jc/match";

    /**
     * 合买--合买大厅（推荐专家、人气高手、金额最多）
     */
    public final static String HEMAI_DATING_URL = "/lottery/hemai_shoplist";

    /**
     * 合买--创建记录
     */
    public final static String HEMAI_RECORD_LIST_URL = "/user/hemailist";

    /**
     * 合买--撤单
     */
    public final static String HEMAI_CANCEL_URL = "/lottery/hemai_cancel";

    /**
     * 合买--合买详情
     */
    public final static String HEMAI_DETAIL_URL = "/lottery/hemai_details";

    /**
     * 合买--参与投注
     */
    public final static String HEMAI_JOIN_URL = "/lottery/hemai_join";

    /**
     * 合买--认购列表
     */
    public final static String HEMAI_RENGOU_LIST_URL = "/lottery/hemai_buyuser";

    /**
     * 取消订单
     */
    public final static String ORDER_CANCEL_URL = "/order/cancel";

    /**
     * 投注记录分享
     */
    public final static String ORDER_SHARE_URL = "/user/share_lottery";

    /**
     * 微信钱包支付
     */
    public final static String COMP_CHANNEL_WX = "/weixin/wallet";

    /**
     * 积分兑换充值（慧赚）
     */
    public final static String HUAIKUAI_URL = "/upay/wallet";

    /**
     * 计算优化号码结果
     * 投注参数优化提交
     */
    public final static String YOUHUA_SUBMIT = "/order/bonusoptsubmit";

    /**
     * 提交投注订单
     */
    public final static String LOTTERY_SUBMIT_URL = "/order/submit";

    /**
     * 支付投注订单
     */
    public final static String ORDER_PAY_URL = "/order/pay";

    /**
     * 微信充值 -可用余额
     */
    public final static String MONEY_WINXIN_URL = "/weixin/coin";

    /**
     * 积分兑换可用余额（慧赚）
     */
    public final static String MONEY_APLIAY_URL = "/upay/coin";

    /**
     * 轮播图
     */
    public final static String BANNER_URL = "/index/banners";

    /**
     * 彩种
     */
    public final static String LOTTERY_URL = "/lottery/lottery_categories";

    /**
     * 竞彩分析
     */
    public final static String MATCH_CHART_URL = "/jczq/match_analysis";

    /**
     * Uses its own /wan500 segment, while MATCH_CHART_URL above sits under /jczq even though both
     * final segments name jczq.
     */
    public final static String CHART_500_URL = "/wan500/jczqoddsurl";

    /**
     * 篮球分析
     */
    public final static String MATCH_CHART_BASKETBALL_URL = "/jclq/match_analysis";

    /**
     * 聊天服务 创建群
     */
    public final static String CREATE_GROUP_URL = "/chat/creatgroup";

    /**
     * 聊天服务 添加好友
     */
    public final static String GROUP_ADD_MEMBER_URL = "/chat/joingroup";

    /**
     * 聊天服务 踢人
     */
    public final static String GROUP_REMOVE_MEMBER_URL = "/chat/quitgroup";

    /**
     * 聊天服务 解散群
     */
    public final static String GROUP_DISMISS_URL = "/chat/dismissgroup";

    /**
     * 聊天服务 个人信息
     */
    public final static String PERSONAL_INFO_URL = "/chat/updateuserinfo";

    /**
     * 聊天服务 群成员列表
     */
    public final static String GROUP_INFO_URL = "/chat/groupinfo";

    /**
     * 聊天服务 群列表
     */
    public final static String GROUP_LIST_URL = "/chat/grouplist";

    /**
     * 聊天 服务 群聊天列表
     */
    public final static String CONTACT_URL = "/chat/friendlist";

    /**
     * 个人中心 站点信息（获取头像）
     */
    public final static String STATION_INFORMATION = "/station/information";

    /**
     * 聊天 服务 获取TOKEN
     */
    public final static String TOKEN_URL = "/rongcloud/token";

    /**
     * 玩米网 玩米币充值
     */
    public final static String MONEY_JINGDONG_URL = "/jd/coin";

    /**
     * 玩米网 京东充值
     */
    public final static String JINGDONG_CHARGE_URL = "/jd/precreate";

    /**
     * 玩米网 钱包兑换
     */
    public final static String HUAIKUAI_JINGDONG_URL = "/jd/wallet";

    /**
     * 红单榜
     */
    public final static String HONGDAN_LIST_URL = "/recommendedOrder/recommendedHitRatioList";

    /**
     * 战绩榜
     */
    public final static  String DAIHONG_LIST_URL = "/recommendedOrder/recommendedWinList";

    /**
     * 盈利榜
     */
    public final static String SHILI_LIST_URL = "/recommendedOrder/recommendedProfitList";

    /**
     * 跟投详情
     */
    public final static  String GENDAN_JOIN_URL = "/followOrder/followOrder";


    /**
     * 跟单专家列表
     */
    public final static String GENDAN_EXPERT_LIST_URL = "/recommendedOrder/recommendWinPeople";

    /**
     * 跟单详情
     */
    public final static String GENDAN_DETAIL_URL = "/recommendedOrder/recommendedOrderDetail";

    /**
     * 跟单历史列表---(当前页面使用)
     */
    public final static String GENDAN_RECORD_LIST_URL = "/recommendedOrder/recommendList";

    /**
     * 跟单大厅对应内容（最新投单、已结单、已截单） -新接口
     */
    public final static String GENDAN_LIST_NEW_URL = "/followOrder/recommendedOrderList";

    /**
     * 跟单大厅对应内容（最新投单、已结单、已截单）
     */
    public final static String GENDAN_LIST_URL = "/followOrder/recommendedOrderList";

    /**
     * 关注大神
     */
    public final static String GUANZHU = "/recommendedOrder/attention";

    /**
     * 关注列表
     */
    public final static String GUANZHU_LIST = "/recommendedOrder/attentionList";

    /**
     * 比分变化列表
     */
    public final static String DXF_CHART_URL = "/matchScore/scoreChangeList";

    /**
     * 轮播图广告
     */
    public final static String ACTIVITIES_URL = "/activity/config1";

    /**
     * 优惠券首页
     */
    public final static String COUPON_FIRST_URL = "/coupon/firstShow";

    /*
     * 优惠券列表*/
    public final static String COUPON_URL = "/coupon/list";

    /*
     * 投注订单填写/手机号验证码*/
    public final static String SUBMIT_BING_PHONE_URL = "/phone/bind";

    /*
     * 修改绑定手机*/
    public final static String BIND_MOBILE = "/phone/update";

    /**
     * The first segment is actvity exactly as written, so this path shares no prefix with
     * ACTIVITIES_URL and its activity segment.
     */
    public final static String SHARE_RESPONSE = "/actvity/addDrawTimes";

    /*
     * 检测微信支付宝充值状态*/
    public final static String ALIPAY_STATUS = "/station/alipaystatus";

    /**
     * 支付宝充值
     */
    public final static String CHARGE_UM_ALIPAY = "/umpay/alipay";

    /**
     * 微信充值---（通联）
     */
    public final static String CHARGE_UM_WEIXIN = "/umpay/weixin";

    /**
     * 快钱账户绑定验证
     */
    public final static String CARD_BIND_URL = "/yeepay/cardbind";

    /**
     * 易宝充值--快捷充值
     */
    public final static String EBAO_CHARGE_URL = "/yeepay/instant_pay";

    /**
     * 易宝绑卡
     */
    public final static String EBAO_BIND_URL = "/yb/bind_card";

    /**
     * 易宝解绑
     */
    public final static String EBAO_UNBIND_URL = "/yb/unbind_card";

    /**
     * 易宝充值----可用金额
     */
    public final static String MONEY_EBAO_URL = "/yeepay/coin";

    /**
     * 易宝充值---扫码充值
     */
    public final static String ALIPAY_PAY_EBAO = "/yeepay/alipay";

    /**
     * Shares the /account segment with LOGIN_URL, REGIST_URL, LOGOUT_URL and the account-wallet
     * constants further down.
     */
    public final static String AUTH_MORE_URL = "/account/authlist";

    /**
     * 积分兑换充值(新版)（慧赚、钱包充值、微信充值）
     */
    public final static String COMP_CHANNEL_URL = "/recharge/compchannel";

    /*
     * 找管家，绑定团队id
     * */
    public final static String CHOISE_SHOP_URL = "/slw/bind";

    /*
     * 充值列表*/
    public final static String RECHANGE_URL = "/recharge/shopchannel";

    /*
     * 充值未完成时微信充值状态
     * */
    public final static String CALLBACK_URL = "/order/call_back";

    /**
     * 模块加载
     */
    public final static String MAIN_ICON_URL = "/moduleload/initModule";
    /**
     * One of four /moduleload paths, with MAIN_ICON_URL above and OTHER_METHOD and
     * UNREAD_MESSAGE_COUNT below.
     */
    public final static String MAIN_MESSAGE_URL = "/moduleload/updateNotice";
    /**
     * Also under /moduleload, even though its final segment getMatchDetail reads like the match
     * paths.
     */
    public final static String OTHER_METHOD = "/moduleload/getMatchDetail";
    /**
     * Shares the /lottery/lottery_ prefix with HISTORY_NUMBER and LOTTERY_URL.
     */
    public final static String CURR_MATCH = "/lottery/lottery_match";

    /**
     * Not the same path as RESULT_LIST, which uses listHistories under the same /lottery segment.
     */
    public final static String HISTORY_NUMBER = "/lottery/lottery_number"; //历史开奖号码

    /**
     * Starts the /user/alipay group; ALIPAY_GET_BINDED_ACCOUNT, ALIPAY_PAY and USER_ALIPAY below
     * extend or equal that prefix.
     */
    public final static String ALIPAY_UNBIND = "/user/alipay/unbind";

    /**
     * Ends in zfb like ALIPAY_CHECK_DONE but starts with /verification, so the pair has no common
     * first segment.
     */
    public final static String ALIPAY_CHECK = "/verification/zfb";

    /**
     * The /handle counterpart of ALIPAY_CHECK.
     */
    public final static String ALIPAY_CHECK_DONE = "/handle/zfb";

    /**
     * Under /user/alipay, the same prefix as ALIPAY_UNBIND.
     */
    public final static String ALIPAY_GET_BINDED_ACCOUNT = "/user/alipay/accounts";

    /**
     * Under /user/alipay, with bindpay as the last segment.
     */
    public final static String ALIPAY_PAY = "/user/alipay/bindpay";

    /**
     * Equals the bare /user/alipay prefix that the constants above extend.
     */
    public final static String USER_ALIPAY = "/user/alipay";

    /**
     * Same final segment match as MATCH_URL, under /ctzc instead of /jc.
     */
    public final static String CTZC_MATCH = "/ctzc/match";

    /**
     * Under /lottery next to RESULT_DEPARTLIST, which adds Depart to the same segment.
     */
    public final static String RESULT_LIST = "/lottery/listHistories";  //历史号码列表

    /**
     * Only the word Depart in the last segment tells it apart from RESULT_LIST.
     */
    public final static String RESULT_DEPARTLIST = "/lottery/listDepartHistories";   //历史开奖号码（分组）列表

    /**
     * The fourth /moduleload path.
     */
    public final static String UNREAD_MESSAGE_COUNT = "/moduleload/unReadMessageCount";

    /**
     * Adds the _up suffix to CARD, the same way USER_UP extends USER_URL.
     */
    public final static String CARD_UP = "/user/card_up";

    /**
     * Under /user like most user-center paths.
     */
    public final static String USER_NOTIFY = "/user/notify"; //获取通知公告详情

    /**
     * Sits under /upay with HUAIKUAI_URL and MONEY_APLIAY_URL.
     */
    public final static String ALIPAY_SHOUQIANBA = "/upay/orderPrecreate";

    /**
     * The only path under /version.
     */
    public final static String GETAPPVER = "/version/update";

    /**
     * A single segment, unlike ORDER_CANCEL_URL, which cancels through /order/cancel; the two
     * constants name different paths.
     */
    public final static String CANCEL_ORDER = "/selfCancellation";  //投注记录撤单

    /**
     * Under /user, with banks as the last segment.
     */
    public final static String BANK_MSG = "/user/banks";

    /**
     * Holds the same value as ACCOUNT_GETCARD_URL below, so either name reaches the same path.
     */
    public final static String WITHDRAW_GETCARD = "/withdraw/getcard";

    /**
     * Ends in bindcard, while ACCOUNT_BIND_URL below uses bind under the same /withdraw segment.
     */
    public final static String WITHDRAW_BINDCARD = "/withdraw/bindcard";

    /**
     * First of four paths under /chase; all final segments start with chaseNumber.
     */
    public final static String CHASE_NUMBER = "/chase/chaseNumber";          //追号详情

    /**
     * Adds List to the chaseNumber segment.
     */
    public final static String CHASE_NUMBER_LIST = "/chase/chaseNumberList";    //追号列表

    /**
     * Adds PlanDetail to the chaseNumber segment.
     */
    public final static String CHASE_NUMBER_DETAILS = "/chase/chaseNumberPlanDetail";    //追号详情列表

    /**
     * Adds Stop to the chaseNumber segment.
     */
    public final static String CHASE_NUMBER_STOP = "/chase/chaseNumberStop";    //停止追号

    /**
     * Differs from SEARCH_HISTORY_URL only in the last word of the final segment, Info against
     * History.
     */
    public final static String SEARCH_BILLNAME_URL = "/followOrder/searchRuInfo";

    /**
     * Shares the /index segment with BANNER_URL.
     */
    public final static String HOME_ICONS = "/index/homeicons";

    /**
     * The only path under /regist; REGIST_URL and REGIST_NEW_URL use /account/regist.
     */
    public final static String SHOPID_URL = "/regist/slwinfo"; //通过站点获取推荐人信息

    /**
     * The only path under /bonuscash.
     */
    public final static String WINNING_REMINDER = "/bonuscash/bonusremind"; //中奖提醒


    /**
     * ：彩钱包
     */
    public static final String ACCOUNT_INFO_URL = "/account/obtainAccountInfo";


    /**
     * ACCOUNT_QIANKUAN_URL below adds the arrears prefix to this final segment.
     */
    public static final String ACCOUNT_TRANSACTION_RECORD_URL = "/account/obtainAccountLog";


    /**
     * Same as the path above, with arrears placed before obtainAccountLog.
     */
    public static final String ACCOUNT_QIANKUAN_URL = "/account/arrearsObtainAccountLog";


    /**
     * Same value as WITHDRAW_GETCARD.
     */
    public static final String ACCOUNT_GETCARD_URL = "/withdraw/getcard";


    /**
     * Paired with ACCOUNT_PREBIND_URL; the pre prefix is the only difference.
     */
    public static final String ACCOUNT_BIND_URL = "/withdraw/bind";


    /**
     * The prebind half of the /withdraw/bind pair.
     */
    public static final String ACCOUNT_PREBIND_URL = "/withdraw/prebind";


    /**
     * Ends in bind like ACCOUNT_BIND_URL but starts with /account instead of /withdraw.
     */
    public static final String ACCOUNT_MOVE_SUC_URL = "/account/bind";


    /**
     * First segment is /alipay, not the /user/alipay prefix used by the Alipay constants above.
     */
    public static final String BANK_LIST_URL = "/alipay/card_list";


    // 发单提交页面
    public final static String RECOMMENDED_ORDER_DETAIL = "/followOrder/getRecommendedOrderDetail";


    /**
     * First of three paths under /control.
     */
    public final static String RECORD_FADAN_CONTROL = "/control/follow";  //跟单页面控制

    /**
     * The final segment contains a hyphen, unlike the other /control paths.
     */
    public final static String GENDAN_TAB = "/control/follow-hall";  //跟单大厅tab控制

    /**
     * The last /control path, with index as its final segment.
     */
    public final static String MAIN_TAB_CONTROL = "/control/index";  //首页tab, 以及我的页面项目权限控制

    /**
     * Under /followOrder like the follow-order paths that come after it.
     */
    public final static String USER_DNTE_HUANKUAN = "/followOrder/addDeductibleApply";

    // 获取用户投资的跟单金额
    public final static String RECOMMENDED_USER_STATISTICS = "/followOrder/getRecommendedUserstatistics";

    //* 发单列表---- 获取当前专家的跟单情况
    public final static String RE_USER_ACHIEVEMENT_ALL = "/followOrder/ReUserAchievement";



}
