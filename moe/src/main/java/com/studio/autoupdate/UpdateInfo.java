package com.studio.autoupdate;

import java.io.Serializable;

/**
 * The update server's answer to a check: code 200 when it holds a release, the release's name,
 * version, whether it must be installed (forceUpdate 1), its notes and the APK's address.
 */
public class UpdateInfo implements Serializable {
    public int code;
    public String name;
    public String versionName;
    public String versionCode;
    public int forceUpdate;
    public String desc;
    public String url;

    @Override
    public String toString() {
        return "UpdateInfo{code=" + code + ", name=" + name + ", versionName=" + versionName + ", versionCode="
                + versionCode + ", forceUpdate=" + forceUpdate + ", desc=" + desc + ", url=" + url + "}";
    }
}
