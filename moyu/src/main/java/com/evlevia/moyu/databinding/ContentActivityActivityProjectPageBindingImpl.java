/*
 * Binds a view model to a paged list view that is the whole layout, using the data binding
 * library's dirty-flag scheme. Setting the view model sets bit 0x1 and requests a rebind.
 * invalidateAll sets bit 0x2. executeBindings copies and clears the flags under the object's lock,
 * reads the model's list layout and list model, and passes them to a shared binding adapter. No
 * observable fields are watched, so a change inside the view model only shows once the model is
 * set again or all bindings are invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ContentActivityActivityProjectPageBindingImpl extends ContentActivityActivityProjectPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView0;

    public ContentActivityActivityProjectPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a one-slot array whose index 0 is the root list view. There are no
        // included layouts or extra view ids, hence the two null tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ContentActivityActivityProjectPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero is the count of observable local fields. This layout registers none, which is why
        // onFieldChange never matches.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        // The tag is cleared once the view has been taken from the array. setRootTag then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first full pass with only bit 0x2 set, which the 0x3 mask in executeBindings
        // catches even when no view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: earlier bits are replaced by 0x2 alone, which still
                // passes every mask test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller learns this layout has no such variable. A
        // value of the wrong type makes the cast throw ClassCastException.
        if (291 == variableId) {
            setActivityProjectPageViewModel((com.evlevia.moyu.view.activity.activityproject.ActivityProjectPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityProjectPageViewModel(@Nullable com.evlevia.moyu.view.activity.activityproject.ActivityProjectPageViewModel ActivityProjectPageViewModel) {
        this.mActivityProjectPageViewModel = ActivityProjectPageViewModel;
        synchronized(this) {
            // OR keeps other pending bits. Bit 0x1 alone is enough for the next pass to re-read
            // the model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(291);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: with zero local fields there is no registration, so every call falls
        // through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step, so a set that arrives while views
            // update marks a fresh bit and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // activityProjectPageViewModel
        com.evlevia.moyu.view.activity.activityproject.ActivityProjectPageViewModel activityProjectPageViewModel = mActivityProjectPageViewModel;
        // activityProjectPageViewModel.listLayout
        com.evlevia.moyu.view.fragment.home.HomePageListLayout activityProjectPageViewModelListLayout = null;
        // activityProjectPageViewModel.listModel
        com.evlevia.moyu.view.activity.activityproject.ActivityPageListModel activityProjectPageViewModelListModel = null;

        // Mask 0x3 covers both the model bit and the invalidate-all bit, so either one leads to a
        // full re-read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null and the adapter receives nulls, as after
                // setActivityProjectPageViewModel(null).
                if (activityProjectPageViewModel != null) {
                    // read activityProjectPageViewModel.listLayout
                    activityProjectPageViewModelListLayout = activityProjectPageViewModel.listLayout;
                    // read activityProjectPageViewModel.listModel
                    activityProjectPageViewModelListModel = activityProjectPageViewModel.listModel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The list layout and list model are the second and third arguments. Every other
            // argument is a constant that does not depend on the model.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, activityProjectPageViewModelListLayout, activityProjectPageViewModelListModel, null, 2, null, false, 0, null, true, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityProjectPageViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
