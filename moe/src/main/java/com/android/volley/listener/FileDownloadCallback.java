/*
 * Receives a downloaded File or a VolleyError, each with the request code.
 */
package com.android.volley.listener;

import com.android.volley.VolleyError;

import java.io.File;

public interface FileDownloadCallback {
    void onResponseFile(File response, int reqCode);
    void onErrorResponse(VolleyError error, int reqCode);
}
