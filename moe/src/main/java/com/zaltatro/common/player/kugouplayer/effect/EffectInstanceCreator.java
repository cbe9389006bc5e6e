/*
 * Loads the native library behind an effect type and creates native effect instances from it. Each
 * effect type maps to one of two libraries or to none. loadLibrary checks a shared map, so once a
 * library has loaded successfully its System.loadLibrary call is skipped. instance() loads the
 * library first and then calls that library's native factory. The map is locked on itself, but the
 * load runs outside the lock.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.zaltatro.common.relinker.KGSO;
import com.zaltatro.framework.component.debug.KGLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 效果器实例创建者
 */
public class EffectInstanceCreator {

    // 库加载结果
    public static class LoadLibResult {
        boolean loadSuccess = false;// 是否加载成功标志
        boolean haveSendFailToSrv = false;// 是否已处理过加载失败,true表示已处理,false为没有处理过
    }

    // 加载的库,注意,这个map的大小不会超过库的类型数
    private static final Map<KGSO, LoadLibResult> mMapLibLoadSuccess = new HashMap<KGSO, LoadLibResult>();

    /**
     * Returns null for any type not listed, such as EFFECT_ENVIRONMENTALREVERB or EFFECT_STAGE;
     * loadLibrary then returns false and instance() returns 0.
     */
    private static KGSO querySOByEffectType(int effectType) {
        KGSO lib = null;
        switch (effectType) {
        case AudioEffect.EFFECT_BASSEFFECT:
        case AudioEffect.EFFECT_IIREQUALIZER:
        case AudioEffect.EFFECT_SURROUNDANDVOLUME:

        case AudioEffect.EFFECT_BASSBOOSTEFFECT:
        case AudioEffect.EFFECT_VOLUMEBOOSTEFFECT:
        case AudioEffect.EFFECT_VIRTUALIZER:
        case AudioEffect.EFFECT_VIPERATOMSSURROUND:
        case AudioEffect.EFFECT_HEARINGCALIB:
        case AudioEffect.EFFECT_HEARINGCALIBSTAGE:
        case AudioEffect.EFFECT_VINYLENGINE:
        case AudioEffect.EFFECT_RTREMIXER:
            lib = KGSO.LIB_EFFECT_LIB0;
            break;
        case AudioEffect.EFFECT_VIPER4ANDROID:
            lib = KGSO.LIB_VIPER4ANDROID;
            break;
        default:
            lib = null;
            break;
        }
        return lib;
    }

    /**
     * 加载效果器对应的库
     * 
     * @param effectType
     * @return boolean
     */
    static boolean loadLibrary(int effectType) {
        boolean hadLoadSuccess = false;
        KGSO lib = querySOByEffectType(effectType);// 查询要加载的库
        if (null != lib) {
            LoadLibResult result;
            // A recorded success returns at once. A missing entry or a recorded failure falls
            // through, so a library that failed is tried again on the next call.
            synchronized (mMapLibLoadSuccess) {
                result = mMapLibLoadSuccess.get(lib);
                if ((null != result) && result.loadSuccess) {
                    hadLoadSuccess = true;
                } else {
                    hadLoadSuccess = false;
                }
                if (hadLoadSuccess) {
                    return hadLoadSuccess;
                }
            }
            // Only Exception and UnsatisfiedLinkError are caught; any other Error from the load
            // reaches the caller.
            try {
                System.loadLibrary(lib.getName());
                KGLog.d("EffectInstanceCreator", lib.getName() + " loaded!");
                synchronized (mMapLibLoadSuccess) {
                    LoadLibResult loaded = new LoadLibResult();
                    loaded.loadSuccess = true;
                    result = loaded;
                    mMapLibLoadSuccess.put(lib, loaded);
                    hadLoadSuccess = true;
                }
            } catch (Exception | UnsatisfiedLinkError e) {
                hadLoadSuccess = false;
                // A failure entry is created only on the first failure; a repeat failure keeps the
                // earlier entry and its flag.
                if (result == null) {
                    synchronized (mMapLibLoadSuccess) {
                        LoadLibResult failed = new LoadLibResult();
                        failed.loadSuccess = false;
                        failed.haveSendFailToSrv = false;
                        result = failed;
                        mMapLibLoadSuccess.put(lib, failed);
                    }
                }
            }
            // After a success this check is false. After a first failure it sets the handled flag,
            // so later failures skip this step.
            if ((!result.loadSuccess) && (!result.haveSendFailToSrv)) {// 没有加载成功,同时尚未标记为已处理
                synchronized (mMapLibLoadSuccess) {
                    result.haveSendFailToSrv = true;
                    mMapLibLoadSuccess.put(lib, result);
                }
            }
        }
        return hadLoadSuccess;
    }

    /**
     * Returns 0 when the library can't be loaded or the type maps to none. Otherwise, for example,
     * EFFECT_VIPER4ANDROID loads LIB_VIPER4ANDROID and calls createEffectInstance_viper4android.
     */
    public static long instance(int effectType, byte[] options) {
        long instance = 0;
        if (loadLibrary(effectType)) {
            KGSO lib = querySOByEffectType(effectType);// 查询要加载的库
            if (null != lib) {
                switch (lib) {
                case LIB_EFFECT_LIB0:
                    instance = createEffectInstance0(effectType, options);
                    break;
                case LIB_VIPER4ANDROID:
                    instance = createEffectInstance_viper4android(effectType, options);
                    break;
                default:
                    instance = 0;
                    break;
                }
            }
        }
        return instance;
    }

    private native static long createEffectInstance0(int effectType, byte[] options);

    private native static long createEffectInstance_viper4android(int effectType, byte[] options);
}
