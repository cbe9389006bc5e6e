/*
 * Concrete binding for the notice line layout, which maps a single view, the root LinearLayout.
 * The constructor stores that view, marks the binding dirty and requests a first pass.
 * executeBindings then only clears the dirty flags, since no view here takes a value from the
 * model. The dirty flags are read and written under the instance lock.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evlevia.moyu.view.fragment.messagenotice.NoticeItemLineViewModel;

public class ItemNoticeLineItemViewBindingImpl extends ItemNoticeLineItemViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public ItemNoticeLineItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view from root; both lookup tables are null because the layout
        // has no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemNoticeLineItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clearing the tag removes the binding marker the layout placed on the view.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed, so any earlier pending bits are replaced by this
            // full-refresh bit.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this variable does not belong to this
        // layout.
        if (385 == variableId) {
            this.setNoticeItemLineViewModel((NoticeItemLineViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setNoticeItemLineViewModel(@Nullable NoticeItemLineViewModel NoticeItemLineViewModel) {
        this.mNoticeItemLineViewModel = NoticeItemLineViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Reading and clearing inside the lock means a bit set after this point survives for
            // the next pass.
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;

        }
    }

    @NonNull
    private final LinearLayout mboundView0;
}
