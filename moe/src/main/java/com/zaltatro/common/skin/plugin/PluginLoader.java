/*
 * Loads skin plugin packages from APK files on disk. For a path, it can parse the PackageInfo
 * through PackageManager and build a separate Resources whose AssetManager points at the APK,
 * using the application's display metrics and configuration. Both getters first return a non-null
 * value cached under that path, and otherwise load afresh. The loader is a process-wide singleton
 * holding the application context.
 */
package com.zaltatro.common.skin.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginLoader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PluginLoader instance;

    /**
     * Keyed by APK path; a hit counts only when the stored PackageInfo or Resources is non-null.
     */
    private final Map<String, PluginInfo> pluginCache = new HashMap<>();

    private Context context;

    private PluginLoader(Context context) {
        // The application context is kept rather than the caller's, so the singleton holds no
        // reference to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static PluginLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定插件包的PackageInfo对象
     *
     * @param apkPath 插件包路径
     */
    public PackageInfo getPackageInfo(String apkPath) {
        PackageInfo info;
        PluginInfo pi = pluginCache.get(apkPath);
        if (pi != null) {
            info = pi.getPackageInfo();
            if (info != null) {
                return info;
            }
        }
        info = parsePackageInfo(apkPath);
        return info;
    }

    public Resources getResources(String apkPath) {
        Resources resources;
        PluginInfo pi = pluginCache.get(apkPath);
        if (pi != null) {
            resources = pi.getResources();
            if (resources != null) {
                return resources;
            }
        }
        resources = loadResources(apkPath);
        return resources;
    }

    /**
     * 创建AssetManager实例
     */
    private AssetManager createAssetManager(final String dexPath) {
        AssetManager assetManager = null;
        try {
            // AssetManager has no public constructor or addAssetPath, so both are reached by
            // reflection; any failure prints the stack trace and returns null.
            assetManager = AssetManager.class.newInstance();
            @SuppressWarnings("rawtypes")
            final Class clazz = assetManager.getClass();
            Method addAssetPath = clazz.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, dexPath);
        } catch (Exception e) {
            e.printStackTrace();
            assetManager = null;
        }

        return assetManager;
    }

    /**
     * 创建Resources实例
     *
     * @param assetManager AssetManager
     */
    private Resources createResources(AssetManager assetManager) {
        Resources resources = null;
        if (assetManager == null) {
            Log.e("PluginLoadUtils", " create Resources failed assetManager is NULL !! ");
        } else {
            /* Create a new Resources so that we do not affect general resources */
            Resources superRes = this.context.getResources();
            // Reusing the app's display metrics and configuration makes plugin resources resolve
            // for the same density, locale and orientation as the app.
            resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        }

        return resources;
    }

    /**
     * 加载Resources
     */
    private Resources loadResources(final String dexPath) {
        Resources resources = null;
        AssetManager assetManager = createAssetManager(dexPath);

        if (assetManager != null) {
            resources = createResources(assetManager);
        }

        return resources;
    }

    /**
     * 解析apk包中的PackageInfo实例
     */
    private PackageInfo parsePackageInfo(String apkFilepath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            // The flags include activities, services and meta-data in the returned PackageInfo; an
            // unparsable file yields null.
            pkgInfo = pm.getPackageArchiveInfo(apkFilepath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }
}
