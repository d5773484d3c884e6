/*
 * Plain holder pairing a name with an int icon id and the isExpend flag.
 */
package com.solrinex.cn87.mainFragment.bean;

/**
 * 小图标实体类
 */
public class IconBean {

    public String name;
    public int iconId;
    public boolean isExpend;
}
