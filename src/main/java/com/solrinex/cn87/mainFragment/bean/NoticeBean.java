/*
 * Plain response holder of four strings and a list of message texts, all null until set.
 */
package com.solrinex.cn87.mainFragment.bean;

import java.util.ArrayList;

/**
 * 收到消息公告的网络请求实体类
 *
 */

public class NoticeBean {
    public String status;

    public String message;

    public String timestamp;

    public String secretKey;

    public ArrayList<String> messageList;

}
