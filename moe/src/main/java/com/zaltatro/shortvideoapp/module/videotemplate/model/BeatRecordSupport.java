/*
 * Answers whether the device supports beat recording, using a server device check whose result is
 * cached in static flags and persisted to SharedPreferences as 1 or 0 under "SupportBeatRecord". A
 * query returns the cached result once one is known, reports onUnavailable while a check is
 * running, and otherwise seeds the flags from preferences and starts a check. The instance comes
 * from a lazy holder, but the state is static.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.model;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol.DeviceCheckProtocol;

import org.json.JSONObject;

public class BeatRecordSupport {


    /**
     * Set once enabled holds a known value, either from preferences or from a successful check.
     */
    private static boolean loaded = false;

    private static boolean loading = false;

    private static boolean enabled = false;

    /**
     * Returns false until a value is known.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public void refresh() {
        queryBeatRecordSupport(null);
    }

    public void queryBeatRecordSupport(final BeatRecordSupportListener listener) {
        // The branches are: a known result is delivered at once, a query during a running check
        // gets onUnavailable, and anything else starts a check.
        if (loaded) {
            if (listener != null) {
                listener.onResult(enabled);
            }
        } else if (loading) {
            if (listener != null) {
                listener.onUnavailable();
            }
        } else {
            // The default -1 means nothing has been stored. A stored 0 gives loaded true and
            // enabled false, so later queries answer at once while this check runs.
            Object beatRecord = SharedPreferencesUtil.get(AppFacade.getApplication(), "SupportBeatRecord", -1);
            if (beatRecord instanceof Integer && ((Integer) beatRecord).intValue() != -1) {
                loaded = true;
                enabled = ((Integer) beatRecord).intValue() == 1;
            }
            // The check runs even when a stored value was found, so this listener is answered only
            // when the response arrives.
            loading = true;
            DeviceCheckProtocol protocol = new DeviceCheckProtocol(AppFacade.getApplication());
            protocol.checkDevice(new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String json) {
                    try {
                        // On a parse failure enabled keeps its prior value and the query is
                        // reported as a failure without persisting anything.
                        enabled = new JSONObject(json).getBoolean("enable");
                        // With logging enabled, support is forced to true whatever the server
                        // answered.
                        if (LogUtils.enableLog) {
                            enabled = true;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        loading = false;
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }
                    loading = false;
                    loaded = true;
                    // Persists the result as 1 or 0 so the next process can start from it.
                    SharedPreferencesUtil.put(AppFacade.getApplication(), "SupportBeatRecord", enabled ? 1 : 0);
                    if (listener != null) {
                        listener.onResult(enabled);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // A failure clears loading but leaves loaded and enabled as they were, so a
                    // later query starts a new check unless a value was already known.
                    loading = false;
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loading = false;
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

            });
        }
    }

    /**
     * Private, so getInstance is the only way to get the instance.
     */
    private BeatRecordSupport() {
    }

    private static class SingletonHolder {
        private static final BeatRecordSupport INSTANCE = new BeatRecordSupport();
    }

    public static BeatRecordSupport getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface BeatRecordSupportListener {
        void onUnavailable();

        void onResult(boolean isSupport);

        void onFailure();
    }

}
