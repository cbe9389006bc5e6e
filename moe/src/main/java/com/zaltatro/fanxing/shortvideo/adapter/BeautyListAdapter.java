/*
 * Feeds the beauty options of a FilterController into a list view, one row per provider item. Each
 * row shows an icon and a name, and the row at the provider's selected index is highlighted with a
 * visible mask and a different text colour. Position 0 is always drawn with the fixed label 无 and
 * a fixed image.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

public class BeautyListAdapter extends BaseAdapter {

    private FilterController provider;

    private Context context;

    public BeautyListAdapter(Context context, FilterController provider) {
        this.provider = provider;
        this.context = context;
    }


    @Override
    public int getCount() {
        return provider.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return provider.getItemName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeautyListViewHolder holder;
        // Rows are recycled: a fresh row is inflated only when none is passed in, and its views
        // are looked up once and kept in a holder stored as the view's tag, so later calls skip
        // the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_hor_beauty_list_item, parent, false);
            holder = new BeautyListViewHolder();
            holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_hor_beauty_icon);
            holder.desc = (TextView) convertView.findViewById(AppResources.IdRes2.fx_sv_hor_beauty_desc);
            holder.mask = convertView.findViewById(AppResources.IdRes2.fx_sv_hor_beauty_mask);
            convertView.setTag(holder);
        } else {
            holder = (BeautyListViewHolder) convertView.getTag();
        }
        // Position 0 ignores the provider's name and icon entirely, so whatever item the provider
        // keeps at index 0 is never shown as such.
        if (position == 0) {
            holder.desc.setText("无");
            holder.icon.setImageResource(AppResources.Drawable2.dk_recording_function_img_100x100_3x);
        } else {
            // Icon source order: a non-zero drawable id wins; otherwise a non-empty URL is loaded
            // through the shared cache manager; otherwise the default selector image is used.
            if (provider.getItemIconRes(position) != 0) {
                holder.icon.setImageResource(provider.getItemIconRes(position));
            } else if (!TextUtils.isEmpty(provider.getItemIconUrl(position))) {
                AppFacade.getCacheManager().loadImage(provider.getItemIconUrl(position), holder.icon, 0);
            } else {
                holder.icon.setImageResource(AppResources.Drawable2.fx_sv_beauty_selector);
            }
            String desc = provider.getItemName(position);
            if (desc == null) {
                desc = "";
            }
            holder.desc.setText(desc);
        }
        // Both branches set the mask visibility and the text colour, because a recycled row may
        // still carry the highlight from the item it showed before.
        if (position == provider.getSelectedIndex()) {
            holder.mask.setVisibility(View.VISIBLE);
            holder.desc.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_common_widget));
        } else {
            holder.desc.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_primary_disable_text));
            holder.mask.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static final class BeautyListViewHolder {
        public ImageView icon;
        public TextView desc;
        public View mask;
    }
}
