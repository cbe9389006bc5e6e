/*
 * Derives device identifiers and a numeric device id for statistics code. getRichImei takes the
 * first non-empty source in a fixed order: the telephony device id, then the Wi-Fi MAC, then
 * values saved in shared preferences, then a hashed Android ID. It wraps the chosen value in a
 * RichImei with a code for its source. computeMid and getMid hash that content and turn it into a
 * decimal string. Shared state is the static RichImei.cached plus the preference keys
 * key_rich_imei, auto_save_imei and moe_android_id, so with memoization on, later calls in the
 * same process return the first result.
 */
package com.zaltatro.apmlib.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.apmlib.statistics.cscc.util.Md5Util;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.AppPrefsBase;

import java.io.Closeable;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.json.JSONObject;

public class DeviceInfo {

    public static String getAndroidVersion() {
        String version = android.os.Build.VERSION.RELEASE;
        // Dots are removed, not replaced, so release "9.0.1" gives "Android901" and "10" gives
        // "Android10".
        return "Android" + version.replace(".", "");
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getMid(Context context) {
        return computeMid(context);
    }

    /**
     * material records the source: 1 device id, 2 Wi-Fi MAC, 3 the plain saved string, 4 Android
     * ID. A value restored from key_rich_imei keeps its stored material. With allowUseMemoCache,
     * the first result is kept in RichImei.cached and returned later without checking any source
     * again, so permission changes during the process have no effect.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static RichImei getRichImei(Context context, @SuppressWarnings("SameParameterValue") boolean allowUseMemoCache) {
        if (allowUseMemoCache && RichImei.cached != null)
            return RichImei.cached;
        String content = "";
        int material = 0;
        boolean fromFileCache = false;
        // Both hardware sources are tried only on API 28 (P) or lower and only when
        // READ_PHONE_STATE is granted; otherwise lookup starts at the saved values.
        final boolean versionChecked = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
        final boolean permissionGranted = hasPhoneStatePermission(context);
        // 1. phoneManager.getDeviceId()
        if (versionChecked && permissionGranted) {
            try {
                TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneManager != null) {
                    //noinspection deprecation
                    content = phoneManager.getDeviceId();
                    // material is set even when getDeviceId returns null, but an empty content
                    // falls through to later steps, and one of them sets material again.
                    material = 1;
                }
            } catch (Exception e) {
            }
        }

        // 2. wifi mac-address
        if (TextUtils.isEmpty(content) && versionChecked && permissionGranted) {
            try {
                WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMan != null) {
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo != null) {
                        content = wifiInfo.getMacAddress();
                        material = 2;
                    }
                }
            } catch (Exception e) {
            }
        }

        // 3. local file cache
        if (TextUtils.isEmpty(content)) {
            // The JSON form at key_rich_imei wins over the plain auto_save_imei string, which is
            // tagged material 3. fromFileCache is set even when both are empty, because step 4
            // then clears it again.
            final RichImei cacheRichImei = RichImei.fromJson(AppPrefsBase.getSharedString(context, "key_rich_imei", ""));
            if (cacheRichImei != null) {
                content = cacheRichImei.content;
                material = cacheRichImei.material;
            } else {
                content = AppPrefsBase.getSharedString(context, "auto_save_imei", "");
                material = 3;
            }
            fromFileCache = true;
        }
        // 4. android id
        if (TextUtils.isEmpty(content)) {
            // This is the last resort; fromFileCache is cleared so the value is not reported as a
            // restored IMEI.
            content = getAndroidId(context);
            material = 4;
            fromFileCache = false;
        }
        final RichImei result = new RichImei(content, fromFileCache, material);
        if (allowUseMemoCache)
            RichImei.cached = result;
        // Only a device id read fresh in this call is saved, in both plain and JSON forms, so step
        // 3 can later restore it with its material kept when the hardware source is unavailable.
        if (material == 1 && !fromFileCache) {
            AppPrefsBase.putSharedString(context, "auto_save_imei", content);
            AppPrefsBase.putSharedString(context, "key_rich_imei", result.toJson());
        }
        if (KGLog.isDebug())
            KGLog.d("getIMEI =: " + result.toJson());
        return result;
    }

    public static String getAndroidId(Context context) {
        String result = loadAndroidId(context);
        return result;
    }

    private static boolean hasPhoneStatePermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Immutable result of getRichImei; toJson and fromJson carry it to and from the key_rich_imei
     * preference.
     */
    @SuppressWarnings({"WeakerAccess", "SameReturnValue"})
    public static class RichImei {
        public final String content;
        @SuppressWarnings("WeakerAccess")
        public final boolean fromFileCache;
        public final int material;
        // Process-wide memo, written by getRichImei only when allowUseMemoCache is true and never
        // reset here.
        private static RichImei cached = null;

        private RichImei(String content, boolean fromFileCache, int material) {
            this.content = content;
            this.fromFileCache = fromFileCache;
            this.material = material;
        }

        @Override
        @NonNull
        public String toString() {
            return toJson();
        }

        public String toJson() {
            final JSONObject json = new JSONObject();
            try {
                json.put("content", content);
                json.put("fromFileCache", fromFileCache);
                json.put("material", material);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        // Returns null for an empty string, malformed JSON or a missing field, and getRichImei
        // then falls back to the auto_save_imei string.
        public static RichImei fromJson(String jsonString) {
            RichImei richImei = null;
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    final JSONObject json = new JSONObject(jsonString);
                    richImei = new RichImei(json.getString("content"), json.getBoolean("fromFileCache"), json.getInt("material"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return richImei;
        }
    }


    /**
     * Always uses the memoized RichImei, so the mid stays fixed for the process after the first
     * call.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HardwareIds")
    public static String computeMid(Context context) {
        final RichImei richImei = getRichImei(context, true);
        return toMid(richImei.content);
    }

    /**
     * The hashed value is cached under moe_android_id, so the system lookup and any random
     * fallback run only while that preference is empty. Any exception gives an empty string.
     */
    private static String loadAndroidId(final Context context) {
        String androidId = "";
        try {
            androidId = AppPrefsBase.getSharedString(context, "moe_android_id");
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
                if (KGLog.isDebug()) {
                    KGLog.d("ANDROID_ID SSS:" + androidId);
                }
                // A null value, the one hard-coded value, or a value shorter than 15 characters is
                // replaced by a random 64-bit number in hex. That number has up to 16 digits,
                // since leading zeros are dropped, and it survives only through the saved
                // preference.
                if (androidId == null || androidId.equals("9774d56d682e549c") || androidId.length() < 15) {
                    SecureRandom sr = new SecureRandom();
                    androidId = new BigInteger(64, sr).toString(16);
                }
                // Both system and random values are hashed, so callers of getAndroidId never get
                // the raw Android ID.
                androidId = Md5Util.md5Hex(androidId);
                if (KGLog.isDebug()) {
                    KGLog.d("ANDROID_ID MD5:" + androidId);
                }
                if (!TextUtils.isEmpty(androidId)) {
                    AppPrefsBase.putSharedString(context, "moe_android_id", androidId);
                }
            }

        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
            androidId = "";
        }
        return androidId;
    }

    /**
     * Unlike getAndroidId, this returns the raw system value with no cache, hashing or
     * replacement, so it may be null.
     */
    public static String getSystemAndroidId(final Context context) {
        final String androidId = android.provider.Settings.System.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    public static boolean isEnabled(final Context context) {
        return true;
    }

    /**
     * Close without exception.
     */
    public static void closeQuietly(final Closeable closeable) {
        // Throwable is caught, so errors as well as IOException are swallowed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the MD5 hex digest of the given value as a base-16 number and returns it in decimal.
     */
    public static String toMid(String imei) {
        try {
            BigInteger result = new BigInteger("0");
            BigInteger bb = new BigInteger("16");

            imei = Md5Util.md5Hex(imei);

            // Each hex digit is multiplied by 16 raised to its distance from the end and summed.
            // For example, "1f" gives 1·16 + 15 = 31.
            for (int i = 0; i < imei.length(); i++) {
                BigInteger a = new BigInteger("" + imei.charAt(i), 16);
                result = result.add(a.multiply(bb.pow(imei.length() - 1 - i)));
            }

            KGLog.d("  5  mid:" + result.toString());

            return result.toString();
        } catch (Exception e) {
        }

        // Any exception while hashing or converting gives "0".
        return "0";

    }
}
