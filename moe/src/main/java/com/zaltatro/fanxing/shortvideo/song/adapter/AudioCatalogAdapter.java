/*
 * Fills a list of audio catalogs, one row per catalog with an icon and a name, and turns a tap on
 * a row into a move to the next music-selection screen. getView reuses row views through a holder
 * kept in the view's tag, then binds the catalog at that position. The mode, duration and filter
 * given at construction are copied into every intent it launches, so the next screen gets the same
 * values as the host. Both launches use request code 1001, so the result comes back to the host
 * activity's onActivityResult.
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
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.song.entity.AudioCatalog;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioCatalogDetailActivity;
import com.zaltatro.fanxing.shortvideo.song.ui.SingerCatalogsActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

public class AudioCatalogAdapter extends BaseListAdapter<AudioCatalog> {
    private Activity activity;
    private int audioMode;
    private int audioFilter;
    private int recordDuration;

    /**
     * Parameters arrive as mode, duration, filter, which differs from the field order, so callers
     * must pass them in this order.
     */
    public AudioCatalogAdapter(Activity context, int audioMode, int recordDuration, int audioFilter){
        this.activity=context;
        this.audioMode=audioMode;
        this.audioFilter=audioFilter;
        this.recordDuration=recordDuration;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AudioCatalogViewHolder viewHolder;
        // A null convertView means there is no row to reuse: the layout is inflated once and its
        // child views are cached in a holder stored as the tag, so later rows skip findViewById.
        if (convertView == null) {
            viewHolder = new AudioCatalogViewHolder();
            convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.fx_sv_audio_catalogs_item, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_audio_catalogs_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(AppResources.IdRes2.fx_sv_audio_catalogs_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AudioCatalogViewHolder) convertView.getTag();
        }
        final AudioCatalog audioCatalog = getItem(position);
        // The icon, name and click listener are only set when the item at this position is
        // non-null.
        if (audioCatalog != null) {
            AppFacade.getCacheManager().loadImage(audioCatalog.ico,viewHolder.iconView,AppResources.Drawable2.fx_sv_round_default);
            viewHolder.nameView.setText(audioCatalog.name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any audio preview is stopped before leaving, so it does not keep playing
                    // behind the screen that opens.
                    AudioPlayer.getInstance().stopPlayback();
                    // Flag 1 routes to SingerCatalogsActivity, which gets only the title and the
                    // three copied values; every other flag routes to AudioCatalogDetailActivity
                    // with type 1, the catalog id and the flag itself.
                    if (audioCatalog.flag == 1) {
                        Intent intent=new Intent();
                        intent.putExtra("title", audioCatalog.name);
                        intent.setClass(activity, SingerCatalogsActivity.class);
                        intent.putExtra("audio_mode",audioMode);
                        intent.putExtra("cur_record_duration",recordDuration);
                        intent.putExtra("audio_filter",audioFilter);
                        activity.startActivityForResult(intent, 1001);
                    } else {
                        Intent intent=new Intent();
                        intent.putExtra("type", 1);
                        intent.putExtra("title", audioCatalog.name);
                        intent.putExtra("catalog_id", audioCatalog.id);
                        intent.putExtra("flag", audioCatalog.flag);
                        intent.putExtra("audio_mode",audioMode);
                        intent.putExtra("cur_record_duration",recordDuration);
                        intent.putExtra("audio_filter",audioFilter);
                        intent.setClass(activity, AudioCatalogDetailActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }
                    // Reported after either launch, once per tap.
                    EventReporter.onEvent("dk_audio_tab_music_classify");
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the two child views found once per inflated row and reused on every later bind.
     */
    static class AudioCatalogViewHolder {
        ImageView iconView;
        TextView nameView;
    }

}
