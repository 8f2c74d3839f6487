/*
 * Builds a SpannableString from plain text and paints the first occurrence of each given substring
 * in one foreground color. The varargs overload only copies its texts into a list and passes them
 * to the list overload, which sets the spans.
 */
package com.milavan.station.pie.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述 使用 SpannableString 代替 String来提供格式化的文本
 */
public class SpanFormatter {

    /**
     * 设置部分文字的颜色
     */
    public static SpannableString foreColor(String s, int firstColor, String... highLightText) {
        SpannableString spanString = null;
        // Only an explicitly null array reaches the else branch. Calling with no texts gives an
        // empty array, which goes through the list overload and adds no spans.
        if (highLightText != null) {
            List<String> highLightList = new ArrayList<>(Arrays.asList(highLightText));
            spanString = foreColor(s, firstColor, highLightList);
        } else {
            spanString = new SpannableString(s);
        }
        return spanString;
    }

    /**
     * 设置包含特定文字的部分字符串的颜色
     *
     * @param s              原始字符串
     * @param firstColor     要设置的颜色
     * @param highLightText1 包含要设置颜色的文字的列表
     */
    public static SpannableString foreColor(String s, int firstColor, List<String> highLightText1) {
        SpannableString spanString = new SpannableString(s);
        if (highLightText1 != null) {
            for (String text1 : highLightText1) {
                try {
                    // Only the first match gets a span. If a text is absent, start is -1, setSpan
                    // throws, the exception is printed and the loop moves on. Example: in "pay 12
                    // now" with "12", start is 4 and end is 6.
                    int start = s.indexOf(text1);
                    int end = start + text1.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(firstColor);
                    spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return spanString;
    }

}
