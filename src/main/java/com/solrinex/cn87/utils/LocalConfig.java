/*
 * Keeps one buy list per play type in the inherited string preference store, with each list saved
 * as its items joined by semicolons. insert appends an item and delete removes one by index, and
 * both rewrite the whole string, so an item must not contain a semicolon.
 */
package com.solrinex.cn87.utils;

import java.util.ArrayList;

public class LocalConfig extends Config {

	public static final String PLS_ZHIXUAN = "pls_zhixuan";
	public static final String PLS_ZUSAN = "pls_zusan";
	public static final String PLS_ZULIU = "pls_zuliu";
	public static final String PLW = "plw";
	public static final String QXC = "qxc";
	public static final String DLT_PUTONG = "dlt_putong";
	public static final String DLT_DANTUO = "dlt_dantuo";
	public static final String FIVEELEVEN = "11xuan5";
	public static final String CHASENUMBER = "chasenunber";

	public static void saveBuyList(String key, String value) {
		saveString(key, value);
	}

	public static String readBuyList(String key) {
		return getString(key, "");
	}

	public static void delBuyList(String key) {
		saveString(key, "");
	}

	/**
	 * Clears each of the nine keys declared above by writing empty strings rather than removing
	 * the keys.
	 */
	public static void delAllBuyList() {
		saveString(PLS_ZHIXUAN, "");
		saveString(PLS_ZUSAN, "");
		saveString(PLS_ZULIU, "");
		saveString(PLW, "");
		saveString(QXC, "");
		saveString(DLT_PUTONG, "");
		saveString(DLT_DANTUO, "");
		saveString(FIVEELEVEN, "");
		saveString(CHASENUMBER, "");
	}

	public static void insert(String key, String value) {
		String localValue = readBuyList(key);
		// A blank list takes the new value alone, so inserting "a" and then "b" into "" stores "a"
		// and then "a;b", with no leading separator.
		if (!StringUtil.isBlank(localValue)) {
			localValue += ";";
		}
		saveBuyList(key, localValue + value);
	}

	/**
	 * position must not be negative: -1 passes the size check and then remove throws. An index at
	 * or beyond the size leaves the list unchanged, but the list is still rewritten. An empty
	 * stored value splits into one empty item, so delete of 0 on it saves "" again.
	 */
	public static void delete(String key, int position) {
		ArrayList<String> list = new ArrayList<String>();

		String buyItems = readBuyList(key);
		String[] itemArr = buyItems.split(";");
		for (int i = 0; i < itemArr.length; i++) {
			list.add(itemArr[i]);
		}

		if (list.size() > position) {
			list.remove(position);
		}

		StringBuffer value = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			value.append(list.get(i));
			if (i < list.size() - 1) {
				value.append(";");
			}
		}

		saveBuyList(key, value.toString());
	}

}
