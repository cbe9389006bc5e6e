/*
 * Full-screen page for cutting a chosen audio, opened for a result. start packs the audio and the
 * current recording duration into the arguments. onCreate builds the panel, picking the lyric
 * variant from the audio, and the panel is shown once the view exists. A confirmed clip returns
 * RESULT_OK with the audio marked as cut, a cancel returns RESULT_CANCELED, and a reset replaces
 * the panel with one without lyrics.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.Refreshable;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class SvCutMusicFragment extends DelegateFragment implements Refreshable, CutMusicCallback {

    private CutMusicView presenter;
    private AudioEntity audioEntity;
    private SVFrescoImageView bgImage;
    private int maxDuration;
    private int src;

    public static void start(Activity context, AudioEntity audioEntity, int mCurRecordDuration) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_AUDIO", audioEntity);
        args.putInt("EXTRA_MAX_DURATION", mCurRecordDuration);
        // Request code 1001 identifies this result in the calling activity.
        SVFragContainerFullActivity.startActivityForResult(
                context,
                SvCutMusicFragment.class,
                null,
                args, 1001);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            audioEntity = args.getParcelable("EXTRA_AUDIO");
            maxDuration = args.getInt("EXTRA_MAX_DURATION");
        }

        // The source comes from record session 0 and stays 0 when there is none; it is passed on
        // to the panel.
        RecordSession session = RecordSessionManager.getInstance().getRecordSession(0);
        if (session != null) {
            src = session.getSrc();
        }
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug("SvCutMusicFragment", "src: " + src);
        }
        presenter = CutMusicView.create(getActivity(), audioEntity, src);
        // A positive duration replaces the limit the panel took from the audio's play duration.
        if (maxDuration > 0) {
            presenter.setCutMaxLimit(maxDuration);
        }
        presenter.setCallback(this);
        addDelegate(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes2.sv_cut_music_fragment_layout,
                container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.show();
        // Background color 0 is fully transparent, so the image behind the panel shows through.
        view.findViewById(AppResources.IdRes2.sv_cut_music_ll).setBackgroundColor(0);
        bgImage = (SVFrescoImageView) view.findViewById(AppResources.IdRes2.sv_cut_bg);
        // The image is loaded through a res-scheme URI whose path is the drawable id.
        DraweeLoader.with(bgImage).setUri(new Uri.Builder().scheme("res")
                .path(String.valueOf(AppResources.Drawable2.sv_audio_chose_cut_music_bg)).build()).show();
    }

    @Override
    public void onClipped(long start, long end) {
        // start and end are not read here; the result carries the whole entity under the key
        // "music".
        audioEntity.mCutMusicMode = true;
        Intent data = new Intent();
        data.putExtra("music", audioEntity);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onCancel() {
        // Cancel takes the same exit as refresh.
        refresh();
    }

    @Override
    public void onReset() {
        if (presenter != null) {
            // The old panel is taken out of the delegate list, then hidden and destroyed.
            removeDelegate(presenter);
            presenter.hide();
            presenter.onDestroy();
            presenter = null;
        }

        if (audioEntity != null) {
            presenter = new SvCutMusicWithoutLyricDelegate(getActivity(), audioEntity, src);
            if (maxDuration > 0) {
                presenter.setCutMaxLimit(maxDuration);
            }
            presenter.setCallback(this);
            // The replacement is attached to the fragment's root so that its show can find the
            // already inflated panel there.
            presenter.attachView(getView());
            addDelegate(presenter);
            presenter.show();
        }
    }

    @Override
	public boolean handleBackPressed() {
        // Every back press is reported as handled here.
        return true;
    }

    @Override
    public void refresh() {
        // onCancel also leaves through here.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

	@Override
    public void onPageShow() {
        getActivity().overridePendingTransition(AppResources.Anim.fx_fade_in, AppResources.Anim.fx_fade_out);
    }

}
