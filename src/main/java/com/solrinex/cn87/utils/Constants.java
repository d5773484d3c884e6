/*
 * Global mutable flags, shared by every reader and writer in the process.
 */
package com.solrinex.cn87.utils;

public class Constants {
	public static boolean isHemaiDetail = false;			//是否进入合买详情页
	public static boolean isOrderResult = false;			//是否进入订单结果页
}
