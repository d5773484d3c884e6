/*
 * Gson target for server replies carrying status, message, data and timestamp.
 */
package com.solrinex.cn87.yjhk.bean;

public class UserUseableAccountBean {
    public String data;
    public String message;
    public String secretKey;
    public String status;
    public String timestamp;
}
