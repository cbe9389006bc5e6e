/*
 * Shows the clips chosen for a video edit as a row of thumbnails, each with a duration label, a
 * selected or grey mask and a transition icon that leads to the next clip. A clip with start time
 * zero is loaded directly from its path by DraweeLoader. Any other clip has a frame pulled on a
 * worker thread, rounded, stored in the controller's LruMemoryCache under originalPath +
 * startTime, and posted back to the main thread. Loading can be paused: tasks are parked in
 * mRunnables by position and run again on resume only for positions a holder still shows. Each
 * thumbnail view is tagged with its position so a late result for a recycled view is dropped.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.modul.capture.BitmapUtils;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.resource.R;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.video.utils.DraweeLoader;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectedMaterialAdapter extends BaseRecyclerAdapter {

    private final Context mContext;
    /**
     * This is the controller's own cache object, so clearing it in releaseResources empties it for
     * the controller as well.
     */
    private final LruMemoryCache mBitmapCache;
    private OnMaterialSelectListener mListener;
    private VideoEditController mDataProvider;
    private int mCornerRadius = DisplayUtils.dipToPx(AppFacade.getApplication(), 5f);
    /**
     * Static, so one handler serves every adapter instance, and removeCallbacksAndMessages in
     * releaseResources drops pending posts from all of them.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The selected item gets a 63dp thumbnail with a 5.5dp label margin, and all other items get
     * 60dp with a 7.5dp margin.
     */
    private final int mSelectedSize = DisplayUtils.dipToPx(AppFacade.getApplication(), 63f);
    private final int mNormalSize = DisplayUtils.dipToPx(AppFacade.getApplication(), 60f);
    private final int mSelectedPadding = DisplayUtils.dipToPx(AppFacade.getApplication(), 5.5f);
    private final int mNormalPadding = DisplayUtils.dipToPx(AppFacade.getApplication(), 7.5f);
    /**
     * Starts false, so every load scheduled before the first resumeFrameLoading is parked rather
     * than run.
     */
    private boolean mLoadEnabled;
    /**
     * At most one pending task per position. A later put for the same position replaces the
     * earlier task.
     */
    private Map<Integer, Runnable> mRunnables = new HashMap<>();

    /**
     * Maps each holder to the position it was last bound to. resumeFrameLoading uses it to decide
     * which parked tasks still matter.
     */
    private Map<MaterialViewHolder, Integer> mHolderPositions = new HashMap<>();
    /**
     * Position whose transition icon uses the large variant. It is tracked apart from the isSelect
     * flags on the items.
     */
    private int mSelectedPosition = -1;
    /**
     * Lets the first tap on the already-selected item still go through selectMaterial and notify
     * the listener.
     */
    private boolean mFirstSelect = true;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMaterialViewHolder(parent, viewType);
    }

    public SelectedMaterialAdapter(Context context, VideoEditController dataProvider) {
        super();
        this.mContext = context;
        mBitmapCache = dataProvider.getImageCache();
        this.mDataProvider = dataProvider;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    /**
     * The list must be an ArrayList or the cast throws. Only index 0 is marked selected. The
     * adapter is not notified here, so the caller must refresh the view.
     */
    public void setData(List<VideoEditPlayParam> data) {
        this.items = (ArrayList<VideoEditPlayParam>) data;
        for (int i = 0; i < items.size(); i++) {
            ((VideoEditPlayParam) items.get(i)).isSelect = i == 0;
        }
    }

    public ItemViewHolder createMaterialViewHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.dk_edit_player_material_item, parent,
                false));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        super.bindItem(holder, position);
        // bindData reads the holder's position for the view tag and mHolderPositions, so the
        // position must be set before the holder binds.
        holder.setPosition(position);
        final VideoEditPlayParam playParam = (VideoEditPlayParam) items.get(position);
        ((MaterialViewHolder) holder).bindItem(playParam, position);
    }

    public void setOnMaterialSelectListener(OnMaterialSelectListener listener) {
        this.mListener = listener;
    }


    /**
     * Items are matched by identity, and every other item is deselected. If curPlayParam is not in
     * the list, all items end up deselected, yet the listener still gets curPlayParam's own flag.
     * isAuto skips the listener, but the whole list is always redrawn.
     */
    public void selectMaterial(VideoEditPlayParam curPlayParam, boolean select, boolean isAuto) {
        for (int i = 0; i < items.size(); i++) {
            VideoEditPlayParam playParam = (VideoEditPlayParam) items.get(i);
            if (playParam == curPlayParam) {
                playParam.isSelect = select;
            } else {
                playParam.isSelect = false;
            }
        }

        if (mListener != null && !isAuto) {
            mListener.onMaterialSelected(curPlayParam, curPlayParam.isSelect);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Drops queued main-thread posts, parked tasks and every cached frame, so thumbnails loaded
     * later must be extracted again.
     */
    public void releaseResources() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        mRunnables.clear();
        mBitmapCache.clear();
    }

    /**
     * Runs the parked task at each position a holder is still bound to, then discards the rest.
     * For example, with tasks parked for 3 and 7 and holders bound to 7 and 8, only the task for 7
     * runs.
     */
    public void resumeFrameLoading() {
        mLoadEnabled = true;
        if (!mRunnables.isEmpty()) {
            Set<Map.Entry<MaterialViewHolder, Integer>> entrys = mHolderPositions.entrySet();
            for (Map.Entry<MaterialViewHolder, Integer> entry : entrys) {
                int position = entry.getValue();
                Runnable runnable = mRunnables.get(position);
                if (runnable != null) {
                    ThreadUtils.execute(runnable);
                }
            }
        }
        mRunnables.clear();
    }

    public void pauseFrameLoading() {
        mLoadEnabled = false;
    }

    /**
     * While loading is paused the task is parked by position. Otherwise it goes straight to the
     * worker pool.
     */
    private void scheduleLoad(int position, Runnable task) {
        if (!mLoadEnabled) {
            mRunnables.put(position, task);
        } else {
            ThreadUtils.execute(task);
        }
    }

    /**
     * Runs on a worker thread. It checks for a finishing activity, a paused state and a stale view
     * before doing the costly frame extraction.
     */
    private Runnable createLoadTask(MaterialViewHolder holder, VideoEditPlayParam item, int position) {
        return new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                // Loading was paused after the task was queued. The task is re-parked through the
                // main handler, so mRunnables is changed from the main looper like the other puts
                // in this class.
                if (!mLoadEnabled) {
                    final Runnable task = this;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scheduleLoad(position, task);
                        }
                    });
                    return;
                }
                // The view was rebound to another position while the task waited, so its result
                // would show the wrong clip.
                int positionTag = (int) holder.mThumbView.getTag();
                if (positionTag != position) {
                    LogUtils.debug("SelectedMaterialAdapter", "no positionTag 0 ");
                    return;
                }
                // Cache key made of the path joined straight to the start time. For example,
                // "/a.mp4" with startTime 1500 gives "/a.mp41500".
                String flag = item.originalPath + item.startTime;
                Bitmap bmp = ImageUtils.getThumbnail(item.originalPath, 3, item.startTime);
                bmp = BitmapUtils.roundCorners(bmp, mCornerRadius);
                LogUtils.debug("SelectedMaterialAdapter", "getVideoThumbnail " + bmp);
                if (bmp != null) {
                    mBitmapCache.put(flag, bmp);
                    LogUtils.debug("SelectedMaterialAdapter", "getVideoThumbnail  isRecycled " + bmp.isRecycled());
                    // The task itself is passed along so showThumbnail can park it again if
                    // loading is paused by then.
                    showThumbnail(bmp, flag, position, holder, this);
                } else {
                    LogUtils.debug("SelectedMaterialAdapter", "no handleFrameToImage ");
                }
            }
        };
    }

    /**
     * Runs on the main thread and repeats the pause and position checks, because either can change
     * between the worker finishing and this post running. When paused, the task is parked so the
     * frame is rebuilt later and the bitmap is recycled. On a position mismatch the bitmap is
     * recycled only if it is not the cache's current entry. On success the item view is tagged
     * with the cache key.
     */
    private void showThumbnail(final Bitmap bmp, final String flag, final int position, final MaterialViewHolder holder, final Runnable runnable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mLoadEnabled) {
                        mRunnables.put(position, runnable);
                        LogUtils.debug("SelectedMaterialAdapter", "zgq getFrame no enableLoadFrame position = " + position);
                        if (bmp != null) {
                            if (!bmp.isRecycled()) {
                                bmp.recycle();
                            }
                        }
                        return;
                    }
                    int positionTag = (int) holder.mThumbView.getTag();
                    if (positionTag != position) {
                        LogUtils.debug("SelectedMaterialAdapter", "no positionTag2 position = " + position);
                        if (bmp != null) {
                            if (!bmp.isRecycled() && mBitmapCache.get(flag) != bmp) {
                                bmp.recycle();
                            }
                        }
                        return;
                    }
                    holder.itemView.setTag(flag);
                    holder.mThumbView.setImageBitmap(bmp);
                    LogUtils.debug("SelectedMaterialAdapter", "zgq getFrame success position = " + position);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (bmp != null) {
                        if (!bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                }
            }
        });
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * onMaterialSelected is fired by thumbnail taps through selectMaterial, and onTransformClick
     * by the transition icon.
     */
    public interface OnMaterialSelectListener {
        void onMaterialSelected(VideoEditPlayParam playParam, boolean select);

        void onTransformClick(VideoEditPlayParam playParam);
    }

    class MaterialViewHolder extends ItemViewHolder<VideoEditPlayParam> {

        private final TextView mDurationView;
        private final SimpleDraweeView mThumbView;
        private final View mSelectedMask;
        private final View mGrayMask;
        private ImageView mTransformIcon;


        public MaterialViewHolder(View itemView) {
            super(itemView);
            mThumbView = itemView.findViewById(R.id.iv);
            mDurationView = itemView.findViewById(R.id.tv);
            mSelectedMask = itemView.findViewById(R.id.mask_view);
            mGrayMask = itemView.findViewById(R.id.gay_mask_view);
            mTransformIcon = itemView.findViewById(R.id.transform_iv);

        }

        /**
         * The transition icon shows on every item but the last, and on none when getVolume returns
         * 2. A transform value of -1 counts as none, and so does -2 on a non-image item. The item
         * at mSelectedPosition uses the large "_l" drawables. For example, a video at position 1
         * with value -2 shows the "none" icon.
         */
        public void bindItem(final VideoEditPlayParam playParam, final int position) {
            bindData(playParam);

            int editMode = mDataProvider.getVolume();
            if (position < getItemCount() - 1 && editMode != 2) {
                mTransformIcon.setVisibility(View.VISIBLE);
            } else {
                mTransformIcon.setVisibility(View.GONE);
            }
            int value = mDataProvider.getTransformType(position);
            boolean isAudio;
            if (value == -2 && !playParam.isImageType) {
                isAudio = true;
            } else {
                isAudio = false;
            }

            if (position == mSelectedPosition) {
                if (value != -1 && !isAudio) {
                    mTransformIcon.setImageResource(R.drawable.dk_zc_icon_have_l);
                } else {
                    mTransformIcon.setImageResource(R.drawable.dk_zc_icon_none_l);
                }
            } else {
                if (value != -1 && !isAudio) {
                    mTransformIcon.setImageResource(R.drawable.dk_zc_icon_have);
                } else {
                    mTransformIcon.setImageResource(R.drawable.dk_zc_icon_none);
                }
            }

            mTransformIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this item's icon as current and redraws, so it switches to the large
                    // drawable.
                    mSelectedPosition = position;
                    if (mListener != null) {
                        mListener.onTransformClick(playParam);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void bindData(final VideoEditPlayParam playParam) {
            mSelectedMask.setVisibility(playParam.isSelect ? View.VISIBLE : View.INVISIBLE);
            mGrayMask.setVisibility(playParam.isSelect ? View.INVISIBLE : View.VISIBLE);

            // Rounds to one decimal. For example, a duration of 2345 becomes round(23.45) = 23,
            // then 2.3, shown as "2.3s".
            float duration = Math.round(playParam.duration / 100f) / 10f;
            mDurationView.setText(duration + "s");
            ViewGroup.LayoutParams layoutParams = mThumbView.getLayoutParams();
            if (playParam.isSelect) {
                ViewUtils.setMargins(mDurationView, mSelectedPadding, 0, 0, mSelectedPadding);
                // Layout params are reassigned only when the size changes, which avoids a new
                // layout request on every bind.
                if (layoutParams.width != mSelectedSize) {
                    layoutParams.width = mSelectedSize;
                    layoutParams.height = mSelectedSize;
                    mThumbView.setLayoutParams(layoutParams);
                }

            } else {
                ViewUtils.setMargins(mDurationView, mNormalPadding, 0, 0, mNormalPadding);
                if (layoutParams.width != mNormalSize) {
                    layoutParams.width = mNormalSize;
                    layoutParams.height = mNormalSize;
                    mThumbView.setLayoutParams(layoutParams);
                }
            }

            long startTime = playParam.startTime;
            // the tag lets background frame loads check the view still shows this position
            mThumbView.setTag(position);
            // Records the latest position for this holder, which replaces any earlier entry, so
            // resume only restarts work for what is shown now.
            mHolderPositions.put(this, position);
            // Start time zero loads the clip's path directly. Any other start time needs a frame
            // from originalPath at that time, served from the cache when present.
            if (startTime == 0) {
                DraweeLoader.with(mThumbView)
                        .setResize(200, 200)
                        .setRoundingParams(RoundingParams.fromCornersRadius(mCornerRadius))
                        .setUri(Uri.fromFile(new File(playParam.path)))
                        .setRotation(playParam.angle)
                        .setPlaceholderRes(R.color.fx_sv_img_emtry)
                        .show();
            } else {
                String flag = playParam.originalPath + playParam.startTime;
                Bitmap bitmap = mBitmapCache.get(flag);
                if (bitmap != null && !bitmap.isRecycled()) {
                    mThumbView.setImageBitmap(bitmap);
                } else {
                    mThumbView.setImageResource(R.color.fx_sv_img_emtry);
                    // A placeholder is shown first so a recycled view does not keep the previous
                    // clip's frame while the new one loads.
                    scheduleLoad(position, createLoadTask(this, playParam, position));
                }
            }
            mThumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the selected item are ignored, except the very first tap handled by
                    // this adapter, which still selects and notifies.
                    if (playParam.isSelect && !mFirstSelect) {
                        return;
                    }
                    mFirstSelect = false;
                    selectMaterial(playParam, true, false);
                }
            });
        }
    }

    /**
     * Returns the first item whose isSelect is set, or -1 if none is. This can differ from
     * mSelectedPosition, which tracks the transition icon.
     */
    public int findSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (((VideoEditPlayParam) items.get(i)).isSelect) {
                return i;
            }
        }
        return -1;
    }
}
