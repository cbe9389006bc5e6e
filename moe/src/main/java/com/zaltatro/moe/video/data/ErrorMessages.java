/*
 * Maps numeric video error codes to Chinese user-facing messages, which are filled once in a
 * static block.
 */
package com.zaltatro.moe.video.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频报错时的提示语
 */

public abstract class ErrorMessages {
    private static Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(1, "该视频已删除");
        messages.put(3, "无法连接服务器");
        messages.put(4, "无法读取文件流");
        messages.put(401, "网络异常");
    }

    /**
     * Returns null for any code that is not registered, such as 2.
     */
    public static String getMessage(int key) {
        return messages.get(key);
    }
}
