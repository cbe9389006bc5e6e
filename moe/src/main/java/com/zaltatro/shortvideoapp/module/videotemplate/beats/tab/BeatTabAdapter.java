/*
 * Turns a list of beat entries into a horizontal picker whose first cell is always a fixed
 * music-library entry, followed by one cell per beat. setBeats fills the list and reports any
 * pre-selected entry. A tap on a beat cell goes through selectItem, which keeps exactly one entry
 * flagged isSelect and redraws every cell. The action button of the selected cell goes to
 * OnBeatClickListener, while the music cell logs an event and opens BeatListFragment with the
 * origin given to the constructor. The listener must be set before setBeats to hear the initial
 * selection.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.tab;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.LinkedList;
import java.util.List;

public class BeatTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After setBeats, index 0 holds the blank placeholder, so an entry at caller index i sits here
     * at i + 1.
     */
    private List<BeatEntity> beats = new LinkedList<>();
    private int selectedPosition = -1;
    private OnBeatClickListener listener;
    private int from;

    public BeatTabAdapter(int from) {
        this.from = from;
    }

    /**
     * Inserts the placeholder into the passed list itself, so that list must be mutable and
     * non-null and grows by one. For example, [A, B(selected)] becomes [placeholder, A, B] and the
     * listener gets B at position 2.
     */
    public void setBeats(List<BeatEntity> beats) {
        this.beats.clear();
        beats.add(0,new BeatEntity());
        this.beats.addAll(beats);
        notifyDataSetChanged();
        // Only the first flagged entry is reported; if none is flagged, the listener is not
        // called.
        for (int i = 0; i < this.beats.size(); i++) {
            BeatEntity template = this.beats.get(i);
            if (template.isSelect) {
                if (listener != null) {
                    listener.onBeatSelected(template, i);
                }
                break;
            }
        }
    }

    private List<BeatEntity> getBeats() {
        return beats;
    }

    /**
     * Returns null instead of throwing for an out-of-range position, such as -1 or getItemCount().
     */
    private BeatEntity getBeat(int position) {
        return position >= 0 && position < getItemCount() ? beats.get(position) : null;
    }

    public void setListener(OnBeatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutRes2.sv_video_beat_item_layout, parent, false);
        // Both view types inflate the same layout; only the holder class differs.
        return viewType == 1 ? new MusicViewHolder(itemView) : new BeatViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the music-library cell (type 1); every other position is a beat cell (type
        // 2).
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BeatViewHolder) {
            final BeatViewHolder tempViewHolder = (BeatViewHolder) holder;
            BeatEntity data = beats.get(position);
            tempViewHolder.bind(data);
            // The position is captured at bind time. Each selection calls notifyDataSetChanged,
            // which rebinds every cell, so the captured values are refreshed.
            tempViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            // The action button is only visible on the selected cell that has segments, so this
            // usually fires for the current selection.
            tempViewHolder.funcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBeatAction(getBeat(position), position);
                    }
                }
            });
        } else if (holder instanceof MusicViewHolder) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            BeatEntity data = beats.get(position);
            musicViewHolder.bind(data);
            musicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The music cell never changes selection; it reports the event and opens the
                    // beat list, passing this adapter's origin.
                    EventReporter.onEventWithThreeParams(
                            "dk_shoot_beatpoint_select",
                            "2", "",""
                    );
                    Bundle args = new Bundle();
                    args.putInt(BeatListFragment.BEAT_FROM_KEY, from);
                    BeatListFragment.launch(v.getContext(), args);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beats.size();
    }

    /**
     * Makes selection exclusive: for selectItem(2) on four entries the flags become false, false,
     * true, false. The position must be a valid index because get(position) is called, and the
     * listener runs before the redraw.
     */
    public void selectItem(int position) {
        for (int i = 0; i < getBeats().size(); i++) {
            getBeats().get(i).isSelect = i == position;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onBeatSelected(getBeats().get(position), position);
        }
        notifyDataSetChanged();
    }

    /**
     * onBeatSelected comes from setBeats and selectItem; onBeatAction comes from the action
     * button, and its template can be null if the position is out of range.
     */
    public interface OnBeatClickListener {
        void onBeatSelected(BeatEntity template, int position);

        void onBeatAction(BeatEntity template, int position);
    }

    class BeatViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView cover;
        private final View maskView;
        private final View shadowView;
        View funcView;

        public BeatViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(AppResources.IdRes2.iv_cover);
            nameView = itemView.findViewById(AppResources.IdRes2.tv_name);
            maskView = itemView.findViewById(AppResources.IdRes2.mask_view);
            shadowView = itemView.findViewById(AppResources.IdRes2.v_shadow);
            funcView = itemView.findViewById(AppResources.IdRes2.iv_func);
        }

        public void bind(BeatEntity data) {
            // Entries without audio or conf, such as the placeholder, return early and leave the
            // views as a previous bind set them.
            if(data.audio==null ||data.conf==null){
                return;
            }
            // Cover priority is audio.cover, then conf.cover, then conf.video_cover. With an empty
            // audio cover and an empty conf cover, the video cover is used.
            String coverUrl = "";
            if (TextUtils.isEmpty(data.audio.cover)) {
                if (TextUtils.isEmpty(data.conf.cover)) {
                    coverUrl = data.conf.video_cover;
                }else{
                    coverUrl = data.conf.cover;
                }
            } else {
                coverUrl = data.audio.cover;
            }
            // Skips reloading when this ImageView's tag already holds the same URL, which avoids
            // flicker when notifyDataSetChanged rebinds.
            if (!ViewUtils.hasSameTag(cover,coverUrl)) {
                AppFacade.getCacheManager().loadImage(coverUrl, cover,AppResources.ColorRes2.fx_sv_img_emtry);
                cover.setTag(coverUrl);
            }

            // INVISIBLE keeps the mask and shadow space reserved, while the action button uses
            // GONE and takes no space.
            maskView.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
            shadowView.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
            funcView.setVisibility(data.isSelect && data.has_segements ?
                    View.VISIBLE : View.GONE);
            nameView.setEnabled(true);
            nameView.setText(data.audio.audio_name);
        }
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView cover;
        private final View maskView;
        View funcView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(AppResources.IdRes2.iv_cover);
            nameView = itemView.findViewById(AppResources.IdRes2.tv_name);
            maskView = itemView.findViewById(AppResources.IdRes2.mask_view);
            funcView = itemView.findViewById(AppResources.IdRes2.iv_func);
        }

        public void bind(BeatEntity data) {
            // Ignores the entry and always shows the fixed icon and label.
            cover.setImageResource(AppResources.Drawable2.dk_quku);
            maskView.setVisibility(View.INVISIBLE);
            nameView.setEnabled(true);
            nameView.setText("曲库");
            funcView.setVisibility(View.GONE);
        }
    }
}
