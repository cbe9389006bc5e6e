/*
 * Collects static text helpers. These cover file-size and count formatting, MD5-to-decimal
 * conversion, byte-limited and width-limited substrings, timestamp formatting, hex encoding,
 * lenient number parsing and rounding to a number of places. Other helpers build
 * SpannableStringBuilder text with colour, bold and typeface spans. The methods are independent
 * except that md5ToDecimal relies on Md5Util, which encodes through bytesToHex here, and
 * nullToEmpty relies on isEmpty.
 */
package com.zaltatro.shortvideo.common.utils;

import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.helper.ArialTypefaceSpan;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;

public class StringUtils2 {

    /**
     * Sizes are bytes shown as megabytes with one decimal; anything above zero but under 100 KB
     * shows "0.1M", so a small non-empty file never reads as zero.
     */
    public static String formatFileSize(long size) {
        String result = "";
        if (size <= 0L) {
            result = "0.0M";
        } else if (size > 0 && size < 1024 * 100L) {
            result = "0.1M";
        } else {
            // Example: 1572864 bytes is 1.5 MB, giving "1.5M"; String.format uses the default
            // locale, so the decimal separator can differ.
            float fileSize = ((size / 1024f) / 1024f);
            result = "%.1f";
            result = String.format(result, fileSize);
            result += "M";
        }
        return result;
    }

    /**
     * Hashes param and reads the hex digest as one base-16 number, adding each digit times 16 to
     * the power of its distance from the end; "ff" would give 15*16+15 = 255.
     */
    public static String md5ToDecimal(String param) {
        String ret = "";
        String md5 = null;
        BigInteger md5Dessimal = new BigInteger("0");
        try {
            BigInteger base16 = new BigInteger("16");
            md5 = Md5Util.md5(param);
            int length = md5.length();
            for (int i = 0; i < length; i++) {
                BigInteger x = new BigInteger(md5.charAt(i) + "", 16);
                BigInteger p = base16.pow(length - 1 - i);
                md5Dessimal = md5Dessimal.add(x.multiply(p));
            }
            ret = md5Dessimal.toString();
        } catch (Exception e) {
            ret = md5Dessimal.toString();
        }
        return ret;
    }

    /**
     * Returns a prefix (rightTruncation true) or suffix (false) of str whose encoding fits in
     * byteLen bytes without splitting a character. A blank str or non-positive byteLen gives "", a
     * str that already fits is returned whole, and an empty encoding throws.
     */
    public static String subStringByBytes(String str, String encoding,
            int byteLen, boolean rightTruncation)
            throws UnsupportedEncodingException {
        String strTemp = "";
        // 如果str为空，或空字符串，直接返回
        if (str == null || "".equals(str.trim())) {
            return strTemp;
        }
        // 如果编码格式为空或空字符串，则抛异常
        if (null == encoding || "".equals(encoding)) {
            throw new UnsupportedEncodingException("subStrByByteLen方法，必须指定编码格式");
        }
        byte[] b = str.getBytes(encoding);
        if (byteLen <= 0) {
            return strTemp;
        }
        if (byteLen >= b.length) {
            return str;
        }
        // 从右向左截取
        if (rightTruncation) {
            // Decoding the first byteLen bytes shows how many characters they reach; a character
            // cut in half decodes to one replacement character, so the count includes it and the
            // byte check drops it. Example UTF-8 "a中b" with byteLen 2: the decode gives 2 chars,
            // "a中" is 4 bytes, so "a" is returned.
            strTemp = new String(b, 0, byteLen, encoding);
            int tempByteLength = strTemp.length();
            String tempStr = str.substring(0, tempByteLength);
            if (null != tempStr && !("".equals(tempStr.trim()))
                    && tempStr.getBytes(encoding).length > byteLen) {
                return str.substring(0, tempByteLength - 1);
            } else {
                return tempStr;
            }
        } else { // 从左向右截
            // Works the same way from the other end: decoding the first i+1 bytes finds the
            // character holding the first kept byte. Example "a中b" with byteLen 2: i is 3, the
            // decode covers "a中", tempStr is "中b" at 4 bytes, so "b" is returned.
            int i = b.length - byteLen;
            strTemp = new String(b, 0, i + 1, encoding);
            int tempByteLength = strTemp.length() - 1;
            String tempStr = str.substring(tempByteLength);
            if (null != tempStr && !("".equals(tempStr.trim()))
                    && tempStr.getBytes(encoding).length > byteLen) {
                return str.substring(tempByteLength + 1);
            } else {
                return tempStr;
            }
        }
    }

    /**
     * Values with fewer than 13 decimal digits are taken as seconds and scaled to milliseconds;
     * for example 1500000000 becomes 1500000000000.
     */
    public static String formatTime(DateFormat dateFormat, long time) {
        long newTime = time;
        if (String.valueOf(newTime).length() < 13) {
            newTime *= 1000;
        }
        return dateFormat.format(new Date(newTime));
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and single digits get a
            // leading zero, so -1 gives "ff" and 5 gives "05"; output is lowercase.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) return true;
        else return false;
    }

    /**
     * Counts each UTF-16 unit in U+4E00..U+9FA5 as 2 and any other as 1, so "ab中" gives 4; the sum
     * is already whole, so Math.ceil leaves it unchanged.
     */
    public static double getStringWidth(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        double valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2; // 中文字符长度为2
            } else {
                valueLength += 1;
            }
        }
        return Math.ceil(valueLength);
    }

    /**
     * Uses the same widths as getStringWidth, starting at index start, and returns the longest
     * piece whose width does not exceed maxWidth. Example "a中b", start 0, maxWidth 2: "a" reaches
     * 1 and "中" brings it to 3, so "a" is returned.
     */
    public static String truncateByWidth(String value, int start, int maxWidth) {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = start; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2; // 中文字符长度为2
            } else {
                valueLength += 1;
            }

            if (valueLength == maxWidth) {
                return value.substring(start, i + 1);
            } else if (valueLength > maxWidth) {
                return value.substring(start, i);
            }
        }

        return value.substring(start);
    }

    /**
     * There is no decimal fallback here, unlike NumberUtils.parseIntOrDefault, so "12.7" yields
     * defaultVal.
     */
    public static int parseIntOrDefault(String s, int defaultVal) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * defaultVal is an int, widened to long on return.
     */
    public static long parseLongOrDefault(String s, int defaultVal) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static float parseFloatOrDefault(String s, float defaultVal) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Counts above 10000 show in units of 10000 with one decimal and the 万 suffix, so 12345 gives
     * "1.2万"; exactly 10000 stays "10000". The typeface span covers every character except that
     * suffix.
     */
    public static SpannableStringBuilder formatCountSpannable(int count) {
        SpannableStringBuilder cs;
        if (count > 10000) {
            String desc = String.format("%.1f", count / 10000d) + "万";
            cs = new SpannableStringBuilder(desc);
            cs.setSpan(new ArialTypefaceSpan(), 0, desc.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String desc = "" + count;

            cs = new SpannableStringBuilder(desc);
            cs.setSpan(new ArialTypefaceSpan(), 0, desc.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return cs;
    }

    /**
     * Produces the same text as formatCountSpannable, without spans.
     */
    public static String formatCount(int count) {
        String desc;
        if (count > 10000) {
            desc = String.format("%.1f", count / 10000d) + "万";
        } else {
            desc = "" + count;
        }

        return desc;
    }

    /**
     * Only the first occurrence of matcher is coloured and styled; with no match or empty input,
     * src comes back as a plain string.
     */
    public static CharSequence highlightMatch(String src, String matcher,
            int highlightColor, boolean isBold) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(matcher)) {
            return src;
        }

        int start = src.indexOf(matcher);
        if (start >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);

            SpannableStringBuilder cs = new SpannableStringBuilder(src);
            cs.setSpan(span, start, matcher.length() + start,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            cs.setSpan(new StyleSpan(isBold ? Typeface.BOLD
                    : Typeface.NORMAL), start, matcher.length() + start,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return cs;
        } else {
            return src;
        }
    }

    public static String nullToEmpty(String value) {
        return isEmpty(value) ? "" : value;
    }

    /**
     * Formats the resource through the context that AppFacade.getContext returns.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return AppFacade.getContext().getString(resId, formatArgs);
    }

    /**
     * 保留N位小数 String s = RoundToPlaces(2.45,1);
     */
    public static String roundToPlaces(float value, int place) {
        // Scales by 10 to the power place, rounds to a whole number, then divides back; 3.14159
        // with place 2 gives 314, then "3.14". The result is printed as a float, so place 0 still
        // ends in ".0".
        int multiply = (int) Math.pow(10, place);
        float result = Math.round(multiply * value);
        return (result / multiply) + "";
    }

    /**
     * 保留N位小数 String s = RoundToPlaces(2.45,1);
     */
    public static String roundToPlaces(double value, int place) {
        int multiply = (int) Math.pow(10, place);
        // Math.round on a double returns a long, which is stored in a float before dividing, so
        // the result only has float precision.
        float result = Math.round(multiply * value);
        return (result / multiply) + "";
    }

    /**
     * 支持null builder
     */
    public static SpannableStringBuilder appendText(SpannableStringBuilder ssb,
            CharSequence text) {
        // A null builder is replaced by a new one, so calls can chain starting from null; null
        // text appends nothing.
        if (ssb == null) {
            ssb = new SpannableStringBuilder();
        }

        if (text != null) {
            ssb.append(text);
        }
        return ssb;
    }

    /**
     * @param what : span对象, 可使用复用的Span避免对象分配
     * @param flags : Spanned.SPAN_INCLUSIVE_EXCLUSIVE (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
     */
    public static SpannableStringBuilder appendSpan(SpannableStringBuilder ssb,
            CharSequence text, Object what, int flags) {
        if (ssb == null) {
            ssb = new SpannableStringBuilder();
        }

        // The span covers only the text appended by this call; when text is null, no span is set.
        int start = ssb.length();
        if (text != null) {
            ssb.append(text);
            ssb.setSpan(what, start, ssb.length(), flags);
        }

        return ssb;
    }

}
