/*
 * Fragment that shows one MaterialItem read from its arguments. A video item gets a
 * SimplePlayerView: the file is probed with FfprobeApi and, if accepted, the player is laid out
 * and prepared, but it does not start. Any other item gets a PhotoDraweeView loaded through the
 * SelectionSpec image engine, and taps on it go to the host's ClickListener. The host then calls
 * lazyInit to start playback and pausePlayback, stopPlayback or resetPreview to halt it. The
 * playbackUnsupported flag links view creation to lazyInit.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.ClickListener;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.SelectionChecker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.photodraweeview.OnViewTapListener;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.photodraweeview.PhotoDraweeView;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter.DurationFilter;

/**
 * Preview for a single material item, either an image or a video.
 */
public class PreviewItemFragment extends DelegateFragment {


    private ClickListener listener;

    private PhotoDraweeView photoView;
    private SimplePlayerView videoPlayer;
    public boolean isVideo;


    /**
     * The item is stored as a Parcelable under "args_item" and read back in onViewCreated, so it
     * survives fragment recreation.
     */
    public static PreviewItemFragment newInstance(MaterialItem item) {
        PreviewItemFragment source = new PreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_item", item);
        source.setArguments(args);
        return source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialItem item = getArguments().getParcelable("args_item");
        // With no item, both views stay null, so the null checks in the playback methods make them
        // no-ops.
        if (item == null) {
            return;
        }
        // Reset on each view creation so a rejection from an earlier view does not carry over.
        playbackUnsupported = false;

        FrameLayout frameLayout = (FrameLayout) view.findViewById(AppResources.IdRes2.fl_preview);
        isVideo = item.isVideo();
        if (isVideo) {
            videoPlayer = new SimplePlayerView(view.getContext());
            frameLayout.addView(videoPlayer);
            Context context = AppFacade.getApplication();
            String path = MaterialPathResolver.getPath(context, item.uri);
            // Duration is set before the probe, so it is applied even when the file is then
            // rejected.
            videoPlayer.setDuration(item.duration);
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(path);
            // On a null or rejected probe, the player stays in the layout but is never prepared,
            // and lazyInit shows a toast instead of playing.
            if (mediaInfo == null || !DurationFilter.isSupported(mediaInfo)) {
                playbackUnsupported = true;
                return;
            }
            // Rotation and dimensions from the probe drive the player's layout.
            videoPlayer.setVideoLayout(mediaInfo.v_rotate, mediaInfo.width, mediaInfo.height);
            // startTime and endTime are cast from long to int before they are passed to prepare.
            videoPlayer.prepare(path,(int)item.startTime,(int)item.endTime);
        } else {
            photoView = new PhotoDraweeView(view.getContext());
            frameLayout.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            photoView.setVisibility(View.VISIBLE);

            // The drawee matrix is on only for image items.
            photoView.setEnableDraweeMatrix(item.isImage());
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // listener is cleared in onDetach, so taps after detach are ignored.
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            // The bitmap size is passed as the target width and height for the image engine load.
            Point size = SelectionChecker.getBitmapSize(item.getContentUri(), getActivity());

            SelectionSpec.getInstance().imageEngine.load(getContext(), size.x, size.y, null, photoView, item.getContentUri(), 0);
        }
    }

    /**
     * Written in onViewCreated and read in lazyInit.
     */
    boolean playbackUnsupported = false;

    /**
     * Posting defers play() until the player's queued work has run, rather than starting it inside
     * the caller.
     */
    public void lazyInit() {
        if (playbackUnsupported) {
            // For a rejected file, a toast saying the media type is not yet supported replaces
            // playback.
            CustomToast.makeToast(AppFacade.getApplication(), "暂时不支持该媒体类型");
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null) {
                        videoPlayer.play();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops the video while the fragment is not in the foreground.
        pausePlayback();
    }

    public void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    public void resetPreview() {
        // Runs only while the view exists: zoom goes back to scale 1 and any video is stopped.
        if (getView() != null) {
            if (photoView != null) {
                photoView.setScale(1);
            }
            stopPlayback();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //需要在activity 中实现该方法
        if (context instanceof ClickListener) {
            listener = (ClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here is what makes the tap handler's null check skip calls after
        // detach.
        listener = null;

    }

}
