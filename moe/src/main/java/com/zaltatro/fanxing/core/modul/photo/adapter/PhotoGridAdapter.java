/*
 * Shows a user's photos in a three-column RecyclerView grid followed by one extra footer row of
 * fixed 50dp height. getItemViewType gives the last position type 4 (footer) and every other
 * position type 1, 2 or 3 by column. onCreateViewHolder sizes each cell to a third of the parent
 * width, with margins set by that column type. Binding loads a thumbnail and shows or hides the
 * remove button according to edit mode. One shared click listener reads the PhotoHolder from the
 * clicked view's tag and either reports a delete through ItemDeleteCallback or opens the
 * full-screen viewer with the whole photo list.
 */
package com.zaltatro.fanxing.core.modul.photo.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.photo.ui.PhotoFullScreenActivity;
import com.zaltatro.fanxing.core.modul.user.entity.PhotoInfo;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private BaseActivity activity;
	private LayoutInflater inflater;
	/**
	 * When true, bound cells show the remove button and a transparent background; toggled through
	 * setEditMode, which rebinds all rows.
	 */
	private boolean editMode = false;
	private List<PhotoInfo> photos = new ArrayList<>();
	/**
	 * Passed to the full-screen viewer; the one-argument constructor sets -1.
	 */
	private long userId = -1;
	private int columnCount = 3;
	/**
	 * Spacing between cells, 3dp converted to pixels in the constructor; each side of a gap gets
	 * half of it.
	 */
	private int itemMargin;
	private ItemDeleteCallback callback;
	
	public PhotoGridAdapter(BaseActivity activity)
	{
		this(activity, -1);
	}
	
	public PhotoGridAdapter(BaseActivity activity, long userId)
	{
		this.activity = activity;
		this.userId = userId;
		inflater = activity.getLayoutInflater();
		itemMargin = DisplayUtils.dip2px(activity, 3.0F);
	}

	/**
	 * Returns the adapter's own backing list, so changes made through it affect the adapter
	 * without notifying it.
	 */
	public List<PhotoInfo> getPhotos()
	{
		return photos;
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public int getPhotoCount()
	{
		return photos == null ? 0 : photos.size();
	}

	/**
	 * Replaces the old contents by copying the given items into the adapter's own list; the
	 * argument must not be null, since addAll reads it.
	 */
	public void setPhotos(List<PhotoInfo> photos)
	{
		this.photos.clear();
		this.photos.addAll(photos);
		notifyDataSetChanged();
	}
	
	public void addPhotos(List<PhotoInfo> photos)
	{
		this.photos.addAll(photos);
		notifyDataSetChanged();
	}
	
	/**
	 * Example: with 5 photos the count is 6, so position 5 is the footer (type 4) and positions
	 * 0..4 map to types 1, 2, 3, 1, 2 by position % 3, marking left, middle and right columns.
	 */
	@Override
	public int getItemViewType(int position)
	{
		int itemViewType = 0;
		
		if(position == getItemCount() - 1)
		{
			itemViewType = 4;
		}
		else
		{
			int mod = position % 3;
			if(mod == 0)
			{
				itemViewType = 1;
			}
			else if(mod == 1)
			{
				itemViewType = 2;
			}
			else if(mod == 2)
			{
				itemViewType = 3;
			}
		}

		return itemViewType;
	}
	
	@Override
	public int getItemCount()
	{
		int count = photos.size();
		
		// The extra item is the footer, so an empty photo list still yields one item.
		return count + 1;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder;
		
		if(viewType == 4)
		{
			holder = createFooterHolder(parent);
		}
		else
		{
			View view = View.inflate(activity, AppResources.layout.fx_photo_list_item_layout, null);
			// Cell size is parent width divided by column count; for example, a 1080px-wide parent
			// gives 360x360 cells. The width is read when the holder is created, so the parent
			// must already be laid out.
			int w = parent.getWidth();
			ViewGroup.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
			int wh = w / columnCount;
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(wh, wh);
			int leftMargin = 0;
			int rightMargin = 0;
			// Left column gets only a right margin, middle column both, right column only a left
			// margin, each half of itemMargin, so every gap between neighbours totals itemMargin.
			if(viewType == 1)
			{
				rightMargin = itemMargin / 2;
			}
			else if(viewType == 2)
			{
				leftMargin = itemMargin / 2;
				rightMargin = itemMargin / 2;
			}
			else if(viewType == 3)
			{
				leftMargin = itemMargin / 2;
			}
			
			linearParams.topMargin = itemMargin;
			linearParams.leftMargin = leftMargin;
			linearParams.rightMargin = rightMargin;
			
			view.setLayoutParams(linearParams); 
			
			PhotoHolder photoHolder = new PhotoHolder(view);
			
			holder = photoHolder;
			
			// Both clickable views carry the holder in their tag so the shared listener can find
			// the bound position.
			photoHolder.removeView.setTag(photoHolder);
			photoHolder.photoImage.setTag(photoHolder);
			photoHolder.photoImage.setOnClickListener(itemClickListener);
			photoHolder.removeView.setOnClickListener(itemClickListener);
		}
		
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(holder instanceof PhotoHolder)
		{
			bindPhotoHolder((PhotoHolder) holder, position);
		}
	}
	
	/**
	 * The footer is an empty LinearLayout as wide as the parent and 50dp tall; it binds no data.
	 */
	private RecyclerView.ViewHolder createFooterHolder(ViewGroup parent)
	{
		LinearLayout footerView = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = parent.getWidth();
		lp.height = DisplayUtils.dip2px(activity, 50.0F);
		footerView.setLayoutParams(lp);
		
		FooterHolder holder = new FooterHolder(footerView);
		
		return holder;
	}
	
	public void bindPhotoHolder(final PhotoHolder holder, int position)
	{
		// Skips binding for positions past the photo list, which is where the footer sits.
		if (photos.size() - 1 >= position)
		{
			PhotoInfo info = photos.get(position);
			holder.position = position;
			// Prefers the thumbnail URL and falls back to the full URL when the thumbnail is
			// empty.
			String url = info.urlThumb;
			if(TextUtils.isEmpty(info.urlThumb))
			{
				url = info.url;
			}
			
			loadImage(url, holder.photoImage);

			if (editMode)
			{
				if (holder.removeView != null)
				{
					holder.removeView.setVisibility(View.VISIBLE);
				}

				holder.itemView.setBackgroundResource(AppResources.color.fx_transparent);
			}
			else
			{
				if (holder.removeView != null)
				{
					holder.removeView.setVisibility(View.GONE);
				}

				holder.itemView.setBackgroundResource(AppResources.drawable.fx_common_list_selector);
			}
		}
	}
	
	/**
	 * Skips reloading when the view's fx_image tag already equals the URL; the load listener sets
	 * that tag only after a load completes. A new load starts whenever the URL or tag is empty or
	 * the two differ.
	 */
	private void loadImage(final String url, ImageView imageView)
	{
		String tag = (String) imageView.getTag(AppResources.id.fx_image);
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(tag) || !url.equals(tag))
		{
			AppFacade.getCacheManager().displayImageWithListener(url, imageView, AppResources.drawable.fx_user_photo_default_bg, new SimpleImageLoadListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					if(view != null)
					{
						view.setTag(AppResources.id.fx_image, url);
					}
				}
			});
		}
	}
	
	public boolean isFooterPosition(int position)
	{
		return position == getItemCount() - 1;
	}
	
	/**
	 * Rapid repeat clicks are dropped by ClickThrottle; the remove view's id selects delete, and
	 * any other tagged view opens the full-screen viewer at the holder's position.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(ClickThrottle.canClick())
			{
				PhotoHolder holder = (PhotoHolder) v.getTag();
				if(holder != null)
				{
					if (v.getId() == AppResources.id.fx_photo_list_item_remove )
					{
						if(callback!=null)
						{
							callback.itemDeleteCall(holder.position);
						}
					}
					else
					{
						PhotoFullScreenActivity.startFullScreenActivity(activity, userId, holder.position, photos);
					}
				}
			}
		}
	};
	
	public void setItemCallback(ItemDeleteCallback itemCliclCallback)
	{
		callback=itemCliclCallback;
	}
	
	public interface ItemDeleteCallback
	{
		void itemDeleteCall(int position);
	}
	
	static class FooterHolder extends RecyclerView.ViewHolder
	{
		public FooterHolder(View itemView)
		{
			super(itemView);
		}
	}

	static class PhotoHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Index into photos, set at bind time and read by the click listener.
		 */
		public int position;
		public ImageView photoImage;
		public View removeView;
		public PhotoHolder(View itemView)
		{
			super(itemView);
			removeView = itemView.findViewById(AppResources.id.fx_photo_list_item_remove);
			photoImage = (ImageView) itemView.findViewById(AppResources.id.fx_photo_list_item_iv);
		}
	}


}
