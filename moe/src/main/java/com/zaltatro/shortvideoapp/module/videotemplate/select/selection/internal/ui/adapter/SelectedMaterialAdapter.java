/*
 * A RecyclerView adapter that shows the selected materials as a strip of thumbnails, optionally
 * preceded by a shuffle toggle row at adapter position 0. Binding flows from onBindViewHolder
 * through bindItem into either ShuffleViewHolder or MaterialViewHolder.bindData. Items starting at
 * time zero load through the selection image engine. Other items show a video frame at startTime,
 * looked up in an LRU cache and, on a miss, produced by a task that scheduleFrameLoad either runs
 * or parks while loading is paused. Each thumbnail's tag holds its data position so late results
 * for a recycled holder are dropped, and release clears the shared handler and the cache.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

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
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter positions include the optional header, while the items list, pendingFrameTasks and
 * holderPositions all use data positions (adapter position minus getHeaderCount()).
 */
public class SelectedMaterialAdapter extends BaseRecyclerAdapter {

    /**
     * Read only for selectionEnabled, which decides whether a row shows its trimmed range or its
     * full duration.
     */
    private final SelectionManager selectedCollection;
    /**
     * In mode 1 deselectItem only refreshes the list, and it falls back to mode 0 once the list is
     * empty.
     */
    @SelectionSpec.SelectMode
    private int selectMode;
    private boolean shuffleHeader;  // 是否有Header
    private boolean shuffled;  // shuffle按钮的状态

    /**
     * Parked frame tasks keyed by data position, so a later task for the same position replaces
     * the earlier one.
     */
    private Map<Integer, Runnable> pendingFrameTasks = new HashMap<>();
    /**
     * Updated on every bind, so a recycled holder maps to the data position it was most recently
     * bound to; resumeFrameLoading walks it to find parked tasks.
     */
    private Map<MaterialViewHolder, Integer> holderPositions = new HashMap<>();
    /**
     * Starts false, so frame tasks are parked until resumeFrameLoading is called.
     */
    private boolean loadFrameEnabled;
    /**
     * These three sizes are converted from dp to pixels once, when the adapter is constructed.
     */
    private int horizontalMargin = DisplayUtils.dipToPx(AppFacade.getApplication(), 12.0f);
    private int cornerRadius = DisplayUtils.dipToPx(AppFacade.getApplication(), 3.0f);
    private int thumbSize = DisplayUtils.dipToPx(AppFacade.getApplication(), 65.0f);
    private Context context;
    private LruMemoryCache imageCache;  // 以 uri + startTime 为键缓存视频帧
    /**
     * Static, so one handler is shared by every instance of this adapter, and release removes all
     * of its callbacks, not only this instance's.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private SelectedMaterialAdapter.OnShuffleClickListener clickListener;

    private OnSelectItemChangeListener selectChangeListener;


    public SelectedMaterialAdapter(Context context, @SelectionSpec.SelectMode int selectMode, SelectionManager collection) {
        this.context = context;
        this.selectMode = selectMode;
        selectedCollection = collection;

        long maxMemory = Runtime.getRuntime().maxMemory();
        // Cache capacity is 15% of the maximum heap; for example, a 256 MB heap gives 268435456 ×
        // 0.15 ≈ 40 million bytes for frames.
        imageCache = new LruMemoryCache((int) (maxMemory * 0.15f));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Durations over 50 ms lose 50 ms before conversion. For example, 3000 ms becomes 2950, then
     * 2.95 seconds, which is rounded to one decimal and suffixed with "s". A value of 50 ms or
     * less is used unchanged, so 40 gives 0.04.
     */
    public String formatDuration(long durationMs) {
        float durationSeconds = durationMs;
        if(durationMs > 50)
            durationSeconds = durationMs - 50;

        durationSeconds = durationSeconds / 1000f;
        return StringUtils2.roundToPlaces(durationSeconds, 1) + "s";
    }

    @Override
    public int getItemCount() {
        // The optional shuffle row is counted on top of the data items.
        return items.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if(shuffleHeader){
            // View type 1 matches the check in buildViewHolder that inflates the shuffle layout.
            return position == 0 ? 1 : 0;
        }
        return super.getItemViewType(position);
    }

    public void setShuffleHeader(boolean show){
        shuffleHeader = show;
    }

    public boolean getShuffleHeader() {
        return shuffleHeader;
    }

    public void setItems(List<MaterialItem> datas, boolean shuffled) {
        // The flag is stored before the data is replaced, so any rebind of the header picks up the
        // matching icon.
        this.shuffled = shuffled;
        super.replaceData(datas);
    }

    /**
     * Matches on both id and endTime, so two clips of one material with different end times stay
     * distinct; only the first match is removed.
     */
    public void deselectItem(MaterialItem item) {
        if(item == null) return;

        // Checked before any removal: an empty list in mode 1 drops back to mode 0 and goes on to
        // the normal removal path.
        if(ListUtils.isEmpty(items) && selectMode == 1){
            // 列表为空时由模式1切换为模式0
            selectMode = 0;
        }

        if(selectMode == 1){
            notifyDataSetChanged();
            return;
        }
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            MaterialItem materialItem = (MaterialItem) items.get(i);
            if(item.id == materialItem.id
                    && item.endTime == materialItem.endTime) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            items.remove(position);
            // Removing the last item also hides the header, which shifts the count by two, so a
            // full refresh is used instead of notifyItemRemoved.
            if(items.isEmpty()){
                setShuffleHeader(false);
                notifyDataSetChanged();
            } else {
                // The header offset converts the data index back into an adapter position.
                notifyItemRemoved(getHeaderCount() + position);
            }
        }
    }

    /**
     * Unlike deselectItem, this matches on id alone and never hides the header or changes the
     * mode.
     */
    public void removeItem(MaterialItem item) {
        if(item == null) return;

        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            MaterialItem materialItem = (MaterialItem) items.get(i);
            if(item.id == materialItem.id){
                position = i;
                break;
            }
        }

        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(getHeaderCount() + position);
        }
    }

    /**
     * The returned holder type follows getItemViewType: type 1 gets the shuffle row and every
     * other type gets a material row.
     */
    public BaseListAdapter.ItemViewHolder<MaterialItem> buildViewHolder(ViewGroup parent, int viewType) {
        BaseListAdapter.ItemViewHolder<MaterialItem> holder;
        if(1 == viewType){
            holder = new SelectedMaterialAdapter.ShuffleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutRes2.sv_select_material_shuffle_item, parent, false));
        } else {
            holder = new SelectedMaterialAdapter.MaterialViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutRes2.select_material_item, parent, false));
        }
        return holder;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public int getHeaderCount() {
        return shuffleHeader ? 1 : 0;
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        if(holder instanceof MaterialViewHolder) {
            holder.setPosition(position - getHeaderCount());
            holder.bindData(items.get(position - getHeaderCount()));
            holder.setItemClickListener(getItemClickListener());
            // Recorded so resumeFrameLoading can find parked tasks for rows that are currently
            // bound.
            holderPositions.put((MaterialViewHolder) holder, position - getHeaderCount());
        } else {
            holder.bindData((MaterialItem) null);
        }
        if(position == getItemCount() -1){
            ViewUtils.setPadding(holder.itemView, horizontalMargin, 0, horizontalMargin, 0);
        } else {
            ViewUtils.setPadding(holder.itemView, horizontalMargin, 0, 0, 0);
        }
    }

    public interface OnShuffleClickListener {
        public void onItemClick(View v);
    }

    public void setClickListener(SelectedMaterialAdapter.OnShuffleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ShuffleViewHolder extends BaseListAdapter.ItemViewHolder<MaterialItem> {

        private final ImageView shuffleIcon;

        public ShuffleViewHolder(View itemView) {
            super(itemView);
            shuffleIcon = (ImageView) itemView.findViewById(AppResources.IdRes2.iv);
            shuffleIcon.setImageResource(AppResources.Drawable2.dk_fenduan_icon_shunxu);
            // The click is forwarded to the outer listener only. The shuffled state changes
            // through setItems, not here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onItemClick(v);
                    }
                }
            });
        }

        @Override
        public void bindData(MaterialItem data) {
            // 顺序/shuffle状态切换
            shuffleIcon.setImageResource(shuffled ? AppResources.Drawable2.dk_fenduan_icon_suiji : AppResources.Drawable2.dk_fenduan_icon_shunxu);
        }
    }

    public class MaterialViewHolder extends BaseListAdapter.ItemViewHolder<MaterialItem> {

        private final ImageView thumbView;
        private final ImageView closeView;
        private final TextView durationView;
        private final View maskView;
        public MaterialItem material;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(AppResources.IdRes2.iv);
            closeView = (ImageView) itemView.findViewById(AppResources.IdRes2.iv_close);
            durationView = (TextView) itemView.findViewById(AppResources.IdRes2.tv_video_duration);
            maskView = itemView.findViewById(AppResources.IdRes2.mask_bg);
        }

        @Override
        public void bindData(MaterialItem item) {
            this.material = item;
            if (material == null)
                return;

            LogUtils.debug("SelectedMaterialAdapter", "onBindData " + position);
            // The tag is set before any asynchronous work. Frame tasks compare it with their
            // captured position to detect that this holder has since been rebound.
            thumbView.setTag(position);

            if(item.startTime == 0) {
                // 只需要显示第一帧
                SelectionSpec.getInstance().imageEngine.load(thumbView.getContext(),
                        200,
                        SelectionSpec.getInstance().placeholder,
                        thumbView, material.uri, cornerRadius);
            } else {
                String uri = MaterialPathResolver.getPath(AppFacade.getApplication(), item.uri);
                // The key joins the resolved path and the start time with no separator; for
                // example, path /a.mp4 with start 1500 gives "/a.mp41500".
                final String key = uri + item.startTime;
                final Bitmap frame = imageCache.get(key);
                // A cached bitmap can already be recycled, because handleFrameToImage recycles
                // frames while loading is paused; such entries fall through to a reload.
                if(frame != null && !frame.isRecycled()) {
                    thumbView.setImageBitmap(frame);
                } else {  //显示占位图
                    thumbView.setImageDrawable(SelectionSpec.getInstance().placeholder);
                    // 加载帧的逻辑
                    final int currentPosition = position;
                    final MaterialItem materialItem = item;
                    // 唯一键名是“uri + startTime”
                    scheduleFrameLoad(currentPosition, createFrameLoadTask(this, materialItem, currentPosition));
                }
            }

            // The handler reads the holder's material field at click time, so it acts on whatever
            // item the holder shows then.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deselectItem(material);
                    if(selectChangeListener != null) {
                        selectChangeListener.onItemChanged(material);
                    }
                }
            });

           // With selection enabled the clip length is endTime minus startTime. For example, 2000
           // to 5000 gives 3000 ms, shown through formatDuration.
           long duration = selectedCollection.selectionEnabled ? (material.endTime - material.startTime) : material.duration;
           setDurationText(formatDuration(duration));
        }

        public void setDurationText(String durationText) {
            // Only videos show the duration label and its mask background.
            if (material.isVideo()) {
                durationView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                durationView.setText(durationText);
            } else {
                durationView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            }
        }
    }

    public void release() {
        if(mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Parked tasks are discarded rather than run.
        pendingFrameTasks.clear();
        imageCache.clear();
    }

    public void resumeFrameLoading() {
        loadFrameEnabled = true;
        if (pendingFrameTasks.isEmpty()) {
            return;
        }
        // Only parked tasks whose position some holder is mapped to are run; the clear below drops
        // the rest.
        for(Iterator<Map.Entry<MaterialViewHolder, Integer>> it = holderPositions.entrySet().iterator(); it.hasNext();){
            Map.Entry<MaterialViewHolder, Integer> item = it.next();

            final int position = item.getValue();
            Runnable frameRunable = pendingFrameTasks.get(position);
            if (frameRunable != null) {
                ThreadUtils.execute(frameRunable);
            }

        }

        pendingFrameTasks.clear();
    }

    public void pauseFrameLoading() {
        loadFrameEnabled = false;
    }

    /**
     * Called on the main thread from bindData and from the main-handler post in
     * createFrameLoadTask, so pendingFrameTasks is only written from the main thread.
     */
    private void scheduleFrameLoad(int position, Runnable task) {
        if(!loadFrameEnabled){
            pendingFrameTasks.put(position, task);
        } else {
            ThreadUtils.execute(task);
        }
    }

    private Runnable createFrameLoadTask(final MaterialViewHolder holder, final MaterialItem materialItem, final int position) {
        // Runs through ThreadUtils.execute. It exits if the Activity is finishing, re-queues
        // itself through the main handler if loading was paused meanwhile, and skips work if the
        // holder was rebound.
        return new Runnable() {
            @Override
            public void run() {
                if ((context instanceof Activity)){
                    if(((Activity)context).isFinishing()) {
                        return;
                    }
                }

                if (!loadFrameEnabled) {
                    final Runnable task = this;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scheduleFrameLoad(position, task);
                        }
                    });
                } else {
                    ImageView mIv = holder.thumbView;
                    int positionTag = (int) mIv.getTag();
                    if (positionTag != position) {
                        LogUtils.debug("SelectedMaterialAdapter", "no positionTag 0 ");
                        return;
                    }

                    String uri = MaterialPathResolver.getPath(AppFacade.getApplication(), materialItem.uri);

                    // Rebuilt here with the same rule as bindData so the cached entry is found on
                    // the next bind.
                    final String key = uri + materialItem.startTime;

                    final Bitmap bitmap = com.zaltatro.fanxing.shortvideo.upload.ImageUtils.getThumbnail(uri, 3, materialItem.startTime);
                    Bitmap small = ImageUtils.scaleToWidth(bitmap, thumbSize);
                    LogUtils.debug("SelectedMaterialAdapter", "getVideoThumbnail " + small);
                    // The frame is cached before it is shown, so a later bind for the same path
                    // and start time hits the cache even if this holder has moved on.
                    final Bitmap frame = small;
                    if (frame != null) {
                        imageCache.put(key, frame);

                        LogUtils.debug("SelectedMaterialAdapter", "getVideoThumbnail  isRecycled " + frame.isRecycled());

                        handleFrameToImage(frame, key, position, holder, this);
                    } else {
                        LogUtils.debug("SelectedMaterialAdapter", "no handleFrameToImage ");
                    }
                }
            }
        };
    }

    /**
     * Runs on the main thread via mainHandler. If loading is paused, the task is parked and the
     * bitmap recycled; if the holder was rebound, the result is dropped; otherwise the frame is
     * shown.
     */
    private void handleFrameToImage(final Bitmap bitmap, final String key, final int position, final MaterialViewHolder holder, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!loadFrameEnabled) {
                        Runnable frameRunable = runnable;
                        // The bitmap is recycled below while still in the cache, so the next bind
                        // of this row fails the isRecycled check and schedules this task again.
                        pendingFrameTasks.put(position, frameRunable);
                        LogUtils.debug("SelectedMaterialAdapter", "xyz getFrame no enableLoadFrame position = " + position);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        int positionTag = (int) holder.thumbView.getTag();
                        if (positionTag != position) {
                            LogUtils.debug("SelectedMaterialAdapter", "no positionTag2 position = " + position);
                            // A bitmap that is still the live cache entry for its key is kept, so
                            // other rows can reuse it.
                            if (bitmap != null && !bitmap.isRecycled() && imageCache.get(key) != bitmap) {
                                bitmap.recycle();
                            }
                            return;
                        }
                        // The item view's tag is replaced with the cache key of the frame now
                        // shown.
                        holder.itemView.setTag(key);
                        holder.thumbView.setImageBitmap(bitmap);
                        LogUtils.debug("SelectedMaterialAdapter", "xyz getFrame success position = " + position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * This listener is called after the close button has removed an item through deselectItem.
     */
    public void setItemClickListener(OnSelectItemChangeListener imageItemClickListener) {
        this.selectChangeListener = imageItemClickListener;
    }

    public interface OnSelectItemChangeListener {
        void onItemChanged(MaterialItem item);

    }

    /**
     * Counts items whose isVideo() is false across the adapter's data, ignoring the header.
     */
    public int countImages() {
        int count = 0;
        for(Object item : getData()) {
            if (!((MaterialItem) item).isVideo()) {
                count ++;
            }
        }
        return count;
    }
}
