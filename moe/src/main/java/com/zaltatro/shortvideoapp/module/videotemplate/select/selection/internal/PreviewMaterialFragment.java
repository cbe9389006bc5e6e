/*
 * Builds one preview page around a SimpleBgmPlayerView. The segment travels in the fragment
 * arguments, and onCreateView reads it back to set the view's song offset, first frame, length and
 * clip range. The host then drives playback with startPlay and stopPlay as the page is shown or
 * hidden. Both play calls do nothing until the view has been created.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.SimpleBgmPlayerView;

/**
 * One page of the chosen clips' preview: the clip's part that fills one segment of the song, played
 * with the song from that segment's start; the screen plays the song (audioEntity) and the player
 * view keeps it in step.
 */
public class PreviewMaterialFragment extends Fragment {
    private static final String ARGS_SEGMENT = "args_segment";
    private SimpleBgmPlayerView playerView;

    public static PreviewMaterialFragment newInstance(AudioSegementEntity segment, AudioEntity audioEntity) {
        PreviewMaterialFragment fragment = new PreviewMaterialFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the page can be rebuilt with its segment after the
        // system recreates the fragment.
        args.putParcelable(ARGS_SEGMENT, segment);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        playerView = new SimpleBgmPlayerView(inflater.getContext());
        AudioSegementEntity segment = getArguments().getParcelable(ARGS_SEGMENT);
        if (segment != null && segment.mMaterial != null) {
            VideoMaterialEntity material = segment.mMaterial;
            playerView.setBgmDataSource(segment.getStart());
            playerView.setUpFirstFrame(material.firstFrameImg);
            // Length of the used part: a clip trimmed from 2000 to 5000 gives 3000. When endTime
            // is not after startTime, the whole duration is used instead.
            playerView.setDuration(material.endTime > material.startTime ? material.endTime - material.startTime : material.duration);
            // An endTime of 0 or less is passed to the player as -1 for the end.
            playerView.prepare(material.link, (int) material.startTime, material.endTime > 0 ? (int) material.endTime : -1);
        }
        return playerView;
    }

    public void startPlay() {
        if (playerView != null) {
            playerView.restartPlay();
        }
    }

    public void stopPlay() {
        if (playerView != null) {
            playerView.pause();
        }
    }
}
