/*
 * Lists sticker choices for an AdapterView, showing each StickEntity's icon in an inflated cell
 * with a ViewHolder. The list passed in is kept by reference and read on every call rather than
 * copied.
 */
package com.zaltatro.shortvideoapp.module.cover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cover.entity.StickEntity;

import java.util.List;

public class StickAdapter extends BaseAdapter {
	private List<StickEntity> stickers;
	private Context context;

	/**
	 * Returns the StickEntity at the position, or null when the adapter was given no list.
	 */
	@Override
    public Object getItem(int pos) {
        return getSticker(pos);
    }
	
	public StickAdapter(Context context, List<StickEntity> stickers) {
		this.stickers = stickers;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view never asks for a cell from it.
		return stickers == null ? 0 : stickers.size();
	}

	public StickEntity getSticker(int postion) {
		return stickers == null ? null : stickers.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					AppResources.LayoutRes2.dk_sv_cover_stick_item, null, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(AppResources.IdRes2.dk_sv_cover_iv);
			convertView.setTag(holder);
		} else {
			// A reused cell keeps the ViewHolder set when it was inflated, so a rebind only
			// replaces the icon.
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	private void bindView(final ViewHolder holder, final int position) {
		holder.position = position;
		// The icon comes from the entity's mIconResId and is set directly from resources, not
		// loaded asynchronously.
		holder.image.setImageResource(getSticker(position).mIconResId);
	}

	public static final class ViewHolder {
		public ImageView image;
		public int position;
	}
}
