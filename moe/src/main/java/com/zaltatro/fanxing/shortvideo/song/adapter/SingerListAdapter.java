/*
 * Shows singers in an alphabetical list where some positions are letter headers, and offers a
 * letter-to-position lookup for jumping through the list. setSortedResult replaces the items with
 * the sorted singers and takes the result's map from uppercase letter to the position of that
 * letter's header. getView uses that map to decide, per position, whether to show the letter
 * section or the singer section of the same row layout. A tap on a singer row opens the audio
 * detail screen for that singer with type 2.
 */
package com.zaltatro.fanxing.shortvideo.song.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.modul.liveroom.hepler.LiveRoomClickListener;
import com.zaltatro.fanxing.shortvideo.song.entity.Singer;
import com.zaltatro.fanxing.shortvideo.song.entity.SingerSortedResult;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioCatalogDetailActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.HashMap;

public class SingerListAdapter extends BaseListAdapter<Singer> {
    /**
     * Maps an uppercase letter to the position of its header row; it becomes null when a sorted
     * result carries none, which is why every reader checks for null.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<>();
    private Activity activity;
    private int recordDuration;

    public SingerListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SingerSortHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.fx_sv_singer_catalogs_list_sort_item, null);
            viewHolder = new SingerSortHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SingerSortHolder) convertView.getTag();
        }

        final Singer singer = getItem(position);
        if (singer != null) {
            // Header entries are Singer items too; their name is shown in upper case as the
            // letter.
            if (isSectionHeader(position)) {
                viewHolder.letterLayout.setVisibility(View.VISIBLE);
                viewHolder.singerLayout.setVisibility(View.GONE);
                viewHolder.letterText.setText(singer.name.toUpperCase());
                // Clears any listener left from a singer row this reused view showed before, so a
                // header row does nothing on tap.
                convertView.setOnClickListener(null);
            } else {
                viewHolder.letterLayout.setVisibility(View.GONE);
                viewHolder.singerLayout.setVisibility(View.VISIBLE);

                viewHolder.singerNameText.setText(singer.name);
                // The avatar URL is adjusted with the size string 85x85 before loading, with the
                // round default drawable passed to the loader.
                String url = ImageUrlHelper.adjustUrl(singer.img, "85x85");
                AppFacade.getCacheManager().loadImage(url, viewHolder.avatarView, AppResources.Drawable2.fx_sv_round_default);

                convertView.setOnClickListener(new LiveRoomClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.putExtra("type",2);
                        intent.putExtra("singer_id",singer.id);
                        intent.putExtra("title",singer.name);
                        intent.putExtra("cur_record_duration",recordDuration);
                        // Filter and mode are read from the hosting activity's intent at tap time,
                        // defaulting to 0.
                        intent.putExtra("audio_filter",activity.getIntent().getIntExtra("audio_filter", 0));
                        intent.putExtra("audio_mode", activity.getIntent().getIntExtra("audio_mode", 0));
                        intent.setClass(v.getContext(), AudioCatalogDetailActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * containsValue scans every map entry, so this check takes time linear in the number of
     * letters and runs once per bound row.
     */
    public boolean isSectionHeader(int position) {
        return letterIndex != null && letterIndex.containsValue(position);
    }

    /**
     * Upper-cases the given letter to match the map's keys, so getPositionForLetter("b") returns
     * the position stored under "B"; -1 means no header for that letter or no map.
     */
    public int getPositionForLetter(String letter) {
        if (letterIndex == null) {
            return -1;
        }

        return letterIndex.containsKey(letter.toUpperCase()) ? letterIndex.get(letter.toUpperCase()) : -1;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    /**
     * A null result is ignored. Otherwise the old items and letter map are cleared before the new
     * ones are put in, then the list is redrawn; a result with null singers leaves the list empty.
     */
    public void setSortedResult(SingerSortedResult sortedResult){
        if (sortedResult != null) {
            mData.clear();
            if (letterIndex != null) {
                letterIndex.clear();
            }
            if (sortedResult.singers != null) {
                mData.addAll(sortedResult.singers);
            }
            letterIndex = sortedResult.letterIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Every row holds both a letter section and a singer section; getView switches their
     * visibility instead of using separate view types.
     */
    static class SingerSortHolder {
        View letterLayout;
        View singerLayout;
        TextView letterText;
        ImageView avatarView;
        TextView singerNameText;

        public SingerSortHolder(View view) {
            letterLayout = view.findViewById(AppResources.IdRes2.fx_sv_letter_item);
            singerLayout = view.findViewById(AppResources.IdRes2.fx_sv_singer_item);

            letterText = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_letter_text);

            avatarView = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_singer_avatar_iv);
            singerNameText = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_singer_name_tv);
        }
    }
}
