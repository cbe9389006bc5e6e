/*
 * Feeds a horizontal strip of video frame thumbnails: a spacer at each end, full-width frames in
 * between and a narrower final frame. setFrameLayout and setItemCount have to be called before the
 * list lays out, because getCount and getView read that count and those widths. Each frame view
 * loads its bitmap off the main thread through FrameController.getFrame. The result is dropped if
 * the view has been reused for another position in the meantime.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.LoadCondition;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 视频帧的列表的适配器
 */
public class FrameAdapter extends BaseAdapter {

	private static final String TAG = FrameAdapter.class.getName();
	private FrameController provider;
	private int frameWidth;
	private int spaceWidth;
	private int lastFrameWidth;
	private int totalWidth;
	private int itemCount;
	private Context context;

	/**
	 * 适配器
	 *
	 * @param context Activity的上下文
	 * @param provider 数据提供者
	 */
	public FrameAdapter(Context context , FrameController provider) {
		super();
		this.provider = provider;
		this.context = context;
	}

	/**
	 * 设置视频帧的宽，最后一帧的宽，Space的宽
	 */
	public void setFrameLayout(int frameWidth, int spaceWidth, int lastFrameWidth) {
		this.frameWidth = frameWidth;
		this.spaceWidth = spaceWidth;
		this.lastFrameWidth = lastFrameWidth;
	}

	public int getTotalWidth() {
		if (totalWidth == 0) {
			// Cached after the first nonzero result: 10 frames of width 100 with a last frame of
			// 40 give 9 * 100 + 40 = 940.
			totalWidth = (provider.getFrameCount() - 1) * frameWidth + lastFrameWidth;
		}
		return totalWidth;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public int getCount() {
		// The two extra positions hold the end spacers.
		return itemCount + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		// With itemCount 5 the count is 7: positions 0 and 6 are spacers (type 0), position 5 is
		// the last frame (type 2) and positions 1 to 4 are frames (type 1).
		if (position == 0 || position == getCount() - 1) {
			type = 0;
		} else if (position == getCount() - 2) {
			type = 2;
		} else {
			type = 1;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// Spacers are built fresh on every call and never reuse convertView.
			convertView = new Space(parent.getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(spaceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(params);
		} else {
			final FrameHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_edit_frame_item, null, false);
				holder = new FrameHolder();
				holder.imageView = (ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_edit_frame_igv);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
				int width = 0;
				// Width is set only when a view is inflated. This works because getViewTypeCount
				// keeps the types apart, so a recycled view always carries the width of its own
				// type. A zero width keeps the layout's own width.
				if (getItemViewType(position) == 2) {
					width = lastFrameWidth;
				} else if (getItemViewType(position) == 1) {
					width = frameWidth;
				}
				if (width >  0) {
					lp.width = width;
				}
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (FrameHolder) convertView.getTag();
			}
			bindFrame(holder, position);
		}
		return convertView;
	}
	
	private void bindFrame(final FrameHolder holder, final int position) {
		// The position is stored before the async load so onResult can tell whether the holder was
		// rebound in the meantime.
		holder.position = position;
		if (provider == null) return;
		TaskRunner.runAsyncIfHost(new LoadCondition() {
			@Override
			public boolean canRun() {
				// No load runs once the host activity is finishing.
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						return false;
					}
				}
				return true;
			}
		}, new AsyncCallable() {
			@Override
			public Object call() {
				return loadBitmap();
			}
			
			public Bitmap loadBitmap() {
				if (provider == null) return null;
				// The list position is passed unchanged as the frame index.
				return provider.getFrame(position);
			}
		}, new ResultCallback<Bitmap>() {
			@Override
			public void onEmpty() {
			}
			
			@Override
			public void onResult(Bitmap input) {
				// A result for a holder that now shows another position is discarded.
				if (holder.position != position) return;
				try {
					holder.imageView.setImageBitmap(input);
				} catch (Exception e) {
					e.printStackTrace();
					// A bitmap that could not be shown is recycled to free its memory.
					if (input != null && !input.isRecycled()) {
						input.recycle();
					}
				}
			}
		});
	}

	public static final class FrameHolder {
		public ImageView imageView;
		public int position;
	}
}
