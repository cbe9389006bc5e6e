/*
 * Bean for an identity check result: a numeric result code, a message and a token, with getters
 * and setters.
 */
package com.zaltatro.fanxing.modul.mainframe.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class PlayStatusEntity implements Marker {
    /**
     * The codes split by sign: negative values mark pending or never-started checks, 1 is success,
     * and 2 to 4 are failures.
     */
    public static final int FACE_AUNTHING = -1;//人脸审核中
    public static final int AUNTH_SUCCESS = 1;//认证成功
    public static final int FACE_AUNTH_FAILED = 2;//人脸审核失败
    public static final int PEOPLE_AUNTH_FAILED = 3;//人工审核失败
    public static final int REAL_AUNTH_FAILED = 4;//认证失败
    public static final int NEVER_AUNTH = -2; //从没认证过
    public static final int PEOPLE_AUNTHING = -3;//人工认证中

    /**
     * Starts at 0, which matches none of the codes above, until setAuthenResult is called.
     */
    private int authenResult;
    private String authenMsg;
    private String authenToken;

    public int getAuthenResult() {
        return authenResult;
    }

    public void setAuthenResult(int authenResult) {
        this.authenResult = authenResult;
    }

    public String getAuthenMsg() {
        return authenMsg;
    }

    public void setAuthenMsg(String authenMsg) {
        this.authenMsg = authenMsg;
    }

    public String getAuthenToken() {
        return authenToken;
    }

    public void setAuthenToken(String authenToken) {
        this.authenToken = authenToken;
    }
}
