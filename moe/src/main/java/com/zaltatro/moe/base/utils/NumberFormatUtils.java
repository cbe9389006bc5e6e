package com.zaltatro.moe.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Counts as shown on screen: below ten thousand as they are, above it in units of ten thousand ("1.2w"). */
public class NumberFormatUtils {

    public static String formatCount(long count) {
        return formatCount(count, 1);
    }

    /** Ten thousand and more: divided by ten thousand, cut (not rounded) to the given decimals, trailing zeros dropped. */
    public static String formatCount(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal w = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), decimals, RoundingMode.DOWN);
        return w.stripTrailingZeros().toPlainString() + "w";
    }

    /** a / b rounded half up to scale decimals. */
    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
