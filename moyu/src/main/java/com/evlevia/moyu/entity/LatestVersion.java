/*
 * Describes the newest release returned by an update check: an APK download URL, release notes, an
 * id, two version numbers, the platform, and an update date and size kept as strings. getContent
 * is the only accessor that transforms its field. The class is Serializable, so every field is
 * written out when it is serialized.
 */
package com.evlevia.moyu.entity;

import java.io.Serializable;

public class LatestVersion implements Serializable {
    private String apkUrl;
    private String content;
    private String id;
    /**
     * newVersionCode and smallerThanVersion both start at 0, so an unset value compares as lower
     * than any positive version code.
     */
    private int newVersionCode = 0;//最新版本号
    private String platform;
    private int smallerThanVersion = 0;
    private String updateDate;
    private String updateSize;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getContent() {
        // Replaces each two-character sequence of a backslash followed by n with a real newline.
        // Text stored as a, backslash, n, b comes back as the two lines "a" and "b". A null
        // content throws NullPointerException.
        return content.replace("\\n", "\n");
    }

    public String getId() {
        return id;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public String getPlatform() {
        return platform;
    }

    public int getSmallerThanVersion() {
        return smallerThanVersion;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateSize() {
        return updateSize;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSmallerThanVersion(int smallerThanVersion) {
        this.smallerThanVersion = smallerThanVersion;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateSize(String updateSize) {
        this.updateSize = updateSize;
    }
}
