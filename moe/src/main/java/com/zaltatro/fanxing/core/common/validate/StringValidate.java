/*
 * Static string checks for form input: emptiness, a leading digit, byte-weighted length,
 * character-class regexes, and phone, QQ and WeChat formats. validate looks up one of these checks
 * by name through reflection, and failsRule compares its outcome with a rule's failing value, so
 * the check to run can be chosen from data.
 */
package com.zaltatro.fanxing.core.common.validate;

import android.text.TextUtils;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class StringValidate implements Marker {
    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(String value) {
        // Whitespace-only strings count as empty, since the value is trimmed first.
        return value == null || TextUtils.isEmpty(value.trim());
    }

    /**
     * 字符串的第一个字符是否为数字
     */
    public static boolean firstCharIsNumber(String value) {
        boolean result = true;

        if (value == null || value.length() < 1) {
            result = false;
        } else {
            char c = value.charAt(0);
            if (c < '0' || c > '9') {
                result = false;
            }
        }

        return result;
    }

    /**
     * 字符串长度是否在指定范围内
     */
    public static boolean validateLength(String value, Integer min, Integer max) {
        String content = null;

        try {
            // Encoding to GB2312 gives two bytes per Chinese character and one per ASCII letter,
            // and ISO-8859-1 maps each byte to one char, so the length counted is the byte length:
            // "中a" counts 3. If encoding throws, the plain char count is used.
            content = new String(value.getBytes("gb2312"), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            content = value;
        }

        return content != null && content.length() >= min && content.length() <= max;
    }

    /**
     * 是否为字母和数字组合
     */
    public static boolean lettersAndNumbers(String value) {
        boolean result = false;

        if (value != null) {
            for (char c : value.toCharArray()) {
                // Any character outside 0-9, a-z and A-Z fails at once; a null value gives false
                // while an empty string passes, since the loop never runs.
                if ((c < '0' || c > '9') &&  //0~9
                        (c < 'a' || c > 'z') &&  //a~z
                        (c < 'A' || c > 'Z')) {  //A~Z
                    return result;
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * 字符串是否为中文，字母和数字(包含下划线)
     */
    public static boolean chineseAndLetterAndNumber(String value) {
        String regex = "^[\\u4e00-\\u9fa5_\\-A-Za-z0-9]+$";

        return Pattern.matches(regex, value);
    }

    /**
     * 字符串是否为中文，字母和数字(不包含下划线)
     */
    public static boolean chineseAndLetterAndNumberWithoutBar(String value) {
        String regex = "^[\\u4e00-\\u9fa5A-Za-z0-9]+$";

        return Pattern.matches(regex, value);
    }

    /**
     * 字符串是否为中文
     */
    public static boolean isChinese(String value) {
        String regex = "^[\\u4e00-\\u9fa5]+$";

        return Pattern.matches(regex, value);
    }

    /**
     * 验证字符串是否满足验证规则
     *
     * @param func   规则名称
     * @param params 参数列表
     */
    public static boolean validate(String func, Object... params) {
        try {
            int paramsLength = params.length;
            Class[] cls = new Class[paramsLength];
            for (int i = 0; i < paramsLength; i++) {
                // getMethod needs exact parameter types, so the arguments' runtime classes must
                // equal the declared ones: validateLength is found with a String and two Integer
                // objects.
                cls[i] = params[i].getClass();
            }
            Method method = StringValidate.class.getMethod(func, cls);
            // The target object is ignored for static methods; any lookup or invocation failure is
            // printed and reported as false.
            Object o = method.invoke(StringValidate.class, params);

            return (Boolean) o;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 验证字符串是否满足验证规则
     *
     * @param rule 验证规则对象
     * @return true when the input fails the rule, false when it passes
     */
    public static boolean failsRule(ValidateRule rule) {
        // Passes the rule's function name and parameters to validate; a null rule never fails, and
        // with failingResult false a string the check rejects returns true.
        return rule != null && validate(rule.funcName, rule.getParams()) == rule.failingResult;
    }


    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            // Eleven digits: a 1, then 3-9, then nine more.
            String regExp = "^1[3-9][0-9]{9}$";
            return number.matches(regExp);
        }
    }

    public static boolean isQQNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            // 5 to 15 digits with no leading zero.
            String regExp = "^[1-9][0-9]{4,14}$";
            return number.matches(regExp);
        }
    }

    public static boolean isWechat(String value) {
        String regex = "^[_\\-A-Za-z0-9]{6,20}$";
        return Pattern.matches(regex, value);
    }

    public static boolean isNumeric(String str) {
        // \d* also matches the empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("\\d*");
        return pattern.matcher(str).matches();
    }

    public static boolean isStartWithKgopen(String value) {
        Pattern pattern = Pattern.compile("^kgopen.*$");
        return pattern.matcher(value).matches();
    }
}
