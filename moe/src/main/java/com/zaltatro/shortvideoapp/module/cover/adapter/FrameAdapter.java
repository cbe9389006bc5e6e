/*
 * Supplies video frame thumbnails to an AdapterView. The owner sets the item count and the cell
 * sizes, and each cell loads its frame off the main thread from the FrameController, which is cast
 * to VideoFrameExtractor to fetch the bitmap for a position. The last cell can have its own width,
 * while the height is applied only when a cell view is inflated. Each ViewHolder records the
 * position it was last bound to, so a frame that arrives after the view has been reused for
 * another position is dropped.
 */
package com.zaltatro.shortvideoapp.module.cover.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.LoadCondition;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.fanxing.shortvideo.localvideo.VideoFrameExtractor;
import com.zaltatro.shortvideoapp.AppResources;

public class FrameAdapter extends BaseAdapter {
	private static final String TAG = FrameAdapter.class.getName();
	private int count;
	private FrameController provider;
	private int itemWidth;
	private int itemHeight;
	private int lastItemWidth;
	private Context context;

	public FrameAdapter(Context context, FrameController provider) {
		this.provider = provider;
		this.context = context;
	}

	/**
	 * The size setters are read only on the next getView, so set them before the list binds its
	 * cells; a later itemHeight reaches only views inflated after the change.
	 */
	public void setItemWidth(int width) {
		itemWidth = width;
	}
	
	public void setLastItemWidth(int width) {
	    lastItemWidth = width;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
	}

	/**
	 * The count is not read from the provider, so the caller must keep it in step with the number
	 * of frames the extractor can return.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * No item object backs a cell; getItemId returns the position itself as the id.
	 */
	@Override
	public Object getItem(int position) {
		return null;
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
					AppResources.LayoutRes2.fx_sv_edit_frame_item, null, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(AppResources.IdRes2.fx_sv_edit_frame_igv);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			// The height is set when a view is inflated. The width is set on every bind below,
			// so a recycled view gets the width of its current position.
			params.height = itemHeight;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		// Example: with count 10 and itemWidth 80, positions 0 to 8 get width 80 and position 9
		// gets lastItemWidth.
		itemParams.width = itemWidth;
		if (position == getCount() - 1) {
            itemParams.width = lastItemWidth;
        }
		// Setting the params again makes the new width take effect, and on first inflation the
		// height as well.
		holder.image.setLayoutParams(itemParams);
		bindView(holder, position);
		return convertView;
	}

	private void bindView(final ViewHolder holder, final int position) {
		// The position is stored before the load starts so onResult can tell whether this holder
		// still shows the same position.
		holder.position = position;
		if (provider != null) {
			TaskRunner.runAsyncIfHost(new LoadCondition() {
				@Override
				public boolean canRun() {
					// The load is skipped once the host activity is finishing; a context that is
					// not an Activity always allows it.
					if (context instanceof Activity) {
						return !((Activity) context).isFinishing();
					}
					return true;
				}
			}, new AsyncCallable() {
				@Override
				public Object call() {
					return loadFrame();
				}

				public Bitmap loadFrame() {
					if (provider != null) {
						return ((VideoFrameExtractor) provider).getFrame(position);
					}
					return null;
				}
			}, new ResultCallback<Bitmap>() {
				@Override
				public void onResult(Bitmap bitmap) {
					// The view was bound to another position while the frame loaded, so this frame
					// belongs elsewhere and is discarded.
					if (holder.position != position) {
						return;
					}
					try {
						holder.image.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
						// A bitmap that could not be shown is recycled here because no view took
						// it.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}

				@Override
				public void onEmpty() {}
			});
		}
	}

	public static final class ViewHolder {
		public ImageView image;
		public int position;
	}
}
