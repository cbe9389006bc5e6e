/*
 * Defines each APM metric as an enum constant that carries a numeric data ID and a request kind,
 * and the request kind decides how the metric is measured and sent. The constructor derives the
 * load, delay and auto-send flags from that kind. The instance methods dispatch on the kind to the
 * ApmManager singleton, which answers whether a constant is running. Timing metrics run
 * startTimeConsuming, then addParams while running, then end; rate metrics run startRate, then
 * end. Constants are Parcelable by ID, and static helpers build DataBean records and default keys
 * from a constant's ID and tag.
 */
package com.zaltatro.fanxing.core.apm;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.shortvideo.common.utils.LogUtils;

/**
 * apm 数据收集的种类
 */
public enum  ApmDataEnum implements Parcelable {
    /**
     * The ID 0 is also the fallback when a parcelled ID matches no constant.
     */
    APM_TEST(0, APM_REQUEST.DATA_TIME),
    APM_SV_APP_START_RATE(80219, APM_REQUEST.RATE_TYPE),
    APM_SV_APP_CRASH_RATE(80218, APM_REQUEST.RATE_TYPE),
    APM_SV_APP_JCRASH_RATE(80220, APM_REQUEST.RATE_TYPE),
    APM_SV_APP_CCRASH_RATE(80221, APM_REQUEST.RATE_TYPE),

    APM_FX_SV_PUB_UPLOAD(80214, APM_REQUEST.RATE_TIME),
    APM_FX_SV_PUB_UPLOAD_TASK(80217, APM_REQUEST.RATE_TIME),
    APM_FX_SV_PUB_UPLOAD_COUNT(80215, APM_REQUEST.RATE_TIME),

    APM_PLAYER_BUFFERING_VIDEO_INFO(80207, APM_REQUEST.RATE_TYPE),
    APM_PLAYER_BUFFERING_AUDIO_INFO(81227, APM_REQUEST.RATE_TYPE),
    APM_PLAYER_VIDEO_TOTAL_COLLECT(80208, APM_REQUEST.RATE_TYPE),
    APM_PLAYER_AUDIO_TOTAL_COLLECT(81226, APM_REQUEST.RATE_TYPE),
    APM_PLAYER_START_PLAYING(80211, APM_REQUEST.RATE_TYPE),
    APM_PLAYER_BIT_RATE(80216, APM_REQUEST.RATE_TYPE),

    //小视频APM

    APM_SHORT_MAIN_FOCUS_TAB_TIME(80209, APM_REQUEST.DATA_TIME),
    /**
     * The _TIME and _RATE pairs share IDs 80209 and 80210. An ID read from a Parcel resolves to
     * the first one declared, the _TIME constant.
     */
    APM_SHORT_MAIN_FOCUS_TAB_RATE(80209, APM_REQUEST.RATE_TYPE),
    APM_SHORT_MAIN_RECOMMEND_TAB_TIME(80210, APM_REQUEST.DATA_TIME),
    APM_SHORT_MAIN_RECOMMEND_TAB_RATE(80210, APM_REQUEST.RATE_TYPE),

    //小视频
    APM_DEF_TEST_END(-1, APM_REQUEST.DATA_TIME),
    /**
     * Several constants use id -1; read back from a Parcel they all become APM_DEF_TEST_END, the
     * first with that id, and DataBean.getKey gives null for them without an explicit key.
     */
    APM_FX_SV_LOADING_BUFFERING(-1, APM_REQUEST.RATE_TIME),
    APM_FX_SV_LOADING_BLOCK_COUNT(-1, APM_REQUEST.RATE_TIME),
    APM_FX_SV_FIRST_LOAD(-1, APM_REQUEST.RATE_TIME),
    APM_FX_SHORT_VIDEO_WATCH_FAIL(-1, APM_REQUEST.RATE_TIME),

    ;

    public static final String TAG = "Apm";

    private static final String KEY_SEPERATOR = "_";

    private static final String DEFAULT_TAG = "";

    /**
     * 获得值和上报类型
     */
    private int mType;//数据ID
    private boolean mNeedStaticLoadTime;//加载时间：结束时间-开始时间
    private boolean mNeedStaticDelayTime; //延迟时间：结束时间-Ping时间
    /**
     * False only for RATE_TYPE, and end() then calls sendData itself.
     */
    private boolean mAutoSendStatic;//是否是实施上报
    /**
     * Every constant here uses the two-argument constructor, so each one samples at 100.
     */
    private float  mPickupPercent = 100f;//百分比，定制每个上报的百分比抽样率
    /**
     * addTag can change this tag, and because each constant is a single shared instance, the
     * change is seen by every caller.
     */
    private String mTag = DEFAULT_TAG;//数据ID后缀的标签id值，例如视频地址、userid等等
    private APM_REQUEST mApmRequest = APM_REQUEST.DATA_TIME; //请求实例，参照 APM_REQUEST

    /**
     * Example: RATE_TIME gives load false, delay false and auto-send true; RATE_TYPE gives all
     * three false.
     */
    ApmDataEnum(int type, APM_REQUEST request, float pickupPercent, String tag) {
        this.mType = type;
        this.mTag = tag;
        this.mApmRequest = request;
        this.mNeedStaticLoadTime = request == APM_REQUEST.LOAD_TIME;
        this.mNeedStaticDelayTime = request == APM_REQUEST.DELAY_TIME;
        this.mAutoSendStatic = request != APM_REQUEST.RATE_TYPE;
        this.mPickupPercent = pickupPercent;
    }

    ApmDataEnum(int type, APM_REQUEST request) {
        // Passes through the float constructor, which adds DEFAULT_TAG.
        this(type, request, 100f);
    }

    ApmDataEnum(int type, APM_REQUEST request, String tag) {
        this(type, request, 100f, tag);
    }

    ApmDataEnum(int type, APM_REQUEST request, float pickupPercent) {
        this(type, request, pickupPercent, DEFAULT_TAG);
    }

    public int getTypeId() {
        return mType;
    }

    public String getTag() {
        return mTag;
    }

    public boolean needStaticDelayTime() {
        return mNeedStaticDelayTime;
    }

    public boolean needStaticLoadTime() {
        return mNeedStaticLoadTime;
    }

    public boolean isAutoSendStatic() {
        return mAutoSendStatic;
    }

    public float getPickupPercent() {
        return mPickupPercent;
    }

    /**
     * 返回一条 ApmBean 数据
     *
     * @param key 唯一标示符
     */
    public static DataBean newApmBean(ApmDataEnum dataEnum, String key) {
        // The key may be empty; getKey then falls back to the copied type.
        DataBean apmBean = new DataBean(key, dataEnum);
        apmBean.type = dataEnum.mType;
        apmBean.delayEnabled = dataEnum.needStaticDelayTime();
        apmBean.loadEnabled = dataEnum.needStaticLoadTime();
        apmBean.autoSend = dataEnum.isAutoSendStatic();
        apmBean.pickupPercent = dataEnum.getPickupPercent();
        return apmBean;
    }

    /**
     * Example: ID 80209 with tag "abc" gives "80209_abc", and with the empty default tag it gives
     * "80209".
     */
    public static String getBeanDefaultKey(ApmDataEnum dataEnum) {
        String key = DEFAULT_TAG;
        if (!dataEnum.mTag.equals(DEFAULT_TAG)) {
            key = dataEnum.getTypeId() + KEY_SEPERATOR + dataEnum.mTag;
        } else {
            key = String.valueOf(dataEnum.getTypeId());
        }
        return key;
    }

    public static class DataBean extends ApmBean {
        public ApmDataEnum dataEnum;
        private String key;

        private DataBean(String key, ApmDataEnum apmDataEnum) {
            this.key = key;
            this.dataEnum = apmDataEnum;
        }

        public String getKey() {
            // An explicit non-empty key wins; otherwise a non-negative type becomes the key, for
            // example type 80214 gives "80214".
            return !TextUtils.isEmpty(this.key) ? this.key : type >= 0 ? String.valueOf(type) : null;
        }

        @Override
        protected String getDescription() {
            return dataEnum.name();
        }
    }

    public enum APM_REQUEST {
        /**
         * 收集开关数据类型
         */
        RATE_TYPE,
        /**
         * 收集耗时数据类型
         */
        DATA_TIME,
        /**
         * 收集加载耗时数据类型
         */
        LOAD_TIME,
        /**
         * 收集延迟耗时数据类型
         */
        DELAY_TIME,
        /**
         * 收集频率and耗时
         */
        RATE_TIME
    }

    public boolean isRateTime(){
        return this.mApmRequest == APM_REQUEST.RATE_TIME;
    }

    @Override
    public String toString() {
        return "mType " + getTypeId() + "; mNeedStaticDelayTime " + mNeedStaticDelayTime +
                "; mNeedStaticLoadTime "
                + mNeedStaticLoadTime + "; mAutoSendStatic " + mAutoSendStatic +
                "; mPickupPercent "
                + mPickupPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only mType is used by CREATOR; the request ordinal and auto-send flag are written
        // and skipped on read.
        dest.writeInt(mType);
        dest.writeInt(mApmRequest.ordinal());
        dest.writeInt(mAutoSendStatic ? 1 : 0);
    }

    public static final Creator<ApmDataEnum> CREATOR = new Creator<ApmDataEnum>() {
        // 按数据ID查找，找不到时返回 APM_TEST
        public ApmDataEnum fromParcel(Parcel dest) {
            ApmDataEnum[] enums = ApmDataEnum.values();
            int typeId = dest.readInt();
            dest.readInt();
            dest.readInt();
            // Linear scan in declaration order, so a duplicate ID returns its first constant.
            for (ApmDataEnum apmData : enums) {
                if (apmData.getTypeId() == typeId) {
                    return apmData;
                }
            }
            return APM_TEST;
        }

        public ApmDataEnum[] newEnumArray(int size) {
            return new ApmDataEnum[size];
        }

        @Override
        public ApmDataEnum createFromParcel(Parcel dest) {
            return fromParcel(dest);
        }

        @Override
        public ApmDataEnum[] newArray(int size) {
            return newEnumArray(size);
        }
    };

    public void startTimeConsuming() {
        startTimeConsuming(SystemClock.elapsedRealtime());
    }

    public void startTimeConsuming(long startTime) {
        ApmManager apmManager = ApmManager.getInstance();

        // A start while already running discards the earlier record through remove(); it does not
        // end or report it.
        if (isRunning()) {
            remove();
        }
        // RATE_TIME, DATA_TIME and LOAD_TIME share ordinary timing, and DELAY_TIME uses the delay
        // tracker. RATE_TYPE only logs an error.
        switch (mApmRequest) {
            case RATE_TIME:
            case DATA_TIME:
            case LOAD_TIME:
                apmManager.startTiming(this, startTime);
                break;
            case DELAY_TIME:
                apmManager.startDelayTiming(this, startTime);
                break;
            case RATE_TYPE:
            default:
                LogUtils.error(TAG, "Apm...your reuqest type can not call this <startTimeConsuming> method");
                break;
        }
    }

    public void startRate(boolean isSuccess) {
        ApmManager apmManager = ApmManager.getInstance();

        // As in startTimeConsuming, an active record is dropped before the new rate entry starts.
        if (isRunning()) {
            remove();
        }

        // Only RATE_TIME and RATE_TYPE record a rate; the other kinds just log.
        switch (mApmRequest) {
            case RATE_TIME:
            case RATE_TYPE:
                apmManager.startRate(this, isSuccess);
                break;
            default:
                LogUtils.error(TAG, "Apm...your reuqest type can not call this <startRate> method");
        }
    }

    public boolean isRunning() {
        ApmManager apmManager = ApmManager.getInstance();

        boolean isRunning = false;
        // The tracker checked follows the kind, so RATE_TIME is checked against the timing tracker
        // and not the rate tracker.
        switch (mApmRequest) {
            case RATE_TIME:
            case DATA_TIME:
            case LOAD_TIME:
                isRunning = apmManager.isTimeRunning(this);
                break;
            case DELAY_TIME:
                isRunning = apmManager.isDelayRunning(this);
                break;
            case RATE_TYPE:
                isRunning = apmManager.isRateRunning(this);
                break;
            default:
                LogUtils.error(TAG, "Apm...your reuqest type can not call this <isRunning> method");
        }
        return isRunning;
    }

    public void end() {
        // Ends only a running record, and does nothing otherwise. LOAD_TIME and DELAY_TIME each
        // have their own end call, and each end is stamped with the current elapsedRealtime.
        if (isRunning()) {
            ApmManager apmManager = ApmManager.getInstance();

            switch (mApmRequest) {
                case RATE_TIME:
                case DATA_TIME:
                    apmManager.endTiming(this, SystemClock.elapsedRealtime());
                    break;
                case LOAD_TIME:
                    apmManager.endLoadTiming(this, SystemClock.elapsedRealtime());
                    break;
                case DELAY_TIME:
                    apmManager.endDelayTiming(this, SystemClock.elapsedRealtime());
                    break;
                case RATE_TYPE:
                default:
                    LogUtils.error(TAG, "Apm...your reuqest type can not call this <end> method");
                    break;
            }
            // Auto-send is false only for RATE_TYPE, so only that kind is sent explicitly here
            // after its record is confirmed running.
            if (!isAutoSendStatic()) {
                apmManager.sendData(this);
            }
        }
    }

    public void remove() {
        ApmManager.getInstance().remove(this);
    }

    public void addParams(String paramkey, String paramValue) {
        // Parameters given while the record is not running are dropped without notice.
        if (isRunning()) {
            ApmManager.getInstance().addParams(this, paramkey, paramValue);
        }
    }

    /**
     * Error details go under the fixed keys "te", "position" and "fs", each through addParams and
     * its running check.
     */
    public void addError(String type, String step, int errorCode) {
        addParams("te", type);
        addParams("position", step);
        addParams("fs", String.valueOf(errorCode));
    }

    public void failedAndEnd(String paramkey, String paramValue, String type, String step,
            int errorCode) {
        // Has an effect only for RATE_TYPE. It records a failed rate, attaches the error and the
        // optional extra pair while the record is running, then ends, and end() sends the data.
        if (mApmRequest == APM_REQUEST.RATE_TYPE) {
            startRate(false);
            addError(type, step, errorCode);
            if (!TextUtils.isEmpty(paramkey) && !TextUtils.isEmpty(paramValue)) {
                addParams(paramkey, paramValue);
            }
            end();
        }
    }

    /**
     * Returns this so the tag can be set inline, for example
     * APM_TEST.addTag(x).startTimeConsuming().
     */
    public ApmDataEnum addTag(String tag) {
        mTag = tag;
        return this;
    }
}
