/*
 * One page of follow items filled in by GenDanModel; redSwitch and sortSwitch start as "0" unless
 * assigned.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.beans;

import com.solrinex.cn87.business.bean.DataGendanItem;

import java.util.ArrayList;

public class GenDanBeans {
    //跟单红包开关
    public String redSwitch = "0";
    //排序的开关
    public String sortSwitch = "0";
    public String switchStatus;

    public ArrayList<DataGendanItem> list;
}
