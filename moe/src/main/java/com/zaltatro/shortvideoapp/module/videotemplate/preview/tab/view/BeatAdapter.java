/*
 * Shows a list of beat templates as cards with a cover and a name, and keeps at most one of them
 * selected. setBeats copies the caller's data into the adapter's own list, and bind draws each
 * entity from its isSelect flag. A tap goes through selectItem, which rewrites every flag, reports
 * the choice to the listener and redraws the whole list. Selection is held in two places: the
 * entities' isSelect flags decide what is drawn, and selectedPosition only decides whether a tap
 * is ignored.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.LinkedList;
import java.util.List;

public class BeatAdapter extends RecyclerView.Adapter<BeatAdapter.BeatViewHolder> {

    private OnBeatSelectListener listener;
    /**
     * Index of the last item chosen through selectItem, or -1 when none. setBeats resets it, so a
     * tap on an item whose isSelect flag was already true still goes through selectItem.
     */
    private int selectedPosition = -1;


    public interface OnBeatSelectListener{
        void onBeatSelected(BeatEntity beat, int adapterPosition);
    }


    private List<BeatEntity> beats = new LinkedList<>();

    /**
     * Replaces the list's contents rather than the list itself, so getBeats keeps returning the
     * same object. data must be non-null, and each entity keeps the isSelect flag it came with.
     */
    public void setBeats(List<BeatEntity> data) {
        beats.clear();
        beats.addAll(data);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, so changes made through it appear only after a notify call.
     */
    public List<BeatEntity> getBeats(){
        return beats;
    }

    public void setOnBeatSelectListener(OnBeatSelectListener listener){
        this.listener = listener;
    }


    class BeatViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;
        private final View maskView;
        private final View shadowView;

        public BeatViewHolder(View itemView) {
            super(itemView);
            coverView = ((ImageView) itemView.findViewById(R.id.iv_cover));
            nameView = ((TextView) itemView.findViewById(R.id.tv_name));
            maskView = itemView.findViewById(R.id.mask_view);
            shadowView = itemView.findViewById(R.id.v_shadow);
        }

        public void bind(BeatEntity data) {
            // Both overlays and the name's enabled state follow isSelect alone, so an item looks
            // selected exactly when its entity flag is true.
            maskView.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
            shadowView.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
            nameView.setEnabled(data.isSelect);

            // res may be null, but audio is read without a check and must be present.
            if(data.res != null && !TextUtils.isEmpty(data.res.name)){
                nameView.setText(data.res.name);
            }else{
                nameView.setText(data.audio.audio_name);
            }
            // The cover falls back in order: audio.cover, then conf.cover, then conf.video_cover.
            // For example, with an empty audio cover and a non-empty conf.cover, the conf cover is
            // used. conf is read only when audio.cover is empty.
            String imgUrl;
            if (TextUtils.isEmpty(data.audio.cover)) {
                if (TextUtils.isEmpty(data.conf.cover)) {
                    imgUrl = data.conf.video_cover;
                } else {
                    imgUrl = data.conf.cover;
                }
            } else {
                imgUrl = data.audio.cover;
            }

            //防止复用
            if(!ViewUtils.hasSameTag(coverView, imgUrl)){
                AppFacade.getCacheManager().loadImage(imgUrl, coverView, R.color.fx_sv_img_emtry);
                coverView.setTag(imgUrl);
            }


        }
    }


    @Override
    public BeatAdapter.BeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_template_item_layout, parent, false);
        return new BeatViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BeatViewHolder holder, int position) {
        final BeatEntity data = beats.get(position);
        holder.bind(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the item already chosen through selectItem is ignored, so the listener
                // is not told again.
                if(selectedPosition != position){
                    selectItem(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return beats.size();
    }


    /**
     * Marks only position as selected, clears every other flag, records the position, notifies the
     * listener before refreshing and then rebinds every row. On an empty list nothing changes.
     * position must lie between 0 and size minus one, because the listener is handed
     * getBeats().get(position).
     */
    public void selectItem(int position) {
        if (!ListUtils.isEmpty(getBeats())) {
            for (int i = 0; i < getBeats().size(); i++) {
                getBeats().get(i).isSelect = (i == position);
            }
            selectedPosition = position;
            if (listener != null) {
                listener.onBeatSelected(getBeats().get(position), position);
            }
            notifyDataSetChanged();
        }
    }


}
