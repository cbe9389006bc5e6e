/*
 * Binds the designer row: a LinearLayout root that holds a DataRecyclerView, driven by a
 * HomeFollowDesignerViewModel. Setting the view model sets bit 0x1 and requests a rebind.
 * executeBindings then reads the view model's model and homeListLayout fields and passes them,
 * with a linear layout manager of orientation 0 that is not reversed, to
 * DataRecyclerViewBindingAdapters.setDataRecyclerView. Nothing is observed, so the list is set up
 * again only when the view model is set or the binding is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemFishTopDesignerViewBindingImpl extends ItemFishTopDesignerViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView1;

    public ItemFishTopDesignerViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 2 tagged views, root first, then the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemFishTopDesignerViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots: changes inside the view model are never tracked, and onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; the 0x3 mask in executeBindings covers it
                // together with the view-model bit 0x1.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 251 is handled; any other id returns false and changes nothing.
        if (251 == variableId) {
            setHomeFollowDesignerViewModel((com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeFollowDesignerViewModel(@Nullable com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerViewModel HomeFollowDesignerViewModel) {
        this.mHomeFollowDesignerViewModel = HomeFollowDesignerViewModel;
        synchronized(this) {
            // Marks the view model as replaced; a null value is accepted and leads to null
            // arguments for the recycler view adapter.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told that variable 251 changed, and then the rebind is
        // scheduled.
        notifyPropertyChanged(251);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits atomically, so a set that arrives during the pass sets
        // a bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerViewModel homeFollowDesignerViewModel = mHomeFollowDesignerViewModel;
        com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerListModel homeFollowDesignerViewModelModel = null;
        com.evlevia.moyu.view.fragment.recommend.HomeListLayout homeFollowDesignerViewModelHomeListLayout = null;

        // 0x3 is view model set (0x1) or full invalidate (0x2). With a null view model both fields
        // stay null, and the adapter is still called with them.
        if ((dirtyFlags & 0x3L) != 0) {



                if (homeFollowDesignerViewModel != null) {
                    // read homeFollowDesignerViewModel.model
                    homeFollowDesignerViewModelModel = homeFollowDesignerViewModel.model;
                    // read homeFollowDesignerViewModel.homeListLayout
                    homeFollowDesignerViewModelHomeListLayout = homeFollowDesignerViewModel.homeListLayout;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A new layout manager is created on each pass that reaches this call.
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView1, homeFollowDesignerViewModelHomeListLayout, homeFollowDesignerViewModelModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear(0, false), 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeFollowDesignerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
