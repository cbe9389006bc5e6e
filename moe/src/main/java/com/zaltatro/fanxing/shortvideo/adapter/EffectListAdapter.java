/*
 * Fills a horizontal list with video effect entries from an EffectController. Each row loads the
 * effect's preview into a drawee view at 55dp square, shows the item name and tints a hidden mask
 * with a colour chosen by position. The first row also gets extra left padding.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.EffectController;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class EffectListAdapter extends BaseAdapter {
    /**
     * Tint colours by row position: index 0 uses fx_sv_effect_3, index 1 uses fx_sv_effect_6, and
     * so on for the first six rows; rows past the end of the array fall back to transparent in
     * getView.
     */
    @IdRes
    private int[] effectIds = new int[]
            {
                    AppResources.ColorRes2.fx_sv_effect_3,
                    AppResources.ColorRes2.fx_sv_effect_6,
                    AppResources.ColorRes2.fx_sv_effect_5,
                    AppResources.ColorRes2.fx_sv_effect_1,
                    AppResources.ColorRes2.fx_sv_effect_4,
                    AppResources.ColorRes2.fx_sv_effect_2
    };
    private EffectController provider;
    private Context context;
    private EffectListener listener;

    public interface EffectListener {
        void onReset();
        void onItemSelected(int position);
    }
    private List<Movie> movies;

    public EffectListAdapter(Context context, EffectController provider, EffectListener listener, List<Movie> movies) {
        this.provider = provider;
        this.context = context;
        this.listener = listener;
        this.movies = movies;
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
        EffectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_hor_effect_list_item, parent, false);
            holder = new EffectViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(AppResources.IdRes2.fx_sv_hor_beauty_icon);
            holder.desc = (TextView) convertView.findViewById(AppResources.IdRes2.fx_sv_hor_beauty_desc);
            holder.mask = convertView.findViewById(AppResources.IdRes2.fx_sv_hor_mask_view);
            // The text colour is set only once, when the row is created, so unlike the icon, name
            // and mask it is not refreshed when the row is recycled.
            holder.desc.setTextColor(context.getResources().getColor(AppResources.ColorRes2.fx_rec_line_color));
            convertView.setTag(holder);
        } else {
            holder = (EffectViewHolder) convertView.getTag();
        }

        FanxingLogger.debug("IEditEffectView","load gif :" + position+" :"+provider.getEffectPreview(position));
        // The preview is requested at 55dp, converted to pixels, for both width and height; the
        // listener only forwards the final-image event to its base, so loading adds no extra
        // behaviour.
        DraweeImageLoader.load(holder.icon, provider.getEffectPreview(position), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
            }
        },DisplayUtils.dip2px(convertView.getContext(),55),DisplayUtils.dip2px(convertView.getContext(),55));
        holder.desc.setText(provider.getItemName(position));
        int colorsId;
        // Checking both ends keeps a position outside the colour table from throwing; for example,
        // position 2 gives fx_sv_effect_5 and position 8 gives transparent.
        if (position >= 0 && position < effectIds.length) {
            colorsId = effectIds[position];
        } else {
            colorsId = AppResources.ColorRes2.fx_transparent;
        }
        if (holder.mask != null) {
            // SRC_IN keeps the background drawable's shape and alpha but paints it wholly in the
            // chosen colour; whatever the colour, the mask ends invisible after every bind.
            Drawable drawable = holder.mask.getBackground();
            if (drawable != null) {
                drawable.setColorFilter(context.getResources().getColor(colorsId), PorterDuff.Mode.SRC_IN);
            }
            holder.mask.setVisibility(View.INVISIBLE);
        }
        // Only position 0 gets 15dp of left padding; every other row sets its padding back to zero
        // so that a recycled first row does not keep the offset.
        convertView.setPadding(position == 0 ? DisplayUtils.dip2px(context, 15) : 0, 0, 0, 0);
        return convertView;
    }

    public static final class EffectViewHolder {
        public SimpleDraweeView icon;
        public TextView desc;
        public View mask;
    }
}
