/*
 * Pairs a paged media view, which supplies a ContentResolver and reports whether it is active,
 * with a presenter that loads media and releases it.
 */
package com.zaltatro.shortvideoapp.module.ugc.choice;

import android.content.ContentResolver;

import com.zaltatro.shortvideo.common.frame.PagedView;

public interface ScannerContract {
    interface View2<K> extends PagedView<K, Presenter> {
        ContentResolver getContentResolver3();

        boolean isActive();
    }

    interface Presenter extends com.zaltatro.shortvideo.common.frame.Presenter {
        void loadMedia(boolean forceUpdate);

        void release();
    }
}
