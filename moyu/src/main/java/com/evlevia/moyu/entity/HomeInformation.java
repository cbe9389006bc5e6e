/*
 * Describes one activity shown on the home screen, with a status string and several
 * epoch-millisecond timestamps. activityTimeText chooses a labelled date range from the status and
 * formats the chosen timestamps as two-digit month and day. clickActivity maps the same status to
 * a badge drawable, looked up by name in the mipmap resources through Helper and the application
 * context. Both methods read activityStatus directly, so it must be set before either is called; a
 * null status throws NullPointerException. The class is Serializable, so every field, including
 * the timestamps, is written out when it is serialized.
 */
package com.evlevia.moyu.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.evlevia.moyu.utils.Helper;
import com.lanlalin.common.base.app.BaseApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class HomeInformation implements Serializable {
    private String activityDesc;
    private String activityPicUrl;
    private String activityStatus;
    private String activityTag;
    private String activityTitle;
    private String activityType;
    private String activityUserName;
    private boolean bePublish;
    private long createAt;
    private long endDate;
    private String h5Url;
    private String id;
    private String prizeH5Url;
    private long reviewDate;
    private long reviewFinishDate;
    private long startDate;

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads. MM and dd pad to two digits, the literal 月 and 日 follow them, and the device's
     * default time zone applies; Locale.ENGLISH keeps the digits ASCII.
     */
    private String startTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
        return dateFormat.format(startDate);
    }

    /**
     * Same format as startTimeText, applied to endDate, which is only used as the end of the
     * CROWDFUNDING range.
     */
    private String endTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
        return dateFormat.format(endDate);
    }

    /**
     * Formats reviewDate; it is the start of the CROWDFUNDING range and the end of the FILLING
     * range.
     */
    private String reviewTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
        return dateFormat.format(reviewDate);
    }

    /**
     * Matches the status exactly and case-sensitively. ENDED returns fixed text with no dates.
     * CROWDFUNDING spans reviewDate to endDate, FILLING spans startDate to reviewDate, and AUDIT
     * spans reviewDate to reviewFinishDate. PREHEATING and any unrecognised status return the
     * empty string.
     */
    public String activityTimeText(){
        if (activityStatus.equals("ENDED")){
            return "活动已结束";
        }else if (activityStatus.equals("CROWDFUNDING")){
            return "预售时间：" + reviewTimeText() + "——" + endTimeText();
        }else if (activityStatus.equals("FILLING")){
            return "征稿时间：" + startTimeText() + "——" + reviewTimeText();
        }else if (activityStatus.equals("AUDIT")){
            // reviewText formats the same field as reviewTimeText, so the AUDIT range begins on
            // the same day the FILLING range ends.
            return "评审时间：" + reviewText() + "——" + reviewFinishText();
        }else{
            return "";
        }
    }

    /**
     * Produces output identical to reviewTimeText for the same reviewDate.
     */
    private String reviewText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
        return dateFormat.format(reviewDate);
    }

    /**
     * Formats reviewFinishDate, which only the AUDIT range uses as its end.
     */
    private String reviewFinishText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
        return dateFormat.format(reviewFinishDate);
    }

    /**
     * PREHEATING：  预热，
     * FILLING：  进行中，已开始征稿,
     * AUDIT:    评审中,
     * CROWDFUNDING：   众筹中,
     * ENDED:    已结束,
     */
    public Drawable clickActivity() {
        // A switch on a null String throws NullPointerException. PREHEATING and any status not
        // listed both fall through to null, meaning no badge.
        switch (activityStatus) {
            case "PREHEATING":
                return null;
            case "FILLING":
                // Each case passes the same prefix and the type "mipmap" to
                // Helper.getResourcesById, varying only the suffix per status, and resolves the
                // resulting id against the application context from BaseApplication.
                return ContextCompat.getDrawable(BaseApplication.getContext(), Helper.getResourcesById(BaseApplication.getContext(), "ic_activity_icon_sign_", "zhenggao", "mipmap"));
            case "CROWDFUNDING":
                return ContextCompat.getDrawable(BaseApplication.getContext(), Helper.getResourcesById(BaseApplication.getContext(), "ic_activity_icon_sign_", "zhongchou", "mipmap"));
            case "ENDED":
                return ContextCompat.getDrawable(BaseApplication.getContext(), Helper.getResourcesById(BaseApplication.getContext(), "ic_activity_icon_sign_", "end", "mipmap"));
            case "AUDIT":
                return ContextCompat.getDrawable(BaseApplication.getContext(), Helper.getResourcesById(BaseApplication.getContext(), "ic_activity_icon_sign_", "pingshen", "mipmap"));

        }
        return null;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getActivityUserName() {
        return activityUserName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getId() {
        // Unlike the other getters, getId returns the empty string instead of null, so callers can
        // concatenate or compare the result without a null check.
        return id == null ? "" : id;
    }

    public String getPrizeH5Url() {
        return prizeH5Url;
    }

    public long getReviewDate() {
        return reviewDate;
    }

    public long getReviewFinishDate() {
        return reviewFinishDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isBePublish() {
        return bePublish;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityUserName(String activityUserName) {
        this.activityUserName = activityUserName;
    }

    public void setBePublish(boolean bePublish) {
        this.bePublish = bePublish;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrizeH5Url(String prizeH5Url) {
        this.prizeH5Url = prizeH5Url;
    }

    public void setReviewDate(long reviewDate) {
        this.reviewDate = reviewDate;
    }

    public void setReviewFinishDate(long reviewFinishDate) {
        this.reviewFinishDate = reviewFinishDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
