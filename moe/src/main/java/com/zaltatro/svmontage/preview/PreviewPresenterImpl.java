/*
 * Presenter for the preview screen. It holds the session read from the launch Bundle, lets the
 * user replace one segment's material through a single-selection picker, and publishes the session
 * for upload. Results travel back as messages, first to the main view and then, if unhandled, to
 * registered child presenters.
 */
package com.zaltatro.svmontage.preview;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.SMLvSession;
import com.zaltatro.svmontage.material.provider.select.DurationMaterialFilter;
import com.zaltatro.svmontage.material.provider.select.MaterialSelectionBuilder;
import com.zaltatro.svmontage.material.provider.select.MaterialSelectionBuilder.SelectionResultListener;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;
import com.zaltatro.svmontage.upload.SMUploadService;

import java.util.List;

public class PreviewPresenterImpl implements PreviewContract.PreviewPresenter {

    private PreviewContract.PreviewView view;
    private SparseArray<PreviewContract.PreviewChildPresenter> subPresenters;
    private SMLvSession session;

    /**
     * The session is restored before the presenter is handed to the view, so it is already set
     * when the view receives it.
     */
    public PreviewPresenterImpl(PreviewContract.PreviewView view, Bundle data)  {
        this.view = view;
        onRestoreState(data);
        view.setPresenter(this);
        subPresenters = new SparseArray<>();
    }

    @Override
    public void onRestoreState(Bundle data) {
        session = data.getParcelable(SMPreviewActivity.KEY_DATA);
    }

    @Override
    public boolean isDestroyed() {
        // Counts as destroyed when there is no view or the view reports its host gone.
        return view == null || view.isHostGone();
    }

    @Override
    public SMLvSession getSession() {
        return session;
    }

    @Override
    public void selectSegment(int pos) {
        AudioSegementEntity item = session.getVideoByIndex(pos);
        // A null item skips both the loading indicator and the picker.
        if (item != null) {
            view.showLoading();
            // Opens a three-column picker limited by the duration filter, allowing one choice, and
            // seeded with this segment and the session audio.
            MaterialSelectionBuilder.with(view.getContext())
                    .addFilter(new DurationMaterialFilter())
                    .spanCount(3)
                    .selectMode(VideoSelectionSpec.SelectMode.SINGLE)
                    .setSegementAndAudio(item, session.mAudioEntity)
                    .start(new SelectionResultListener() {

                        @Override
                        public void onResult(@NonNull final List<AudioSegementEntity> materialItems, Context context) {
                            if (!materialItems.isEmpty()) {
                                // An empty result is ignored. pos is rechecked against the list,
                                // the first chosen material is written into both the list entry
                                // and the looked-up item, and then message 100 is dispatched.
                                if (pos >= 0 && pos < session.mVideoList.size()) {
                                    AudioSegementEntity sourceData = session.mVideoList.get(pos);
                                    sourceData.mMaterial = materialItems.get(0).mMaterial;
                                    item.mMaterial = sourceData.mMaterial;
                                    dispatchMessage(100, Message.obtain());
                                }
                            }
                        }
                    }, true);
        }
    }

    @Override
    public void upload() {
        SMUploadService.publishSession(view.getContext(), session);
    }

    public void dispatchMessage(int what, Message msg) {
        // A null message is replaced, so callers may pass none. The view gets the first chance,
        // then child presenters in key order until one returns true.
        if (msg == null) {
            msg = Message.obtain();
        }
        msg.what = what;
        boolean handled = view.handleMessage(msg);
        if (!handled) {
            // 分发到子view
            int size = subPresenters.size();
            for (int i = 0; i < size; i++) {
                if (subPresenters.valueAt(i).handleMessage(msg)) {
                    break;
                }
            }
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {
        subPresenters.clear();
    }

    @Override
    public void onLoad() {
    }
}
