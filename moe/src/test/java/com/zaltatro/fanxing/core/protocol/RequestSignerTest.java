/*
 * Checks RequestSigner.sign on JSON text: the 16-character signature follows the keys and values
 * at every level but not their order, and the boolean flag decides whether empty-string values
 * count.
 */
package com.zaltatro.fanxing.core.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void theSignatureFollowsTheContentNotTheKeyOrder() {
        String sign = RequestSigner.sign(false, "{\"b\":2,\"a\":{\"y\":1,\"x\":\"v\"}}");
        assertEquals(16, sign.length());
        assertEquals(sign, RequestSigner.sign(false, "{\"a\":{\"x\":\"v\",\"y\":1},\"b\":2}"));
        assertNotEquals(sign, RequestSigner.sign(false, "{\"a\":{\"x\":\"w\",\"y\":1},\"b\":2}"));
    }

    @Test
    public void emptyStringsCountOnlyWhenNotIgnored() {
        // With true the empty "c" is left out before signing, so both match; with false it counts
        // and the signatures differ.
        assertEquals(RequestSigner.sign(true, "{\"a\":1}"), RequestSigner.sign(true, "{\"a\":1,\"c\":\"\"}"));
        assertNotEquals(RequestSigner.sign(false, "{\"a\":1}"), RequestSigner.sign(false, "{\"a\":1,\"c\":\"\"}"));
    }
}
