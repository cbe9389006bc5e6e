/*
 * Sends one comment report through SVReportCommentSuccessProtocol and retries failed attempts.
 * Each report() call counts an attempt and sends the request. A failure or no-network result
 * before the third attempt posts message 1 to RetryHandler, which calls report() again one second
 * later. Success or a third failure clears the handler and passes the outcome to the caller's
 * callback, which is held weakly, so the result is dropped if that callback has been collected.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.os.Handler;
import android.os.Message;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.player.protocol.SVReportCommentSuccessProtocol;

import java.lang.ref.WeakReference;

public class CommentReportHelper {
    /**
     * Weak, so this helper does not keep the caller's callback alive; results are delivered only
     * while get() still returns it.
     */
    private WeakReference<CacheableProtocol.ResponseCallback> callbackRef;
    private String videoId;
    private String content;
    private int replyType;
    private long replyId;
    /**
     * Counts attempts already started, not failures; onError compares it with 3.
     */
    private int retryCount = 0;
    private RetryHandler retryHandler;
    private SVReportCommentSuccessProtocol protocol;

    public CommentReportHelper(String videoId, String content, int replyType, long replyId, CacheableProtocol.ResponseCallback callback){
        this.videoId = videoId;
        this.content = content;
        this.replyType = replyType;
        this.replyId = replyId;
        callbackRef = new WeakReference<>(callback);
        // A default Handler binds to the Looper of the constructing thread, so retries run on that
        // thread.
        retryHandler = new RetryHandler(this);
    }

    private void releaseHandler(){
        if(retryHandler != null){
            // A null token removes every pending message, including a queued retry.
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
    }

    public void report(){
        // Created lazily once and reused by every retry.
        if(protocol == null){
            protocol = new SVReportCommentSuccessProtocol(AppFacade.getApplication());
        }

        // Incremented before sending, so the first failure sees 1 and the third sees 3. That caps
        // the total at three requests.
        retryCount += 1;
        protocol.reportComment(videoId, content, replyType, replyId, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String s) {
                releaseHandler();
                if(callbackRef != null){
                    CacheableProtocol.ResponseCallback callback = callbackRef.get();
                    if(callback != null){
                        callback.onSuccess3(s);
                    }
                }
            }

            @Override
            public void onNoNetwork() {
                // No network counts as a failed attempt and takes the same retry or give-up path.
                onError(-1,"");
            }

            @Override
            public void onError(Integer integer, String s) {
                // With retryCount 1 or 2 a retry is scheduled; at 3 the caller is told of the
                // failure.
                if(retryCount >= 3){
                    releaseHandler();
                    if(callbackRef != null){
                        CacheableProtocol.ResponseCallback callback = callbackRef.get();
                        if(callback != null){
                            // The code and message received here are not forwarded; the caller
                            // always gets -1 and an empty string.
                            callback.onError(-1,"");
                        }
                    }
                }else{
                    // Removing first keeps at most one retry queued.
                    retryHandler.removeMessages(1);
                    retryHandler.sendEmptyMessageDelayed(1,1000);
                }
            }
        });
    }

    /**
     * Static and holding its owner weakly, so queued messages do not keep the helper alive; a
     * collected owner makes the retry a no-op.
     */
    private static class RetryHandler extends Handler{
        WeakReference<CommentReportHelper> ownerRef;
        public RetryHandler(CommentReportHelper activity) {
            ownerRef = new WeakReference<CommentReportHelper>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentReportHelper owner = ownerRef.get();
            if (owner != null) {
                switch (msg.what) {
                    // Only what 1 triggers a retry; other messages are ignored.
                    case 1:
                        owner.report();
                        break;
                }
            }
        }

    }
}
