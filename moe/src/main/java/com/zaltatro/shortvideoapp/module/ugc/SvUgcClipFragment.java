/*
 * Hosts the clip screen. It reads the entity, mode and minimum duration from its arguments, builds
 * a player delegate that matches the entity type plus an audio clip delegate, and relays events
 * between them. Clip range changes go to the player delegate when it implements
 * OnClipChangedListener, and playback progress goes back to the clip delegate. readArguments must
 * run before the delegates are built in onCreate, because both take the values it sets.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.ugc.delegate.BasePlayerDelegate;
import com.zaltatro.shortvideoapp.module.ugc.delegate.VideoHeaderDelegate;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;

public class SvUgcClipFragment extends DelegateFragment implements OnClipChangedListener, ClipProgressListener {
    /**
     * Opens the fragment in its container activity without expecting a result.
     */
    static public void start(Context ctx, String title, Bundle arg) {
        SVFragContainerActivity.start(ctx, SvUgcClipFragment.class, title, arg);
    }

    private BasePlayerDelegate mediaDelegate;
    private SvUgcAudioClipDelegate audioClipDelegate;

    private SvUgcMediaEntity mediaEntity;
    private int audioMode;
    private long minDuration;

    public static void startForResult(Activity ctx, String title, Bundle arg, int requestCode) {
        SVFragContainerActivity.startActivityForResult(ctx, SvUgcClipFragment.class, title, arg, requestCode);
    }

    /**
     * Builds the arguments for this fragment.
     *
     * @param ugcMediaEntity the ugc entity object
     * @param mode audio capture mode
     * @param minDuration minimum clip duration
     * @return the argument bundle
     * @see #startForResult(Activity, String, Bundle, int)
     */
    public static Bundle createArguments(SvUgcMediaEntity ugcMediaEntity, int mode, long minDuration) {
        // The keys must match the ones that readArguments reads.
        Bundle b = new Bundle();
        b.putParcelable("ugc_entity", ugcMediaEntity);
        b.putInt("audio_mode", mode);
        b.putLong("KEY_MIN_DURATION", minDuration);
        return b;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {

            // A missing "audio_mode" gives 0, which is the record-page path. A missing minimum
            // gives 0, which the clip delegate uses only in mode 1.
            mediaEntity = args.getParcelable("ugc_entity");
            audioMode = args.getInt("audio_mode", 0);
            minDuration = args.getLong("KEY_MIN_DURATION");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // This is null for a null entity or for a type other than 1 or 2. In that case no progress
        // listener is set and only the clip delegate is added.
        mediaDelegate = createDelegate(mediaEntity);
        audioClipDelegate = new SvUgcAudioClipDelegate(getActivity(), mediaEntity, audioMode, minDuration);
        audioClipDelegate.setClipListener(this);
        if (mediaDelegate != null) {
            mediaDelegate.setProgressListener(this);

            addDelegate(mediaDelegate);
        }
        addDelegate(audioClipDelegate);

        EventReporter.onEvent("dk_local_video_cut_show");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_ugc_clip_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host is cast to AbsSlideFragmentActivity, so this fragment needs such a host;
        // sliding is turned off for it.
        super.onActivityCreated(savedInstanceState);
        ((AbsSlideFragmentActivity) getActivity()).setSlidingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventReporter.onEvent("dk_local_video_cut_back");
    }

    @Override
    public void onClipChanged(long start, long end, long duration, @ClipView.OnScrollStateChangedListener.ScrollState int state) {
        // Only a player delegate that implements the listener receives ranges.
        // SvUgcAudioPlayerDelegate does not implement it, and a null delegate fails isInstance, so
        // in both cases nothing happens.
        if (OnClipChangedListener.class.isInstance(mediaDelegate)) {
            ((OnClipChangedListener) mediaDelegate).onClipChanged(start, end, duration, state);
        }
    }

    private BasePlayerDelegate createDelegate(SvUgcMediaEntity ugcMediaEntity) {
        BasePlayerDelegate delegate = null;
        if (ugcMediaEntity != null) {
            // Type 1 gets the video header delegate and type 2 gets the audio player delegate.
            switch (ugcMediaEntity.type) {
                case 1:
                    delegate = new VideoHeaderDelegate(getActivity(), ugcMediaEntity);
                    break;
                case 2:
                    delegate = new SvUgcAudioPlayerDelegate(getActivity(), ugcMediaEntity);
                    break;
                default:
                    break;
            }
        }
        return delegate;
    }

    @Override
    public void onProgress(float sec) {
        // The clip delegate implements ClipProgressListener, so this check fails only when the
        // field is null.
        if (ClipProgressListener.class.isInstance(audioClipDelegate)) {
            audioClipDelegate.onProgress(sec);
        }
    }
}
