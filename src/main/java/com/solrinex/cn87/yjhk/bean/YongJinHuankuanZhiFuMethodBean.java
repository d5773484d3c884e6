/*
 * Gson-mapped payment channel entry, where isChecked marks the row shown as selected.
 */
package com.solrinex.cn87.yjhk.bean;

public class YongJinHuankuanZhiFuMethodBean {
    public String channel;
    public String channelName;
    public String channelSort;
    public String channelSwitch;
    public boolean isChecked;
}
