/*
 * Base panel for choosing a music excerpt, built on a media-player delegate over an AudioEntity.
 * The factory methods pick the lyric or plain variant. The owner calls attachView with a root, and
 * the first show inflates the panel from a stub there, binds the back and use buttons and fills in
 * the title. Playback runs only while the panel counts as shown, and hide pauses it. The use
 * button writes the chosen range into the entity and reports it through CutMusicCallback, and back
 * reports a cancel. Subclasses supply initView, refreshUi and hasLyric.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.OnClipChangedListener;
import com.zaltatro.shortvideoapp.module.ugc.delegate.BasePlayerDelegate;

public abstract class CutMusicView extends BasePlayerDelegate<AudioEntity> implements View.OnClickListener {
    /**
     * Set once the panel has been inflated; updateInfo fills the text views only after that.
     */
    private boolean inflated = false;
    private OnClipChangedListener clipListener;
    private CutMusicCallback callback;
    /**
     * Set by show and cleared by hide; it gates startPlayback, onBackPressed and notifyReset.
     */
    private boolean delegateShown;

    protected int source;
    private int cutMaxLimit;
    protected View panelView;
    private TextView titleView;
    private TextView descView;
    private View attachedView;
    private TextView useButton;

    public CutMusicView(Activity activity, AudioEntity data,
                        int source) {
        super(activity, data);
        // Without data the limit stays 0 unless a caller sets it.
        if (data != null) {
            setCutMaxLimit(data.playDurationMs);
        }
        this.source = source;

    }

    public CutMusicView(Activity activity, RecordSession session) {
        this(activity, session.getAudioEntity(), session.getSrc());
        // The video duration overrides the audio's play duration set by the other constructor; for
        // example, a recording of 15000 sets the limit to 15000.
        setCutMaxLimit((int) session.getVideoDuration());
    }

    public static CutMusicView create(Activity activity, AudioEntity data,
                                      int source) {
        if (data != null && data.hasLyricMode()) {
            return new SvCutMusicWithLyricDelegate(activity, data, source);
        } else {
            return new SvCutMusicWithoutLyricDelegate(activity, data, source);
        }
    }

    public static CutMusicView create(Activity activity, RecordSession session) {
        // A null session, or one without lyric mode, gets the plain variant.
        if (session != null && session.hasLyricMode()) {
            return new SvCutMusicWithLyricDelegate(activity, session);
        } else {
            return new SvCutMusicWithoutLyricDelegate(activity, session);
        }
    }

    public static CutMusicView create(Activity activity, RecordSession session, boolean hasLyric) {
        // The caller's flag decides the variant, whatever the session reports.
        if (hasLyric) {
            return new SvCutMusicWithLyricDelegate(activity, session);
        } else {
            return new SvCutMusicWithoutLyricDelegate(activity, session);
        }
    }

    @Override
    protected MediaPlayer createMediaPlayer() {
        return new MediaPlayer();
    }

    @Override
    public void attachView(View view) {
        // Only the root is kept here; the panel itself is created and passed to the player
        // delegate in inflateView.
        attachedView = view;
    }

    private void bindViews(View view) {
        View backButton = view.findViewById(AppResources.IdRes2.back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(AppResources.IdRes2.title_tv);
        descView = (TextView) view.findViewById(AppResources.IdRes2.desc_tv);
        useButton = (TextView) view.findViewById(AppResources.IdRes2.use_btn);
        useButton.setOnClickListener(this);

        // Source 4 gets a different label on the use button.
        if (source == 4) {
            useButton.setText("选中");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.IdRes2.back_btn) {
            notifyCancel();

        } else if (id == AppResources.IdRes2.use_btn) {
            EventReporter.onEvent("dk_recorder_clip_music_success");
            confirm();

        }

    }

    protected void notifyCancel() {
        CutMusicCallback callback = getCallback();
        if (callback != null) {
            callback.onCancel();
        }
    }

    protected void notifyReset() {
        CutMusicCallback callback = getCallback();
        // A hidden panel never triggers a reset.
        if (callback != null && isDelegateShow()) {
            callback.onReset();
        }
    }

    public void updateInfo() {
        setData(data);
        AudioEntity bean = getData();
        if (inflated) {
            if (bean != null) {
                // For audio_type 3 the title is song_name; for other types it is audio_name.
                boolean isUserAudio = bean.audio_type == 3;
                String name = isUserAudio ? bean.song_name : bean.audio_name;
                String author = bean.author_name;

                titleView.setText(name);
                descView.setText(author);
            }

            refreshUi();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hide();
        } else {
            show();
        }
    }

    public void hide() {
        // Before inflation there is no panel, so hiding does nothing and leaves the shown flag as
        // it is.
        if (mView != null) {
            mView.setVisibility(View.GONE);
            pausePlayback();
            delegateShown = false;
        }
    }

    public void show() {
        // The flag is set first because startPlayback below runs only while the panel counts as
        // shown.
        delegateShown = true;
        if (!inflated) {
            inflateView();
        }

        mView.setVisibility(View.VISIBLE);

        // A panel that is already playing is left where it is; otherwise playback starts and seeks
        // to the start of the range.
        if (!isPlaying()) {
            startPlayback();
            seekToStart();
        }

    }

    protected void inflateView() {
        // attachView must have been called before the first show.
        ViewStub vs = (ViewStub) attachedView.findViewById(AppResources.IdRes2.sv_cut_music_vs);
        // A ViewStub leaves the hierarchy once inflated, so when a previous panel already inflated
        // it on this root, the existing panel is found by its id instead.
        if (vs == null) {
            mView = attachedView.findViewById(AppResources.IdRes2.sv_cut_music_ll);
        } else {
            mView = vs.inflate();
        }
        super.attachView(mView);

        bindViews(mView);
        initView(mView);
        // inflated is set before updateInfo so the title and description are filled on this first
        // pass.
        inflated = true;

        updateInfo();
    }

    protected abstract void initView(View view);

    protected void confirm() {
        AudioEntity audioEntity = data;
        if (audioEntity != null) {
            // Positions are stored as ints; for example, start 5000 and end 20000 give a duration
            // formatted from 15000.
            audioEntity.start = (int) startPosition;
            audioEntity.end = (int) endPosition;
            audioEntity.duration = DateUtils.formatDuration((endPosition - startPosition), false);
            audioEntity.mCutMusicMode = true;
            audioEntity.start = (int) startPosition;
            audioEntity.end = (int) endPosition;
        }
        // The entity is updated before the callback fires.
        CutMusicCallback callback = getCallback();
        if (callback != null) {
            callback.onClipped(startPosition, endPosition);
        }
    }

    public CutMusicCallback getCallback() {
        return callback;
    }

    public void setCallback(CutMusicCallback callback) {
        this.callback = callback;
    }

    public OnClipChangedListener getClipListener() {
        return clipListener;
    }

    public void setClipListener(OnClipChangedListener onClippedListener) {
        this.clipListener = onClippedListener;
    }

    @Override
    public boolean isDelegateShow() {
        return delegateShown;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CutMusicCallback callback = getCallback();
        // Back only cancels while the panel is shown.
        if (callback != null && isDelegateShow()) {
            callback.onCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both listeners keeps a destroyed panel from reaching its former owner.
        hideBar();
        setClipListener((OnClipChangedListener) null);
        setCallback((CutMusicCallback) null);
    }

    @Override
    protected void startPlayback() {
        if (isDelegateShow()) {
            super.startPlayback();
        }
    }

    public void hideBar() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    public int getCutMaxLimit() {
        return cutMaxLimit;
    }

    public void setCutMaxLimit(int cutMaxLimit) {
        this.cutMaxLimit = cutMaxLimit;
    }

    public abstract boolean hasLyric();

    protected abstract void refreshUi();

}
