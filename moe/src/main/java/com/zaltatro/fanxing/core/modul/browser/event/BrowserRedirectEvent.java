package com.zaltatro.fanxing.core.modul.browser.event;

/** Tells the browser screen whose hash is ownerHashCode to load toUrl in place of the hijacked fromUrl. */
public class BrowserRedirectEvent {
    public final int ownerHashCode;
    public final String fromUrl;
    public final String toUrl;

    public BrowserRedirectEvent(int ownerHashCode, String fromUrl, String toUrl) {
        this.ownerHashCode = ownerHashCode;
        this.fromUrl = fromUrl;
        this.toUrl = toUrl;
    }
}
