/*
 * Holds one patch description from the upgrade check: its id, level, download URL, encrypted file
 * hash and target app version. Fields start at zero or null and are filled through setters;
 * toString is for logging.
 */
package com.zaltatro.fanxing.core.hotfix.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class HotFixInfo implements Marker {
    private int patchId;
    /**
     * Carries the server's fileHash string; PatchInstaller.installPatch expects such a value to
     * RSA-decrypt to the patch file's MD5.
     */
    private String fileHash;
    private String downLoadUrl;
    /**
     * Stays 0 when the response omits appversion, since PatchUpgradeChecker sets it only when
     * present.
     */
    private int appversion;
    private int patchLevel;

    public int getPatchId() {
        return patchId;
    }

    public void setPatchId(int patchId) {
        this.patchId = patchId;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getAppversion() {
        return appversion;
    }

    public void setAppversion(int appversion) {
        this.appversion = appversion;
    }

    public int getPatchLevel() {
        return patchLevel;
    }

    public void setPatchLevel(int patchLevel) {
        this.patchLevel = patchLevel;
    }

    @Override
    public String toString() {
        // appversion is printed inside quotes although it is an int.
        return "HotFixInfo{" +
                "patchId=" + patchId +
                ", fileHash='" + fileHash + '\'' +
                ", downLoadUrl='" + downLoadUrl + '\'' +
                ", appversion='" + appversion + '\'' +
                ", patchLevel=" + patchLevel +
                '}';
    }
}
