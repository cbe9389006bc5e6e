/*
 * One callback that receives two non-null lists together, one of Uri values and one of String
 * paths.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

public interface UriListCallback {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
