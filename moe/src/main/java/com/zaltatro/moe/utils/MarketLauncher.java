package com.zaltatro.moe.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MarketLauncher {

    public static boolean openMarket(Context context, String packageName, boolean system) {
        if (BrandChecker.isVivo()) {
            Intent vivoIntent = vivoMarketIntent(packageName);
            // Clearing the package lets any app that handles the market URI resolve the vendor
            // intent; with system set to true, the intent stays pinned to the vendor store.
            if (!system) {
                vivoIntent.setPackage(null);
            }
            if (launchMarketIntent(context, vivoIntent, system)) {
                return true;
            }
        }
        return openMarketWithFallback(context, packageName, system);
    }

    public static boolean openMarketWithFallback(Context context, String packageName, boolean system) {
        boolean result = false;
        if (BrandChecker.isSamsung()) {
            Intent intent = samsungMarketIntent(packageName);
            if (launchMarketIntent(context, intent, system))
                return true;
        }
        if (BrandChecker.isLetv()) {
            Intent intent = letvMarketIntent(packageName);
            if (launchMarketIntent(context, intent, system))
                return true;
        }
        // Reached whenever neither vendor intent launched, so the generic link is the last try and
        // its result is returned as is.
        Intent intent = genericMarketIntent(packageName);
        result = launchMarketIntent(context, intent, system);
        return result;
    }

    private static Intent vivoMarketIntent(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.bbk.appstore");
        // NEW_TASK is set because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent genericMarketIntent(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent samsungMarketIntent(String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent letvMarketIntent(String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
        intent.setAction("com.letv.app.appstore.appdetailactivity");
        intent.putExtra("packageName", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean launchMarketIntent(Context context, Intent intent, boolean system) {
        boolean result;
        // MATCH_DEFAULT_ONLY limits results to activities that accept the DEFAULT category, which
        // startActivity needs for implicit intents.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            // Pins the intent to the first resolving package that is a system app; if none is, the
            // intent is started unpinned, so a non-system store may still open.
            if (system) {
                for (ResolveInfo resolveInfo : infos) {
                    String pkgName = resolveInfo.activityInfo.packageName;
                    if (isSystemApp(context, pkgName)) {
                        intent.setPackage(pkgName);
                        break;
                    }
                }
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns false for an empty name or for a package that is not installed, instead of throwing.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean result = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                if (info != null && ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
