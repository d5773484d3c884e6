/*
 * Fetches the user's profile from /user/information and spreads the JSON held in the reply's data
 * string over two places. Display values such as the balance, recharge options, auth state and
 * phone state go onto the parsed response. Station, game, follow and auth flags go into Config. A
 * one-shot listener set before the request gets success after all Config writes. It gets failed
 * for any non-success code. Parse errors are only logged.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinex.cn87.UserCallBack;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;

public class User extends
		Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.User>
{
	public static User mInstance = null;

	public static User getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new User();
		}
		return mInstance;
	}

	@Override
	public com.solrinex.cn87.business.request.Base contentObject()
	{
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		initRequestData(obj);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.User parseData, int success)
	{
		// Only NET_SUCCESS parses anything. A null parseData or data skips every write and the
		// listener, which stays set. Any other code calls failed without clearing the listener.
		if (success == NET_SUCCESS)
		{
			if (parseData != null)
			{
				String data = parseData.getData();
				try
				{
					if (data != null)
					{
						// fastjson's getString gives null for a key that is absent, so every value
						// read below may be null.
						JSONObject jo = JSON.parseObject(parseData.getData());
						String station = jo.getString("numberAddress2");
						String stationUrl = jo.getString("stationUrl");
						String remain = jo.getString("reserved1");
						String dianzhuPhone = jo.getString("shopMobile");
						String reserved5 = jo.getString("reserved5");
						String reserved6 = jo.getString("reserved6");
						String gendandating = jo.getString("recommendState");
						String gendanrecord = jo.getString("recoListOpen");
						String allowRecharge = jo.getString("allowRecharge");
						String chargeAlipay = jo.getString("chargeAlipay");// 是否支持支付宝充值
						String chargeWeixin = jo.getString("chargeWeixin"); // 是否支持微信充值
						String chargeEbao = jo.getString("chargeEbao");// 是否支持易宝充值
						String chargeEbAlipay = jo.getString("chargeEbAlipay");// 是否支持易宝支付宝充值
						String chargeAlipayName = jo.getString("chargeAlipayName");// 支付宝充值标题
						String chargeWeixinName = jo.getString("chargeWeixinName"); // 微信充值标题
						String chargeEbaoName = jo.getString("chargeEbaoName"); // 易宝充值标题
						String chargeEbAlipayName = jo.getString("chargeEbAlipayName"); // 易宝支付宝充值标题
						String chargeAlipayActivity = jo.getString("chargeAlipayActivity");// 支付宝充值活动
						String chargeWeixinActivity = jo.getString("chargeWeixinActivity"); // 微信充值活动
						String chargeEbaoActivity = jo.getString("chargeEbaoActivity"); // 易宝充值活动
						String chargeEbAlipayActivity = jo.getString("chargeEbAlipayActivity");// 易宝支付宝充值活动
						String chargeSort = jo.getString("chargeSort"); // 充值方式排序
						String gameUrl = jo.getString("gameUrl");
						String gameState = jo.getString("gameState");
						// gameUrl goes onto the response even when null. Config keeps its earlier
						// game URL unless the new one is non-empty.
						parseData.setGameUrl(gameUrl);

						// 保存游戏地址
						if (gameUrl != null && gameUrl.length() > 0)
							Config.setGameurl(gameUrl);
						// Only the exact text "1" turns a flag on. Null, "0" or "true" all store
						// false; the two checks below follow the same rule.
						if (gameState != null && gameState.equals("1"))
							Config.setGameState(true);
						else
							Config.setGameState(false);
						if (gendandating != null && gendandating.equals("1"))
							Config.setGendandating(true);
						else
							Config.setGendandating(false);
						if (gendanrecord != null && gendanrecord.equals("1"))
							Config.setGendanrecord(true);
						else
							Config.setGendanrecord(false);

						// String.valueOf turns a missing key into the text "null", so these three
						// results depend on how StringUtil.isBlank treats that text.
						boolean authFlagIsBlank = StringUtil.isBlank(String.valueOf(jo
								.get("authFlag")));
						boolean nameIsBlank = StringUtil.isBlank(String.valueOf(jo
								.get("numberName")));
						boolean cardIsBlank = StringUtil.isBlank(String.valueOf(jo
								.get("numberCard")));
						// 认证状态：authFlag 为 0，或无 authFlag 时姓名和证件号都已填写
						if ((!authFlagIsBlank && Integer.parseInt(String.valueOf(jo.get("authFlag"))) == 0)
								|| (authFlagIsBlank && (!nameIsBlank && !cardIsBlank)))
						{
							// E.g. authFlag "0" gives true, and "2" gives false. With no authFlag,
							// true needs both name and card filled. A non-numeric authFlag makes
							// parseInt throw, and the catch then skips all later writes and the
							// listener.
							parseData.setAuthState(true);
						}
						else
							parseData.setAuthState(false);

						// 添加是否绑定手机号标识
						if (StringUtil.isBlank(String.valueOf(jo.get("mobile")))
								&& StringUtil.isBlank(String.valueOf(jo.get("phone"))))
							parseData.setPhoneState(false);
						else
							parseData.setPhoneState(true);

						// Copied as-is, null included, unlike remain and chargeSort below.
						parseData.setReserved5(reserved5);
						parseData.setReserved6(reserved6);
						// An empty or missing remain leaves the response's own value in place.
						if (remain != null && remain.length() > 0)
						{
							parseData.setRemain(remain);
						}
						parseData.setAllowRecharge(allowRecharge);
						parseData.setChargeAlipay(chargeAlipay);
						parseData.setChargeWeixin(chargeWeixin);
						parseData.setChargeEbao(chargeEbao);
						parseData.setChargeEbAlipay(chargeEbAlipay);
						parseData.setChargeEbaoName(chargeEbaoName);
						parseData.setChargeAlipayName(chargeAlipayName);
						parseData.setChargeWeixinName(chargeWeixinName);
						parseData.setChargeEbAlipayName(chargeEbAlipayName);
						parseData.setChargeEbaoActivity(chargeEbaoActivity);
						parseData.setChargeAlipayActivity(chargeAlipayActivity);
						parseData.setChargeWeixinActivity(chargeWeixinActivity);
						parseData.setChargeEbAlipayActivity(chargeEbAlipayActivity);

						if (chargeSort != null && chargeSort.length() > 0)
							parseData.setChargeSort(chargeSort);

						// These three are written even when null, replacing any earlier values in
						// Config.
						Config.setStation(station);
						Config.setStationUrl(stationUrl);
						Config.setDianzhuPhone(dianzhuPhone);
						boolean authstate;
						// Recomputes the auth state for Config by the same rule as above, but
						// reads with getString, so a missing key is null here rather than the text
						// "null".
						if (StringUtil.isBlank(jo.getString("authFlag")))
						{
							if (StringUtil.isBlank(jo.getString("numberName"))
									|| StringUtil.isBlank(jo.getString("numberCard")))
								authstate = false;
							else
								authstate = true;
						}
						else
						{
							int authFlag = Integer.parseInt(jo.getString("authFlag"));
							if (authFlag == 0)
								authstate = true;
							else
								authstate = false;
						}
						Config.setAuthflag(authstate);
						// The listener runs only after every Config write and receives an empty
						// string; it is used once.
						UserCallBack.CallBackListener l = callBackListener;
						// Clearing before the call means a listener that registers a new one from
						// inside success is not wiped afterwards.
						callBackListener = null;
						if (l != null)
							l.success("");
					}
				}
				catch (Exception e)
				{
					// The listener is neither called nor cleared here, so the next reply reaches
					// it instead.
					MyLog.error("GetUserInfo", e);
				}
			}

		}
		else if (callBackListener != null)
			callBackListener.failed("");
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "/user/information";
	}

	@Override
	public com.solrinex.cn87.business.response.User parseObject()
	{
		return new com.solrinex.cn87.business.response.User();
	}

	/**
	 * This is a public field on the shared instance; the reply to the request that follows its
	 * setting reaches it once (a success clears it), so later requests by other screens don't.
	 */
	public UserCallBack.CallBackListener callBackListener;

	/**
	 * Same as assigning the public field directly. Call it before sending the request the listener
	 * is meant for.
	 */
	public void setCallBackListener(UserCallBack.CallBackListener callBackListener)
	{
		this.callBackListener = callBackListener;
	}

}
