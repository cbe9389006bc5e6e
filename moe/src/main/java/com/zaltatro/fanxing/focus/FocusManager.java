/*
 * Singleton that keeps a set of string tags and posts a FocusChangedEvent whenever a tag is
 * actually added or removed. While active, it polls FocusHasNewProtocol every 30 seconds through
 * message 1002 on a main-looper Handler, turning each response into the "sv_focus" and
 * "update_sv_main_rect" tags. App and page lifecycle calls switch the active flag and start or
 * stop the polling. updateMessageCenterTag() mirrors the message-center red point into the
 * "message_center" tag.
 */
package com.zaltatro.fanxing.focus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.focus.event.FocusChangedEvent;
import com.zaltatro.fanxing.modul.me.message.MessageCache;
import com.zaltatro.fanxing.shortvideo.protocol.FocusHasNewProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.msgcenter.helper.DKMessageCenterHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.json.JSONObject;

public class FocusManager {
    private FocusHandler handler;
    private FocusHasNewProtocol focusRequest;
    /**
     * A plain HashSet without locking; a duplicate add or a missing remove changes nothing and
     * posts no event.
     */
    private HashSet<String> tags = new HashSet<>();
    private boolean updating = false;
    private boolean active = false;
    private boolean visible = true;
    /**
     * Baseline count, taken from the first response that arrives while it is zero or less; later
     * responses with a higher count raise update_sv_main_rect.
     */
    private int focusCount = 0;

    private static class SingletonHolder {
        private static final FocusManager INSTANCE = new FocusManager();
    }

    public static FocusManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FocusManager() {
    }

    public void addTag(String config) {
        if (!this.tags.contains(config)) {
            this.tags.add(config);
            EventBus.getDefault().post(new FocusChangedEvent(config));
        }
    }

    public void removeTag(String config) {
        if (this.tags.contains(config)) {
            this.tags.remove(config);
            EventBus.getDefault().post(new FocusChangedEvent(config));
        }
    }

    public void resetFocusCount() {
        this.focusCount = 0;
    }

    public boolean hasTag(String config) {
        return this.tags.contains(config);
    }

    private void scheduleRefresh(Context context) {
        if (this.active) {
            if (this.handler == null) {
                this.handler = new FocusHandler(this);
            }
            // Dropping any pending 1002 first keeps one timer at a time, so repeated calls restart
            // the 30-second wait instead of stacking polls.
            if (this.handler.hasMessages(1002)) {
                this.handler.removeMessages(1002);
            }
            this.handler.sendEmptyMessageDelayed(1002, 30000L);
            // Once both tags are set, the timer keeps running but no request is sent until
            // onLeavePage() removes them.
            if (!hasTag("sv_focus") || !hasTag("update_sv_main_rect")) {
                requestFocusData(context);
            }
        }
    }

    static class FocusHandler extends Handler {
        private WeakReference<FocusManager> managerRef;

        public FocusHandler(FocusManager mgr) {
            super(Looper.getMainLooper());
            this.managerRef = new WeakReference<>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            FocusManager wrapper = this.managerRef.get();
            if (wrapper != null) {
                switch (msg.what) {
                    case 1002:
                        // Re-entering scheduleRefresh() posts the next 1002, which forms the
                        // polling loop; the loop ends once active is false, because
                        // scheduleRefresh() then does nothing.
                        wrapper.scheduleRefresh(AppFacade.getApplication());
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void requestFocusData(Context context) {
        // Created once with the first context passed and then reused, so later contexts are not
        // used for requests.
        if (this.focusRequest == null) {
            this.focusRequest = new FocusHasNewProtocol(context);
        }
        this.focusRequest.checkHasNew(new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String string) {
                int count = 0;
                boolean showFlag = false;
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONObject obj = new JSONObject(string);
                        count = obj.optInt("count", 0);
                        boolean hasNew = obj.optBoolean("hasNew", false);
                        // Missing or unparsable text leaves count at 0 and adds no tags. Example:
                        // with focusCount 0, a response of count 3 with hasNew true adds both tags
                        // and sets focusCount to 3; a later count of 5 adds update_sv_main_rect
                        // again if it was removed.
                        showFlag = hasNew && count > 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (showFlag) {
                    FocusManager.this.addTag("sv_focus");
                    if (count > FocusManager.this.focusCount) {
                        FocusManager.this.addTag("update_sv_main_rect");
                    }
                }
                if (FocusManager.this.focusCount <= 0) {
                    FocusManager.this.focusCount = count;
                }
            }

            // Errors, including the no-network case routed here, leave the tags and focusCount
            // unchanged.
            @Override
            public void onError(Integer code, String msg) {
            }

            @Override
            public void onNoNetwork() {
                onError(-1, "");
            }
        });
    }

    public void onAppForeground(Context context) {
        // Polling starts only for a logged-in user who is not already active, and the request is
        // given the application context.
        Context appContext = context.getApplicationContext();
        this.updating = false;
        if (UserSession.isAvailable() && !this.active) {
            this.active = true;
            scheduleRefresh(appContext);
        }
        updateMessageCenterTag(true);
    }

    public void onAppBackground(Context context) {
        if (this.handler != null) {
            this.handler.removeMessages(1002);
        }
        this.handler = null;
        this.active = false;
    }

    public void onVersionChanged(int localVersionCode, int remoteVersionCode) {
        if (!this.updating) {
            // Example: local 10 and remote 11 add "update"; an equal or lower remote version
            // removes it.
            if (remoteVersionCode > localVersionCode) {
                addTag("update");
            } else {
                removeTag("update");
            }
        }
    }

    public void onEnterPage(Context context) {
        this.active = true;
        scheduleRefresh(context);
        updateMessageCenterTag(true);
    }

    public void onLeavePage(Context context) {
        updateMessageCenterTag(false);
        removeTag("sv_focus");
        removeTag("update_sv_main_rect");
        this.active = false;
        if (this.handler != null) {
            this.handler.removeMessages(1002);
        }
        MessageCache.getInstance().clear();
    }

    public void clearFocus() {
        clearSvFocus(false);
    }

    public void clearSvFocus(boolean recommendFlag) {
        if (recommendFlag) {
            removeTag("sv_focus");
        }
    }

    public void refreshFocus() {
        if (UserSession.isAvailable()) {
            // Sets active even if it is already set, so the 30-second timer restarts and a request
            // is sent at once when either focus tag is missing.
            this.active = true;
            scheduleRefresh(AppFacade.getApplication());
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateMessageCenterTag(visible);
    }

    public void updateMessageCenterTag(boolean visible) {
        // Both the argument and the stored visible flag must be true. Hiding also clears the
        // helper's red-point flag, so the tag returns only after that flag is set again.
        if (!visible || !this.visible) {
            DKMessageCenterHelper.setRedPointShown(false);
            removeTag("message_center");
        } else if (UserSession.isAvailable() && DKMessageCenterHelper.getRedPointShown()) {
            addTag("message_center");
        } else {
            removeTag("message_center");
        }
    }
}
