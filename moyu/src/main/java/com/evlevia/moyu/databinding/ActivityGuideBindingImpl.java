/*
 * Binds the guide screen's ViewPager by passing the view model's pageItems list and itemBinding to
 * BindingCollectionAdapters.setAdapter. Setting the view model, or a change in the observed
 * pageItems list, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears the flags under the lock, re-reads both fields and sets the adapter again. The list is
 * watched through local field slot 0, which executeBindings registers, so a newly assigned list is
 * observed only after the next binding pass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.activity.guide.GuidePageViewModel;

public class ActivityGuideBindingImpl extends ActivityGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.support.v4.view.ViewPager mboundView1;

    public ActivityGuideBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a two-slot array: index 0 holds the root ConstraintLayout and index
        // 1 the ViewPager, which the casts below rely on.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, used by the pageItems list under id 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tags the layout placed on these views once they have been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v4.view.ViewPager) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask that executeBindings checks, so a full invalidation
                // always resets the adapter.
                mDirtyFlags = 0x4L;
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
        // Only id 268 is accepted, the same id setGuideViewModel reports through
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (268 == variableId) {
            setGuideViewModel((com.evlevia.moyu.view.activity.guide.GuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGuideViewModel(@Nullable com.evlevia.moyu.view.activity.guide.GuideViewModel GuideViewModel) {
        this.mGuideViewModel = GuideViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(268);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGuideViewModelPageItems((ObservableList<GuidePageViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGuideViewModelPageItems(ObservableList<GuidePageViewModel> GuideViewModelPageItems, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and counts as handled; changes reported under any other id
        // are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared while the lock is held, so a change that arrives during this
            // pass sets a fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.activity.guide.GuideViewModel GuideViewModel = mGuideViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding GuideViewModelItemBinding = null;
        ObservableList<GuidePageViewModel> GuideViewModelPageItems = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (GuideViewModel != null) {
                    // read GuideViewModel.pageItems
                    GuideViewModelPageItems = GuideViewModel.pageItems;
                    // read GuideViewModel.itemBinding
                    GuideViewModelItemBinding = GuideViewModel.itemBinding;
                }
                // Also runs when the view model is null; slot 0 then holds null, and a list
                // watched earlier no longer triggers rebinds.
                updateRegistration(0, GuideViewModelPageItems);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, setGuideViewModel sets 0x2, and 0x2 & 0x7 is nonzero, so the pager
            // receives the new model's items and itemBinding. Both values are null when no view
            // model is set.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView1, GuideViewModelItemBinding, GuideViewModelPageItems, null, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guideViewModel.pageItems
        flag 1 (0x2L): guideViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
