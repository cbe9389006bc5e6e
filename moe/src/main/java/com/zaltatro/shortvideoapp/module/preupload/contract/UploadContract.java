/*
 * Defines the presenter and view contracts for the upload screen. The presenter holds the
 * RecordSession and handles publish authorization, cover editing, drafts, title, visibility, topic
 * selection, mentioned users and forwarded activity results. The view is a FrameView bound to that
 * presenter, and it shows the topic, cover, mentioned users, multi-show videos, song tip and
 * description.
 */
package com.zaltatro.shortvideoapp.module.preupload.contract;

import android.content.Intent;
import android.net.Uri;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;

import java.util.List;

public interface UploadContract {
    /**
     * getPublishMode and setAuthState pass plain ints, so the meaning of each value is fixed by
     * the implementation.
     */
    interface UploadPresenter extends Presenter {
        RecordSession getSession();
        void recognizeSong();
        void clearMergeDir();
        int getPublishMode();

        void startPublishAuth();

        void scheduleCoverEdit();

        void editCover();

        boolean isCoverEditable();

        void onDraftClick();

        void markAuthDone();

        void refreshFromSession();

        void setPublic(boolean publicVideo);

        void onTitleChanged(String title);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void setSyncKg(boolean sync);

        void setAuthState(int state);

        void selectTopic();

        /**
         * The outcome is handed to callback, an Action1 typed on Boolean, instead of being returned.
         */
        void checkAndSubmit(String title, rx.functions.Action1<Boolean> callback);

        void onDestroy();

        void selectAtUsers();
    }

    /**
     * Only getActiveDuration returns a value, a long chosen by the boolean add flag; every other
     * method pushes data or UI changes to the screen.
     */
    interface UploadView extends FrameView<UploadPresenter> {

        long getActiveDuration(boolean add);
        void hideAtUser();

        void finishActivity();

        void showDraftButton();

        void showTopic(String title);

        void setCoverUri(Uri mCoverUri);

        void showAtUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list);

        void showMultiShows(List<SVMultiShowVideoEntity> data);

        void showSongGuessTip(String songName);

        void setDescription(String description);
    }
}
