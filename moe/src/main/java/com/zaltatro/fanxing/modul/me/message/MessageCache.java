/*
 * Process-wide singleton that keeps the message center's in-memory list and saves it to
 * preferences as a JSON array. Fetched messages are filtered by type through isAcceptedType, put
 * at the front of the list by the MessageCache$1 handler, and written back through saveToCache.
 * saveToCache keeps only messages newer than a cutoff about 90 days back. The preferences key
 * carries the user id when a session exists, so each logged-in user has a separate cache. The
 * handler reads and changes the messages list and lastMsgEndTime directly, since both are
 * package-visible.
 */
package com.zaltatro.fanxing.modul.me.message;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.modul.me.entity.MessageContentModel;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 消息中心缓存列表
 */
public class MessageCache {

    /**
     * 需要接收的消息
     */
    private static final int[] acceptedTypes = new int[]{1, 2, 3, 4, 9, 10, 19, 20, 22,
            30, 31, 32, 33, 34, 35, 36, 37};

    /**
     * 消息列表
     */
    List<MessageContentModel> messages = new ArrayList<MessageContentModel>();

    /**
     * 最后接受消息的时间
     */
    long lastMsgEndTime = 0;

    /**
     * 供MessageCache$1访问私有方法
     */
    static void saveMessages(MessageCache cache, List<MessageContentModel> allMsgList) {
        cache.saveToCache(allMsgList);
    }

    /**
     * 供MessageCache$1访问私有方法
     */
    static boolean isAccepted(MessageCache cache, MessageContentModel msg) {
        return cache.isAcceptedType(msg);
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private MessageCache() {

    }

    /**
     * The JVM initializes InstanceHolder only on the first call, which gives lazy, thread-safe
     * creation without locks.
     */
    public static MessageCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 保存最近三个月的消息
     */
    private void saveToCache(List<MessageContentModel> allMsgList) {
        JSONArray jsonArray = new JSONArray();
        for (MessageContentModel msg : allMsgList) {
            long time = msg.getTime();
            long threeMonthAgo = getCutoffTime();
            // The comparison is strict, so a message stamped exactly at the cutoff is dropped.
            // Only the saved copy is pruned; the in-memory list keeps its older messages.
            if (time > threeMonthAgo) {
                jsonArray.put(msg.toJsonObject());
            }
        }
        String jsonString = jsonArray.toString();
        // Each call overwrites the whole stored array for this key.
        PrefsHelper.putString(getCacheKey(), jsonString);
    }

    /**
     * 不同user的消息，缓存key不同
     */
    private String getCacheKey() {
        String key = "ALL_MESSAGE_JSON";
        // With no session the key is the bare prefix, which all logged-out use shares. With user
        // 42 the key becomes the prefix followed by 42.
        if (UserSession.isAvailable()) {
            long userId = UserSession.getUserId();
            key = key + userId;
        }
        return key;
    }

    /**
     * 截止时间，也就是要保存多长的消息
     */
    private long getCutoffTime() {
        Calendar day = Calendar.getInstance();
        day.setTime(new Date());
        // Only hour and minute are zeroed, and seconds and milliseconds stay as they are. For
        // example, at 15:20:07.500 the cutoff is 00:00:07.500 local time, ninety calendar days
        // earlier.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.add(Calendar.DATE, -90);
        return day.getTimeInMillis();
    }

    private boolean isAcceptedType(MessageContentModel msg) {
        boolean accepted = false;
        int msgType = msg.getType();
        // Linear scan of the 17 accepted types. Type 5, for example, is not in the array, so it is
        // rejected.
        for (int acceptType : acceptedTypes) {
            if (msgType == acceptType) {
                accepted = true;
                break;
            }
        }
        return accepted;
    }

    private static class InstanceHolder {
        private static final MessageCache instance = new MessageCache();
    }

    /**
     * Callbacks for one load, forwarded by MessageCache$1 from the protocol handler. onLoaded and
     * onError each say whether the data came from cache.
     */
    public interface MessageLoadListener {
        void onStart();

        void onLoaded(List<MessageContentModel> data, boolean fromCache, long startTime);

        void onError(boolean fromCache, Integer errorCode, String msg);
    }

    /**
     * Empties only the in-memory list. The stored JSON and lastMsgEndTime are left as they are.
     */
    public void clear() {
        messages.clear();
    }
}
