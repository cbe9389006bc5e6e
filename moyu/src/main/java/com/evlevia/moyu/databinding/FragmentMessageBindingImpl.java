/*
 * Binds the message screen's PageRecyclerView to the layout and model held by a MessageViewModel.
 * Setting the view model marks bit 0x1 and invalidateAll marks 0x2. executeBindings takes and
 * clears both bits under the lock and, if either was set, reads the two fields and hands them to
 * setPageRecyclerView. No observable field is registered, so only a new view model or a full
 * invalidation refreshes the list.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

public class FragmentMessageBindingImpl extends FragmentMessageBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar has no expression, so it is mapped by id to slot 2, after the root in slot 0
        // and the list in slot 1. That is why mapBindings below is asked for 3 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBar, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView1;

    public FragmentMessageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing here is observed.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone triggers a full pass, because executeBindings tests mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 159 is accepted, and its value is cast to MessageViewModel; any other id returns
        // false.
        if (159 == variableId) {
            setMessageViewModel((com.evlevia.moyu.view.fragment.message.MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessageViewModel(@Nullable com.evlevia.moyu.view.fragment.message.MessageViewModel MessageViewModel) {
        this.mMessageViewModel = MessageViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(159);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no source is ever registered that could report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared together under the lock, so bits set during the pass start a
        // new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.message.MessageListModel messageViewModelModel = null;
        com.evlevia.moyu.view.fragment.message.MessageListLayout messageViewModelLayout = null;
        com.evlevia.moyu.view.fragment.message.MessageViewModel messageViewModel = mMessageViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no view model, the layout and the model both stay null and are passed on as
                // null.
                if (messageViewModel != null) {
                    // read MessageViewModel.layout
                    messageViewModelLayout = messageViewModel.layout;
                    // read MessageViewModel.model
                    messageViewModelModel = messageViewModel.model;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // The remaining arguments are fixed values, identical on every pass.
                com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, messageViewModelLayout, messageViewModelModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
