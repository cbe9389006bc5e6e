// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: ids for shared
// objects.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
