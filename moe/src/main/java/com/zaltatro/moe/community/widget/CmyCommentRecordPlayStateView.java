/*
 * A record play-state view for comments that asks a listener for the record to play when it is
 * tapped, and then toggles playback. setRecordTotalTime stores the record's length and shows it in
 * the time label. The player callbacks inherited from the parent reset the label to that length
 * when playback completes or stops, and when a different record is prepared or started. The label
 * therefore shows the total length whenever this view is not playing.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.community.entity.RecordEntity;

public class CmyCommentRecordPlayStateView extends RecordPlayStateView2 {

    CmyCommentPlayListener playListener;
    /**
     * Starts at 0, so until setRecordTotalTime is called the callbacks format a zero duration.
     */
    private long totalTime = 0;

    @RequiresApi(api = 21)
    public CmyCommentRecordPlayStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CmyCommentRecordPlayStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CmyCommentRecordPlayStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CmyCommentRecordPlayStateView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        displayEnabled = false;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null){
                    // The entity is fetched at click time so the host can supply whichever record
                    // is current; with no listener, the entity set earlier is played.
                    setEntity(playListener.getCurrentEntity());
                }
                togglePlay();
            }
        });

    }

    public void setRecordTotalTime(long recordTotalTime){
        totalTime = recordTotalTime;
        currentTimeView.setText(DateUtils.formatTime(recordTotalTime));
    }

    @Override
    public void onPlayerCompleted(SingMediaPlayer singMediaPlayer, String path) {
        super.onPlayerCompleted(singMediaPlayer, path);
        currentTimeView.setText(DateUtils.formatTime(totalTime));
    }

    @Override
    public void onPlayerPrepared(SingMediaPlayer singMediaPlayer, String path) {
        super.onPlayerPrepared(singMediaPlayer, path);
        // The label is reset only when the prepared player is not this view's own; for its own
        // record the parent's update stands.
        if (!isCurrentPlayer(singMediaPlayer,path)) {
            currentTimeView.setText(DateUtils.formatTime(totalTime));
        }
    }

    @Override
    public void onStartPlay(String path) {
        super.onStartPlay(path);
        if (entity != null) {
            // Matches by substring: a path that lacks this entity's record hash belongs to another
            // record, so the label goes back to the total. A null entity skips the check.
            if (!path.contains(entity.getRecordHash())) {
                currentTimeView.setText(DateUtils.formatTime(totalTime));
            }
        }
    }

    @Override
    public void onPlayerStopped() {
        super.onPlayerStopped();
        currentTimeView.setText(DateUtils.formatTime(totalTime));
    }

    public void setCmyCommentPlayListtner(CmyCommentPlayListener cmyCommentPlayListtner) {
        this.playListener = cmyCommentPlayListtner;
    }

    public interface CmyCommentPlayListener{
        RecordEntity getCurrentEntity();
    }
}
