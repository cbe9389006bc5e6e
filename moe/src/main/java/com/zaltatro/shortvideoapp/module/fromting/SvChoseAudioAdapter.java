/*
 * Shows audio segments as cards whose width depends on segment length, and tracks one selected
 * position that changes each card's styling. getItemViewType puts each segment into a length
 * bucket, and the view holder sizes its card from that bucket when it is created. Both bind entry
 * points go through the holder-typed bindItem, which puts the selection flag and the position tag
 * on the holder before the base class binds the data. setSelectedPosition refreshes both the old
 * row and the new row, so only one card shows as selected.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;

import java.util.Locale;

public class SvChoseAudioAdapter extends BaseRecyclerAdapter {

    /**
     * The first row starts selected.
     */
    private int selectedPosition = 0;

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        // Casts to the holder subtype so that the selection-aware overload runs.
        bindItem((SvChoseAudioViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Takes the same selection-aware path as bindItem, so the selected flag and the tag are
        // set whichever entry point the list uses.
        bindItem((SvChoseAudioViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public void setSelectedPosition(int position){
        // Does nothing when the same position is selected again. Otherwise the old row is redrawn
        // as unselected and the new row as selected.
        if(selectedPosition != position) {
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
        }
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // A null item keeps type 0, the narrowest card.
        AudioSegementEntity entity = (AudioSegementEntity) this.getItem(position);
        if (entity != null){
            // The bucket is set by end minus start. Below 10000 gives type 0, 10000 through 20000
            // gives type 1, and above 20000 gives type 2. For example, a span of 15000 gives type
            // 1.
            int len = Math.round(entity.getEnd() - entity.getStart());
            if (len >= 10000){
                if (len <= 20000){
                    type = 1;
                }else {
                    type = 2;
                }
            }
        }
        return type;
    }

    public SvChoseAudioViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflates without attaching (false) so that the parent supplies layout params, which
        // applyLayoutParams then resizes.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_chose_audio_from_ting_adapter_item_layout,parent,false);
        return new SvChoseAudioViewHolder(rootView,viewType);
    }

    public void bindItem(SvChoseAudioViewHolder holder, int position){
        // Set before the base binding runs, so any bindData it triggers sees the current
        // selection.
        holder.selected = selectedPosition == position;
        // Stores the position as a fallback for click handling when getAdapterPosition is
        // unavailable.
        holder.itemView.setTag(position);
        super.bindItem(holder, position);
    }

    /**
     * Holds one card's views. The card width is fixed by the view type when the holder is created,
     * and the styling follows the selected flag at bind time.
     */
    static class SvChoseAudioViewHolder extends BaseListAdapter.ItemViewHolder<AudioSegementEntity> {

        public boolean selected;
        /**
         * The card width plus its right margin, in pixels.
         */
        public int itemWidth = 0;
        public SeekBar progressBar;
        public TextView tagView;
        public TextView lengthText;
        public TextView opusText;
        /**
         * A 1dp thumb offset used for unselected cards.
         */
        private int thumbOffset;

        public SvChoseAudioViewHolder(View itemView, int viewType) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is looked up on each click, so clicks are ignored while
                    // none is set.
                    BaseListAdapter.OnItemClickListener mOnItemClickListener = getItemClickListener();
                    if (mOnItemClickListener != null){
                        int pos = getAdapterPosition();
                        Object o = itemView.getTag();
                        // When getAdapterPosition gives NO_POSITION, the position stored in the
                        // tag at bind time is used instead.
                        if (o != null && pos == RecyclerView.NO_POSITION){
                            pos = (Integer) o;
                        }
                        mOnItemClickListener.onItemClick(v, pos);
                    }
                }
            });
            progressBar = (SeekBar) itemView.findViewById(AppResources.IdRes2.sv_audio_track_sb);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);
            progressBar.setEnabled(false);//不可调整进度
            tagView = (TextView) itemView.findViewById(AppResources.IdRes2.sv_audio_end_tv);
            lengthText = (TextView) itemView.findViewById(AppResources.IdRes2.sv_audio_len_tv);
            opusText = (TextView) itemView.findViewById(AppResources.IdRes2.sv_opus_tv);
            applyLayoutParams(itemView,viewType);
        }

        private void applyLayoutParams(View itemView, int viewType){
            Context context = itemView.getContext();
            // The base width is 120dp. Type 0 cards are 0.8 of that (96dp), type 1 cards are the
            // full 120dp, and other types are 1.625 of it (195dp). Every type gets a 5dp right
            // margin.
            thumbOffset = DisplayUtils.dip2px(context,1f);
            int width = DisplayUtils.dip2px(context,120);
            int rm = DisplayUtils.dip2px(context,5);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (viewType == 0){
                params.width = (int) (width * 0.8f);
            }else if (viewType == 1){
                params.width = width;
            }else {
                params.width = (int) (width*1.625f);
            }
            // itemWidth counts the margin, so a type 1 card takes 125dp of space.
            itemWidth = params.width + rm;
            params.rightMargin = rm;
            itemView.setLayoutParams(params);
        }

        @Override
        public void bindData(AudioSegementEntity data) {
            if (data != null){
                // Climax takes priority over hot. With neither, the text is empty and the tag is
                // hidden below.
                if (data.isClimax()){
                    tagView.setText("高潮");
                }else if (data.isHot()){
                    tagView.setText("热门");
                }else {
                    tagView.setText("");
                }
                if (TextUtils.isEmpty(tagView.getText())){
                    tagView.setVisibility(View.GONE);
                }else {
                    tagView.setVisibility(View.VISIBLE);
                }
                // Integer division by 1000 drops the remainder before the "s" suffix is added, so
                // a span of 15999 shows as "15s".
                int len = (data.getEnd() - data.getStart())/1000;
                lengthText.setText(String.format(Locale.getDefault(),"%ds",len));
                opusText.setText(String.format(Locale.getDefault(),"已有%d个作品",data.getOpus()));
                // A selected card shows a full secondary track and a zero thumb offset. An
                // unselected card shows an empty track and the 1dp offset.
                progressBar.setSecondaryProgress(selected ? 100 : 0);
                progressBar.setProgress(0);
                progressBar.setThumbOffset(selected ? 0 : thumbOffset);
                // The enabled state follows selection on all three views. The seek bar is disabled
                // when the holder is created and is enabled here only for the selected card.
                tagView.setEnabled(selected);
                progressBar.setEnabled(selected);
                lengthText.setEnabled(selected);
            }
        }
    }
}
