/*
 * Binds a CouponViewModel to a RelativeLayout holding a DataRecyclerView and a TextView. The view
 * model's isShow field sets the TextView's visibility: VISIBLE when true, GONE otherwise. Its
 * couponListModel feeds the recycler view, and onClickItem becomes the TextView's click command.
 * mDirtyFlags uses bit 0x1 for an isShow change, 0x2 for a replaced view model and 0x4 for a full
 * refresh. executeBindings consumes these bits under the object lock.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

@SuppressWarnings({"unchecked","deprecation"})
public class FragmentCouponBindingImpl extends FragmentCouponBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id, so mapBindings fills only the three tagged slots.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentCouponBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCouponBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for isShow as local id 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both masks tested in executeBindings (0x7 and 0x6), so a full
                // refresh updates every view.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than this one returns false and changes nothing.
        if (267 == variableId) {
            setCouponViewModel((com.evlevia.moyu.view.fragment.coupon.CouponViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponViewModel(@Nullable com.evlevia.moyu.view.fragment.coupon.CouponViewModel CouponViewModel) {
        this.mCouponViewModel = CouponViewModel;
        synchronized(this) {
            // 0x2 triggers both the visibility block and the list and click block.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(267);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCouponViewModelIsShow((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCouponViewModelIsShow(android.databinding.ObservableField<java.lang.Boolean> CouponViewModelIsShow, int fieldId) {
        // Only a fieldId of 0 marks isShow dirty and asks for a rebind.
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
        // The flags are snapshotted and cleared under the lock, so changes made during binding are
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int couponViewModelIsShowViewVISIBLEViewGONE = 0;
        boolean couponViewModelIsShowGet = false;
        com.evlevia.moyu.view.fragment.coupon.CouponListModel couponViewModelCouponListModel = null;
        android.databinding.ObservableField<java.lang.Boolean> couponViewModelIsShow = null;
        com.evlevia.moyu.view.fragment.coupon.CouponViewModel couponViewModel = mCouponViewModel;
        com.lanlalin.common.command.ReplyCommand couponViewModelOnClickItem = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // This mask equals the outer one, so isShow is re-read and re-registered on every
            // rebind, whichever bit caused it.
            if ((dirtyFlags & 0x7L) != 0) {

                    if (couponViewModel != null) {
                        // read couponViewModel.isShow
                        couponViewModelIsShow = couponViewModel.isShow;
                    }
                    // Moves listener slot 0 to the current isShow field, or clears it when the
                    // view model is null.
                    updateRegistration(0, couponViewModelIsShow);


                    // A null view model or a null field leaves the flag false, so the TextView
                    // ends up GONE.
                    if (couponViewModelIsShow != null) {
                        // read couponViewModel.isShow.get()
                        couponViewModelIsShowGet = android.databinding.ViewDataBinding.safeUnbox(couponViewModelIsShow.get());
                    }
                if((dirtyFlags & 0x7L) != 0) {
                    if(couponViewModelIsShowGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read couponViewModel.isShow.get() ? View.VISIBLE : View.GONE
                    couponViewModelIsShowViewVISIBLEViewGONE = ((couponViewModelIsShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x6 means view model replaced or full refresh. An isShow change alone does not
            // rebind the recycler view or the click command.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (couponViewModel != null) {
                        // read couponViewModel.couponListModel
                        couponViewModelCouponListModel = couponViewModel.couponListModel;
                        // read couponViewModel.onClickItem
                        couponViewModelOnClickItem = couponViewModel.onClickItem;
                    }
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // Hands the list model to the recycler view adapter. The other arguments are left null
            // or 0.
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView1, null, couponViewModelCouponListModel, null, 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, couponViewModelOnClickItem);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applied on every pass, since the 0x7 mask matches any pending bit.
            this.mboundView2.setVisibility(couponViewModelIsShowViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
