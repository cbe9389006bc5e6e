/*
 * Drives the montage preview screen: a player view, a play/pause button, a seek bar with elapsed
 * and total time, and a horizontal clip strip whose selection follows playback. Player callbacks
 * push the position into the seek bar, the time labels and the selected clip. User taps on the
 * strip or the seek bar push positions back into the player, and the seeking flag keeps these two
 * flows apart. The session comes from the presenter in setPresenter and is loaded only by
 * refreshData at the end of attachView, so setPresenter must run before attachView for the strip
 * and player to be filled.
 */
package com.zaltatro.svmontage.preview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.utils.TipPopup;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.widget.SMPlayerView;
import com.zaltatro.svmontage.SMLvSession;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.preview.PreviewContract;
import com.zaltatro.svmontage.preview.adapter.VideoListAdapter2;

public class PreviewView extends BaseView implements PreviewContract.PreviewView {

    private ImageView playBtn;
    private TextView startTimeView;
    private TextView endTimeView;
    private SeekBar progressBar;
    private View replaceBtn;
    private RecyclerView listView;
    private VideoListAdapter2 clipAdapter;
    private SMPlayerView playerView;
    private SMLvSession session;

    private PreviewContract.PreviewPresenter presenter;
    /**
     * True while the user holds the seek bar thumb; player progress then stops moving the bar, so
     * the drag is not overwritten.
     */
    private boolean seeking = false;
    /**
     * Running sum of the horizontal scroll deltas from the clip strip, logged on each scroll.
     */
    private int mScrollX = 0;

    public PreviewView(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        playBtn = (ImageView) view.findViewById(SMResource.Id.sm_play_btn);
        startTimeView = (TextView) view.findViewById(SMResource.Id.sm_play_start_ms);
        endTimeView = (TextView) view.findViewById(SMResource.Id.sm_play_end_ms);
        progressBar = (SeekBar) view.findViewById(SMResource.Id.sm_play_seekbar);
        replaceBtn = view.findViewById(SMResource.Id.sm_replace_btn);
        listView = (RecyclerView) view.findViewById(SMResource.Id.recyclerview);
        playerView = (SMPlayerView) view.findViewById(SMResource.Id.sm_play_view);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is refreshed right after toggling, and onPlayingChanged refreshes it
                // again when the player reports its new state.
                playerView.togglePlayback();
                updatePlayIcon();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean userDragged = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                userDragged = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Progress is in milliseconds because onPrepared sets the bar's max to the
                // playable duration. The player seeks only on release, not during the drag.
                int msec = seekBar.getProgress();
                playerView.seekTo(msec);
            }
        });

        replaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectSegment(curIndex);
            }
        });
        playerView.setOnSMPlayController(new SMPlayerView.PlayController() {

            @Override
            public void onProgress(SMPlayerView smPlayerView, int msec) {

                if (!seeking) {
                    progressBar.setProgress(msec);
                }
                startTimeView.setText(DateUtils.formatDuration(msec, false));

                // Each tick scrolls the strip toward the playing clip. The adapter selection moves
                // only when the clip index changes: crossing from clip 1 into clip 2 updates
                // curIndex from 1 to 2 once, not on every tick.
                int index = playerView.getCurIndex();
                listView.smoothScrollToPosition(index);
                curMs = msec;
                if (curIndex != index) {
                    curIndex = index;
                    clipAdapter.setSelectedPosition(curIndex);
                }


            }

            @Override
            public void onPlayingChanged(SMPlayerView smPlayerView, boolean playing) {
                updatePlayIcon();
            }

            @Override
            public void onPrepared(SMPlayerView smPlayerView) {

                // The duration fills both max and secondary progress, so the whole bar shows as
                // available and progress values map one to one onto milliseconds.
                int duration = playerView.getCanPlayDuration();
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(duration);
                endTimeView.setText(DateUtils.formatDuration(duration, false));
            }

        });


        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mScrollX += dx;
                if(LogUtils.enableStackLog) {
                    LogUtils.debugFormat("onScrolled: mScrollX=" + mScrollX);
                }
            }
        });
        //如果Activity继承了滑动Activity，把recyclerview添加为屏蔽滑动
        if(getActivity() instanceof AbsSlideFragmentActivity){
            AbsSlideFragmentActivity slideFragmentActivity = (AbsSlideFragmentActivity) getActivity();
            slideFragmentActivity.addSlidingIgnoredView(listView);
        }

        clipAdapter = new VideoListAdapter2();
        // Horizontal, non-reversed layout for the clip strip; children are recycled when the strip
        // is detached.
        FixLinearLayoutManager linearLayoutManager = new FixLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(clipAdapter);


        clipAdapter.setItemClickListener(new VideoListAdapter2.ItemDoubleClickListener() {
            @Override
            public void onItemDoubleClick(View view, int pos) {

                // A double tap requests replacement only for the clip that is already selected; a
                // double tap on another clip does nothing here.
                if(curIndex == pos) {
                    presenter.selectSegment(curIndex);
                }
            }

            @Override
            public void onItemClick(View view, int pos) {
                // A single tap on a different clip selects it and seeks the player to that clip's
                // start; tapping the selected clip again is ignored.
                if(curIndex != pos) {
                    curIndex = pos;
                    clipAdapter.setSelectedPosition(pos);
                    playerView.seekTo(session.getVideoByIndex(pos).getStart());

                }
            }
        });

        refreshData();
    }

    private void refreshData() {

        // With no session nothing is loaded and curIndex stays at -1.
        if (session != null) {
            clipAdapter.replaceData(session.mVideoList);
            playerView.setSession(session);
            endTimeView.setText(DateUtils.formatDuration(0, false));
            startTimeView.setText(DateUtils.formatDuration(0, false));
            // The selection starts from the player's current index, not from 0, so the strip
            // matches the player's position after setSession.
            curIndex = playerView.getCurIndex();
            clipAdapter.setSelectedPosition(curIndex);
            showTips();
        }
    }

    private void updatePlayIcon() {
        boolean play = playerView.isPlaying();
        int drawableId = play ? SMResource.Drawable.dk_edit_icon_stop : SMResource.Drawable.dk_edit_icon_play;
        playBtn.setImageResource(drawableId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // playerView is null if attachView never ran.
        if (playerView != null) {
            playerView.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tip callback and any popup so that neither outlives the view.
        releaseTips();
    }

    private void showTips() {
        // The tip is scheduled 500 ms after the data loads when the stored flag is false, or every
        // time when logging is enabled.
        boolean shown = (boolean) SharedPreferencesUtil.get(getActivity(),
                ":svmontage_tips_flag", false);
        if (LogUtils.enableLog || (listView != null && !shown)) {
            listView.postDelayed(tipRunnable, 500);
        }
    }

    private TipPopup tipHelper;
    private int curIndex = -1;
    private int curMs = 0;

    private void releaseTips() {
        if (listView != null) {
            listView.removeCallbacks(tipRunnable);
        }
        if (tipHelper != null) {
            tipHelper.dismissAndCancel();
            tipHelper = null;

        }
    }

    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            // The tip is anchored to the first child the strip has laid out; if no child exists
            // yet, the runnable does nothing.
            final View itemView = listView.getChildAt(0);
            if (itemView != null) {
                // tipHelper keeps a second popup from being shown while one exists; releaseTips
                // clears it.
                if (tipHelper == null) {
                    tipHelper = new TipPopup();
                    tipHelper.showTip(itemView, "双击可替换视频", 1500);
                }
                SharedPreferencesUtil.get(getActivity(),
                        ":svmontage_tips_flag", true);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 100 redraws the current clip's item and refreshes the player; the message is
            // still reported as unhandled.
            case 100:
                clipAdapter.notifyItemChanged(curIndex);
                playerView.refresh();
                break;
        }
        return false;
    }

    @Override
    public void showLoading() {
        // Showing loading only pauses the player, when it exists.
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(PreviewContract.PreviewPresenter presenter) {
        this.presenter = presenter;

        // The session reference is read once, here.
        this.session = this.presenter.getSession();
    }


}
