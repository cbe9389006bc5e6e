/*
 * Drives a three-column photo picker whose first cell is a camera entry and whose remaining cells
 * show local images from photoList, shifted by one. Cell size and margins come from the screen
 * width, computed once in the constructor. Clicking the camera cell calls onCameraSelect. In
 * single-choice mode a photo click calls onPhotoSelect with the longer edge. In multi-choice mode
 * it toggles the cell's selected state and its membership in selectedItems.
 */
package com.zaltatro.fanxing.core.modul.photo.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoSelectAdapter extends RecyclerView.Adapter
{
	/**
	 * itemSize is (screenWidth - 2 * margin) / 3; e.g. a 1080px screen with a 10px margin gives
	 * (1080 - 20) / 3 = 353px cells after integer division.
	 */
	private int screenWidth, itemSize; // 屏幕宽度和itemSize
	private int itemMargin; // item间隔
	private List<PhotoItem> photoList; // 本地图片列表
	private SelectCallback callback; // 拍照\本地图片选择回调
	private Activity activity;
	private boolean supportMultiChoice; // 是否支持多选
	private boolean useCrop;// 是否使用裁切(未实现)
	/**
	 * Set membership uses PhotoItem identity, since PhotoItem does not override equals or
	 * hashCode.
	 */
	private Set<PhotoItem> selectedItems = new HashSet<PhotoItem>(); // 多选已选图片

	public static class PhotoItem
	{
		public Uri uri;
		public long size;
		public int width;
		public int height;
	}

	public interface SelectCallback
	{
		void onCameraSelect();

		/**
		 * edge is the larger of the photo's width and height.
		 */
		void onPhotoSelect(Uri uri, long size, int edge);
	}

	public PhotoSelectAdapter(Activity activity, boolean supportMultiChoice, boolean useCrop)
	{
		this.supportMultiChoice = supportMultiChoice;
		this.useCrop = useCrop;
		this.activity = activity;
		screenWidth = DisplayUtils.getScreenWidth(activity);
		int horizontalSpace = (int) activity.getResources().getDimension(AppResources.dimen.fx3_default_margin_xs);
		itemMargin = horizontalSpace;
		itemSize = (screenWidth - horizontalSpace * 2) / 3;
	}

	protected static class PickHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Cell index in the adapter; 0 marks the camera cell, and both the click listener and
		 * recycleHolder branch on it.
		 */
		private int position; // 标识使用
		private PhotoItem item; // 用于事件回调
		private ImageView photoView; // 图片iv
		private ImageView takePhotoView; // 拍照iv
		private ImageView selectView; // check iv

		public PickHolder(View itemView)
		{
			super(itemView);
			photoView = (ImageView) itemView.findViewById(AppResources.id.photo);
			takePhotoView = (ImageView) itemView.findViewById(AppResources.id.take_photo);
			selectView = (ImageView) itemView.findViewById(AppResources.id.photo_select);
		}

		public void bind(int position, PhotoItem item)
		{
			this.position = position;
			this.item = item;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindHolder((PhotoSelectAdapter.PickHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleHolder((PickHolder) holder);
	}

	public PickHolder createHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(activity).inflate(AppResources.layout.fx_photo_select_item, parent, false);

		applyLayout(itemView, viewType);

		final PickHolder holder = new PickHolder(itemView);
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Position 0 is always the camera cell because getItemViewType returns type 0 only
				// there.
				if (holder.position == 0) // "拍照"处理
				{
					if (callback != null)
					{
						callback.onCameraSelect();
					}
				}
				else if (!supportMultiChoice) // 单选处理
				{
					if (callback != null && holder.item != null)
					{
						callback.onPhotoSelect(holder.item.uri, holder.item.size, Math.max(holder.item.width, holder.item.height));
					}
				}
				else if (v.isSelected()) // 多选处理
				{
					// In multi-choice mode the view's selected flag and selectedItems change
					// together, so bindHolder can restore the state from the set.
					v.setSelected(false);
					selectedItems.remove(holder.item);
				}
				else
				{
					v.setSelected(true);
					selectedItems.add(holder.item);
				}
			}
		});

		return holder;
	}

	/**
	 * Every cell gets a bottom margin. Only the middle column (type 2) gets left and right
	 * margins, which together with the 2 * margin subtracted in itemSize fits three cells across.
	 */
	private void applyLayout(View itemView, int viewType)
	{
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
		lp.width = itemSize;
		lp.height = itemSize;

		if (viewType == 2)
		{
			lp.leftMargin = itemMargin;
			lp.rightMargin = itemMargin;
		}
		lp.bottomMargin = itemMargin;
		itemView.setLayoutParams(lp);
	}

	public void bindHolder(PickHolder holder, int position)
	{
		// type == 0时，自定义样式处理(拍照)
		if (getItemViewType(position) == 0)
		{
			holder.bind(position, null);
			holder.photoView.setVisibility(View.INVISIBLE); //图片隐藏
			holder.selectView.setVisibility(View.INVISIBLE); //check隐藏
			holder.takePhotoView.setVisibility(View.VISIBLE); // 拍照iv显示
			holder.itemView.findViewById(AppResources.id.take_photo_text).setVisibility(View.VISIBLE); // 拍照文字显示
			holder.itemView.setBackgroundResource(AppResources.color.fx3_default_gray1);
		}
		//其他type时，本地图列表处理
		else
		{
			// Clears the background, which is set to gray only on the camera cell.
			holder.itemView.setBackgroundColor(0);

			// Position p shows photoList[p - 1]; with 4 photos, positions 1..4 are valid and any
			// other position is skipped.
			if (position > 0 && position <= photoList.size()) // 范围检查
			{
				PhotoItem item = photoList.get(position - 1); // 因为第一个为"拍照"，故这里position需要-1
				holder.bind(position, item);
				// Restores the multi-choice check state from selectedItems, since the holder may
				// have shown another item before.
				holder.itemView.setSelected(supportMultiChoice && selectedItems.contains(item));
				AppFacade.getCacheManager().displayImageSized(item.uri.toString(), holder.photoView, itemSize, itemSize, 0 , null);

				if (!supportMultiChoice)
				{
				}
			}
		}
	}

	@Override
	public int getItemCount()
	{
		// Always at least 1, for the camera cell, even when no photos were set.
		return 1 + (photoList == null ? 0 : photoList.size()); // photoList可能为null
	}

	@Override
	public int getItemViewType(int position)
	{
		// Example: position 4 gives 4 % 3 = 1, type 2 (middle column); position 0 would give type
		// 1 but is forced to type 0.
		int posInRow = position % 3;

		int viewType = 1;
		if (position == 0)  // 第一行item-0：拍照
		{
			viewType = 0;
		}
		else if (posInRow == 0) // 每行第一个item
		{
			viewType = 1;
		}
		else if (posInRow == 1) // 第二个item
		{
			viewType = 2;
		}
		else
		{
			viewType = 3;
		}

		return viewType;
	}

	/**
	 * The camera holder (position 0) keeps its views; photo holders get the check icon hidden and
	 * the image cleared so stale content is not shown on reuse.
	 */
	public void recycleHolder(PickHolder holder)
	{
		super.onViewRecycled(holder);
		if (holder.position > 0)
		{
			holder.selectView.setVisibility(View.INVISIBLE);
			holder.photoView.setImageResource(0);
		}
	}

	public void setSelectCallback(SelectCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * A null or empty list is ignored and leaves the current photos in place; otherwise the
	 * contents are copied into the adapter's own list.
	 */
	public void setPhotos(List<PhotoItem> photoList)
	{
		if (photoList == null || photoList.isEmpty())
		{
			return;
		}

		if (this.photoList == null)
		{
			this.photoList = new ArrayList<PhotoItem>();
		}
		else
		{
			this.photoList.clear();
		}

		this.photoList.addAll(photoList);
		notifyDataSetChanged();
	}
	
	
}
