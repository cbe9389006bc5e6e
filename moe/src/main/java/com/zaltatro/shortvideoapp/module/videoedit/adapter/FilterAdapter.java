/*
 * Feeds a list of filter choices to an AdapterView from a FilterController, which supplies the
 * count, names, icons and selected index. Position 0 is a fixed "none" entry with a local
 * drawable, and every other position takes its icon and name from the controller. The first and
 * last items get an 18dp outer margin and rounded outer corners, which gives the strip rounded
 * ends. A mask view marks the controller's selected index.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.shortvideo.R;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class FilterAdapter extends BaseAdapter {

    private Context context;

    private FilterController provider;

    /**
     * Corner radius of 3dp converted to pixels, used for the outer corners of the first and last
     * items.
     */
    int radius = DisplayUtils.dip2px(AppFacade.getApplication(), 3f);

    public FilterAdapter(Context context, FilterController provider) {
        this.provider = provider;
        this.context = context;
    }

    /**
     * Cached child views, stored as the row view's tag so that recycled rows skip the lookups.
     */
    public final static class FilterViewHolder {

        public SVFrescoImageView image;
        public TextView desc;
        public View mask;
        public View rootView;
    }

    @Override
    public int getCount() {
        return provider.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // Each item is the controller's display name for that position.
        return provider.getItemName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        // A recycled view already carries its holder in its tag; a new view is inflated and tagged
        // once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sv_video_edit_filter_list_item, parent, false);
            holder = new FilterViewHolder();
            holder.rootView = convertView.findViewById(R.id.fx_sv_hor_beauty_rootview);
            holder.image = (SVFrescoImageView) convertView.findViewById(R.id.fx_sv_hor_beauty_icon);
            holder.desc = (TextView) convertView.findViewById(R.id.fx_sv_hor_beauty_desc);
            holder.mask = convertView.findViewById(R.id.fx_sv_hor_beauty_mask);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        // The root view's params are changed in place, so every branch below sets both margins to
        // undo values left over from a previous position.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rootView.getLayoutParams();
        if (position == 0) {
            holder.desc.setText("无");
            params.leftMargin = DisplayUtils.dip2px(context, 18);
            params.rightMargin = 0;
            Uri uri = Uri.parse("res://com.zaltatro.shortvideoapp/" + R.drawable.dk_lens_img_none);
            DraweeLoader.with(holder.image).setUri(uri)
                    .setRoundingParams(RoundingParams.fromCornersRadii(radius, 0F, 0F, radius)).show();
        } else {
            boolean isLastItem = (position == getCount() - 1);
            if (isLastItem) {
                params.leftMargin = 0;
                params.rightMargin = DisplayUtils.dip2px(context, 18);
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }

            // Icon choice: a non-zero resource id wins, then a non-empty url, then a default
            // selector drawable. Only the url path applies rounding, and only on the right corners
            // of the last item.
            if (provider.getItemIconRes(position) != 0) {
                holder.image.setImageResource(provider.getItemIconRes(position));
            } else if (!TextUtils.isEmpty(provider.getItemIconUrl(position))) {
                DraweeLoader.with(holder.image).setUrl(provider.getItemIconUrl(position))
                        .setRoundingParams(RoundingParams.fromCornersRadii(0F, isLastItem ? radius : 0F, isLastItem ? radius : 0F, 0F)).show();
            } else {
                holder.image.setImageResource(R.drawable.fx_sv_beauty_selector);
            }

            String desc = provider.getItemName(position);
            // A null name is shown as empty text.
            if (desc == null) {
                desc = "";
            }
            holder.desc.setText(desc);
        }

        // The mask is visible only at the controller's selected index, including 0 for the "none"
        // entry.
        if (position == provider.getSelectedIndex()) {
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
        }
        return convertView;
    }

}
