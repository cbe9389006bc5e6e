/*
 * Lets the share helper get its activity, WebView and fallback image URL, and send it messages.
 */
package com.zaltatro.fanxing.core.modul.browser.helper;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;

public interface ShareHost {

    Activity getActivity();
    
    String getFirstLoadImageUrl();
    
    WebView getWebView();
    
    void sendMessage(Message msg);
}
