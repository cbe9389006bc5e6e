/*
 * Tests SignedParams.addSignature, which returns the given parameters with a token and a repeat
 * key, key_other_params, added. The token test changes one input at a time (a parameter, the URL's
 * query, or dateline) and checks that the token changes. The key test checks which changes the key
 * ignores.
 */
package com.jalratia.wsing.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

/**
 * Signing adds the time, a token over every parameter (the URL's query included) and a key that
 * tells repeats of one request apart from others whatever their time.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedParamsTest {

    /**
     * Reads the arguments as alternating key and value. An odd count throws
     * ArrayIndexOutOfBoundsException at keyValues[i + 1].
     */
    private static LinkedHashMap<String, String> params(String... keyValues) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void tokenCoversEveryParameterAndTheQuery() {
        LinkedHashMap<String, String> signed = SignedParams.addSignature(params("b", "2", "a", "1", "dateline", "100"), "http://127.0.0.1/p?c=3");
        // A dateline already given is kept as is, which makes the token comparisons below
        // repeatable.
        assertEquals("100", signed.get("dateline"));
        assertNotNull(signed.get("token"));
        // The same parameters, URL and dateline give the same token.
        assertEquals(signed.get("token"), SignedParams.addSignature(params("b", "2", "a", "1", "dateline", "100"), "http://127.0.0.1/p?c=3").get("token"));
        // Changing only b from 2 to 3 changes the token.
        assertNotEquals(signed.get("token"), SignedParams.addSignature(params("b", "3", "a", "1", "dateline", "100"), "http://127.0.0.1/p?c=3").get("token"));
        // Changing only the URL's query, c=3 to c=4, changes the token, so the query is signed
        // too.
        assertNotEquals(signed.get("token"), SignedParams.addSignature(params("b", "2", "a", "1", "dateline", "100"), "http://127.0.0.1/p?c=4").get("token"));
        // Changing only dateline, 100 to 101, changes the token.
        assertNotEquals(signed.get("token"), SignedParams.addSignature(params("b", "2", "a", "1", "dateline", "101"), "http://127.0.0.1/p?c=3").get("token"));
        // A token already in the parameters is left as given.
        assertEquals("given", SignedParams.addSignature(params("token", "given"), "http://127.0.0.1/p").get("token"));
    }

    @Test
    public void repeatKeyIgnoresTimeAndToken() {
        String key = SignedParams.addSignature(params("a", "1", "dateline", "100"), "http://127.0.0.1/p").get("key_other_params");
        // A different dateline (200) plus an existing token still give the same key.
        assertEquals(key, SignedParams.addSignature(params("a", "1", "dateline", "200", "token", "t"), "http://127.0.0.1/p").get("key_other_params"));
        // A different parameter value changes the key.
        assertNotEquals(key, SignedParams.addSignature(params("a", "2", "dateline", "100"), "http://127.0.0.1/p").get("key_other_params"));
        // A different URL path, /p to /q, also changes the key.
        assertNotEquals(key, SignedParams.addSignature(params("a", "1", "dateline", "100"), "http://127.0.0.1/q").get("key_other_params"));
    }
}
