/*
 * Answers login questions only from values cached by Config, with no network check; any exception
 * while reading yields false.
 */
package com.solrinex.cn87.utils;

import android.content.Context;

/**
 * 账号登陆状态检测工具类
 */
public class BaseLoginUtil {
	/**
	 * 是否已登录，检查账号缓存中用户名、密钥、融云ID的存在与否。
	 * <p>
	 *     仅检查本地缓存，不验证登陆是否过期
	 * </p>
	 * @param activity
	 * @return 是否已登陆
	 */
	public static boolean checkLogin(Context activity){
		boolean result=false;
		try {
			// All three values must be non-blank; delToken alone, which empties the token, is
			// enough to make this false.
			if (!StringUtil.isBlank(Config.readUserName())&&!StringUtil.isBlank(Config.readToken())&&!StringUtil.isBlank(Config.getRcId())){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 是否第一次登录，检查缓存中用户名
	 * @param activity
	 * @return 缓存中是否有用户名
	 */
	public static boolean checkIsFirstLogin(Context activity){
		boolean result=false;
		try {
			if (!StringUtil.isBlank(Config.readUserName())){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
