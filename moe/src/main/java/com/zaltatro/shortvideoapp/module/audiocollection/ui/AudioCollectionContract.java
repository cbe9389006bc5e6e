package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Groups the presenter and view interfaces of the audio collection screen, each built on Presenter
 * or ViewClickListener from the facade package, so that page loaders, content views, pop layers,
 * list presenters and playback controls can be bound to one another by interface. The int
 * constants sit in source-retained annotations, so they exist only at compile time as labels for
 * int values.
 */
public interface AudioCollectionContract {

    interface IContentPresenter extends Presenter {
        void setSliding(boolean enable);
        @Retention(RetentionPolicy.SOURCE)
        @interface SourceType {
            int TING_PLAYER = 1;
            int SV_PLAYER_WITH_SONG = 2;
            int SV_PLAYER_WITHOUT_SONG = 3;
            int AUDIO_CHOICE = 4;
            int H5 = 5;
            int SPLASH = 6;
            int CATEGORY = 7;
            int HOT_MUSIC = 8;
        }

        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
            int HOT = 0;
            int LATEST = 1;
        }
    }

    interface PageView extends Presenter {
        void showFooter();

        void stopRefresh();

        void loadMore();
    }

    interface PageLoader extends Presenter {
        void loadPage(int type);
        void refresh();
    }

    interface ContentView extends Presenter {
        void showState(int state);

        void hideAll();

        void showEmpty();

        void showLoading();

        void showContent();
    }

    interface IPopLayerView extends ViewClickListener {
        @Retention(RetentionPolicy.SOURCE)
        @interface Status {
            int DEFAULT = 0;
            int WITH_TITLE = 1;
        }

        void show();

        void showAudio(AudioEntity audio);

        void hide();

        void setCancelable(boolean cancelable);

        void setDismissible(boolean dismissible);
    }

    interface AudioPresenter extends ViewClickListener {
        void onStatusChanged(int status);

        void onAudioChanged(AudioEntity audio);

        void onRangeChanged(int type, int range);

        void onTypeChanged(int type);
    }

    interface ExtendedContentView extends ContentView {

    }

    interface BaseContentView extends ContentView {

    }

    /**
     * The two list presenters differ only in which ContentView subtype they bind, so a view of one
     * subtype cannot be handed to the other presenter.
     */
    interface SubListPresenter extends AudioPresenter {
        void bindView(ExtendedContentView contentView);
    }

    interface HotListPresenter extends AudioPresenter {
        void bindView(BaseContentView contentView);
    }

    interface PlaybackControl extends ViewClickListener {
        void setActive(boolean active);

        void startAt(int position);

        void start();
    }

    interface HotListController extends ViewClickListener {
        void selectPage(int page);
        void bindLoader(PageLoader listHelper);
        void setSource(int source);
    }
}
