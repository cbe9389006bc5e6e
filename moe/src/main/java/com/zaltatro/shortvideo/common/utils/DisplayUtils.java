package com.zaltatro.shortvideo.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

/**
 * Screen sizes, dp/sp/px conversions, the soft keyboard, the status bar, and the device facts the
 * short-video module reads.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    // ---- conversions ----

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** px to dp, rounded to the nearest dp. */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to px, following the user's font scale. */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    // ---- screen ----

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /** {width, height} of the area the app draws in. */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static int[] getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    /** {width, height} of the whole display, bars included, as far as the window manager tells. */
    public static int[] getPhysicalScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenSize(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /** The height a bar under a notch needs: the status bar's, which covers the cut-out. */
    public static int getNotchHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** Content is laid out under a translucent status bar from KitKat on. */
    public static boolean needStatusBarOffset() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Lets the window draw under a translucent status bar. */
    public static void initWindow(Window window) {
        if (needStatusBarOffset()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Pads the top of the view by the status bar's height, so it stays below the bar. */
    public static void applyTopInset(View view, Context context) {
        if (view != null && needStatusBarOffset()) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** As {@link #applyTopInset}, and grows a fixed-height bar by the same amount. */
    public static void fitStatusBar(View view, Context context) {
        if (view == null || !needStatusBarOffset()) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += getStatusBarHeight(context);
            view.setLayoutParams(lp);
        }
        applyTopInset(view, context);
    }

    public static void adaptTopBar(View topBar, Context context) {
        fitStatusBar(topBar, context);
    }

    // ---- soft keyboard ----

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity != null) {
            showSoftInput(activity, activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard from whatever view of the activity holds the focus. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void toggleSoftInput(Context context, View view) {
        if (context != null && view != null) {
            view.requestFocus();
            imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /** A touch on the view hides the activity's keyboard. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupTouchHideKeyboard(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(activity);
                return false;
            }
        });
    }

    // ---- lists ----

    /** The items of added that old does not hold yet, in their order. */
    public static <T> List<T> mergeList(List<T> old, List<T> added) {
        List<T> result = new ArrayList<>();
        if (added == null) {
            return result;
        }
        for (T item : added) {
            if (old == null || !old.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> List<T> mergeLists(List<T> old, List<T> added) {
        return mergeList(old, added);
    }

    public static <T> List<T> filterDuplicates(List<T> old, List<T> added) {
        return mergeList(old, added);
    }

    /** As {@link #mergeList}, and an item standing twice in added is kept once. */
    public static <T> List<T> removeDuplicates(List<T> old, List<T> added) {
        return new ArrayList<>(new LinkedHashSet<>(mergeList(old, added)));
    }

    // ---- time, app and device ----

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String newRequestNo() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The Android id of the device, "" where it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    /** The phone's IMEI where the READ_PHONE_STATE permission is granted, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long freeBytes(File dir) {
        StatFs fs = new StatFs(dir.getPath());
        return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
    }

    /** Free space of the internal data folder, in MB. */
    public static long getInternalFreeSpace() {
        return freeBytes(Environment.getDataDirectory()) / 1024L / 1024L;
    }

    /** Free space of the external storage, in KB; 0 without one. */
    public static long getExternalFreeSpace() {
        return hasSdCard() ? freeBytes(Environment.getExternalStorageDirectory()) / 1024L : 0L;
    }

    /** The folder saved media goes to: the app's external files folder, else its internal one. */
    public static String getSaveDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
