/*
 * Backs a RecyclerView of beat entries in which position 0 is always a fixed music-library row and
 * every later position shows one BeatEntity with its cover, song name and selection mask. Tapping
 * the music row logs an event and opens a beat list screen for a result. Selection is kept in two
 * places that must stay in step: the isSelect flag on each entity and selectedPosition. selectItem
 * and markSelected update both, setBeats resets both, and replaceSelected swaps the entity at the
 * selected slot. Tapping a beat row goes through selectItem, which reports to the
 * OnBeatClickListener and then rebinds every row, while tapping the function icon only reports
 * onBeatClick.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.app.R;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

import java.util.LinkedList;
import java.util.List;

public class BeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the selected row, or -1 when none; it is set by selectItem and markSelected,
     * cleared by setBeats and read by replaceSelected.
     */
    private int selectedPosition = -1;

    /**
     * Adapter-owned copy of the entries; index 0 is still read when the music row is bound, so the
     * list's first element backs that row rather than a visible beat.
     */
    private List<BeatEntity> beats = new LinkedList<>();

    /**
     * A null or empty argument is ignored and the old entries and selection stay; otherwise the
     * contents are copied in, the selection is cleared and every row is rebound.
     */
    public void setBeats(List<BeatEntity> beats) {
        if (beats != null && !beats.isEmpty()) {
            this.beats.clear();
            this.beats.addAll(beats);
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy, so a caller that changes it must notify the
     * adapter itself.
     */
    public List<BeatEntity> getBeats() {
        return beats;
    }

    /**
     * Bounds-checked lookup: any index outside 0..getItemCount()-1 gives null instead of throwing.
     */
    private BeatEntity getBeat(int position) {
        if (position >= 0 && position < getItemCount()) {
            return beats.get(position);
        }
        return null;
    }

    /**
     * Callbacks for beat rows: onBeatClick fires from the function icon, and onBeatSelected fires
     * from selectItem with the tapped holder.
     */
    public interface OnBeatClickListener {
        void onBeatClick(BeatEntity beatEntity, int pos);

        void onBeatSelected(BeatEntity beatEntity, int pos, BeatViewHolder holder);
    }

    private OnBeatClickListener clickListener;

    public void setClickListener(OnBeatClickListener clickListener) {
        this.clickListener = clickListener;
    }



    private Activity activity;

    private final VideoEditController provider;

    /**
     * Read once from provider.getVolume() at construction; a value of 3 makes the music row
     * request mode 1 from the beat list, and any other value requests mode 0.
     */
    private final int mode;

    /**
     * Passed through as KEY_BEAT_FROM when the music row opens the beat list.
     */
    private int from;

    public BeatAdapter(Activity activity,int from, VideoEditController provider) {
        this.activity = activity;
        this.provider = provider;
        this.mode = provider.getVolume();
        this.from = from;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_change_music_layout, parent, false);
        // View type 1 (position 0) gets the music-library holder and every other type gets a beat
        // holder; both are built from the same layout.
        return viewType == 1 ? new MusicViewHolder(itemView) : new BeatViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the music entry, so a list of four entries yields types 1, 2, 2,
        // 2.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BeatViewHolder) {
            final BeatViewHolder tempViewHolder = (BeatViewHolder) holder;
            final BeatEntity data = beats.get(position);
            tempViewHolder.bind(data);
            tempViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position, tempViewHolder);
                }
            });
            // The function icon reports the row's entity without changing the selection; getBeat
            // guards the index.
            tempViewHolder.funcIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBeatClick(getBeat(position), position);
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
                    // Logs the click together with the controller's current audio path before
                    // navigating.
                    EventReporter.onEventWithTwoParams("dk_beatpoint_song_click", "2", provider.getAudioPath());
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_BEAT_FROM", from);
                    boolean isUpload = mode == 3;
                    bundle.putInt("KEY_GET_MODE", isUpload ? 1 : 0);
                    // Opens the beat list for a result under request code 999, carrying the origin
                    // and the get mode.
                    Navigator.getInstance().openForResult(activity, "BeatListFragment", bundle, 999);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beats.size();
    }

    /**
     * Swaps the entity at the selected index without rebinding; with no selection (-1) it does
     * nothing.
     */
    public void replaceSelected(BeatEntity beatEntity) {
        if (selectedPosition >= 0) {
            beats.set(selectedPosition, beatEntity);
        }
    }

    /**
     * Marks only the given index as selected, so position 2 of four entries leaves the flags
     * false, false, true, false. It then tells the listener, passing the tapped holder, and
     * rebinds all rows so every mask and icon refreshes.
     */
    public void selectItem(int position, BeatViewHolder tempViewHolder) {
        for (int i = 0; i < getBeats().size(); i++) {
            getBeats().get(i).isSelect = (i == position);
        }
        selectedPosition = position;
        if (clickListener != null) {
            BeatEntity beatEntity = ListUtils.getOrNull(getBeats(), position);
            if (beatEntity != null) {
                clickListener.onBeatSelected(beatEntity, position, tempViewHolder);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same flag and index update as selectItem but makes no listener call; it is
     * synchronized on the adapter.
     */
    public synchronized void markSelected(int position) {
        List<BeatEntity> datas = getBeats();
        for (int i = 0; i < datas.size(); i++) {
            BeatEntity beatEntity = ListUtils.getOrNull(datas, i);
            if (beatEntity != null) {
                beatEntity.isSelect = (i == position);
            }
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Holder for the fixed first row; its bind ignores the entity and always shows the library
     * icon and label, with the mask and the function icon hidden.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView name;
        private final View mask;
        View funcIcon;


        public MusicViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            mask = itemView.findViewById(R.id.mask_view);
            funcIcon = itemView.findViewById(R.id.iv_func);
        }

        public void bind(BeatEntity data) {
            cover.setImageResource(R.drawable.dk_quku);
            mask.setVisibility(View.INVISIBLE);
            name.setEnabled(true);
            name.setText("曲库");
            funcIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Holder for a beat row; beat keeps the last bound entity, and loadingText is public for code
     * outside the adapter.
     */
    public class BeatViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView name;
        private final View maskView;
        public TextView loadingText;
        View funcIcon;
        public BeatEntity beat;


        public BeatViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            funcIcon = itemView.findViewById(R.id.iv_func);
            maskView = itemView.findViewById(R.id.mask_view);
            loadingText = (TextView) itemView.findViewById(R.id.loading_mask_view);
        }

        public void bind(BeatEntity data) {
            AudioEntity audio = data.audio;
            // Entries without audio or conf show the default cover and an empty name.
            if(audio == null || data.conf == null){
                beat = data;
                cover.setImageResource(R.drawable.dk_pub_label_icon_defaultd_100x100);
                cover.setTag(null);
                name.setText("");
                maskView.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
                funcIcon.setVisibility(View.GONE);
                return;
            }

            beat = data;
            String coverUrl;
            String songName;
            // User audio takes its img and song_name. Other audio falls back from audio.cover to
            // conf.cover to conf.video_cover and uses audio_name.
            if (audio.is_user_audio == 1) {
                coverUrl = audio.img;
                songName = audio.song_name;
            } else {
                if (TextUtils.isEmpty(audio.cover)) {
                    if (TextUtils.isEmpty(data.conf.cover)) {
                        coverUrl = data.conf.video_cover;
                    } else {
                        coverUrl = data.conf.cover;
                    }
                } else {
                    coverUrl = audio.cover;
                }
                songName = audio.audio_name;
            }

            // Only reload the cover when the view's tag doesn't already hold this url
            if(!ViewUtils.hasSameTag(cover,coverUrl)){
                AppFacade.getCacheManager()
                        .loadImage(coverUrl, cover, R.drawable.dk_pub_label_icon_defaultd_100x100);
                // Recording the url as the tag lets the next bind of the same entry skip the
                // reload; the no-audio branch clears the tag, so a later real cover always loads.
                cover.setTag(coverUrl);
            }


            maskView.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
            // A selected row shows the mask and hides the loading text; an unselected row shows
            // the loading text, emptied.
            loadingText.setVisibility(data.isSelect ? View.GONE : View.VISIBLE);

            if (!data.isSelect) {
                loadingText.setText("");
            }
            // The function icon appears only on the selected row, and only when that entry has
            // segments.
            funcIcon.setVisibility(data.isSelect && data.has_segements ? View.VISIBLE : View.GONE);

            name.setEnabled(true);
            name.setText(StringUtils2.nullToEmpty(songName));
        }

    }
}
