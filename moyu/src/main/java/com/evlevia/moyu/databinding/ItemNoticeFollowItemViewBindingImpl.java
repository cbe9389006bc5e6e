/*
 * Binds one follow-notice row: an avatar and two text views are filled from the MessageNotice
 * returned by the NoticeItemFollowViewModel's getItem. Nothing here is observed, so there are only
 * two dirty bits: 0x1 for a new view model and 0x2 for a full invalidation. A change inside the
 * item therefore shows up only after the model is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

public class ItemNoticeFollowItemViewBindingImpl extends ItemNoticeFollowItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No included layouts and no id-only views.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // treat stale as a variable
    private long mDirtyFlags = -1L;

    public ItemNoticeFollowItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, one per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemNoticeFollowItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing is registered, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Moves from the all-ones start value to bit 0x2, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 175: binding variable id of noticeItemFollowViewModel
        if (175 == variableId) {
            setNoticeItemFollowViewModel((com.evlevia.moyu.view.fragment.messagenotice.NoticeItemFollowViewModel) variable);
        } else {
            // Ids other than 175 return false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNoticeItemFollowViewModel(@Nullable com.evlevia.moyu.view.fragment.messagenotice.NoticeItemFollowViewModel NoticeItemFollowViewModel) {
        this.mNoticeItemFollowViewModel = NoticeItemFollowViewModel;
        synchronized (this) {
            // 0x1 falls inside the single mask 0x3, so any new model, null included, redraws the
            // whole row; null gives a null name, time and icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(175);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no slots registered, no field change can arrive, and this returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits under the lock, so a model set during this pass sets a
            // new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noticeItemFollowViewModelItemIcon = null;
        java.lang.String noticeItemFollowViewModelItemTimeText = null;
        com.evlevia.moyu.view.fragment.messagenotice.NoticeItemFollowViewModel noticeItemFollowViewModel = mNoticeItemFollowViewModel;
        java.lang.String noticeItemFollowViewModelItemName = null;
        com.evlevia.moyu.entity.MessageNotice noticeItemFollowViewModelItem = null;

        // Both bits share one mask, so each pass reads the item and all three values together and
        // refreshes all three views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (noticeItemFollowViewModel != null) {
                    // read noticeItemFollowViewModel.item
                    noticeItemFollowViewModelItem = noticeItemFollowViewModel.getItem();
                }


                if (noticeItemFollowViewModelItem != null) {
                    // read noticeItemFollowViewModel.item.icon
                    noticeItemFollowViewModelItemIcon = noticeItemFollowViewModelItem.getIcon();
                    // read noticeItemFollowViewModel.item.timeText
                    noticeItemFollowViewModelItemTimeText = noticeItemFollowViewModelItem.getTimeText();
                    // read noticeItemFollowViewModel.item.name
                    noticeItemFollowViewModelItemName = noticeItemFollowViewModelItem.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar call passes img_default_head_zl with the icon URL; a null URL is passed
            // through unchanged.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, noticeItemFollowViewModelItemIcon, R.mipmap.img_default_head_zl, 0, 2, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, noticeItemFollowViewModelItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, noticeItemFollowViewModelItemTimeText);
        }
    }
}
