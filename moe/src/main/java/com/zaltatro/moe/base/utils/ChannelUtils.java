/*
 * Works out the analytics channel name and starts the Umeng MobclickAgent with it.
 * getChannelFromApk reads the channel from the first APK entry named like META-INF/Channel_<name>.
 * When no such entry has text after an underscore, it reads the UMENG_CHANNEL manifest meta-data
 * instead. createUmengConfig adds an "m" suffix to that value and keeps the name CommonUtils
 * already holds unless it is empty or contains "404". It then writes the chosen name to
 * RequestHeaders.channel and wraps it in the config that initUmeng starts.
 */
package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalratia.wsing.http.RequestHeaders;
import com.zaltatro.moe.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    public static void initUmeng() {
        MobclickAgent.UMAnalyticsConfig config = createUmengConfig();
        MobclickAgent.startWithConfigure(config);
    }

    public static MobclickAgent.UMAnalyticsConfig createUmengConfig() {
        // An empty result becomes "404" before the suffix is added, so "" ends as "404m" and "abc"
        // ends as "abcm".
        String UmengChanelId = getChannelFromApk(MyApplication.getContext());
        if (TextUtils.isEmpty(UmengChanelId)) {
            UmengChanelId = "404";
        }
        UmengChanelId = UmengChanelId + "m";
        String channel = CommonUtils.getChannelName();
        // A stored name containing "404" is handled like an empty one and overwritten with the
        // APK-derived value, so an earlier fallback name can be replaced on a later run.
        if (TextUtils.isEmpty(channel) || channel.contains("404")) {
            channel = UmengChanelId;
            CommonUtils.setChannelName(channel);
        }
        // Set before the config is built, so the value held by RequestHeaders matches the
        // analytics channel.
        RequestHeaders.channel = channel;
        return new MobclickAgent.UMAnalyticsConfig(MyApplication.getContext(), "YOUR_UMENG_APPKEY",
                channel);
    }

    public static String getChannelFromApk(Context context) {
        //从apk包中获取
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        ZipFile zipfile = null;
        String entry = null;
        try {
            // Opening or reading the APK can throw IOException; the empty catch leaves entry null,
            // which falls through to the manifest lookup.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entries2 = ((ZipEntry) entries.nextElement());
                String entryName = entries2.getName();
                if (entryName.startsWith("META-INF/Channel")) {
                    entry = entryName;
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ignored) {

                }
            }
        }
        String[] split = null;
        if (entry != null) {
            // Only the first underscore divides the name: for "META-INF/Channel_abc_1", split[0]
            // is "META-INF/Channel" and the substring below yields "abc_1". An entry ending right
            // after the underscore splits into one part and takes the manifest fallback.
            split = entry.split("_");
        }
        String channel;
        if (split == null || split.length < 2) {
            //从Manifest文件中获取
            channel = "800m";
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // A missing meta-data Bundle or a failed lookup throws into the catch and leaves
                // the "800m" default.
                channel = info.metaData.getString("UMENG_CHANNEL", channel);
            } catch (Exception ignore) {

            }
            return channel;
        } else {
            channel = entry.substring(split[0].length() + 1);
            return channel;
        }
    }
}
