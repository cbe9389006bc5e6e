/*
 * Lists recorded drafts and lets the user play, pause and resume one draft at a time through the
 * shared RecordPlayManager2 player, and pass a chosen draft to the item callback. Every row holder
 * registers itself as a player callback, so every row receives every player event. The
 * adapter-level selectedDraft decides which row an event belongs to, and each row compares it with
 * its own data using equals. Long-clicks and send taps fill one reused ItemCallbackData, with arg1
 * as the action code and arg2 as the adapter position, before handing it to itemCallback.
 * clearSelection releases the player, drops the selection and rebinds every row.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.entity.DraftsEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class DraftsAdapter extends TempletRecyclerViewAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public void release() {
    }

    public void reset() {
        // Going through clearSelection means reset also forgets the selected draft and rebinds
        // every row, not just stops playback.
        clearSelection();
    }

    public void stopAll() {
        // Unlike reset, this only releases the player; selectedDraft, the playing flags and the
        // row icons are left as they are.
        stopPlaying();
    }

    public void clearSelection() {
        stopPlaying();
        // With selectedDraft null, the rebind below makes onBindItem force every row to the play
        // icon with playing false.
        selectedDraft = null;
        notifyDataSetChanged();
    }

    private void stopPlaying() {
        RecordPlayManager2.getInstance().releasePlayer();
    }

    /**
     * One instance is reused for every long-click and send callback and is overwritten on each
     * event, so a receiver that keeps the reference sees later events' values.
     */
    private ItemCallbackData selectionInfo = new ItemCallbackData();

    /**
     * Draft whose row owns the current playback, shared by all holders, or null when nothing is
     * selected; player events are routed to rows by comparing this with each row's data.
     */
    private DraftsEntity selectedDraft;

    public DraftsAdapter(Context context, ArrayList dataList ,String sourcePath) {
        super(context, dataList,sourcePath);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The base call's return value is dropped; every row, whatever its viewType, is built from
        // item_community_drafts.
        super.createItemViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_community_drafts, parent, false));
    }

    private class VH extends TempletBaseVH<DraftsEntity> implements RecordPlayManager2.RecordPlayCallBack {

        private ImageView playIcon;
        private TextView timeView;
        private TextView titleView;
        private TextView sendView;

        public VH(View itemView) {
            super(itemView);
        }

        /**
         * True only while this row's draft is the one playing. The player callbacks below set it,
         * and binding clears it for rows that are not selected.
         */
        boolean playing = false;

        @Override
        protected void findViews(View itemView) {
            playIcon = itemView.findViewById(R.id.icon_play);
            timeView = itemView.findViewById(R.id.timeTv);
            titleView = itemView.findViewById(R.id.titleTv);
            sendView = itemView.findViewById(R.id.sendTv);
        }
        @Override
        protected void bindListeners() {
            // Registers this holder with the player singleton, so it also receives events that
            // concern other rows' drafts.
            RecordPlayManager2.getInstance().addCallBack(this,this);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only drafts that are not enabled are reported, with arg1 set to 1; returning
                    // true consumes the long press either way.
                    if(!data.enabled){
                        if (itemCallback != null) {
                            selectionInfo.setArg1(1);
                            selectionInfo.setData(data);
                            selectionInfo.setArg2(getAdapterPosition());
                            itemCallback.itemCallBack(selectionInfo);
                        }
                    }
                    return true;
                }
            });
            sendView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // An enabled draft counts as already chosen: a toast is shown and the callback
                    // is not fired.
                    if(data.enabled){
                        ToastUtils.show((Context) contextRef.get(),"这个录音你已经选择过啦");
                        return;
                    }
                    if (itemCallback != null) {
                        // arg1 2 marks a send action; arg2 comes from getAdapterPosition, which is
                        // NO_POSITION (-1) while the row has no adapter position.
                        selectionInfo.setArg1(2);
                        selectionInfo.setData(data);
                        selectionInfo.setArg2(getAdapterPosition());
                        itemCallback.itemCallBack(selectionInfo);
                    }
                }
            });
            playIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Tapping a different draft first releases the player and rebinds all rows, so
                    // the previous row loses its pause icon before this row takes the selection.
                    if(selectedDraft!=null&&!selectedDraft.equals(data)){
                        clearSelection();
                    }
                    selectedDraft = data;
                    // A paused player resumes; otherwise a row that is playing pauses, and any
                    // other row starts its own path. Example: the first tap plays, the second
                    // pauses, the third resumes.
                    if(RecordPlayManager2.getInstance().isPaused()){
                        RecordPlayManager2.getInstance().resume();
                    }else
                    if(playing){
                        RecordPlayManager2.getInstance().pause();;
                    }else{
                        RecordPlayManager2.getInstance().play(selectedDraft.path);
                    }
                }
            });

        }

        @Override
        protected void onBindItem(int position) {
            titleView.setText(data.title);
            timeView.setText(DateUtils.formatTime(data.len));
            // Rows other than the selected one are forced idle; the selected row keeps its icon
            // and flag, which the player callbacks set.
            if(selectedDraft==null||!selectedDraft.equals(data)){
                playing = false;
                playIcon.setImageResource(R.drawable.icon_play);
            }
            // Enabled drafts are dimmed: the send view drops to half alpha and the title uses
            // b_color_t3 instead of b_color_t1.
            if(data.enabled){
                sendView.setAlpha(0.5f);
                titleView.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t3));
            }else{
                sendView.setAlpha(1f);
                titleView.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t1));
            }

        }

        @Override
        public void onStartPlay(String path) {
            // Every row gets this call: the selected row switches to the pause icon, and all
            // others switch to play.
            if(selectedDraft!=null&&selectedDraft.equals(data)){
                playing =true;
                playIcon.setImageResource(R.drawable.icon_pause);
            }else{
                playing = false;
                playIcon.setImageResource(R.drawable.icon_play);
            }
        }

        @Override
        public void onPlayerPaused() {
            // Only the selected row reacts; other rows keep what they show.
            if(selectedDraft!=null&&selectedDraft.equals(data)){
                playing =false;
                playIcon.setImageResource(R.drawable.icon_play);
            }
        }

        @Override
        public boolean onPlayerInfo(SingMediaPlayer singMediaPlayer, String sourcePath, int what, int extra) {
            return false;
        }

        @Override
        public boolean onPlayerError(SingMediaPlayer singMediaPlayer, String sourcePath, int what, int extra) {
            // Every registered row runs this on an error, so the shared selection is cleared and
            // each row returns to the play icon.
            selectedDraft=null;
            playing =false;
            playIcon.setImageResource(R.drawable.icon_play);
            return false;
        }

        @Override
        public void onPlayerPrepared(SingMediaPlayer singMediaPlayer, String sourcePath) {
            // Uses the same routing as onStartPlay: only the selected row shows the pause icon.
            if(selectedDraft!=null&&selectedDraft.equals(data)){
                playing =true;
                playIcon.setImageResource(R.drawable.icon_pause);
            }else{
                playing = false;
                playIcon.setImageResource(R.drawable.icon_play);
            }
        }

        @Override
        public void onPlayerStopped() {
            if(selectedDraft!=null&&selectedDraft.equals(data)){
                // Only the flag changes here; the icon stays until the next bind or player event.
                playing =false;
            }
        }

        @Override
        public void onPlayerCompleted(SingMediaPlayer singMediaPlayer, String sourcePath) {
            // Each registered row runs this and calls clearSelection, which releases the player
            // and rebinds the list.
            playing = false;
            playIcon.setImageResource(R.drawable.icon_play);
            clearSelection();
        }
    }
}
