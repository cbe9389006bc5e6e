/*
 * Defines the contract between the beat list screen and its presenters: a presenter's loadPage
 * fetches data and drives the view through setLoading, showBeats, showCatalogs and showStatus.
 * Presenters check isFinishing before touching the view and use getActivity as the context for
 * requests.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.contract;

import android.app.Activity;
import android.support.annotation.IntDef;

import com.zaltatro.shortvideo.common.frame.PresenterLifecycle;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BeatListContract {

    /**
     * Source-retained int definition, so lint can flag showStatus arguments other than the three
     * constants: data shown, no network, or nothing to show.
     */
    @IntDef({Mode.MODE_DATA, Mode.MODE_NO_NETWORK, Mode.MODE_NO_DATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int MODE_DATA = 0;
        int MODE_NO_NETWORK = 1;
        int MODE_NO_DATA = 2;
    }

    public interface BeatListView {

        Activity getActivity();

        boolean isFinishing();

        void showBeats(BeatListEntity beats);

        void showCatalogs(List<CatalogEntity> catalogs);

        void showStatus(@Mode int mode);

        void setLoading(boolean loading);
    }

    public interface BeatListPresenterContract extends PresenterLifecycle {

        void loadPage(int page);

    }
}
