/*
 * Parses a decimal int and returns the default for null, malformed or out-of-range text.
 */
package com.zaltatro.common.util;

public class NumberParser {
	
	public static int parseIntOrDefault(String s, int defVal) {
		int val = defVal;
		try {
			val = Integer.parseInt(s);
		} catch (Exception e) {

		}
		
		return val;
	}
}
