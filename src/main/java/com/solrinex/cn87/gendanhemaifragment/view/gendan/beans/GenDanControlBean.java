/*
 * Holds the two switch strings parsed from the follow-hall control response.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.beans;

public class GenDanControlBean {
    //跟单红包开关
    public String redSwitch;
    //排序的开关
    public String sortSwitch;

}
