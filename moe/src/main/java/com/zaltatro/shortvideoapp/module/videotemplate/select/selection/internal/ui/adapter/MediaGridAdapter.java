/*
 * A cursor-backed grid adapter for media items, in which each row becomes a MaterialItem shown in
 * a MediaGridItemView. It works with a shared SelectionManager. Taps on a check or thumbnail call
 * select or deselect, and the manager's onUpdate callback rebinds the whole grid so check marks
 * and disabled states follow the new selection. Where spec.disableSelect is set, checks show
 * numbered positions; otherwise they are plain on/off checks. Thumbnail taps are also passed to an
 * OnMediaClickListener, and changeCursor can show the first item's date in an external label.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.DeviceInfo;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.CheckView;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.MediaGridItemView;

public class MediaGridAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> implements SelectionManager.CheckStateListener,
        MediaGridItemView.OnMediaGridClickListener {


    /**
     * Shared with other selection screens; this adapter registers itself as its listener when it
     * is constructed.
     */
    private final SelectionManager selectedCollection;
    private RecyclerView recyclerView;
    private int thumbnailSize;
    private Drawable placeholder =  SelectionSpec.getInstance().placeholder;
    private SelectionSpec spec = SelectionSpec.getInstance();
    private OnMediaClickListener listener;
    /**
     * Optional; when set, it shows the date taken of the first row after each cursor change.
     */
    private TextView dateTimeLabel;

    /**
     * The adapter starts without a cursor; items appear once changeCursor is called.
     */
    public MediaGridAdapter(Context context, SelectionManager selectedCollection, RecyclerView recyclerView) {
        super(null);
        this.selectedCollection = selectedCollection;
        this.recyclerView = recyclerView;
        this.selectedCollection.addListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.media_grid_item, parent, false);
        return new MediaViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        MaterialItem item = MaterialItem.valueOf(cursor);
        // The bind info carries the holder, so item-view clicks can be reported with their adapter
        // position.
        mediaViewHolder.gridItemView.setBindInfo(
                new MediaGridItemView.BindInfo(getThumbnailSize(mediaViewHolder.gridItemView.getContext()),
                        placeholder,
                        spec.disableSelect,
                        holder
                ));
        mediaViewHolder.gridItemView.bindItem(item);
        mediaViewHolder.gridItemView.setVideoDuration(formatDuration(item.duration));
        mediaViewHolder.gridItemView.setOnMediaGridClickListener(this);
        updateCheckState(item,mediaViewHolder.gridItemView);

    }

    /**
     * Takes 50 ms off before converting to seconds and rounding to one decimal place. For example,
     * 3120 ms becomes 3070 ms, which is 3.07 before rounding; values of 50 ms or less are left as
     * they are.
     */
    public String formatDuration(long timeMs) {
        if (timeMs > 50)
            timeMs = timeMs - 50;
        float f = timeMs / 1000f;
        return StringUtils2.roundToPlaces(f, 1) + "s";
    }


    /**
     * In numbered mode, an index above 0 is shown as a number. Otherwise, once the selection limit
     * is reached, the item is disabled and shown with Integer.MIN_VALUE; below the limit, it is
     * shown with its index. In plain mode, selected items stay enabled and checked, and unselected
     * ones are disabled only when the limit is reached.
     */
    private void updateCheckState(MaterialItem item,MediaGridItemView gridItemView) {
        if (spec.disableSelect) {
            int selectedIdnex = selectedCollection.getSelectedIndex(item);
            if (selectedIdnex > 0) {
                gridItemView.setCheckEnabled(true);
                gridItemView.setCheckedNum(selectedIdnex);
            } else {
                if (selectedCollection.isSelectionLimitReached()) {
                    gridItemView.setCheckEnabled(false);
                    gridItemView.setCheckedNum(Integer.MIN_VALUE);
                } else {
                    gridItemView.setCheckEnabled(true);
                    gridItemView.setCheckedNum(selectedIdnex);
                }
            }
        } else {
            boolean selected = selectedCollection.isSelected(item);
            if (selected) {
                gridItemView.setCheckEnabled(true);
                gridItemView.setChecked(true);
            } else {
                if (selectedCollection.isSelectionLimitReached()) {
                    gridItemView.setCheckEnabled(false);
                    gridItemView.setChecked(false);

                } else {
                    gridItemView.setCheckEnabled(true);
                    gridItemView.setChecked(false);
                }
            }
        }
    }


    /**
     * Returns true only when the manager reports no cause; any non-null cause is passed to
     * IncapableCause.handleCause with the tapped view's context.
     */
    private boolean canSelect(Context context, MaterialItem item) {
        IncapableCause cause = selectedCollection.checkIncapable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    /**
     * Every selection change rebinds the whole grid, because a new selection can reach the limit
     * and disable other cells.
     */
    @Override
    public void onUpdate() {
        notifyDataSetChanged();
    }

    @Override
    public void onSelect(MaterialItem materialItem, boolean isSelect) {

    }

    /**
     * When selectMode is 2, a thumbnail tap also toggles the selection before the listener is
     * told. The listener always gets a null album.
     */
    @Override
    public void onThumbnailClick(ImageView thumbnail, MaterialItem item,   RecyclerView.ViewHolder holder) {
        if(SelectionSpec.getInstance().selectMode == 2){
            onCheckClick(null,item,holder);
        }
        if(listener != null){
            listener.onMediaClick(null,item,holder.getAdapterPosition());
        }
    }

    /**
     * In numbered mode, Integer.MIN_VALUE from getSelectedIndex means not selected, and any other
     * value deselects. In plain mode, a selected item is deselected, with a shake first when
     * getSmartSplitCount for its id is above 1. New selections go through canSelect in both modes.
     */
    @Override
    public void onCheckClick(CheckView checkView, MaterialItem item, RecyclerView.ViewHolder holder) {
        if (spec.disableSelect) {
            int selectedIndex = selectedCollection.getSelectedIndex(item);
            if(selectedIndex == Integer.MIN_VALUE){
                if (canSelect(holder.itemView.getContext(), item)) {
                    selectedCollection.select(item);
                }
            }else {
                selectedCollection.deselect(item);
            }
        } else {
            boolean selected = selectedCollection.isSelected(item);
            if (selected) {
                if (selectedCollection.getSmartSplitCount(item.id) > 1) {
                    shakeView(holder.itemView, 1, 1, 0.8f, 200);
                }
                selectedCollection.deselect(item);
            } else if(canSelect(holder.itemView.getContext(), item)) {
                selectedCollection.select(item);
            }
        }
    }



    /**
     * 摇晃动画
     *
     * @param view
     * @param degree  摇晃幅度大小
     */
    private void shakeView(View view, float disX, float disY, float degree, long duration) {
        // Rotates between minus and plus degree around the view's center.
        Animation anim = new RotateAnimation(-degree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each swing takes a fifth of the duration. With 5 repeats in reverse mode there are 6
        // swings, so 200 ms gives 40 ms swings and about 240 ms in total.
        anim.setDuration(duration / 5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);

        AnimationSet smallAnimationSet = new AnimationSet(false);
        smallAnimationSet.addAnimation(anim);

        // The flag makes the feedback play regardless of the view's own haptic setting.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        view.startAnimation(smallAnimationSet);
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // Capture rows get type 1 and others get type 2, although onCreateViewHolder inflates the
        // same layout for both.
        if(MaterialItem.valueOf(cursor).isCapture()){
            return 1;
        }
        return 2;
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        private MediaGridItemView gridItemView;

        MediaViewHolder(View itemView) {
            super(itemView);
            gridItemView = (MediaGridItemView) itemView;
        }
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, MaterialItem item, int adapterPosition);
    }

    /**
     * Computed once and cached, and needs the RecyclerView to use a GridLayoutManager. For
     * example, a 1080 px screen, 4 spans and 4 px spacing give (1080 - 12) / 4 = 267, which a
     * thumbnailRatio of 0.5 reduces to 133.
     */
    private int getThumbnailSize(Context context) {
        if (thumbnailSize == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int availableWidth = screenWidth -
                    context.getResources().getDimensionPixelSize(AppResources.DimenRes.media_grid_spacing) * (spanCount - 1);
            thumbnailSize = availableWidth / spanCount;
            thumbnailSize = (int) (thumbnailSize * spec.thumbnailRatio);
        }
        return thumbnailSize;
    }


    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);

        // moveToFirst moves the shared cursor; binding later reads rows by position, so the label
        // is set from row 0 only when the cursor has rows.
        if(dateTimeLabel != null && getItemCount() !=0 && getCursor() !=null && getCursor() != null && getCursor().moveToFirst()){
            MaterialItem materialItem = MaterialItem.valueOf(getCursor());
            dateTimeLabel.setText(DeviceInfo.formatDate(materialItem.dateTaken));
        }
    }

    public void setDateTimeLabel(TextView dateTimeLabel) {
        this.dateTimeLabel = dateTimeLabel;
    }


}
