/*
 * Binds one PageRecyclerView, the layout root, to the CourseViewModel variable. setCourseViewModel
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings consumes those
 * bits under the lock and passes the view model's courseListModel to
 * PageRecyclerViewBindingAdapters, with every other adapter argument fixed. Changes made inside
 * the view model are not observed.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.cource.CourseListModel;
import com.evlevia.moyu.view.fragment.cource.CourseViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentCourseBindingImpl extends FragmentCourseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final PageRecyclerView mboundView0;

    public FragmentCourseBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The single bound view sits at index 0 of the mapped array. There are no included layouts
        // and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentCourseBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, so the first pass binds even before a
        // view model is set.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this id is accepted. Any other returns false without touching the binding.
        if (305 == variableId) {
            setCourseViewModel((CourseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourseViewModel(@Nullable CourseViewModel CourseViewModel) {
        this.mCourseViewModel = CourseViewModel;
        synchronized(this) {
            // OR with 0x1 keeps any pending 0x2, so a single pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(305);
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
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing in one locked step keeps a concurrent setter's bit for the
            // following pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // courseViewModel
        CourseViewModel courseViewModel = mCourseViewModel;
        // courseViewModel.courseListModel
        CourseListModel courseViewModelCourseListModel = null;

        // For example, flags of 0x2 from the constructor give 0x2 & 0x3 = 2, so the view is bound
        // with a null list model when no view model exists yet.
        if ((dirtyFlags & 0x3L) != 0) {

                if (courseViewModel != null) {
                    // read courseViewModel.courseListModel
                    courseViewModelCourseListModel = courseViewModel.courseListModel;
                }

                    // Only the list model varies between passes. The remaining arguments are
                    // constants, so each rebind passes the same values for them.
                    PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, courseViewModelCourseListModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
