/*
 * Renders match record strings into TextViews, colouring the segments that start at 胜, 平 and 負
 * red, blue and green, with grey labels. Single records use SpannableString spans, and two-part
 * records are built through Html.fromHtml. Each public setter shows 暂无数据 for empty input, and some
 * also show it when markers are missing. Each coloured segment runs from the first occurrence of
 * one marker to the first occurrence of the next, so the markers must appear in that order.
 */
package com.solrinex.cn87.mainFragment.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MatchUtils {

    public static void setText(String s, TextView textView) {
        if (TextUtils.isEmpty(s)) {
            textView.setText("暂无数据");
        } else {
            SpannableString spannableString = spannableString(s);
            textView.setText(spannableString);
        }
    }

    public static void setTextBaskBall(String s, TextView textView) {
        // The four markers are checked on the whole string, not on each record. Each of the two
        // records split by ； must itself hold 胜 before 负, or substring throws.
        if (TextUtils.isEmpty(s) || !s.contains("胜") || !s.contains("负") || !s.contains("；") || !s.contains("：")){
            textView.setText("暂无数据");
        } else {
            // Example: 主队：胜5负3；客队：胜2负6 renders grey "主队: ", red 胜5, green 负3, then grey "客队: ",
            // red 胜2 and green 负6. Records after the second are ignored.
            String[] parts = s.split("；");
            String firstRecord = parts[0].split("：")[1];
            String secondRecord = parts[1].split("：")[1];
            Spanned spst = Html.fromHtml("<font color='#CCCCCC'>" + parts[0].split("：")[0] + ": </font>"
                    + "<font color='#E73736'>" + firstRecord.substring(firstRecord.indexOf("胜"), firstRecord.indexOf("负")) + "</font>"
                    + "<font color='#76F350'>" + firstRecord.substring(firstRecord.indexOf("负"), firstRecord.length()) + "</font>"
                    + "<font color='#CCCCCC'>  " + parts[1].split("：")[0] + ": </font>"
                    + "<font color='#E73736'>" + secondRecord.substring(secondRecord.indexOf("胜"), secondRecord.indexOf("负")) + "</font>"
                    + "<font color='#76F350'>" + secondRecord.substring(secondRecord.indexOf("负"), secondRecord.length()) + "</font>");
            textView.setText(spst);
        }

    }

    public static void setTextBaskBallOne(String s, TextView textView) {
        if (TextUtils.isEmpty(s) || !s.contains("胜") || !s.contains("负")){
            textView.setText("暂无数据");
        } else {
            SpannableString spannableString = spannableStringBaskatablllOne(s);
            textView.setText(spannableString);
        }

    }

    /**
     * 篮球数据
     */
    private static SpannableString spannableStringBaskatablllOne(String s) {

        SpannableString str = null;
        if (!TextUtils.isEmpty(s)) {
            // words[0] is the text before the first space and is greyed as a label. For 近10场 胜6负4
            // that is [0,4), followed by red 胜6 at [5,7) and green 负4 at [7,9).
            String[] words = s.split(" ");
            str = new SpannableString(s);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCCCCCC")), 0, words[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE73736")), s.indexOf("胜"), s.indexOf("负"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF76F350")), s.indexOf("负"), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public static void setText(TextView textView, String hostRecord, String guestRecord) {
        if ((TextUtils.isEmpty(hostRecord) || TextUtils.isEmpty(guestRecord))) {
            textView.setText("暂无数据");
        } else {
            // Both records must be non-empty. Each is coloured by spfColor, and the two are joined
            // between grey 主队 and 客队 labels.
            textView.setText(Html.fromHtml("<font color='#CCCCCC'>主队 </font>" + spfColor(hostRecord) + "<font color='#CCCCCC'>  ;  客队 </font>" + spfColor(guestRecord)));
        }
    }

    private static String spfColor(String context) {
        // Without all three of 胜, 平 and 负 the record is returned uncoloured. Otherwise it is cut
        // into 胜…平, 平…负 and 负…end, so 胜3平1负2 gives 胜3, 平1 and 负2.
        if (!context.contains("胜") || !context.contains("平") || !context.contains("负")) return context;
        return "<font color='#E73736'>" + context.substring(context.indexOf("胜"), context.indexOf("平")) + "</font>" +
                "<font color='#5597F8'>" + context.substring(context.indexOf("平"), context.indexOf("负")) + "</font>" +
                "<font color='#76F350'>" + context.substring(context.indexOf("负"), context.length()) + "</font>";
    }


    public static SpannableString spannableString(String s) {
        SpannableString str = null;
        if (!TextUtils.isEmpty(s)) {
            str = new SpannableString(s);
            // For 胜3平1负2 the spans are red [0,2), blue [2,4) and green [4,6). If any marker is
            // missing, the text is shown without colour.
            if (s.contains("胜") && s.contains("平") && s.contains("负")) {
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE73736")), s.indexOf("胜"), s.indexOf("平"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5597F8")), s.indexOf("平"), s.indexOf("负"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF76F350")), s.indexOf("负"), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }
}
