/*
 * Feeds the validator one number per rule and compares the text it returns; a valid number gets an
 * empty message.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The real-name screens' ID number check: length, digits, birth date and check character. */
public class IdCardValidatorTest {
    private final IdCardValidator validator = new IdCardValidator();

    @Test
    public void validNumbersPassAndEachBrokenRuleIsNamed() {
        assertEquals("", validator.validate("11010519491231002X"));
        assertEquals("", validator.validate("11010519491231002x"));
        // The 15-digit form, with a two-digit birth year 49, also passes.
        assertEquals("", validator.validate("110105491231002"));
        assertEquals("身份证号码长度应该为15位或18位", validator.validate("1101051949123100"));
        assertEquals("身份证号码除最后一位外都应为数字", validator.validate("1101051949123A002X"));
        // 19490230 is February 30, so only the date rule fails.
        assertEquals("身份证号码中的出生日期无效", validator.validate("110105194902300021"));
        // Same first 17 digits as the valid number ending in X, so only the check character is
        // wrong.
        assertEquals("身份证号码校验位无效", validator.validate("110105194912310021"));
    }
}
