/*
 * Feeds a horizontal strip of video frame thumbnails, with a blank Space at each end and a last
 * frame that can have its own width. Each bound frame cell tags its ImageView with a frame index
 * (offset plus adapter position). A task then fetches that frame from the FrameController on a
 * ThreadUtils worker and posts the bitmap to the main thread, checking the tag on both sides so a
 * rebound cell never shows another index's frame. Loading starts paused; while paused, tasks are
 * parked in pendingLoads by index, and resumeLoading runs those still tied to a bound holder. The
 * size, count and offset setters do not notify the list.
 */
package com.zaltatro.svmontage.material.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.svmontage.SMResource;

import java.util.HashMap;
import java.util.Map;

public class VideoFrameAdapter extends RecyclerView.Adapter {

    class AdapterViewHolder extends RecyclerView.ViewHolder {

        public AdapterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FrameViewHolder extends AdapterViewHolder {
        ImageView frameImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(SMResource.Id.fx_sv_edit_frame_igv);
        }
    }

    class SpaceViewHolder extends AdapterViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Bound to the main looper, so bitmap setting and deferrals posted through it run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private int frameWidth;
    private int spaceWidth;
    private int lastFrameWidth;
    private int frameCount;
    private FrameController frameProvider;
    private Context context;
    private int offset;  // added to adapter positions to get frame indices

    /**
     * The last frame index bound to each frame holder. A recycled holder keeps one entry, which is
     * overwritten at its next bind.
     */
    private Map<FrameViewHolder, Integer> viewHolderPositions = new HashMap<>();
    /**
     * Tasks parked while loading is paused, keyed by frame index; a later task for the same index
     * replaces the earlier one.
     */
    private Map<Integer, Runnable> pendingLoads = new HashMap<>();
    private boolean loadEnabled = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoFrameAdapter(Context context, FrameController provider) {
        this.frameProvider = provider;
        this.context = context;
    }

    /**
     * Widths for ordinary frames, the edge spaces and the final frame. They are read at bind time,
     * so set them before the list lays out.
     */
    public void setFrameSizes(int frameWidth, int spaceWidth, int lastFrameWidth) {
        this.frameWidth = frameWidth;
        this.spaceWidth = spaceWidth;
        this.lastFrameWidth = lastFrameWidth;
    }

    public void setFrameCount(int count) {
        this.frameCount = count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return frameCount + 2;
    }

    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        AdapterViewHolder viewHolder;
        if (viewType == 0) {
            Space spaceView = new Space(parent.getContext());
            viewHolder = new SpaceViewHolder(spaceView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(SMResource.Layout.sv_video_edit_frame_item, parent, false);
            viewHolder = new FrameViewHolder(itemView);
        }
        return viewHolder;
    }

    public void bindViewHolder(AdapterViewHolder holder, final int position) {
        if (holder instanceof VideoFrameAdapter.SpaceViewHolder) {
            // bind space
            final SpaceViewHolder sHolder = (VideoFrameAdapter.SpaceViewHolder) holder;
            // Space views are created without layout params, so fresh ones are set here with the
            // space width and full height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(spaceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            sHolder.itemView.setLayoutParams(params);
        } else if (holder instanceof VideoFrameAdapter.FrameViewHolder) {
            // bind frame
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            int size = 0;
            if (getItemViewType(position) == 2) {
                size = lastFrameWidth;
            } else if (getItemViewType(position) == 1) {
                size = frameWidth;
            }
            // A zero width, as before setFrameSizes runs, leaves the inflated layout width in
            // place.
            if (size > 0) {
                ViewGroup.LayoutParams params =
                        frameViewHolder.frameImage.getLayoutParams();
                params.width = size;
            }
            // The frame index counts the leading space row, so with offset 0 the first frame cell
            // asks for index 1.
            bindFrame(frameViewHolder, offset + position);
            viewHolderPositions.put(frameViewHolder, offset + position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return 0;     //虚位符
        } else if (position == getItemCount() - 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Each check drops the load if the activity is finishing or the holder was rebound to another
     * index; while loading is paused it waits for resumeLoading. A bitmap that will not be shown is
     * recycled here.
     */
    private Runnable createLoadTask(final FrameViewHolder holder, final int position) {
        return new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; if the activity is finishing, the task is dropped and
                // nothing is queued.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                if (!loadEnabled) {
                    // The deferral is posted so that deferLoad, and the pendingLoads write behind
                    // it, run on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deferLoad(holder, position);
                        }
                    });
                    return;
                }
                // bindFrame sets the tag before any task is scheduled, so it is an Integer here.
                int positionTag = (Integer) holder.frameImage.getTag();
                if (positionTag != position) {
                    LogUtils.debug("getVideoFrame", "before load bitmap miss positionTag  position = " + position);
                    return;
                }
                if (frameProvider != null) {
                    // The frame is fetched on this worker thread. A null bitmap posts nothing, and
                    // the cell keeps its transparent placeholder.
                    final Bitmap bitmap = frameProvider.getFrame(position);
                    if (positionTag != position) {
                        LogUtils.debug("getVideoFrame", "after load bitmap miss positionTag  position = " + position);
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return;
                    }
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Loading may have been paused while the frame was fetched. In
                                    // that case the bitmap is recycled and the load is parked
                                    // again for resumeLoading.
                                    if (!loadEnabled) {
                                        LogUtils.debug("getVideoFrame", " set bitmap enableLoadFrame = " + loadEnabled + "  position = " + position);
                                        if (null != bitmap && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                        deferLoad(holder, position);
                                        return;
                                    }

                                    // Rechecked on the main thread, where rebinding happens, so a
                                    // holder moved to another index while the task ran does not
                                    // get this bitmap.
                                    int positionTag = (Integer) holder.frameImage.getTag();
                                    if (positionTag != position) {
                                        LogUtils.debug("getVideoFrame", " set bitmap miss positionTag  position = " + position);
                                        if (null != bitmap && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                        return;
                                    }
                                    LogUtils.debug("getVideoFrame", " set bitmap success  position = " + position);
                                    holder.frameImage.setImageBitmap(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (null != bitmap && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * A load is parked or rerun only if the holder still shows that index; a rebound holder has
     * already scheduled its own task in bindFrame.
     */
    private void deferLoad(FrameViewHolder holder, int position) {
        Object tag = holder.frameImage.getTag();
        if (!(tag instanceof Integer) || (int) tag != position) {
            return;
        }
        scheduleLoad(holder, position);
    }

    /**
     * A new task is built on every call. While loading is paused it waits in pendingLoads;
     * otherwise it runs at once through ThreadUtils.
     */
    private void scheduleLoad(FrameViewHolder holder, int position) {
        Runnable runnable = createLoadTask(holder, position);
        if (!loadEnabled) {
            pendingLoads.put(position, runnable);
        } else {
            ThreadUtils.execute(runnable);
        }
    }

    /**
     * Without a provider, nothing is tagged or loaded. The tag is set before scheduling so every
     * check in the task compares against the newest binding, and the transparent drawable hides
     * the recycled cell's old frame until the new one arrives.
     */
    private void bindFrame(final FrameViewHolder holder, final int position) {
        if (frameProvider != null) {
            holder.frameImage.setTag(position);
            holder.frameImage.setImageDrawable(context.getResources().getDrawable(SMResource.
                    Drawable2.dk_transparent));
            LogUtils.debug("getVideoFrame", " bindFrameData position = " + position);
            scheduleLoad(holder, position);
        }
    }

    /**
     * Only tasks whose index is still held by some bound holder are started. The rest are dropped
     * by clear(), and any such index that is bound again is rescheduled by bindFrame.
     */
    public void resumeLoading() {
        loadEnabled = true;
        if (pendingLoads.isEmpty()) {
            return;
        }
        for (Map.Entry<FrameViewHolder, Integer> entrySet : viewHolderPositions.entrySet()) {
            int position = entrySet.getValue();
            Runnable runnable = pendingLoads.get(position);
            if (runnable != null) {
                ThreadUtils.execute(runnable);
            }
        }
        pendingLoads.clear();
    }

    /**
     * Tasks already running see the flag and park themselves through deferLoad instead of setting
     * their bitmaps.
     */
    public void pauseLoading() {
        loadEnabled = false;
    }

    /**
     * Applies only to rows bound after the call; cells already shown keep their old index until
     * they are rebound.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
