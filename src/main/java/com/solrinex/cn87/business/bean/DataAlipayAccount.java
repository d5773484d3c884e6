package com.solrinex.cn87.business.bean;

/**
 * One bound Alipay account (AlipayGetBindedAccount.data). No screen reads its members.
 */
public class DataAlipayAccount {
}
