/*
 * Lists topics with a title, a mark and an icon, optionally highlighting the first occurrence of a
 * search string in each title. The icon is dimmed when the topic is tied to audios and the
 * selected audio is not among them. The match mode, match string and selected audio are plain
 * fields read in each getView, so changes show only when rows are bound again.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class TopicAdapter extends BaseListAdapter<TopicEntity> {
    private String matchStr;
    private boolean matchMode = false;
    private TopicEntity.AudioInfo selectedAudio;

    public static final class TopicViewHolder {
        public ImageView iconView;
        public TextView markView;
        public TextView titleView;
    }

    public void setMatchMode(boolean match) {
        this.matchMode = match;
    }

    public void setMatchStr(String str) {
        this.matchStr = str;
    }

    public void setSelectedAudio(TopicEntity.AudioInfo audioInfo) {
        this.selectedAudio = audioInfo;
    }

    /**
     * Also drops the match mode and string, so rows bound after new data arrives show plain
     * titles.
     */
    public void clear() {
        super.clear();
        this.matchMode = false;
        this.matchStr = null;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TopicViewHolder holder;
        // The holder is kept as the view's tag so recycled rows skip the view lookups.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.fx_sv_topic_item, null, false);
            holder = new TopicViewHolder();
            holder.titleView = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_topic_item_title);
            holder.markView = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_topic_item_content);
            holder.iconView = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_topic_icon);
            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }
        CharSequence text;
        int color = parent.getContext().getResources().getColor(AppResources.ColorRes2.skin_common_widget);
        TopicEntity topicEntity = getItem(position);
        if (this.matchMode) {
            text = highlightMatch(topicEntity.getTitle(), this.matchStr, color);
        } else {
            text = topicEntity.getTitle();
        }
        holder.titleView.setText(text);
        holder.markView.setText(topicEntity.getMark());
        // Alpha is reset on every bind since a recycled row may still carry the dimmed state.
        holder.iconView.setAlpha(1.0f);
        List<TopicEntity.AudioInfo> audioInfos = topicEntity.getAudios();
        // A topic bound to audios is only available when the selected audio is one of them
        boolean has = true;
        if (audioInfos != null && !audioInfos.isEmpty()) {
            if (this.selectedAudio != null) {
                has = false;
                for (int i = 0; i < audioInfos.size(); i++) {
                    // Matches by audio_id and stops at the first hit.
                    if (audioInfos.get(i).audio_id == this.selectedAudio.audio_id) {
                        has = true;
                        break;
                    }
                }
            } else {
                has = false;
            }
        }
        if (!has) {
            holder.iconView.setAlpha(0.5f);
        }
        return view;
    }

    /**
     * Only the first occurrence is colored; with "summer dance" and "dance", start is 7 and the
     * span covers 7 to 12. A null or empty title or match, or no occurrence, returns the title as
     * is.
     */
    private CharSequence highlightMatch(String str, String match, int color) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(match)) {
            return str;
        }
        int start = str.indexOf(match);
        if (start < 0) {
            return str;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(colorSpan, start, match.length() + start, 17);
        return builder;
    }
}
