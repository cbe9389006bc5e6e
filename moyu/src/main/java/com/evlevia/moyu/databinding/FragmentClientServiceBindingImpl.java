/*
 * Binds a ClientServiceViewModel to a page recycler view and two buttons. Setters and
 * invalidateAll record what changed as bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock. When the model bit (0x1) or the full-refresh
 * bit (0x2) is set, it pushes the model's list model and two commands into the views. No
 * observable fields are watched, so changes inside the model reach the views only after the model
 * is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class FragmentClientServiceBindingImpl extends FragmentClientServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so mapBindings finds all four views
        // by their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;

    public FragmentClientServiceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of four views indexed by their position in the layout, and
        // the private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentClientServiceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local observable fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the view, leaving the tag free for other
        // use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can return it
        // instead of building another.
        setRootTag(root);
        // Replaces the all-ones initial flags with the single full-refresh bit so the first pass
        // binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (335 == variableId) {
            setClientServiceViewModel((com.evlevia.moyu.view.fragment.client.ClientServiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClientServiceViewModel(@Nullable com.evlevia.moyu.view.fragment.client.ClientServiceViewModel ClientServiceViewModel) {
        this.mClientServiceViewModel = ClientServiceViewModel;
        synchronized(this) {
            // Example: after this line mDirtyFlags holds 0x1, and 0x1 & 0x3 is non-zero, so the
            // next executeBindings rebinds all three views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(335);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a flag set by another thread while
            // binding runs stays for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.client.ClientServiceViewModel clientServiceViewModel = mClientServiceViewModel;
        com.evlevia.moyu.view.fragment.client.ClientServiceListModel clientServiceViewModelClientServiceListModel = null;
        com.lanlalin.common.command.ReplyCommand clientServiceViewModelOnFeedbackCommand = null;
        com.lanlalin.common.command.ReplyCommand clientServiceViewModelOnContactServiceCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all three locals null, so the list gets no model and both
                // buttons get a null command.
                if (clientServiceViewModel != null) {
                    // read clientServiceViewModel.clientServiceListModel
                    clientServiceViewModelClientServiceListModel = clientServiceViewModel.clientServiceListModel;
                    // read clientServiceViewModel.onFeedbackCommand
                    clientServiceViewModelOnFeedbackCommand = clientServiceViewModel.onFeedbackCommand;
                    // read clientServiceViewModel.onContactServiceCommand
                    clientServiceViewModelOnContactServiceCommand = clientServiceViewModel.onContactServiceCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, null, clientServiceViewModelClientServiceListModel, null, 0, null, false, 0, null, false, false);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, clientServiceViewModelOnFeedbackCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, clientServiceViewModelOnContactServiceCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clientServiceViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
