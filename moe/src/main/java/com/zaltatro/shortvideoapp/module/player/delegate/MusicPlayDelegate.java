/*
 * Drives the music-style player page: it positions the title bars and scaled main view on attach,
 * fills in uploader and song details when the opus changes, and fetches lyrics by song hash. Once
 * lyrics load, an RxJava interval reads the video delegate's play position every 200ms, adds the
 * preview's start offset, and posts that time to the lyric view on its UI thread. Polling runs
 * only while not paused and after lyrics have loaded; it stops on pause and restarts on resume. A
 * tap on the avatar opens the user's home page, and the exit button posts a visibility event.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.song.audio.KrcCacheManager;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.lyric.entity.DynamicShareLyircEntity;
import com.zaltatro.shortvideoapp.module.lyric.widget.ShortVideoLyricView;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.VisibilityEvent;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicPlayDelegate extends PlayerMessageDelegate implements OnClickListener {
    private TextView nameView;
    private TextView songNameView;
    private TextView authorView;
    private SimpleDraweeView avatarView;
    private ShortVideoLyricView lyricView;
    private View exitView;

    /**
     * Set once lyrics for the current preview are loaded; it gates startLyricRefresh so a resume
     * never starts polling without lyrics.
     */
    private boolean lyricLoaded;
    /**
     * Supplies the play position used to keep lyrics in step with the video.
     */
    private ShortVideoPlayDelegate videoDelegate;
    /**
     * Active polling subscription; null or unsubscribed while polling is stopped.
     */
    private Subscription lyricSubscription;
    private SeekBar seekBar;

    public MusicPlayDelegate(Activity activity, ShortVideoPlayDelegate videoDelegate) {
        super(activity);
        this.videoDelegate = videoDelegate;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        seekBar = (SeekBar) view.findViewById(R.id.sv_music_play_seekbar);
        // The seek bar is shown but cannot be dragged.
        seekBar.setEnabled(false);

        View titleLayout = view.findViewById(R.id.sv_music_player_title);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Title and top bars are pushed below the status bar.
        p.topMargin = DisplayUtils.getStatusBarHeight(getActivity());
        titleLayout.setLayoutParams(p);

        View topLayout = view.findViewById(R.id.sv_music_player_top_layout);
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        p1.topMargin = DisplayUtils.getStatusBarHeight(getActivity());
        topLayout.setLayoutParams(p1);


        View mainView = view.findViewById(R.id.sv_music_player_main_layout);
        // Pivot is the horizontal center at display height, so for a full-screen view the 85%
        // scale below keeps the bottom edge in place.
        mainView.setPivotX(DisplayUtils.getDisplayWidth(getActivity()) / 2);
        mainView.setPivotY(DisplayUtils.getDisplayHeight(getActivity()));
        
        mainView.setScaleX(0.85f);
        mainView.setScaleY(0.85f);

        avatarView = (SimpleDraweeView) view.findViewById(R.id.sv_music_player_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.sv_music_player_name);
        songNameView = (TextView) view.findViewById(R.id.sv_music_player_title_song_name);
        authorView = (TextView) view.findViewById(R.id.sv_music_player_title_author);
        lyricView = (ShortVideoLyricView) view.findViewById(R.id.sv_music_play_lyric_view);
        exitView = view.findViewById(R.id.sv_music_player_exit);
        exitView.setOnClickListener(this);
    }

    @Override
    public void onOpusChanged(OpusInfo opusInfo, boolean fastScrolling, boolean fromCreateView) {
        super.onOpusChanged(opusInfo, fastScrolling, fromCreateView);
        if (this.opusInfo != null) {
            int highlightColor = mActivity.getResources().getColor(R.color.dk_white);
            int strokeWidth = DisplayUtils.dip2px(mActivity, 1f);
            AvatarLoader.loadAvatarWithBorder(avatarView, this.opusInfo.getImg(),
                    R.drawable.dk_pub_label_icon_head3_160x160,
                    R.drawable.dk_pub_label_icon_head3_160x160, highlightColor, strokeWidth, "85x85");

            nameView.setText(this.opusInfo.getNick_name());
            if (this.opusInfo.listen_play_preview != null) {
                // Kept as a final local so the lyric callback can check by identity that the
                // preview has not changed.
                final OpusInfo.TingMusicPreview preview = this.opusInfo.listen_play_preview;
                String songName = TextUtils.isEmpty(preview.songname) ? "未知歌名" : preview.songname;
                String singer = TextUtils.isEmpty(preview.singer) ? "未知歌手" : preview.singer;
                songNameView.setText(songName);
                authorView.setText(singer);
                // Lyrics need a hash and a start offset that is not negative; the lyric view is
                // hidden until they are found. Without a preview at all, the lyric view keeps its
                // previous visibility.
                cancelLyricRefresh();
                // Polling is stopped and the flag reset before the new request, so the old lyrics
                // are neither shown nor advanced while the new ones load.
                lyricLoaded = false;
                lyricView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(preview.hash) && preview.start_offset >= 0) {
                    KrcCacheManager.getInstance().requestKrc(mActivity,
                        this.opusInfo.listen_play_preview.hash,
                            "",
                            0L,
                            new KrcCacheManager.DefaultKrcCallback() {

                                @Override
                                public void onFound(String s, int downloadOffset) {
                                    // Drops a result that arrives after the opus or its preview
                                    // was replaced.
                                    if (opusInfo == null || opusInfo.listen_play_preview != preview) {
                                        return;
                                    }
                                    LogUtils.debug("SVVideoDelegate", "download_record_audio_lyric  path = " + s);
                                    lyricView.setVisibility(View.VISIBLE);
                                    LyricInfo lyricInfo = LyricManager.getInstance().loadLyric(s);
                                    LyricData data = lyricInfo.lyricData;
                                    DynamicShareLyircEntity dynamicEntity = new DynamicShareLyircEntity();
                                    dynamicEntity.loadLyric(data);
                                    lyricView.setDynamicShareLyircEntity(dynamicEntity);
                                    lyricLoaded = true;
                                    // Lyric time is the preview start offset plus the video
                                    // position; e.g. an offset of 30000 and a position of 5000
                                    // gives 35000.
                                    long curPlayPosition = preview.start_offset + videoDelegate.getPlayPosition();
                                    lyricView.setTime(curPlayPosition);
                                    startLyricRefresh();
                                }

                                @Override
                                public void onNotFound() {
                                }
                            });
                }
            }
        }
    }

    /**
     * Does nothing when no subscription is active; otherwise it unsubscribes and clears the field.
     */
    private void cancelLyricRefresh() {
        if (lyricSubscription != null && !lyricSubscription.isUnsubscribed()) {
            lyricSubscription.unsubscribe();
            lyricSubscription = null;
        }
    }

    /**
     * Any running interval is cancelled first, so at most one poll runs at a time.
     */
    private void startLyricRefresh() {
        if (!isPause && lyricLoaded) {
            cancelLyricRefresh();
            // Ticks are observed on an IO thread, which is why the view update below is posted to
            // the view's thread.
            lyricSubscription = Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The offset is read on every tick from the current opus, falling back to
                        // 0 when there is no preview.
                        long offset = 0;
                        if(opusInfo!=null&&opusInfo.listen_play_preview!=null){
                            offset = opusInfo.listen_play_preview.start_offset;
                        }
                        final long curPlayPosition = offset +  videoDelegate.getPlayPosition();
                        Log.d("MusicStyleDelegate", "startRefreshPlayLyric curPlayPosition = " + curPlayPosition);
                        if (lyricView != null) {
                     
                            lyricView.post(new Runnable() {
                                @Override
                                public void run() {
                                    lyricView.setTime(curPlayPosition);
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused; the lyricLoaded flag is kept, so onResume can restart it.
        cancelLyricRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling only if lyrics were loaded and the delegate is no longer paused.
        startLyricRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag keeps a later onResume from starting polling again.
        lyricLoaded = false;
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.sv_music_player_avatar){
            // The throttle blocks rapid repeat taps, and a user id of 0 opens nothing; otherwise
            // the home page is opened and the click is reported with the opus extras.
            if (ClickThrottle.canClick()&&opusInfo!=null){
                if(opusInfo.getUser_id()!=0){
                    PageRouter.openUserHome(getActivity(), opusInfo.getKugou_id());
                    EventReporter.onEventWithThreeParams("dk_video_play_avator_click",opusInfo.id,"", StatsReporter.buildOpusExtra(opusInfo));
                }
            }
        }else if(i==R.id.sv_music_player_exit){
            // Exit only posts a hide request with visibility false; this delegate closes nothing
            // itself.
            EventBus.getDefault().post(new VisibilityEvent(false, null));
        }
    }
}
