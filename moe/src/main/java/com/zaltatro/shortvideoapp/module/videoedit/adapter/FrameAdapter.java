/*
 * Shows a strip of video frame thumbnails: a Space item at each end, frame items between them, and
 * a last frame item sized by lastFrameWidth. Binding tags each ImageView with its frame index
 * (offset plus adapter position) and schedules a load, which fetches the bitmap from the
 * FrameController on the IO executor and posts it back to the main thread. Loading can be paused:
 * while paused, new loads are parked in pendingLoads and running ones park themselves, and
 * resumeLoading runs the parked loads whose index is still held by some holder. Each step compares
 * the view's tag with the requested index and recycles any bitmap that arrives for a view that has
 * since been rebound.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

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

import com.zaltatro.app.R;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FrameAdapter extends RecyclerView.Adapter {

    class BaseFrameViewHolder extends RecyclerView.ViewHolder {

        public BaseFrameViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FrameViewHolder extends BaseFrameViewHolder {

        ImageView frameImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameImage = (ImageView) itemView.findViewById(R.id.fx_sv_edit_frame_igv);
        }
    }

    class SpaceViewHolder extends BaseFrameViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static, so one handler is shared by every instance; all results and deferrals are posted
     * through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private int spaceWidth;

    private int frameWidth;

    private int lastFrameWidth;

    private Context context;

    private FrameController provider;

    private int frameCount;

    /**
     * Latest frame index bound to each frame holder; resumeLoading walks this map to decide which
     * parked loads still matter.
     */
    private Map<FrameViewHolder, Integer> holderPositions = new HashMap<>();

    /**
     * Parked load tasks keyed by frame index; scheduling the same index again replaces the earlier
     * task.
     */
    private Map<Integer, Runnable> pendingLoads = new HashMap<>();

    /**
     * Starts false, so loads bound before the first resumeLoading call are parked rather than run.
     */
    private boolean frameLoadEnabled = false;

    public FrameAdapter(Context context, FrameController provider) {
        this.provider = provider;
        this.context = context;
    }

    /**
     * These sizes are only applied during bind, so a change takes effect when rows are rebound.
     */
    public void setFrameSizes(int frameWidth, int spaceWidth, int lastFrameWidth) {
        this.frameWidth = frameWidth;
        this.spaceWidth = spaceWidth;
        this.lastFrameWidth = lastFrameWidth;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseFrameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Adds two items for the leading and trailing spaces, so frameCount 3 gives five items.
        return frameCount + 2;
    }

    public BaseFrameViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseFrameViewHolder viewHolder;
        if (viewType == 0) {
            View view = new Space(parent.getContext());
            viewHolder = new SpaceViewHolder(view);
        } else {
            View frameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_edit_frame_item, parent, false);
            viewHolder = new FrameViewHolder(frameView);
        }
        return viewHolder;
    }


    public void bindHolder(BaseFrameViewHolder holder, int position) {
        if (holder instanceof SpaceViewHolder) {
            SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
            // Each Space gets fresh params on every bind, with spaceWidth and full height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(spaceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            spaceViewHolder.itemView.setLayoutParams(params);
        } else if (holder instanceof FrameViewHolder) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            int width = 0;
            if (getItemViewType(position) == 2) {
                width = lastFrameWidth;
            } else if (getItemViewType(position) == 1) {
                width = frameWidth;
            }

            // A width that is not positive leaves the image's existing width untouched.
            if (width > 0) {
                ViewGroup.LayoutParams frameLayoutParams = frameViewHolder.frameImage.getLayoutParams();
                frameLayoutParams.width = width;
            }
            // The frame index sent to the controller is offset plus the adapter position, so the
            // leading space's slot counts toward it.
            bindFrame(frameViewHolder, offset + position);

            holderPositions.put(frameViewHolder, offset + position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With five items, positions 0 and 4 are spaces (type 0), position 3 is the last frame
        // (type 2), and positions 1 and 2 are normal frames (type 1).
        if (position == 0 || position == getItemCount() - 1) {
            return 0;
        } else if (position == getItemCount() - 2) {
            return 2;
        } else {
            return 1;
        }
    }

    private Runnable createLoadTask(final FrameViewHolder holder, final int position) {
        return new Runnable() {
            @Override
            public void run() {
                // Runs on the IO executor; a finishing activity ends the task with no fetch.
                if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                    return;
                }

                // If loading is paused before the fetch, the task hops to the main thread and
                // re-parks itself through deferLoad.
                if (!frameLoadEnabled) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deferLoad(holder, position);
                        }
                    });
                    return;
                }

                // If the holder has been rebound to another index, the fetch is skipped.
                int positionTag = (int) holder.frameImage.getTag();
                if (positionTag != position) {
                    LogUtils.debug("getVideoFrame", "before load bitmap miss positionTag  position = " + position);
                    return;
                }
                if (provider == null) {
                    return;
                }
                // The fetch runs on this background thread, and the result is posted to the main
                // thread.
                final Bitmap bitmap = provider.getFrame(position);
                if (positionTag != position) {
                    LogUtils.debug("getVideoFrame", "after load bitmap miss positionTag  position = " + position);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return;
                }
                if (bitmap == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If loading was paused during the fetch, the bitmap is recycled and
                            // the load is parked again, so it is fetched anew on resume.
                            if (!frameLoadEnabled) {
                                LogUtils.debug("getVideoFrame", " set bitmap enableLoadFrame = " + frameLoadEnabled + "  position = " + position);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                deferLoad(holder, position);
                                return;
                            }

                            int positionTag = (int) holder.frameImage.getTag();
                            // The view was rebound while the bitmap was in flight, so the bitmap
                            // is recycled instead of shown.
                            if (positionTag != position) {
                                LogUtils.debug("getVideoFrame", " set bitmap miss positionTag  position = " + position);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                return;
                            }
                            LogUtils.debug("getVideoFrame", " set bitmap success  position = " + position);
                            holder.frameImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Re-schedules only while the holder's tag is still this index; if the holder was rebound to
     * another index, the load is dropped.
     */
    private void deferLoad(FrameViewHolder holder, int position) {
        Object tag = holder.frameImage.getTag();
        if (!(tag instanceof Integer) || (int) tag != position) {
            return;
        }
        scheduleLoad(holder, position);
    }

    private void scheduleLoad(FrameViewHolder holder, int position) {
        Runnable frameLoadTask = createLoadTask(holder, position);
        // Defer the load until resumeLoading() enables frame loading
        if (!frameLoadEnabled) {
            pendingLoads.put(position, frameLoadTask);
        } else {
            ThreadExecutor.IO.execute(frameLoadTask);
        }
    }

    private void bindFrame(final FrameViewHolder holder, final int position) {
        if (provider == null) {
            return;
        }
        // The tag must be set before scheduling because every later step of the load compares
        // against it. The transparent drawable clears any frame left over from an earlier binding.
        holder.frameImage.setTag(position);
        holder.frameImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dk_transparent));
        LogUtils.debug("getVideoFrame", " bindFrameData position = " + position);
        scheduleLoad(holder, position);
    }

    /**
     * Drops callbacks queued on the shared handler, so results and deferrals already posted never
     * arrive, and discards parked loads; tasks already on the executor still run.
     */
    public void cancelLoads() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        pendingLoads.clear();
    }

    /**
     * Runs a parked task only when some holder's latest index matches its key, then clears the
     * rest. For example, with parked indexes 5 and 9 and holders at 5 and 6, only index 5 runs.
     */
    public void resumeLoading() {
        frameLoadEnabled = true;
        if (!pendingLoads.isEmpty()) {
            Iterator<Map.Entry<FrameViewHolder, Integer>> iterator = holderPositions.entrySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next().getValue();
                Runnable runnable = pendingLoads.get(key);
                if (runnable != null) {
                    ThreadExecutor.IO.execute(runnable);
                }
            }
        }
        pendingLoads.clear();
    }

    /**
     * Only flips the flag; running tasks see it at their checks and park themselves.
     */
    public void pauseLoading() {
        frameLoadEnabled = false;
    }

    /**
     * Added to each adapter position to form the frame index; set it before binding.
     */
    private int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
