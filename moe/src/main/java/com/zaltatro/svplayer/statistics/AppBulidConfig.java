/*
 * Keeps the app's build settings in one shared instance, which getInstance returns through a
 * holder class that creates it on first use. Setters return the same object so calls can be
 * chained. getShortApplicatinId turns the stored id into the short code that UserAgentConfig
 * writes into its user agent.
 */
package com.zaltatro.svplayer.statistics;

import android.text.TextUtils;

/**
 * class AppBulidConfig
 *
 * @Description The config file during building app.
 */

public final class AppBulidConfig {
    private final static String SHORT_APPLICATIN_ID_SVPLAYER = "SV";
    private final static String APPLICATIN_ID_SVPLAYER = "com.zaltatro.svplayer";
    private final static String SHORT_APPLICATIN_ID_COSAMA = "MOE";
    private final static String APPLICATIN_ID_COSAMA = "com.zaltatro.moe";
    private final static String SHORT_APPLICATIN_ID_HANG_MU = "HM";
    private final static String APPLICATIN_ID_HANG_MU = "com.zaltatro.android";
    private final static String SHORT_APPLICATIN_ID_DUAN_KU = "DK";
    private final static String APPLICATIN_ID_DUAN_KU = "com.zaltatro.shortvideoapp";

    private boolean debug;
    /**
     * Defaults stay until a setter supplies a non-empty value.
     */
    private String applicatinId = "SV";
    /**
     * buildType and flavor are written only by their setters and read only by toString.
     */
    private String buildType;
    private String flavor;
    private int versionCode = 0;
    private String versionName = "0.00.00";

    public static AppBulidConfig getInstance() {
        return AppBulidConfig.SingletonHolder.instance;
    }

    public AppBulidConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * A null or empty id is ignored and the previous value kept.
     */
    public AppBulidConfig applicatinId(String applicatinId) {
        if (!TextUtils.isEmpty(applicatinId)) {
            this.applicatinId = applicatinId;
        }
        return this;
    }

    public AppBulidConfig buildType(String buildType) {
        this.buildType = buildType;
        return this;
    }

    public AppBulidConfig flavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public AppBulidConfig versionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    /**
     * Same rule as applicatinId: null or empty keeps the current name, initially "0.00.00".
     */
    public AppBulidConfig versionName(String versionName) {
        if (!TextUtils.isEmpty(versionName)) {
            this.versionName = versionName;
        }
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getApplicatinId() {
        return applicatinId;
    }

    /**
     * Maps each of the four full ids held in the APPLICATIN_ID constants to its short code and
     * returns any other id unchanged. The default id "SV" matches no case, so it comes back as
     * "SV" through the default branch.
     */
    public String getShortApplicatinId() {
        String shortId;
        switch (applicatinId) {
            case AppBulidConfig.APPLICATIN_ID_SVPLAYER:
                shortId = "SV";
                break;
            case AppBulidConfig.APPLICATIN_ID_COSAMA:
                shortId = "MOE";
                break;
            case AppBulidConfig.APPLICATIN_ID_HANG_MU:
                shortId = "HM";
                break;
            case AppBulidConfig.APPLICATIN_ID_DUAN_KU:
                shortId = "DK";
                break;
            default:
                shortId = applicatinId;
        }
        return shortId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String toString() {
        return "AppBulidConfig{" +
                ", debug=" + debug +
                ", applicatinId='" + applicatinId + '\'' +
                ", buildType='" + buildType + '\'' +
                ", flavor='" + flavor + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                '}';
    }

    /**
     * The nested class loads on the first getInstance call, which is when the instance is created.
     */
    private static class SingletonHolder {
        private static AppBulidConfig instance = new AppBulidConfig();
    }
}
