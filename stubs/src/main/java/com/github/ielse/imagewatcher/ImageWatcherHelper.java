// Stand-in for ImageWatcher's helper (com.github.ielse.imagewatcher), which no registry serves:
// it puts one ImageWatcher over an activity's content and opens it on a clicked image.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** Opens the viewer on the image at the clicked view's key in imageGroup. */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            watcher.setLoader(loader);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int index = imageGroup.indexOfValue(clicked);
        watcher.show(urlList, index < 0 ? 0 : imageGroup.keyAt(index));
    }

    /** Closes the viewer if it shows; true when the back press was used up so. */
    public boolean handleBackPressed() {
        return watcher != null && watcher.close();
    }
}
