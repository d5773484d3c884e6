/*
 * One-method callback that turns a JSON byte array into another byte array.
 */
package com.solrinex.cn87.business;

/**
 * json数据转换接口回调
 *
 */
public interface JsonTransfer {

    byte[]  transfer(byte[] json);
}
