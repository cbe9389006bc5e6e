/*
 * Shows and plays an audio entity above the clip view. attachView inflates a view stub, tints its
 * background, binds the title, singer and play controls, and passes the entity's path to
 * prepareSource. Playback starts in onPrepared once the player is ready. The play button toggles
 * playback, and onPlaybackUpdate swaps the button's icon and label according to isPlaying.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideo.common.utils.DrawableTint;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.ugc.delegate.BasePlayerDelegate;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;

import java.io.IOException;

public class SvUgcAudioPlayerDelegate extends BasePlayerDelegate<SvUgcMediaEntity> implements View.OnClickListener {
    private ImageView playButton;
    private TextView playWord;
    private TextView titleText;
    private TextView singerText;
    private CustomTopBar topBar;

    public SvUgcAudioPlayerDelegate(Activity context, SvUgcMediaEntity data) {
        super(context, data);
    }

    @Override
    protected MediaPlayer createMediaPlayer() {
        return new MediaPlayer();
    }

    @Override
    public void attachView(View parent) {
        // A ViewStub can be inflated only once, so attachView must run only once per instance.
        ViewStub stub = (ViewStub) parent.findViewById(AppResources.IdRes2.sv_ugc_audio_vs);
        mView = stub.inflate();
        Drawable fmBg = mView.getBackground();
        // SRC_ATOP draws the fx_black_50 color only over the background's non-transparent pixels.
        fmBg = DrawableTint.tintWithColorRes(fmBg, AppResources.ColorRes2.fx_black_50, PorterDuff.Mode.SRC_ATOP);
        mView.setBackground(fmBg);
        // The play button and its label are looked up in the parent, not in the inflated stub, so
        // they live outside the stub's layout.
        playButton = (ImageView) parent.findViewById(AppResources.IdRes2.sv_ugc_player_iv);
        playWord = (TextView) parent.findViewById(com.zaltatro.shortvideoapp.R.id.sv_ugc_player_word);
        titleText = (TextView) mView.findViewById(AppResources.IdRes2.sv_audio_title);
        singerText = (TextView) mView.findViewById(AppResources.IdRes2.sv_audio_singer);
        topBar = (CustomTopBar) mView.findViewById(AppResources.IdRes2.top_bar_layout);
        playButton.setOnClickListener(this);

        bindMedia(getData());
    }

    private void bindMedia(SvUgcMediaEntity entity) {
        if (entity != null) {
            titleText.setText(entity.mName);
            singerText.setText(entity.mAuthor);
            preparePlayer(entity);
            // The top bar's title and white return icon are applied through a post, after the
            // current call returns.
            topBar.post(new Runnable() {
                @Override
                public void run() {
                    TextView title = topBar.getTitleTextView();
                    title.setText("裁剪音乐");
                    title.setTextColor(0xFFFFFFFF);
                    topBar.getTopLeftImage()
                            .setImageResource(AppResources.Drawable2.dk_pub_topbat_icon_return_white_40x40);
                }
            });
        }
    }

    private void preparePlayer(SvUgcMediaEntity entity) {
        if (entity != null) {
            try {
                // On IOException the trace is printed and a toast is shown; playback never starts,
                // because it starts only in onPrepared().
                prepareSource(entity.mPath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mView.getContext(), "音频无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // The super call runs before playback starts, so the base class's prepared handling comes
        // first.
        startPlayback();
    }

    @Override
    protected void onPlaybackUpdate() {
        // The icon and the label both come from the same isPlaying state: the stop icon with the
        // pause text while playing, and the play icon with the play text otherwise.
        playButton.setImageResource(isPlaying() ? AppResources.Drawable2.dk_cut_music_icon_stop_50x50 : AppResources.Drawable2.dk_cut_music_icon_play_50x50);
        playWord.setText(isPlaying() ? com.zaltatro.shortvideoapp.R.string.sv_record_pause : com.zaltatro.shortvideoapp.R.string.sv_record_play);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes2.sv_ugc_player_iv) {
            togglePlayback();
        }
    }
}
