/*
 * Shows a strip of clip thumbnails for the video editor. A clip that starts at 0 is loaded through
 * Fresco straight from its file. Any other clip gets a frame extracted from originalPath at
 * startTime, rounded, stored in the caller's LRU cache under path plus startTime, and posted to
 * the main thread for display. The loadEnabled flag gates extraction: while it is off, load tasks
 * are parked by position, and enableLoading later runs them. Each thumb view's tag holds the
 * position it was last bound to, so results for a view that has since been recycled are dropped.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.app.R;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SwapAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    private boolean loadEnabled; // 是否可以加载帧
    /**
     * Static, so every SwapAdapter instance shares one main-looper handler; release removes the
     * queued posts of all instances.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Owned by the caller and shared with it; release empties it.
     */
    private com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache lruCache;
    /**
     * Corner radius in px, used both for Fresco rounding and for rounding extracted bitmaps.
     */
    private int thumbSize = DisplayUtils.dip2px(AppFacade.getApplication(), 3.0F);

    public SwapAdapter(Activity activity, com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache lruCache) {
        this.activity = activity;
        this.lruCache = lruCache;
    }

    @Override
    public ItemViewHolder<VideoEditPlayParam> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwapViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sv_video_edit_swap_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set before bindData, because bindData and the load task read position.
        holder.setPosition(position);
        holder.bindData(getItem(position));
    }

    class SwapViewHolder extends ItemViewHolder<VideoEditPlayParam> {

        public final SVFrescoImageView thumbView;
        public final TextView numberView;
        private VideoEditPlayParam item;

        public SwapViewHolder(View itemView) {
            super(itemView);
            thumbView = (SVFrescoImageView) itemView.findViewById(R.id.iv);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
        }

        @Override
        public void bindData(VideoEditPlayParam playParam) {
            item = playParam;
            if (item == null) {
                return;
            }
            LogUtils.debug("VideoSwapAdapter", "onBindData " + position);
            // The tag is the current owner marker that createLoadTask and postFrame compare
            // against before doing work or showing a frame.
            thumbView.setTag(Integer.valueOf(position));

            // Clips that start at zero show the file itself through Fresco, resized to 200 x 200
            // and rotated by angle, and bypass the frame cache.
            if (playParam.startTime == 0) {
                DraweeLoader.with(thumbView)
                        .setUri(Uri.fromFile(new File(item.path)))
                        .setPlaceholderRes(R.color.fx_sv_img_emtry)
                        .setResize(200, 200)
                        .setRotation(item.angle)
                        .setRoundingParams(RoundingParams.fromCornersRadius((float) thumbSize))
                        .show();
            } else {
                final String path = item.originalPath;
                // The key concatenates the path and the time as text, for example "/v.mp4" with
                // 1500 gives "/v.mp41500"; it must match the key built in createLoadTask.
                final String key = path + playParam.startTime;
                Bitmap bitmap = lruCache.get(key);
                if (bitmap != null && !bitmap.isRecycled()) {
                    thumbView.setImageBitmap(bitmap);
                } else{
                    // Shows a placeholder so a recycled view does not keep another clip's frame
                    // while loading.
                    thumbView.setImageDrawable(AppFacade.getApplication().getResources().getDrawable(R.color.fx_sv_img_emtry));
                    Runnable runnable = createLoadTask(this, playParam, position);
                    // While loading is off, the task is parked; a later bind of the same position
                    // overwrites the parked task.
                    if (!loadEnabled) {
                        pendingTasks.put(position, runnable);
                        holderPositions.put(this, position);
                    } else {
                        ThreadUtils.execute(runnable);
                    }
                }
            }
        }
    }

    /**
     * Keyed by adapter position, so each position has at most one parked task.
     */
    private Map<Integer, Runnable> pendingTasks = new HashMap<>();
    private Map<SwapViewHolder, Integer> holderPositions = new HashMap<>();
    /**
     * Should be called when the screen goes away, since cached bitmaps and posted frames would
     * otherwise outlive it.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingTasks.clear();
        lruCache.clear();
    }

    /**
     * Runs the parked task of each position recorded for a holder, then drops every parked task;
     * each task re-checks the view tag, so one whose view was rebound returns early.
     */
    public void enableLoading() {
        loadEnabled = true;
        if (!pendingTasks.isEmpty()) {
            for (Map.Entry<SwapViewHolder, Integer> entry: holderPositions.entrySet()) {
                int pos = entry.getValue();
                Runnable r = pendingTasks.get(pos);
                if (r != null) {
                    ThreadUtils.execute(r);
                }
            }
        }
        pendingTasks.clear();
    }

    /**
     * Running tasks check the flag before extracting, and postFrame parks results that arrive
     * while it is off.
     */
    public void disableLoading() {
        loadEnabled = false;
    }

    /**
     * The task runs through ThreadUtils.execute and hands its bitmap to the main thread through
     * postFrame; the task passes itself along so it can be parked again.
     */
    private Runnable createLoadTask(final SwapViewHolder holder, final VideoEditPlayParam item, final int position) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || !loadEnabled) {
                    return;
                }
                // The view was rebound to another position, so the costly frame extraction is
                // skipped.
                int positionTag = (Integer) holder.thumbView.getTag();
                if (positionTag != position) {
                    LogUtils.debug("VideoSwapAdapter", "no positionTag 0 ");
                    return;
                }
                final String path = item.originalPath;
                final String key = path + item.startTime;

                Bitmap bitmap = com.zaltatro.fanxing.shortvideo.upload.ImageUtils.getThumbnail(path, 3, item.startTime);
                bitmap = ImageUtils.toRoundCorner(bitmap, thumbSize);
                LogUtils.debug("VideoSwapAdapter", "getVideoThumbnail " + bitmap);
                if (bitmap != null) {
                    // The frame is cached before posting, so a later bind of the same clip finds
                    // it without another extraction.
                    lruCache.put(key, bitmap);
                    LogUtils.debug("VideoSwapAdapter", "getVideoThumbnail  isRecycled " + bitmap.isRecycled());
                    postFrame(bitmap, key, position, holder, this);
                } else {
                    LogUtils.debug("VideoSwapAdapter", "no handleFrameToImage ");
                }
            }
        };
        return runnable;
    }

    private void postFrame(final Bitmap bitmap, final String key, final int position, final SwapViewHolder holder, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If loading was turned off while the frame was in flight, the task is parked
                    // again so enableLoading repeats it.
                    if (!loadEnabled) {
                        pendingTasks.put(position, runnable);
                        LogUtils.debug("VideoSwapAdapter", "zgq getFrame no enableLoadFrame position = " + position);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return;
                    }
                    // Views are touched here, which is why this check runs on the main thread
                    // rather than in the worker.
                    int positionTag = (Integer) holder.thumbView.getTag();
                    if (positionTag != position) {
                        LogUtils.debug("VideoSwapAdapter", "no positionTag2 position = " + position);
                        // The cached instance is kept, because the cache may still hand it to
                        // another bind.
                        if (bitmap != null && !bitmap.isRecycled() && lruCache.get(key) != bitmap) {
                            bitmap.recycle();
                        }
                        return;
                    }

                    // The item view's tag records which frame key it currently shows.
                    holder.itemView.setTag(key);
                    holder.thumbView.setImageBitmap(bitmap);
                    LogUtils.debug("VideoSwapAdapter", "zgq getFrame success position = " + position);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        });
    }
}
