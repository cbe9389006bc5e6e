/*
 * Plays a list of records in sequence from one view. It picks which record to show, and when one
 * finishes it advances to the next and plays it. After the last record it wraps to the first
 * without playing. It skips the parent's play-state sync and unregistering. Instead it registers
 * with the RecordPlayManager2 singleton each time playback is toggled and removes itself on
 * detach.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.entity.RecordEntity;

import java.util.ArrayList;

public class MuitRecordPlayStateView extends RecordPlayStateView2 {

    protected ArrayList<RecordEntity> entities;

    @RequiresApi(api = 21)
    public MuitRecordPlayStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MuitRecordPlayStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MuitRecordPlayStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MuitRecordPlayStateView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
    }

    /**
     * Checks whether the manager's current path has a post_id query parameter equal to mPost_id
     * and also equals an entity's path. If so, that entity is shown so the view reflects what is
     * already playing. Otherwise the first record is shown, paired with the second when there are
     * two or more. A current path without a numeric post_id makes parseInt throw.
     */
    public void setEntitiesAndPlay(ArrayList<RecordEntity> entitys, int mPost_id) {
        this.entities = entitys;
        if (entitys != null && entitys.size() > 0 ){
            String lastPath = RecordPlayManager2.getInstance().getCurrentPath();
            if (!TextUtils.isEmpty(lastPath)){
                Uri uri = Uri.parse(lastPath);
                String tP_id = uri.getQueryParameter("post_id");
                if(mPost_id == Integer.parseInt(tP_id)){
                    for (int i=0; i<entitys.size(); i++){
                        if (lastPath.equals(entitys.get(i).getPath())){
                            setEntity(entitys.get(i));
                            return;
                        }
                    }
                }
            }
            if (entitys.size() > 1){
                setEntities(entitys.get(0),entitys.get(1));
            }else {
                setEntity(entitys.get(0));
            }

        }
    }

    @Override
    protected void unregisterPlayState() {}

    @Override
    protected void syncPlayState() {}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback on detach stops the manager from holding a view that is off
        // screen.
        RecordPlayManager2.getInstance().removeCallBack(this);
    }


    @Override
    protected void togglePlay() {
        // Registering before the parent toggles lets the manager's player callbacks, completion
        // among them, reach this view and drive the advance.
        RecordPlayManager2.getInstance().addCallBack(this, this);
        super.togglePlay();
    }

    @Override
    public void onPlayerCompleted(SingMediaPlayer singMediaPlayer, String path) {
        super.onPlayerCompleted(singMediaPlayer, path);
        // Finds the finished record by record-hash substring. E.g. with five entities: finishing
        // index 2 shows 3 and 4 and plays, index 3 shows 4 alone and plays, and index 4 shows
        // index 0 without playing.
        for (int i=0; i<entities.size(); i++){
            RecordEntity te = entities.get(i);
            if (path != null && path.contains(te.getRecordHash())){
                if (i < entities.size() - 2){
                    RecordEntity nextEntity = entities.get(i + 1);
                    RecordEntity nextNextEntity = entities.get(i + 2);
                    setEntities(nextEntity, nextNextEntity);
                    togglePlay();
                }else if(i < entities.size() - 1){
                    RecordEntity nextEntity = entities.get(i + 1);
                    setEntity(nextEntity);
                    togglePlay();
                }else {
                    RecordEntity nextEntity = entities.get(0);
                    setEntity(nextEntity);
                }
            }
        }

    }
}
