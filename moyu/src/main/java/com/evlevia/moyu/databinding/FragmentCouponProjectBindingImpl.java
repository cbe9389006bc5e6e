/*
 * Connects a layout's three bound views (a RelativeLayout root, a DataRecyclerView and a TextView)
 * to a single CouponProjectViewModel variable. Setting the view model or calling invalidateAll
 * sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the object lock. If any bit was set, it passes the view model's couponProjectListModel to
 * the list view and its onClickItem command to the TextView. No observable fields are watched, so
 * changes inside the view model reach the views only when the variable is set again or
 * invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevia.moyu.view.fragment.couponproject.CouponProjectListModel;
import com.evlevia.moyu.view.fragment.couponproject.CouponProjectViewModel;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;

public class FragmentCouponProjectBindingImpl extends FragmentCouponProjectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final DataRecyclerView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FragmentCouponProjectBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 bound views into an array indexed 0 to 2. Both static tables
        // are null, so there are no included layouts and no views mapped by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCouponProjectBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (DataRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // invalidateAll overwrites the all-ones starting value with 0x2. The first executeBindings
        // therefore still runs, binding nulls if no view model has been set yet.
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
            // A nonzero value means a rebind was requested but executeBindings has not yet
            // consumed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The same id is reported by notifyPropertyChanged in the setter. Any other id returns
        // false and leaves the binding untouched. A value of another type under this id throws
        // ClassCastException at the cast.
        if (329 == variableId) {
            setCouponProjectViewModel((CouponProjectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponProjectViewModel(@Nullable CouponProjectViewModel CouponProjectViewModel) {
        this.mCouponProjectViewModel = CouponProjectViewModel;
        synchronized(this) {
            // Bit 0x1 marks the view model as changed. The OR keeps a pending 0x2 from
            // invalidateAll, so one pass covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(329);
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
            // Copying and zeroing in one locked step means a setter call made during binding sets
            // a fresh bit for the next pass rather than being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // couponProjectViewModel
        CouponProjectViewModel couponProjectViewModel = mCouponProjectViewModel;
        // couponProjectViewModel.onClickItem
        ReplyCommand couponProjectViewModelOnClickItem = null;
        // couponProjectViewModel != null
        boolean couponProjectViewModelJavaLangObjectNull = false;
        // couponProjectViewModel.couponProjectListModel
        CouponProjectListModel couponProjectViewModelCouponProjectListModel = null;

        // Mask 0x3 covers both flags. For example, after the setter the flags are 0x1, and 0x1 &
        // 0x3 = 1, so the views are rebound. A pass with flags 0 changes nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            couponProjectViewModelJavaLangObjectNull = (couponProjectViewModel) != (null);
            // With a null view model both locals stay null, so the list adapter receives a null
            // list model and the TextView a null click command.
            if (couponProjectViewModelJavaLangObjectNull) {
                couponProjectViewModelOnClickItem = couponProjectViewModel.onClickItem;
                couponProjectViewModelCouponProjectListModel = couponProjectViewModel.couponProjectListModel;
            }

                    DataRecyclerViewBindingAdapters.setDataRecyclerView(
                                this.mboundView1, null, couponProjectViewModelCouponProjectListModel, null, 0);
                    ViewBindingAdapters.clickCommand(this.mboundView2, couponProjectViewModelOnClickItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponProjectViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
