/*
 * Feeds topic banners to a gallery widget by reporting a very large item count when there are two
 * or more banners and folding each raw position back onto the real list with a modulo. getView
 * inflates or reuses a banner view, tags it with the banner and its raw position, and loads the
 * image and optional title.
 */
package com.zaltatro.fanxing.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.List;

public class TopicBannerAdapter extends BaseAdapter {
	private List<TopicBannerEntity> entities;

	public TopicBannerAdapter(List<TopicBannerEntity> entities) {
		this.entities = entities;
	}

	@Override
	public int getCount() {
		// Zero or one banner gives the real count; two or more give 100000 raw positions, each
		// mapped onto the list through getRealPosition.
		return entities.size() <= 1 ? entities.size() : 100000;
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	public TopicBannerEntity getEntity(int position) {
		// Uses the raw position directly, with no modulo.
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getRealPosition(int position) {
		// Example: with 3 banners, raw position 3001 maps to 3001 % 3 = 1; an empty list maps
		// every position to 0.
		return entities.size() == 0 ? 0 : position % entities.size();
	}

	public TopicBannerEntity getRealEntity(int position) {
		return entities != null && getRealPosition(position) < entities.size() ? entities.get(getRealPosition(position)) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(AppResources.LayoutRes2.fx_livehall_banner_layout, parent, false);
		}
		SVFrescoImageView imageView = (SVFrescoImageView) convertView.findViewById(AppResources.IdRes2.banner_imageview);
		View titleLayout = convertView.findViewById(AppResources.IdRes2.title_content_layout);
		TextView titleTv = (TextView) convertView.findViewById(AppResources.IdRes2.banner_title);
		TopicBannerEntity entity = getRealEntity(position);
		if (entity != null) {
			// The plain tag holds the banner, and the keyed tag holds the raw, unfolded position.
			convertView.setTag(entity);
			convertView.setTag(AppResources.IdRes2.fx_selected_view, Integer.valueOf(position));
			if (entity.isShowTitle() && !TextUtils.isEmpty(entity.getTitle())) {
				titleLayout.setVisibility(View.VISIBLE);
				titleTv.setText(entity.getTitle());
			} else {
				// INVISIBLE rather than GONE keeps the title area's space in the layout.
				titleLayout.setVisibility(View.INVISIBLE);
			}
		}
		if(entity != null) {
			DraweeLoader.with(imageView).setUrl(entity.getImg()).setPlaceholderRes(AppResources.Drawable2.dk_pub_label_img_htnormalbanner_730x180).show();
		}
		
		return convertView;
	}

}
