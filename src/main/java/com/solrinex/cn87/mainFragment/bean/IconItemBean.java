package com.solrinex.cn87.mainFragment.bean;

/**
 * 彩种图标是实体类
 */
public class IconItemBean {

    public String state;//是否已显示 0显示 1隐藏

    private String index;//已废弃

    public String lottery;// 彩种标识

    public String id;// id

    /**
     * appSign and lottery are joined as "appSign&lottery" to form the key the icon holder looks up
     * in both maps.
     */
    public String appSign;// appSign

}
