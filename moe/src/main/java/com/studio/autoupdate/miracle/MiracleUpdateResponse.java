package com.studio.autoupdate.miracle;

/**
 * The older update server's answer: the release's title, version, whether it is a grey release,
 * the APK's address and its hash.
 */
public class MiracleUpdateResponse {
    private String url;
    private String title;
    private int version;
    private int isgray;
    private String hash;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public int getIsgray() {
        return isgray;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public String toString() {
        return "MiracleUpdateResponse{url=" + url + ", title=" + title + ", version=" + version + ", isgray=" + isgray + ", hash=" + hash + "}";
    }
}
