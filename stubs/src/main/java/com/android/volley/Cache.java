// Stand-in for the modified Volley library's Cache: the request queue keeps the entries in memory,
// by URL, for requests that ask to be cached.
package com.android.volley;

import java.util.Map;

public class Cache {

    public static class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
