package com.zaltatro.shortvideoapp.module.preupload.contract;

import android.content.Intent;
import android.net.Uri;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;

import java.util.List;

/**
 * Pairs the upload screen's presenter with its view.
 */
public interface UploadContract {
    interface UploadPresenter extends Presenter {
        RecordSession getSession();
        void onShare();
        void onFollow();
        int getTabIndex();

        void onMore();

        void onPublishClick();

        void loadFans();

        boolean isPublic();

        void onBack();

        void onRetry();

        void onClose();

        void setPublic(boolean publicVideo);

        void onTitleChanged(String s);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void setLoadingMore(boolean isLoadingMore);

        void selectTab(int tab);

        void refresh();

        /**
         * The outcome is handed to callback, an Action1 typed on Boolean, instead of being returned.
         */
        void checkAndSubmit(String title, rx.functions.Action1<Boolean> callback);

        void onSubmit();

        void onDraft();
    }

    /**
     * The view side is a FrameView typed on UploadPresenter.
     */
    interface UploadView extends FrameView<UploadPresenter> {

        long getDraftId(boolean create);
        void showEmpty();

        void showLoading();

        void hideLoading();

        void setTitle(String title);

        void setCoverUri(Uri mCoverUri);

        void showFans(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list);

        void showMultiShows(List<SVMultiShowVideoEntity> data);

        void setLocation(String location);

        /**
         * The parameter is named path, but it carries the description text.
         */
        void setDescription(String path);
    }
}
