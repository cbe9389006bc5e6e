/*
 * Builds and drives the video preview for the effect-editing screen, as either a two-column grid
 * of clips or a single player, chosen by the session's multi-show mode. attachView inflates the
 * matching view stub and finds the player and its cover. It loads the cover from the session's
 * preview file and hides or shows it as the player's surface updates or is destroyed. In grid
 * mode, resizePreview, pausePlay, startPlay and the seek-bar release reach the on-screen holders
 * through the grid and its layout manager, so attachView must run before them.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.effect;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.EditEffectCallback;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.AbsMultiShowDelegate;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.RecordingStateListener;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.widget.FrameEditorView;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.widget.SurfaceTextureListenerAdapter;
import com.zaltatro.video.utils.DraweeLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class EffectDelegate extends AbsMultiShowDelegate implements FrameEditorView.ProgressChangeListener {

    private SvEditPlayView playView;
    private RecordSession session;
    private SVFrescoImageView coverView;

    private EffectAdapter adapter;
    private EditEffectCallback controller;
    /**
     * Preview cell handed to the grid adapter and resized by resizePreview; assigned only in
     * multi-show mode.
     */
    private View previewItem;

    public EffectDelegate(Activity activity, EditEffectCallback controller) {
        super(activity);
        this.controller = controller;
        this.session = controller.getRecordSession();
    }

    @Override
    public void attachView(View parent) {

        // Each branch inflates a view stub, and a stub can be inflated only once, so attachView is
        // meant to run once per parent view.
        if (session.isMultiShowMode()) {
            ViewStub stub = (ViewStub) parent.findViewById(AppResources.IdRes2.sv_multi_show_vs);
            mView = stub.inflate();
            super.attachView(mView);
            recyclerView = (RecyclerView) mView.findViewById(AppResources.IdRes2.sv_multi_show_recycleview);
            layoutManager = new FixGridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);

            // Inflated without a parent; the adapter receives it and places it in the grid as the
            // preview cell.
            previewItem = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.sv_multi_show_gl_preview_item_layout, null);
            playView = (SvEditPlayView) previewItem.findViewById(AppResources.IdRes2.sv_multi_show_preview);
            coverView = (SVFrescoImageView) previewItem.findViewById(AppResources.IdRes2.sv_play_cover);

            adapter = new EffectAdapter(getActivity(), previewItem);
            adapter.replaceData(session.getMultiShowVideos());

            recyclerView.setAdapter(adapter);
        } else {
            ViewStub stub = (ViewStub) parent.findViewById(AppResources.IdRes2.sv_effect_gl_vs);

            mView = stub.inflate();
            super.attachView(mView);

            playView = (SvEditPlayView) mView.findViewById(AppResources.IdRes2.sv_edit_pv);
            coverView = (SVFrescoImageView) mView.findViewById(AppResources.IdRes2.sv_play_cover);

        }

        // The cover is resized to the video size only when both sides are positive; otherwise no
        // resize is requested.
        if (coverView != null) {
            DraweeLoader.DraweeRequestBuilder builder = DraweeLoader.with(coverView).setUrl(ImageDownloader.Scheme.FILE.wrap(session.mPreviewCover));
            int w = session.getVideoWidth();
            int h = session.getVideoHeight();
            if (w > 0 && h > 0) {
                builder.setResize(w, h);
            }
            builder.show();
        }

        // playView must be non-null here in both branches. The listener hides the cover on a frame
        // update only while the player reports playing, and shows it again when the surface is
        // destroyed.
        playView.setExternalSurfaceListener(new SurfaceTextureListenerAdapter() {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("SVMultiShowEffectDelegate", "onSurfaceTextureUpdated: " + playView.isPlaying());
                }
                if (coverView != null && playView.isPlaying()) {
                    coverView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

    }

    /**
     * Sizes the preview cell to half the grid width and a height derived from that, then fits the
     * player to the same size. Posting defers reading the grid width to a later turn of the main
     * thread's message queue.
     */
    public void resizePreview() {

        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    if (previewItem != null && recyclerView != null) {
                        ViewGroup.LayoutParams params = previewItem.getLayoutParams();
                        int w = recyclerView.getWidth();
                        // Example: a 1080-pixel grid gives w2 = 540 and h2 = ceil(540 * 1.7777778
                        // + 5) = 965; an odd 1081 gives w2 = ceil(540.5) = 541.
                        int w2 = (int) Math.ceil(w / 2.0D);
                        int h2 = (int) Math.ceil(w2 * 1.7777778f + 5);
                        params.width = w2;
                        params.height = h2;
                        previewItem.setLayoutParams(params);
                        playView.setFitMode(3);
                        playView.updateVideoLayout(w2, h2, w2, h2);
                    }

                }
            });
        }
    }

    /**
     * Null until attachView has run.
     */
    public EditPlayerView getPlayer() {
        return playView;
    }

    public View getContentView() {
        return mView;
    }

    public void pausePlay() {
        dispatchLifecycle(IPlayStateCallback.Method.pausePlay);
    }

    public void startPlay() {
        dispatchLifecycle(IPlayStateCallback.Method.startPlay);
    }

    /**
     * Sends a start or a pause to every visible grid holder that implements IPlayStateCallback.
     * The range from the first to the last visible position is inclusive. With an empty grid both
     * positions are -1, so no holder is found and nothing is dispatched. A null layout manager
     * skips it entirely.
     */
    private void dispatchLifecycle(@IPlayStateCallback.Method int method) {
        if (layoutManager != null) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            FanxingLogger.debug("SVMultiShowEffectDelegate", "onStopRecording: first = " + firstItem + ",last = " + lastItem);
            for (int i = firstItem; i < lastItem + 1; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof IPlayStateCallback) {
                    IPlayStateCallback callback = (IPlayStateCallback) holder;
                    IPlayStateCallback.PlayStateDispatcher.dispatch(callback, method);
                }
            }
        }
    }


    /**
     * Progress while dragging is ignored; only the release in onStopTrackingTouch2 reaches the
     * holders.
     */
    @Override
    public void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch2(SeekBar seekBar) {

    }

    /**
     * On release, passes the seek bar's final progress to onRecordDeleted of each visible holder
     * that implements RecordingStateListener, over the same inclusive range as dispatchLifecycle;
     * a null seek bar or layout manager skips it.
     */
    @Override
    public void onStopTrackingTouch2(SeekBar seekBar) {
        if (layoutManager != null && seekBar != null) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            FanxingLogger.debug("SVMultiShowEffectDelegate", "onStopRecording: first = " + firstItem + ",last = " + lastItem);
            for (int i = firstItem; i < lastItem + 1; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof RecordingStateListener) {
                    RecordingStateListener callback = (RecordingStateListener) holder;
                    callback.onRecordDeleted(seekBar.getProgress());
                }
            }
        }

    }
}
