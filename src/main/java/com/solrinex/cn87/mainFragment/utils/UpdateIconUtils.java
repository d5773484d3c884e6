/*
 * Overwrites entries of LotteryIdMap.lotteryIconMap with icon URLs from a list of DataIcon,
 * choosing the lottery key from each item's iconid through a fixed switch. The local map is the
 * same object LotteryIdMap holds, so each put changes it directly. Later readers then see URL
 * strings where drawable ids were.
 */
package com.solrinex.cn87.mainFragment.utils;

import com.solrinex.cn87.business.bean.DataIcon;
import com.solrinex.cn87.utils.MyLog;

import java.util.List;
import java.util.Map;

/**
 * 更新图标用map
 */
public class UpdateIconUtils {
    /**
     * 网络回去渲染图标用map
     * 传过来的系统图标id（icon）
     */
    public static void updateIcon(List<DataIcon> icons) {
        Map<String, Object> lotteryIconMap = LotteryIdMap.lotteryIconMap;

        for (int i = 0; i < icons.size(); i++) {
            String iconurl = icons.get(i).getIconurl();
            int iconid = icons.get(i).getIconid();
            // Ids without a case are ignored. Ids 1 and 18 both write 8&227, so the later item
            // wins: [(1, urlA), (18, urlB)] leaves urlB.
            switch (iconid) {
                case 1://8&227世界杯
                    lotteryIconMap.put("8&227", iconurl);

                    break;
                case 4://0&228竞篮
                    lotteryIconMap.put("0&228", iconurl);
                    break;
                case 5://9&227竞足单关
                    lotteryIconMap.put("9&227", iconurl);
                    break;
                case 6://1&172胜负彩
                    lotteryIconMap.put("1&172", iconurl);
                    break;
                case 7://2&172任选9
                    lotteryIconMap.put("2&172", iconurl);
                    break;
                case 8://0&188大乐透
                    lotteryIconMap.put("0&188", iconurl);
                    break;
                case 9://0&165七星彩
                    lotteryIconMap.put("0&165", iconurl);
                    break;
                case 10://0&163排列三
                    lotteryIconMap.put("0&163", iconurl);
                    break;
                case 11://0&164排列五
                    lotteryIconMap.put("0&164", iconurl);
                    break;
                case 16://6&228竞篮单关
                    lotteryIconMap.put("6&228", iconurl);
                    break;
                case 18://8&227世界杯
                    lotteryIconMap.put("8&227", iconurl);
                    break;
                case 19://0&227竞足
                    lotteryIconMap.put("0&227", iconurl);
                    MyLog.d("UpdateIconUtils0&227",iconurl);
                    break;
            }

            // Stores back the same map reference it read, so this changes nothing beyond the puts
            // above.
            LotteryIdMap.lotteryIconMap = lotteryIconMap;

        }

    }
}
