/*
 * Pairs one page of leaderboard rows with the explanation page URL.
 */
package com.solrinex.cn87.ylb.bean;

import java.util.ArrayList;

public class YingLiBangBeans {
        public ArrayList<YingLiBangBean> liBangBeen;
        public String explainURL;

}
