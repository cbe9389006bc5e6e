/*
 * Keeps the last position a LocationTask found, shared across the app through one instance.
 * Callers register LocationCallbacks and then call startLocation. While a fix runs, further calls
 * do nothing. When the fix answers, the locating flag is cleared, a result is stored in
 * locationInfo, and the answer goes to each registered listener. The getters read the stored
 * position and give null or 0 until a first result arrives.
 */
package com.zaltatro.fanxing.common.helper;

import android.content.Context;

import com.zaltatro.fanxing.core.modul.liveroom.hepler.LocationTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one holder of the last located position. startLocation runs a LocationTask and hands
 * its answer to every listener registered at that time; a successful answer replaces the kept
 * position, an error keeps the previous one.
 */
public class LbsHelper {
    private static LbsHelper instance;

    private final Context context;
    private final List<LocationTask.LocationCallback> listeners = new ArrayList<>();
    private LocationTask.LocationInfo locationInfo;
    private boolean locating;

    private LbsHelper(Context context) {
        // The application context outlives any screen, so the singleton never holds on to a
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling first cannot both build an instance; later calls
     * ignore the context passed in.
     */
    public static synchronized LbsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LbsHelper(context);
        }
        return instance;
    }

    public void addLocationListener(LocationTask.LocationCallback listener) {
        // Null and a listener already present are skipped, so each listener hears a fix once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationTask.LocationCallback listener) {
        listeners.remove(listener);
    }

    /** Starts one location fix unless one is running; the running one answers every listener. */
    public void startLocation() {
        if (locating) {
            return;
        }
        // Set before the task starts and cleared by both callbacks before they notify anyone, so a
        // listener may start a new fix from inside its call.
        locating = true;
        new LocationTask(context).execute(new LocationTask.LocationCallback() {
            @Override
            public void onLocationResult(LocationTask.LocationInfo info, int status) {
                locating = false;
                locationInfo = info;
                // Loops over a copy so that a listener which removes itself, or adds another,
                // during its call does not break the iteration.
                for (LocationTask.LocationCallback listener : new ArrayList<>(listeners)) {
                    listener.onLocationResult(info, status);
                }
            }

            @Override
            public void onLocationError(int errorCode) {
                locating = false;
                for (LocationTask.LocationCallback listener : new ArrayList<>(listeners)) {
                    listener.onLocationError(errorCode);
                }
            }
        });
    }

    public LocationTask.LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getProvinceName() {
        return locationInfo == null ? null : locationInfo.provinceName;
    }

    public String getCityName() {
        return locationInfo == null ? null : locationInfo.cityName;
    }

    public String getCityCode() {
        return locationInfo == null ? null : locationInfo.cityCode;
    }

    /**
     * Before any result this gives 0, as getLatitude does.
     */
    public double getLongitude() {
        return locationInfo == null ? 0 : locationInfo.longitude;
    }

    public double getLatitude() {
        return locationInfo == null ? 0 : locationInfo.latitude;
    }
}
