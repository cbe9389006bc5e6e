/*
 * Wraps an SVPlayerView, a cover image, a loading spinner, a play/stop button and a scrolling
 * music-name label in one FrameLayout, and implements VideoLayout so a list player can drive it.
 * After inflation the player is transparent and the cover is shown; setCoverVisible swaps the two
 * and reset swaps them back. showLoading, showPaused and hideLoading switch between the spinner
 * and the button icon, while attach and detach start and stop the marquee. Child views are looked
 * up only in onFinishInflate, so the other methods rely on that having run.
 */
package com.zaltatro.shortvideoapp.module.homepage.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.listplay.VideoLayout;
import com.zaltatro.svplayer.api.SVPlayerView;

public class SvFollowVideoLayout extends FrameLayout implements VideoLayout {

    private SVPlayerView playerView;
    private ImageView    playButton;
    private ProgressBar loadingView;
    private MarqueeTextView2 musicNameView;
    private ImageView        coverView;

    private boolean lastPlay;

    public SvFollowVideoLayout(@NonNull final Context context) {
        this(context, null);
    }

    public SvFollowVideoLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvFollowVideoLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout; musicNameView is dereferenced right away, so
        // a missing label throws here.
        playButton = (ImageView) findViewById(R.id.fx_sv_focus_play_btn);
        playerView = (SVPlayerView) findViewById(R.id.play_view);
        loadingView = (ProgressBar) findViewById(R.id.fx_sv_focus_Loading_view);
        musicNameView = (MarqueeTextView2) findViewById(R.id.fx_sv_focus_music_name);
        musicNameView.setAlwaysMarquee(false);
        coverView = (ImageView) findViewById(R.id.fx_sv_focus_cover_iv);


        // Alpha 0 keeps the player laid out but unseen, so the cover image shows until
        // setCoverVisible makes the player opaque.
        playerView.setAlpha(0);
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCoverVisible(final boolean showAnim) {
        // The null checks let this run before inflation; it makes the player opaque and hides the
        // cover, the reverse of reset.
        if (playerView != null) {
            playerView.setAlpha(1);
        }
        if (coverView != null) {
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void reset() {
        if (playerView != null) {
            playerView.setAlpha(0);
        }
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SVPlayerView getVideoView() {
        return playerView;
    }

    @Override
    public void setLastPlay(final boolean lastPlay) {
        this.lastPlay = lastPlay;
    }

    @Override
    public void showLoading() {
        // Unlike the cover methods there are no null checks here, so calling this before
        // onFinishInflate throws.
        loadingView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void showPaused() {
        loadingView.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.dk_follow_icon_play_46x46);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Shows the stop icon instead of the play icon, marking active playback, and hides the
        // spinner.
        loadingView.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.dk_follow_icon_play_stop_46x46);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void detach() {
        musicNameView.stopMarquee();
    }

    @Override
    public void attach() {
        musicNameView.startMarquee();
    }

    @Override
    public int getContainerHeight() {
        // getHeight and getWidth return 0 until the view has been laid out.
        return getHeight();
    }

    @Override
    public int getContainerWidth() {
        return getWidth();
    }
}
