/*
 * Groups the interfaces that the cover editor's views and presenters talk through: the player, the
 * frame strip with its scroll callbacks, the size and thumbnail receivers, and the sticker panel.
 * View interfaces extend ViewClickListener. The shown implementations bind their widgets in
 * onViewClick, so that call must come before the others. The presenter-side interfaces extend
 * Presenter.
 */
package com.zaltatro.shortvideoapp.module.cover.ui;

import android.graphics.Bitmap;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;
import com.zaltatro.shortvideoapp.module.cover.widget.Sticker;

public interface CoverEditContract {
    interface PlayerView extends ViewClickListener {
        void startPlayback();

        void stopPlayback();

        void startAt(int progress);

        void pauseVideo();

        void resumePlayback();

        void startProgressUpdates();

        void stopProgressUpdates();

        void clearProgressCallbacks();
    }

    interface ClipFrameView extends ViewClickListener {
        void setupFrames(int duration);

        void release();
    }

    interface ClipFramePresenter extends Presenter {
        void onScrollActive();

        /**
         * Receives the slider's start time once scrolling stops; onScrollActive fires for every
         * state that is not idle.
         */
        void onScrollIdle(long startTime);
    }

    interface SizeView extends Presenter {
        void setSize(int w, int h);

        /**
         * PlayerViewImpl passes the player's total duration here once the video is prepared.
         */
        void setProgress(int duration);
    }

    interface ThumbnailView extends Presenter {
        void showThumbnail(Bitmap bitmap);
    }

    interface StickerView2 extends ViewClickListener {
        void hideStickerPanel();

        void showStickerPanel();

        void moveSticker(int direction, int amount);

        void applySticker();

        Sticker getSticker();
    }
}
