/*
 * Parses text to an int, trying an integer parse, then a double parse truncated toward zero, then
 * the default.
 */
package com.zaltatro.shortvideo.common.utils;

public class NumberUtils {

    public static int parseInt(String value){
        return parseIntOrDefault(value, 0);
    }
    
    public static int parseIntOrDefault(String value, int defaultValue){
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            try {
                // Example: "12.7" fails Integer.parseInt and becomes 12, "1e10" saturates to
                // Integer.MAX_VALUE under Java's cast, and "abc" or null returns defaultValue.
                result = (int) Double.parseDouble(value);
            } catch (Exception e1) {
                result = defaultValue;
            }
        }
        
        return result;
    }
    
}
