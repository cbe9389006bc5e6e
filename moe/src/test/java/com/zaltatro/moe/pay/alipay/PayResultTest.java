/*
 * Builds a PayResult from a raw string of key={value} pairs joined by semicolons. The status and
 * the result must come back as the braced contents without their braces, and an empty string must
 * leave the status null.
 */
package com.zaltatro.moe.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void statusAndResultAreReadFromTheirBracedParts() {
        PayResult result = new PayResult("resultStatus={6001};memo={cancelled};result={out_trade_no=7}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("out_trade_no=7", result.getResultInfo());
        assertNull(new PayResult("").getResultStatus());
    }
}
