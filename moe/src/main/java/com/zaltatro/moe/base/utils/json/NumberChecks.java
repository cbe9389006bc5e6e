/*
 * Static checks that tell whether a string parses as int, float or double by attempting the parse.
 * Null or empty input returns false without a parse attempt. A failed parse prints its stack trace
 * and returns false.
 */
package com.zaltatro.moe.base.utils.json;

import android.text.TextUtils;

public class NumberChecks {

        /**
         * 判断字符串能否转换为数字
         * @param val
         * @return
         */
        public static boolean isInt(String val){
            boolean result = false;
            if (!TextUtils.isEmpty(val)) {
                try {
                    // Integer.parseInt rejects spaces, decimals and values outside int range, so
                    // "2147483648" returns false.
                    Integer.parseInt(val);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * 判断字符串能否转换为Float
         * @param val
         * @return
         */
        public static boolean isFloat(String val){
            boolean result = false;
            if (!TextUtils.isEmpty(val)) {
                try {
                    // Float.parseFloat trims surrounding whitespace and accepts forms such as
                    // "1e3", "NaN" and "Infinity", so each of these returns true.
                    Float.parseFloat(val);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        /**
         * 判断字符串能否转换为DOuble
         * @param val
         * @return
         */
        public static boolean isDouble(String val){
            boolean result = false;
            if (!TextUtils.isEmpty(val)) {
                try {
                    Double.parseDouble(val);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
}
