/*
 * Builds static lookups from a lottery key such as "1&172" to its display name and to its icon,
 * pairing three arrays by index. The maps stay empty until initMessage runs.
 */
package com.solrinex.cn87.mainFragment.utils;

import com.cn87.lottery.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成map（拿到彩种对应的名称和图标）
 */
public class LotteryIdMap {

    public static final String[] mNames = {"竞彩足球", "竞彩篮球", "胜负彩", "任选9",
            "大乐透", "冠军/冠亚军", "11选5", "七星彩",
            "排列三", "排列五", "竞足单关", "竞篮单关"};

    /**
     * Entry i pairs with mNames[i] and icons[i]. All three arrays hold 12 entries and must keep
     * the same length and order, or the loop indexes past a shorter one.
     */
    public static  final  String[] idsArray = new String[]{"0&227","0&228","1&172","2&172",
            "0&188","8&227","0&21","0&165",
            "0&163","0&164","9&227","6&228"};
    public static ArrayList<String> ids = new ArrayList<>();
    private static final int[] icons = new int[]{ R.drawable.icon_football, R.drawable.icon_basketball,R.drawable.icon_shengfucai,R.drawable.icon_renxuanjiu,
    R.drawable.icon_daletou,R.drawable.icon_shijiebeijingcai,R.drawable.icon_shiyixuanwu,R.drawable.icon_qixingcai,R.drawable.icon_pailiesan,R.drawable.icon_pailiewu,
    R.drawable.jz_danguan, R.drawable.jl_danguan};

    public static Map<String, String> lotteryNameMap = new HashMap<>();
    /**
     * Values start as drawable ids, but UpdateIconUtils puts URL strings under some keys, hence
     * Object.
     */
    public static Map<String, Object> lotteryIconMap = new HashMap<>();

    private LotteryIdMap(){
        initMessage();
    }

    public static void initMessage(){
        // The maps are not cleared, so a repeat call rewrites the 12 keys and turns any URL back
        // into a drawable id.
        ids.clear();
        ids.addAll(Arrays.asList(idsArray));
        for (int i = 0; i < ids.size(); i++) {
            lotteryNameMap.put(ids.get(i), mNames[i]);
            lotteryIconMap.put(ids.get(i), icons[i]);
        }
    }
}
