/*
 * Protocol list handler that feeds a message fetch into the MessageCache singleton and a
 * MessageLoadListener. Callers must set listener, startTime and cache before the request runs,
 * because onListResult uses cache without a null check. Results are filtered through
 * MessageCache.isAccepted, put at the front of the cached list, saved, and reported to the
 * listener. Results from the network, as opposed to cached ones, also report their timing to
 * RuntimeMonitor.
 */
package com.zaltatro.fanxing.modul.me.message;

import com.zaltatro.fanxing.core.monitor.RuntimeMonitor;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.modul.me.entity.MessageContentModel;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

class MessageCache$1 extends CacheableProtocol.ListHandler<MessageContentModel> {

    MessageCache.MessageLoadListener listener;
    /**
     * Start of the request in epoch milliseconds. The elapsed time reported to monitoring is
     * measured from this value.
     */
    long startTime;

    MessageCache cache;

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onError(Integer errorCode, String msg) {
        if (listener != null) {
            listener.onError(isFromCache(), errorCode, msg);
        }
        // Only network failures are reported, so failures while reading cached data produce no
        // event.
        if (!isFromCache()) {
            RuntimeMonitor.reportEvent(60002,
                    0, System.currentTimeMillis() - startTime, errorCode,
                    msg);
        }

    }

    @Override
    public void onListResult(List<MessageContentModel> list) {
        if (list != null && list.size() > 0) {
            List<MessageContentModel> msgList = new ArrayList<MessageContentModel>();
            for (MessageContentModel msg : list) {
                if (MessageCache.isAccepted(cache, msg)) {
                    msgList.add(msg);
                }
            }
            if (msgList.size() > 0) {
                // The first element is taken as the newest, so the list must arrive newest-first.
                // The end time is set one second past it: a time of 5000 gives 6000.
                MessageContentModel latestMsg = msgList.get(0);

                //更新消息时间
                cache.lastMsgEndTime = latestMsg
                        .getTime() + 1000L;
                PrefsHelper.putLong2("LAST_MSG_END_TIME", cache.lastMsgEndTime);

                // Putting the new messages at the front keeps the cache newest-first. No duplicate
                // check is made, so a message fetched twice appears twice.
                cache.messages.addAll(0, msgList);
                MessageCache.saveMessages(cache, cache.messages);
            }
        }
        // The listener receives the whole cached list, not only the new messages, even when
        // nothing new was accepted.
        if (listener != null) {
            listener.onLoaded(cache.messages, isFromCache(), getCacheTime());
        }
        // Success is reported with 1 and no error details, where the error path reports 0 with the
        // code and message.
        if (!isFromCache()) {
            RuntimeMonitor.reportEvent(60002,
                    1, System.currentTimeMillis() - startTime, null,
                    null);
        }
    }
}
