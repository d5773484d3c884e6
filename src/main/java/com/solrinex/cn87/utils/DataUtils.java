/*
 * Decides whether a month-day hour:minute string falls at or after the current local time,
 * ignoring the year.
 */
package com.solrinex.cn87.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {

    /**
     * Splits time1 and the formatted current time into month, day, hour and minute, then compares
     * them field by field and returns at the first difference. time1 must look like 05-12 14:30: a
     * missing space, dash or colon throws ArrayIndexOutOfBoundsException, and a non-numeric part
     * throws NumberFormatException.
     */
    public static boolean compareTime(String time1) {

        MyLog.d("DateUtils", "====" + time1);

        Date date = new Date(System.currentTimeMillis());

        // Formats the current time in the same pattern expected of time1, so both strings split
        // the same way.
        SimpleDateFormat ymd = new SimpleDateFormat("MM-dd HH:mm");

        MyLog.d("DateUtils", ymd.format(date));

        String[] strings1 = new String[4];
        String[] strings1Child = time1.split("\\ ");
        strings1[0] = strings1Child[0].split("\\-")[0];
        strings1[1] = strings1Child[0].split("\\-")[1];

        strings1[2] = strings1Child[1].split(":")[0];
        strings1[3] = strings1Child[1].split(":")[1];

        String[] strings2 = new String[4];
        String[] strings2Child = ymd.format(date).split("\\ ");
        strings2[0] = strings2Child[0].split("\\-")[0];
        strings2[1] = strings2Child[0].split("\\-")[1];

        strings2[2] = strings2Child[1].split(":")[0];
        strings2[3] = strings2Child[1].split(":")[1];


        // Example: time1 05-12 14:31 against now 05-12 14:30 finds month, day and hour equal, then
        // returns true because 31 > 30; 04-30 23:59 against the same now returns false at the
        // month step.
        if (Integer.parseInt(strings1[0]) > Integer.parseInt(strings2[0])) {
            //大于当月
            return true;
        } else if (Integer.parseInt(strings1[0]) < Integer.parseInt(strings2[0])) {
            //小于当月
            return false;
        } else {//否则同月

            if (Integer.parseInt(strings1[1]) > Integer.parseInt(strings2[1])) {

                //大于当日
                return true;

            } else if (Integer.parseInt(strings1[1]) < Integer.parseInt(strings2[1])) {

                //小于当日
                return false;

            } else {//否则同日

                //格式：12:00  判断元素2  小时

                if (Integer.parseInt(strings1[2]) > Integer.parseInt(strings2[2])) {

                    //比当前时间大
                    return true;
                } else if (Integer.parseInt(strings1[2]) < Integer.parseInt(strings2[2])) {

                    //比当前时间小
                    return false;

                } else {

                    //判断元素3，分钟

                    if (Integer.parseInt(strings1[3]) > Integer.parseInt(strings2[3])) {

                        //比当前时间大
                        return true;
                    } else if (Integer.parseInt(strings1[3]) < Integer.parseInt(strings2[3])) {
                        //比当前时间小
                        return false;
                    } else {

                        // Reached only when all four fields match; the months are equal here, so
                        // an exact match returns true.
                        if (Integer.parseInt(strings1[0]) >= Integer.parseInt(strings2[0])) {

                            return true;
                        } else if (Integer.parseInt(strings1[0]) < Integer.parseInt(strings2[0])) {

                            return false;
                        }
                    }

                }
            }
        }

        return false;
    }

}
