// Stand-in for an outside slider/puzzle captcha SDK (package com.d.a, kept under the shrunk names
// its callers use: no registry serves it and its real names are unknown). The captcha service
// can't be had: the web view shows the page that names the given script and reports it ready,
// so the popup opens and waits; no ticket ever comes back.
package com.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class a_2 {

    /** The captcha page's events. */
    public interface a_3 {
        /** Passed: the ticket and random string to check on the server. */
        void a(String ticket, String randstr);

        /** The web view is ready for the page (load b(jsUrl) into it). */
        void a();

        /** The page has loaded (or reports a message). */
        void a(int msg, String message);

        /** The page asks for this size, in dp. */
        void a(float width, float height);
    }

    private static a_2 instance;
    private String config = "";
    private a_3 listener;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** The popup's height in dp for a width in dp: the puzzle image is 1:0.6 plus a 50 dp slider row. */
    public static int a(int widthDp, int type) {
        return (int) (widthDp * 0.6f) + 50;
    }

    /** Options for the page, as script object members ("themeColor:'ff0000',type:'popup',..."). */
    public void a(String options) {
        config = options == null ? "" : options;
    }

    public WebView a(Context context, String jsUrl, a_3 listener) {
        this.listener = listener;
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                a_3 current = a_2.this.listener;
                if (current != null) {
                    current.a(0, "loaded");
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a_3 current = a_2.this.listener;
                if (current != null) {
                    current.a();
                }
            }
        });
        return webView;
    }

    /** The page that runs the captcha script at jsUrl with the options. */
    public String b(String jsUrl) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<script src=\"" + jsUrl + "\"></script></head><body>"
                + "<script>var captchaOptions={" + config + "};</script></body></html>";
    }

    /** Lets go of the listener when the popup closes. */
    public void b() {
        listener = null;
    }
}
