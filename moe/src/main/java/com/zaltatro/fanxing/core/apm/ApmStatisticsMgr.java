/*
 * Keeps one timing bean per ApmDataEnum key and drives it through the ApmListener calls.
 * startTiming creates or resets a bean, the end and delay calls pass times to it, and addParams
 * and startRate add data to it. When a bean is ready it calls sendStatistic, which removes it from
 * the map, applies sampling and sends the built parameters through CsccSender. The listener
 * methods that change beans are synchronized on the manager, while network quality reports skip
 * the bean map and are sent directly.
 */
package com.zaltatro.fanxing.core.apm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.apm.sampling.ApmPolicy;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.statistics.CsccSender;
import com.zaltatro.fanxing.core.statistics.cscc.entity.CsccEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;

import java.util.HashMap;

/**
 * 按 ApmDataEnum 收集耗时数据，并通过 CsccSender 上报。
 */
public class ApmStatisticsMgr implements ApmListener {
    private static final String TAG = "vz-ApmStatisticsMgr";

    private static ApmStatisticsMgr instance;

    // 是否走采样
    private static boolean picked = false;

    /**
     * 所有上报都会附带的公共参数
     */
    public HashMap<String, String> externalParams;

    /**
     * Lazily builds the single instance with double-checked locking on lock; the constructor makes
     * the global sampling pick, so isPickedUp returns false, unless pickup is forced, until this
     * has run once.
     */
    static ApmStatisticsMgr getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApmStatisticsMgr();
                }
            }
        }
        return instance;
    }

    protected ApmStatisticsMgr() {
        float percent = 20f;
        // Clamps the rate to 0..100 by magnitude, so the fixed 20 stays 20; that single pick is
        // reused for every bean without its own pickupPercent.
        percent = Math.min(Math.abs(percent), 100);

        LogUtils.error(TAG, "picked percent : " + percent);
        picked = ApmPolicy.randomPick(percent);
        LogUtils.error(TAG, "isPickedUp : " + isPickedUp());
    }

    public static boolean isPickedUp() {
        // A forced pickup from ApmPolicy overrides the process-wide pick.
        return ApmPolicy.isForcePickup() ? true : picked;
    }

    /**
     * 自定义的采样率
     *
     * @param percent max 100%
     */
    public static boolean shouldSample(float percent) {
        return ApmPolicy.isForcePickup() ? true : ApmPolicy.randomPick(percent);
    }

    private static boolean shouldReportQuality(NetQualityEntity entity) {
        return ApmPolicy.isForcePickup() ? true : entity.shouldReport();
    }

    private static final Object lock = new Object();

    private final HashMap<String, ApmDataEnum.DataBean> beans = new HashMap<String, ApmDataEnum.DataBean>();

    /**
     * 获取或创建一个statistics bean
     */
    synchronized ApmDataEnum.DataBean getOrCreateBean(ApmDataEnum dataEnum) {
        // An empty key yields null, which every caller logs as a failure.
        String key = ApmDataEnum.getBeanDefaultKey(dataEnum);
        ApmDataEnum.DataBean bean = null;
        if (!TextUtils.isEmpty(key)) {
            bean = beans.get(key);
            if (bean == null) {
                bean = ApmDataEnum.newApmBean(dataEnum, key);
            }

            // Stores the bean even when it was already present, so for a non-empty key the map
            // holds the bean that is returned.
            beans.put(key, bean);
        }

        return bean;
    }

    synchronized ApmDataEnum.DataBean getBean(ApmDataEnum dataEnum) {
        String key = ApmDataEnum.getBeanDefaultKey(dataEnum);
        if (!TextUtils.isEmpty(key)) {
            return beans.get(key);
        }

        return null;
    }

    @Override
    public synchronized void startTiming(ApmDataEnum dataEnum, long currentTime) {
        final ApmDataEnum.DataBean bean = getOrCreateBean(dataEnum);
        if (bean != null) {
            // Restarting discards earlier timings, state and extra params, so addParams or
            // startRate calls made before startTiming are lost.
            bean.reset();
            bean.start(currentTime);
        } else {
            LogUtils.error(TAG, "onStart failed");
        }
    }

    @Override
    public synchronized void endTiming(ApmDataEnum dataEnum, long currentTime) {
        // The end calls only look beans up and never create them, so ending a span that was never
        // started, or was already sent and removed, just logs.
        final ApmDataEnum.DataBean bean = getBean(dataEnum);
        if (bean != null) {
            bean.end(currentTime);
        } else {
            LogUtils.error(TAG, "onEnd failed");
        }
    }

    @Override
    public synchronized void startDelayTiming(ApmDataEnum dataEnum, long currentTime) {
        // Using getOrCreateBean here means a delay start on an unknown key leaves a fresh bean
        // behind that has no start time.
        final ApmDataEnum.DataBean bean = getOrCreateBean(dataEnum);
        if (bean != null) {
            // The bean ignores startRequest unless startTiming ran first.
            bean.startRequest(currentTime);
        } else {
            LogUtils.error(TAG, "onStartRequest failed");
        }
    }

    @Override
    public synchronized void endDelayTiming(ApmDataEnum dataEnum, long currentTime) {
        final ApmDataEnum.DataBean bean = getBean(dataEnum);
        if (bean != null) {
            bean.endRequest(currentTime);
        } else {
            LogUtils.error(TAG, "onEndRequest failed");
        }
    }

    @Override
    public synchronized void endLoadTiming(ApmDataEnum dataEnum, long currentTime) {
        final ApmDataEnum.DataBean bean = getBean(dataEnum);
        if (bean != null) {
            bean.endLoadViews(currentTime);
        } else {
            LogUtils.error(TAG, "onEndLoadViews failed");
        }
    }

    @Override
    public boolean isRateRunning(ApmDataEnum dataEnum) {
        // True whenever a bean exists for the key, including one created only by addParams or
        // startRate.
        return getBean(dataEnum) != null;
    }

    @Override
    public boolean isTimeRunning(ApmDataEnum dataEnum) {
        boolean started = false;
        final ApmDataEnum.DataBean bean = getBean(dataEnum);
        if (bean != null) {
            started = bean.isStarted();
        }

        return started;
    }

    @Override
    public boolean isDelayRunning(ApmDataEnum dataEnum) {
        boolean started = false;
        final ApmDataEnum.DataBean bean = getBean(dataEnum);
        if (bean != null) {
            started = bean.isRequestStarted();
        }

        return started;
    }

    @Override
    public synchronized void startRate(ApmDataEnum dataEnum, boolean successed) {
        final ApmDataEnum.DataBean bean = getOrCreateBean(dataEnum);
        if (bean != null) {
            bean.state = successed ? 1 : 0;
        } else {
            LogUtils.error(TAG, "successed failed");
        }
    }

    @Override
    public synchronized void addParams(ApmDataEnum dataEnum, String key, String value) {
        // Empty keys and null values are rejected before any bean is created; a repeated key
        // overwrites the earlier value.
        if (TextUtils.isEmpty(key) || value == null) {
            LogUtils.error(TAG, "onAddKeyValue failed1 key " + key + ",value " + value);
            return;
        }
        final ApmDataEnum.DataBean bean = getOrCreateBean(dataEnum);
        if (bean != null) {
            if (bean.externalParams == null) {
                bean.externalParams = new HashMap<String, String>();
            }

            bean.externalParams.put(key, value);
        } else {
            LogUtils.error(TAG, "onAddKeyValue failed2 key " + key + ",value " + value);
        }
    }

    @Override
    public synchronized void sendData(ApmDataEnum dataEnum) {
        // Creates an empty bean when none exists; the send then happens only if that bean has
        // autoSend off and its enabled spans are filled.
        final ApmDataEnum.DataBean bean = getOrCreateBean(dataEnum);
        if (bean != null) {
            bean.checkAndSend();
        } else {
            LogUtils.error(TAG, "checkStaticOverAndSend failed");
        }
    }

    @Override
    public synchronized void remove(ApmDataEnum dataEnum) {
        String key = ApmDataEnum.getBeanDefaultKey(dataEnum);
        if (!TextUtils.isEmpty(key)) {
            // Dropping the bean discards any pending timings without sending them.
            ApmDataEnum.DataBean bean = beans.remove(key);
        }
    }

    /**
     * 网络质量检测
     */
    @Override
    public void reportNetQuality(NetQualityEntity entity) {
        // With forced pickup every entity is sent; otherwise the entity's own shouldReport
        // decides.
        if (shouldReportQuality(entity)) {
            LogUtils.debug(TAG, "NetworkQualityStatistics params=" + entity.getParams());
            CsccSender.send(new CsccEntity(14, null, entity.getParams(), true, 1), false);
        }
    }


    /**
     * Entry point used by ApmBean.sendIfReady; the whole send is skipped when the sampling
     * decision below returns false.
     */
    static void sendStatistic(ApmBean bean) {
        LogUtils.error(TAG, "*********begin************");

        // Only DataBean instances may be passed here; any other ApmBean subclass fails this cast.
        final ApmDataEnum.DataBean apmBean = (ApmDataEnum.DataBean) bean;

        // Removed before the sampling roll, so an unpicked bean is dropped too and the next
        // startTiming begins from a fresh bean.
        getInstance().beans.remove(apmBean.getKey());

        final boolean picked;
        // pickupPercent 不小于0时优先使用自定义采样率
        if (apmBean.pickupPercent >= 0) {
            picked = shouldSample(apmBean.pickupPercent);
        } else {
            picked = isPickedUp();
        }

        if (picked) {
            // AppFacade.getApplication() supplies the Context used to read the network type.
            HashMap<String, Object> params = buildParams(AppFacade.getApplication(), apmBean);
            // Manager-wide params are merged last, so on equal keys they override both the base
            // fields and a bean's own params.
            if (getInstance().externalParams != null) {
                params.putAll(getInstance().externalParams);
            }
            CsccEntity csccEntity = new CsccEntity(10, null, params, true, 1);
            LogUtils.info(TAG, "发送统计: " + bean.toString());
            CsccSender.send(csccEntity, false);
            LogUtils.error(TAG, "**********end***********");
        }
    }


    private static HashMap<String, Object> buildParams(Context context, ApmDataEnum.DataBean bean) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Base fields sent with every report; a bean's externalParams are added after them and can
        // replace any of these keys, including type and state.
        params.put("net", String.valueOf(NetworkUtils.getNetworkType(context)));
        params.put("sdk", "" + Build.VERSION.SDK_INT);
        params.put("sys", ApmPolicy.encode(DisplayUtils.getOsVersion()));
        String ver = "" + AppFacade.getVersionCode();
        params.put("ver", ver);
        params.put("os", "1005");
        params.put("mod", ApmPolicy.encode(Build.MODEL));
        params.put("imei", AppFacade.getImei());
        params.put("uuid", AppFacade.getUuid());
        params.put("uid", UserSession.getUserId());
        params.put("vip_type", UserSession.getUserLevel());
        params.put("channelid", AppFacade.getChannelId());
        params.put("gitversion", AppFacade.getGitVersion());
        String key = Md5Util.md5("SIGN_SALT_PLACEHOLDER");
        params.put("md5", key);
        // The leading empty string makes this concatenation, not addition: type 3, state 1 and ver
        // 120 give the text 31120 followed by the md5 value, and that text is then hashed.
        String fxsign = Md5Util.md5("" + bean.type + bean.state + ver + key);
        params.put("Kgsign", fxsign);
        params.put("type", String.valueOf(bean.type));
        params.put("state", String.valueOf(bean.state));
        // datetime, loadtime and delay are added only when set; loadtime and delay also need their
        // span enabled, while datetime does not.
        if (ApmBean.isValid(bean.duration)) {
            params.put("datetime", String.valueOf(bean.duration));
        }

        // 加载View时间
        if (bean.loadEnabled && ApmBean.isValid(bean.loadDuration)) {
            params.put("loadtime", String.valueOf(bean.loadDuration));
        }

        // 请求耗时
        if (bean.delayEnabled && ApmBean.isValid(bean.requestDelay)) {
            params.put("delay", String.valueOf(bean.requestDelay));
        }

        if (bean.externalParams != null) {
            params.putAll(bean.externalParams);
        }
        return params;
    }
}
