/*
 * Plain holder of one match record in which every field is a public string except spTypeDg and
 * spTypeGg, which are string lists. Nothing here fills or checks the fields, so each one, both
 * lists included, is null until a caller sets it.
 */
package com.solrinex.cn87.mainFragment.bean;

import java.util.ArrayList;

/**
 * 热门比赛实体类
 */
public class HotMatchBean {
    public String ahs;
    public String aid;
    public String an;
    public String an2;
    public String as;
    public String bgColor;
    public String dt;
    public String gameType;
    public String hand;
    public String hand2;
    public String hhs;
    public String hid;
    public String hn;
    public String hn2;
    public String hostOdds;
    public String hs;
    public String ht;
    public String id;
    public String isPause;
    public String isStop;
    public String issue;
    public String levelId;
    public String levelName;
    public String lid;
    public String ln;
    public String ln2;
    public String no;
    public String ot;
    public String result;
    public String resultConfirmed;
    public String roundNum;
    public String saleCloseTime;
    public String sid;
    public String sp;
    /**
     * Both lists start null rather than empty, so readers need a null check before iterating.
     */
    public ArrayList<String> spTypeDg;
    public ArrayList<String> spTypeGg;
    public String st;
    public String updateTime;
    public String visitOdds;
    public String vsOdds;

}
