package com.zaltatro.fanxing.core.modul.liveroom.hepler;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * One location fix from the platform's location service: the last known position of the
 * network or GPS provider, named by the platform's geocoder. Answers on the main thread with the
 * position, or with an error code: ERROR_NO_PERMISSION (12), ERROR_SERVICE_OFF (13) or
 * ERROR_NO_POSITION (14).
 */
public class LocationTask {
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_SERVICE_OFF = 13;
    public static final int ERROR_NO_POSITION = 14;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocationTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute(final LocationCallback callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            answerError(callback, ERROR_NO_PERMISSION);
            return;
        }
        if (manager == null || !(manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            answerError(callback, ERROR_SERVICE_OFF);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationInfo info = locate(manager);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            callback.onLocationError(ERROR_NO_POSITION);
                        } else {
                            callback.onLocationResult(info, 0);
                        }
                    }
                });
            }
        }, "LocationTask").start();
    }

    @SuppressWarnings("MissingPermission")
    private LocationInfo locate(LocationManager manager) {
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo(location.getLatitude(), location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info.provinceName = address.getAdminArea();
                info.cityName = address.getLocality();
                info.cityCode = address.getPostalCode();
            }
        } catch (Exception e) {
            // no geocoder answer: the position stays without names
        }
        return info;
    }

    private void answerError(final LocationCallback callback, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLocationError(errorCode);
            }
        });
    }

    public static class LocationInfo {
        public final double latitude;
        public final double longitude;
        public String provinceName;
        public String cityName;
        public String cityCode;

        public LocationInfo(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public interface LocationCallback {
        void onLocationResult(LocationInfo info, int status);

        void onLocationError(int errorCode);
    }
}
