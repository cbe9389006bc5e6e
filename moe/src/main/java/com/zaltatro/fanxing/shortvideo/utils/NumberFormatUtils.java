/*
 * Static number helpers: lenient int parsing with a fallback, random ints between two bounds, 万
 * and 亿 count texts, and two-digit padding.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * 数字格式化
 */
public class NumberFormatUtils {

    /**
     * At most one fraction digit and no trailing zero, e.g. 2.56 prints as 2.6 and 3.0 as 3.
     */
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");

    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    /**
     * 解析数字，失败时返回0
     */
    public static int parseInt(String src) {
        return parseIntOrDefault(src, 0);
    }

    /**
     * 解析数字或设置默认值
     */
    public static int parseIntOrDefault(String src, int defValue) {
        // A plain integer parses directly; otherwise a decimal string is truncated toward zero,
        // e.g. "3.7" gives 3, while null or text such as "abc" gives defValue.
        int result = defValue;
        try {
            result = Integer.parseInt(src);
        } catch (Exception e) {
            try {
                result = (int) Double.parseDouble(src);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 指定范围内的随机数
     */
    public static int randomInRange(int start, int end) {
        int range = Math.abs(end - start);
        int min = start <= end ? start : end;

        Random random = new Random();
        int result = min + random.nextInt(range);
        return result;
    }


    /**
     * 格式化显示数
     */
    public static String formatCount(int num) {
        // Below 10000 the number prints as is. Below 100000000 it shows tenths of 万, e.g. 12345
        // rounds 12.345 to 12, giving 1.2万, and 20000 gives 2.0万 and then 2万. Larger numbers show
        // tenths of 亿.
        return num < 10000 ? String.valueOf(num) :
                num < 100000000 ? ((Math.round(num / 1000.0) / 10.0) + "万").replace(".0", "") :
                        ((Math.round(num / 10000000.0) / 10.0) + "亿").replace(".0", "");
    }

    public static String formatCountShort(int num) {
        StringBuilder sb = new StringBuilder();
        if (num < 10000) {
            sb.append(num);
            return sb.toString();
        }
        // 10W以下，保留一位小数
        if (num < 100000) {
            sb.append(Math.round(num / 1000.0) / 10.0);
            sb.append("万");
            return sb.toString();
        }
        // 10W及以上，保留个位
        sb.append(Math.round(num / 10000.0));
        sb.append("万");
        return sb.toString().replace(".0", "");
    }

    public static String padZero(int i) {
        String result = String.valueOf(i);
        // Only 1 to 9 gain a leading zero; 0, negatives and 10 or more stay as they are.
        if (i > 0 && i < 10) {
            result = "0" + result;
        }
        return result;
    }
}
