/*
 * Shows a single video in a detail player, configured from the post id, video URL, cover URL,
 * cover size and duration that newInstance packs into the arguments. getCreateData copies those
 * arguments into fields and registers a connectivity receiver on the host activity. initViews
 * looks up the player and back button, and initClass then either gives the video info to the
 * player or shows its error state when the URL is empty. onPause and onResume use the paused flag
 * to hand pause and resume to the player, and onDestroy releases the player and unregisters the
 * receiver.
 */
package com.zaltatro.moe.video.ui;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.broadcast.NetWorkStatusBroadcastReceiver;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.video.widget.VideoDetailPlayerLayout;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class VideoFragment extends SingBaseSupportFragment  {
    private VideoDetailPlayerLayout playerLayout;
    private NetWorkStatusBroadcastReceiver networkReceiver;


    /**
     * Defaults kept when no arguments are supplied: post id 0 and empty URLs, so initClass takes
     * its error branch.
     */
    private int postId = 0;
    private String videoUrl = "";
    private String coverUrl = "";
    /**
     * Read from the VIDEO_TOTAL_TITME argument, 0 when absent, and passed unchanged to
     * setVideoInfo.
     */
    private long totalTime;
    private ImageView backButton;
    private String coverSize;
    /**
     * Set in onPause and cleared in onResume, so resumePlayback runs only after a real pause and
     * not on the first resume.
     */
    private boolean paused = false;


    @Override
    protected BaseLogic createLogic() {
        return createPageLogic();
    }

    /**
     * The keys written here must match those read in getCreateData; a key that differs silently
     * yields that field's default there.
     */
    public static VideoFragment newInstance(int postId, String url, String coverUrl, String coverSize, long duration, long playerPosition) {
        Bundle args = new Bundle();
        args.putString("VIDEO_URL",url);
        args.putString("VIDEO_COVER_URL",coverUrl);
        args.putLong("VIDEO_TOTAL_TITME",duration);
        args.putString("VIDEO_COVER_SIZE", coverSize);
        args.putInt("VIDEO_POST_ID",postId);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_deatil;
    }

    protected EmptyListTemplate createPageLogic() {
        return null;
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        // Null arguments leave every field at its initial value.
        if (bundle != null){
            videoUrl = bundle.getString("VIDEO_URL","");
            coverUrl = bundle.getString("VIDEO_COVER_URL","");
            totalTime = bundle.getLong("VIDEO_TOTAL_TITME", 0);
            postId = bundle.getInt("VIDEO_POST_ID", 0);
            coverSize = bundle.getString("VIDEO_COVER_SIZE","");
        }

        // Registered here rather than in onResume, so it spans the fragment's whole life until
        // onDestroy unregisters it.
        registerNetworkReceiver();
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved at once, but pausing waits 500 ms and is scheduled only if the
        // player was playing at that moment.
        paused = true;
        playerLayout.saveLastPosition();
        if (playerLayout != null && playerLayout.isPlayingNow()){
            playerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerLayout.pausePlayback();
                }
            },500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only after an actual pause, so the first onResume leaves the player's start-up
        // to initClass.
        if (playerLayout != null && paused){
            playerLayout.resumePlayback();
        }
        paused = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        playerLayout.releasePlayer();
        if (networkReceiver != null){
            // The receiver was registered on the activity, so it has to be unregistered through
            // the same activity.
            getActivity().unregisterReceiver(networkReceiver);
        }

    }

    @Override
    protected void addListeners() {

    }

    /**
     * Returns true when it had to leave fullscreen, so the caller can tell that the action was
     * consumed.
     */
    public boolean exitFullScreenIfNeeded() {
        boolean result = false;
        if (playerLayout != null && playerLayout.isFullscreen){
            playerLayout.applyFullscreen(false);
            result = true;
        }
        return result;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards orientation and other configuration changes so the player can adapt its layout.
        if (playerLayout != null){
            playerLayout.onConfigurationChanged(newConfig);
        }
    }
    @Override
    protected void initViews(View root) {
        playerLayout = (VideoDetailPlayerLayout) root.findViewById(R.id.video_detail_player_layout);
        backButton = (ImageView) root.findViewById(R.id.back_btn);
    }

    @Override
    protected void beginAction() {
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initClass() {
        if (KGLog.isDebug()){
            KGLog.d("videoUrl :" + videoUrl);
        }
        // Relies on initViews having already assigned playerLayout.
        if(!TextUtils.isEmpty(videoUrl)){
            playerLayout.setPostId(postId);
            playerLayout.setVideoInfo(videoUrl, coverUrl, coverSize, totalTime);

        }else{
            playerLayout.showError(0,"");
        }
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int callbackCode) {

    }

    private void registerNetworkReceiver() {
        // Guards against registering a second receiver if getCreateData runs again.
        if(this.networkReceiver == null) {
            this.networkReceiver = new NetWorkStatusBroadcastReceiver();
            this.networkReceiver.setNetWorkstatusListener(new NetWorkStatusBroadcastReceiver.NetWorkstatusListener() {
                @Override
                public void onNetWorkChange() {
                    playerLayout.checkNetworkTips();
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            // The standard Android connectivity-change broadcast; every delivery makes the player
            // re-check its network tips.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }
    }

    public void onEventMainThread(PostHolder event){
        switch (event.getEventTag()){
            // Tag 1 asks every open player to pause.
            case 1:
                if (playerLayout != null){
                    playerLayout.pausePlayback();
                }
                break;
        }
    }


}
