/*
 * Abstract base for a media picker's selection state. Subclasses decide the rules and storage
 * through the abstract hooks. The base class runs select and deselect through canSelect or
 * canDeselect and then notifies every registered CheckStateListener. checkIncapable applies the
 * limit, mixed-type and SelectionChecker checks in that order. It also keeps mediaMode, a separate
 * item list set by setItems, and smart-split queries that are delegated to an optional
 * SplitPreviewBuilder.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.SelectionChecker;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选图管理器
 */
public abstract class SelectionManager {
    /**
     * 当前选中的媒体类型
     * 1-图片, 2-视频, 3-图片和视频
     */
    protected int mediaMode = 0;
    /**
     * 上下文
     */
    protected final Context context;
    /**
     * 监听器集合
     */
    private Set<CheckStateListener> listeners = new LinkedHashSet<>();
    /**
     * 元素集合
     */
    private List<MaterialItem> selectedItems = new ArrayList<>();

    /**
     * Optional; while it is null, every smart-split getter returns 0.
     */
    private SplitPreviewBuilder smartSplitCollection;

    public boolean selectionEnabled;

    public SelectionManager(Context context) {
        this.context = context;
    }


    public abstract void fillItems(List<MaterialItem> targets, int position);

    public abstract List<MaterialItem> getSelectedItems();

    public abstract List<Uri> getSelectedUris();

    public abstract List<String> getSelectedPaths();

    public abstract List<MaterialItem> getCheckedItems();

    public abstract void clearSelection();

    public abstract boolean isSelected(MaterialItem item);

    public abstract boolean isSelectionFull();

    public abstract boolean isSelectionLimitReached();

    protected abstract void onReset();

    public abstract int getCapacity();

    protected abstract boolean canSelect(MaterialItem item);

    public abstract int getSelectedIndex(MaterialItem item);

    protected abstract boolean canDeselect(MaterialItem item);

    public abstract void loadState(Bundle savedInstanceState);

    public abstract void restoreState(Bundle inState);

    public abstract Bundle saveState();

    /**
     * The base class does not store the item; when canSelect allows it, it only notifies
     * listeners, and nothing happens when canSelect refuses.
     */
    public void select(MaterialItem item) {
        if (canSelect(item)) {
            dispatchSelect(item, true);
        }
    }

    public void deselect(MaterialItem item) {
        if (canDeselect(item)) {
            dispatchSelect(item, false);
        }
    }

    /**
     * Listeners are called in registration order, since the set is a LinkedHashSet, and each one
     * gets onSelect and then onUpdate.
     */
    private void dispatchSelect(MaterialItem item, boolean isSelect) {
        for (CheckStateListener listener : listeners) {
            listener.onSelect(item, isSelect);
            listener.onUpdate();// 接收到数据变化时更新 UI
        }
    }

    /**
     * Checks run in this order: selection limit, then image/video mixing, then SelectionChecker
     * with getCapacity(). The first cause found is returned.
     */
    public IncapableCause checkIncapable(MaterialItem item) {
        if (isSelectionLimitReached()) {
            int maxSelectable = getMaxSelectable();
            String cause = context.getString(R.string.error_over_count, maxSelectable);
            return new IncapableCause(cause);
        }
        if (isMixTypeConflict(item)) { // 不允许同时选择图片和视频
            return new IncapableCause("不能同时选择图片和视频");
        }
        return SelectionChecker.getIncapableCause(context, item, getCapacity());
    }

    /**
     * A positive spec.selectionMode always wins. Otherwise mediaMode 1 uses aspectRatioX, mode 2
     * uses aspectRatioY, and any other mode falls back to selectionMode. For example,
     * selectionMode 0, mediaMode 2 and aspectRatioY 3 give 3.
     */
    protected int getMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        return spec.selectionMode > 0
                ? spec.selectionMode
                : mediaMode == 1 ? spec.aspectRatioX
                : mediaMode == 2 ? spec.aspectRatioY : spec.selectionMode;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    /**
     * Applies only when showPreview is set. An image conflicts in modes 2 or 3, a video in modes 1
     * or 3, and mode 0 never conflicts.
     */
    public boolean isMixTypeConflict(MaterialItem item) {
        /**
         * 检查与选中类型是否冲突
         */
        return SelectionSpec.getInstance().showPreview &&
                ((item.isImage() && (mediaMode == 2 || mediaMode == 3))
                        || (item.isVideo() && (mediaMode == 1 || mediaMode == 3)));
    }

    /**
     * Null listeners are ignored, and the set keeps a listener registered twice only once.
     */
    public void addListener(CheckStateListener onCheckStateListener) {
        if (onCheckStateListener != null && listeners != null) {
            listeners.add(onCheckStateListener);
        }
    }

    public void removeListener(CheckStateListener onCheckStateListener) {
        if (onCheckStateListener != null && listeners != null) {
            listeners.remove(onCheckStateListener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void notifyUpdate() {
        for (CheckStateListener listener : listeners) {
            listener.onUpdate();
        }
    }

    public void setSmartSplitCollection(SplitPreviewBuilder smartSplitItemCollection) {
        this.smartSplitCollection = smartSplitItemCollection;
    }

    /**
     * Delegates the per-material fragment count to the builder, or returns 0 if there is none.
     */
    public int getSmartSplitCount(long materialId) {
        if (smartSplitCollection == null) return 0;
        else return smartSplitCollection.countFragments(materialId);
    }

    public int getSmartSplitTotal(){
        if (smartSplitCollection == null) return 0;
        else return smartSplitCollection.countSplits();
    }

    /**
     * Returns 0 when there is no builder, 1 when the builder is enabled, and 2 when it is
     * disabled.
     */
    public int getSmartSplitState(){
        if (smartSplitCollection == null) return 0;
        else return smartSplitCollection.enabled ? 1 : 2;
    }

    public SplitPreviewBuilder getSmartSplitCollection() {
        return smartSplitCollection;
    }

    /**
     * Replaces the contents by copying the elements in, so later changes to data do not show here;
     * a null list throws from addAll.
     */
    public void setItems(List<MaterialItem> data) {
        selectedItems.clear();
        selectedItems.addAll(data);
    }

    /**
     * Returns the internal list itself, so callers who change it change this manager's state.
     */
    public List<MaterialItem> getItems() {
        return selectedItems;
    }

    /**
     * 选择监听器
     */
    public interface CheckStateListener {
        void onSelect(MaterialItem item, boolean isSelect);

        void onUpdate();
    }
}
