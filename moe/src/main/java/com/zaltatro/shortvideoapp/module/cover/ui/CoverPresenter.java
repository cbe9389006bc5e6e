/*
 * Root presenter for the cover screen. It creates a single CoverStateImpl that holds the given
 * session and registers it as a service. It then registers the time, sticker and edit presenters,
 * passing itself to each so they share the same presenter.
 */
package com.zaltatro.shortvideoapp.module.cover.ui;

import android.app.Activity;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.module.cover.presenter.CoverEditPresenter;
import com.zaltatro.shortvideoapp.module.cover.presenter.CoverStickerPresenter;
import com.zaltatro.shortvideoapp.module.cover.presenter.CoverTimePresenter;
import com.zaltatro.shortvideoapp.module.cover.state.CoverStateImpl;

public class CoverPresenter extends NetworkPresenter {

    public CoverPresenter(Activity context, RecordSession session) {
        super(context);

        CoverStateImpl service = new CoverStateImpl();
        service.setSession(session);
        provideService(service);

        providePresenter(new CoverTimePresenter(this));

        providePresenter(new CoverStickerPresenter(this));
        providePresenter(new CoverEditPresenter(this));
    }
}
