package com.zaltatro.framework.http;

/** The app's HTTP client: its upload progress callback. */
public class KGHttpClient {

    /** Upload progress in percent, 0 to 100. */
    public interface IUploadListener {
        void onProgressChanged(int progress);
    }
}
