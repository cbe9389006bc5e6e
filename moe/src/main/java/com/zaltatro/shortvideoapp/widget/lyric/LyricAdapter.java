/*
 * Turns a list of lyric rows into text rows and colours the rows between a start and an end
 * position, both ends included, in one colour and all others in a second colour. Callers set the
 * two positions and then read the time span they cover, where a non-zero last-row end time
 * replaces the final row's own end time. The row views are reused through a holder stored on each
 * view under a keyed tag.
 */
package com.zaltatro.shortvideoapp.widget.lyric;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;

public class LyricAdapter extends BaseListAdapter<SvLyricItemEntity> {
    private long lastRowEndMs;
    /**
     * Both ends start at -1, so no row position can fall in the range until the positions are set.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;

    //最后一行的结束时间，为0时使用该行歌词自身的结束时间
    public void setLastRowEndMs(long realEndMs) {
        lastRowEndMs = realEndMs;
    }

    public long getHighlightStartMs() {
        return getRowStartMs(highlightStart);
    }

    public long getHighlightEndMs() {
        return getRowEndMs(highlightEnd);
    }

    public long getRowStartMs(int startPosition) {
        return getItem(startPosition).mRowStartMs;
    }

    public long getRowEndMs(int endPosition) {
        // With 5 rows and lastRowEndMs of 90000, position 4 returns 90000 and position 3 returns
        // its own mRowEndMs.
        if (endPosition == getData().size() - 1 && lastRowEndMs != 0) {
            return lastRowEndMs;
        } else {
            return getItem(endPosition).mRowEndMs;
        }
    }

    public void setHighlightEnd(int endPosition) {
        this.highlightEnd = endPosition;
    }

    public void setHighlightStart(int startPosition) {
        this.highlightStart = startPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_cut_music_with_lyric_item, parent, false);
            viewHolder = new LyricViewHolder(convertView);
        } else {
            // The holder is read from the keyed tag, which the plain tag set below does not
            // overwrite.
            viewHolder = (LyricViewHolder) convertView.getTag(AppResources.IdRes2.fx_item_tag);
        }
        viewHolder.bindLyric(getItem(position));
        viewHolder.position = position;
        updateTextColor(position, viewHolder);
        // This sets the view's untyped tag, a slot separate from the keyed one that holds the
        // holder.
        convertView.setTag("tag" + position);
        return convertView;
    }

    public void updateTextColor(int position, LyricViewHolder viewHolder) {
        if (viewHolder != null) {
            // For example, with start 2 and end 4, rows 2, 3 and 4 take the first colour.
            if (highlightStart <= position && position <= highlightEnd) {
                viewHolder.textView.setTextColor(Color.parseColor("#FFFFDD22"));
            } else {
                viewHolder.textView.setTextColor(Color.parseColor("#7FFFFFFF"));
            }
        }
    }

    public static class LyricViewHolder {
        TextView textView;
        int position;

        public LyricViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(AppResources.IdRes2.sv_lyric_txt);
            itemView.setTag(AppResources.IdRes2.fx_item_tag, this);
        }

        public void bindLyric(SvLyricItemEntity lyric) {
            if (lyric != null) {
                textView.setText(lyric.mRowLyric);
            }
        }
    }
}
