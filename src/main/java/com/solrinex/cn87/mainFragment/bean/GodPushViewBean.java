/*
 * Plain holder of five text fields for one displayed item; nothing here fills or checks them.
 */
package com.solrinex.cn87.mainFragment.bean;

public class GodPushViewBean {

    public String icon;//头像

    public String name;//名称

    public String date;

    public String flowNumber;// 跟单量

    public String tuijian;//推荐
}
