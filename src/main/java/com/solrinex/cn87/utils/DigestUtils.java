/*
 * Computes MD5 digests and HMAC-MD5 credentials, and turns digest bytes into hexadecimal text.
 * computeCredential first hashes its input with computeMD5Digest, then runs HMAC-MD5 over that
 * 16-byte digest using the class's fixed key. bytesToHexString gives lowercase hex and MD5 gives
 * uppercase hex. Checked exceptions are rethrown as RuntimeException, except in MD5, which prints
 * the stack trace and returns null.
 */
package com.solrinex.cn87.utils;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils {
	/**
	 * Indexed by a nibble value from 0 to 15 to get its lowercase hex digit.
	 */
	private static final String HEXES = "0123456789abcdef";
	private static final String HMAC_ALGORITHM_NAME = "HmacMD5";
	/**
	 * Key bytes for the HMAC step, encoded with the platform default charset because getBytes is
	 * given no charset.
	 */
	private static final byte[] PHASE_ONE_KEY = "PHASE_ONE_KEY_PLACEHOLDER".getBytes();
	/**
	 * 二进制转16进制
	 */
	public static String bytesToHexString(byte[] digest) {
		StringBuffer hexBuilder = new StringBuffer(digest.length * 2);
		for (byte b : digest) {
			// Masking with 0xf0 and then shifting right by 4 gives the high nibble as 0 to 15 even
			// though Java bytes are signed; e.g. byte -1 (0xff) gives indexes 15 and 15, so "ff".
			hexBuilder.append(HEXES.charAt((b & 0xf0) >> 4)).append(
					HEXES.charAt((b & 0xf)));
		}
		return hexBuilder.toString();
	}
	/**
	 * 计算MD5
	 */
	public static byte[] computeMD5Digest(byte[]... data) {
		try {
			MessageDigest engine = MessageDigest.getInstance("MD5");
			// Updating with each array in order digests their concatenation; with no arguments the
			// result is the digest of empty input.
			for (byte[] b : data) {
				engine.update(b);
			}
			return engine.digest();
		} catch (Exception e) {
			throw new RuntimeException("Failed to compute MD5 digets", e);
		}
	}

	/**
	 * 计算MD5
	 */
	public static byte[] computeMD5Digest(String dataString) {
		try {
			byte[] data = dataString.getBytes("UTF-8");
			MessageDigest engine = MessageDigest.getInstance("MD5");
			engine.update(data);
			return engine.digest();
		} catch (Exception e) {
			throw new RuntimeException("Failed to compute MD5 digets", e);
		}
	}
	/**
	 * HMAC(MD5(Source data..))
	 */
	public static byte[] computeCredential(byte[] data) {
		try {
			Mac mac = Mac.getInstance(HMAC_ALGORITHM_NAME);
			SecretKeySpec secretKeySpec = new SecretKeySpec(PHASE_ONE_KEY, HMAC_ALGORITHM_NAME);
			mac.init(secretKeySpec);
			// The HMAC input is the 16-byte MD5 of the data, not the data itself.
			return mac.doFinal(computeMD5Digest(data));
		} catch (Exception e) {
			throw new RuntimeException("Faild to compute credential", e);
		}
	}

	/**
	 * HMAC(MD5(Source data..))
	 */
	public static byte[] computeCredential(String dataString) {
		try {
			// After encoding the string as UTF-8 this does the same as the byte-array overload.
			byte[] data = dataString.getBytes("UTF-8");
			Mac mac = Mac.getInstance(HMAC_ALGORITHM_NAME);
			SecretKeySpec secretKeySpec = new SecretKeySpec(PHASE_ONE_KEY, HMAC_ALGORITHM_NAME);
			mac.init(secretKeySpec);
			return mac.doFinal(computeMD5Digest(data));
		} catch (Exception e) {
			throw new RuntimeException("Faild to compute credential", e);
		}
	}
    public static String MD5(String s) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'
        };
        try {
            byte[] btInput = s.getBytes("UTF-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // byte0 is promoted to a sign-extended int before >>> runs, so the & 0xf is what
                // keeps the index within 0 to 15; e.g. 0xA5 (-91) gives index 10 ('A') and then 5,
                // so "A5".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Failures return null instead of throwing, so callers get null for a failed encoding
            // or a missing algorithm.
            e.printStackTrace();
            return null;
        }
    }
}
