/*
 * Binds a CouponGetViewModel to a LinearLayout holding an EditText and a Button. The view model's
 * getCouponCode command is attached to the EditText, and onClickGet is attached to the Button's
 * click. No field is observed: there are 0 slots and onFieldChange always returns false. The views
 * are therefore refreshed only when the view model is replaced (bit 0x1) or when invalidateAll
 * runs (bit 0x2).
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

@SuppressWarnings({"unchecked","deprecation"})
public class FragmentCouponGetBindingImpl extends FragmentCouponGetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;

    public FragmentCouponGetBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCouponGetBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, because this layout reads only plain command fields.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is inside the 0x3 mask, so a full refresh rebinds both views.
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
        // Any other variable id is refused with false.
        if (281 == variableId) {
            setCouponGetViewModel((com.evlevia.moyu.view.fragment.couponget.CouponGetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponGetViewModel(@Nullable com.evlevia.moyu.view.fragment.couponget.CouponGetViewModel CouponGetViewModel) {
        this.mCouponGetViewModel = CouponGetViewModel;
        synchronized(this) {
            // Bit 0x1 alone is enough to rebind both commands, since both come from the view
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(281);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a view model set during binding
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.couponget.CouponGetViewModel couponGetViewModel = mCouponGetViewModel;
        com.lanlalin.common.command.ReplyCommand couponGetViewModelOnClickGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> couponGetViewModelGetCouponCode = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves both commands null, and they are passed on to the
                // adapters as null.
                if (couponGetViewModel != null) {
                    // read couponGetViewModel.onClickGet
                    couponGetViewModelOnClickGet = couponGetViewModel.onClickGet;
                    // read couponGetViewModel.getCouponCode
                    couponGetViewModelGetCouponCode = couponGetViewModel.getCouponCode;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The code command goes in the fourth argument, and the two earlier callbacks are left
            // null.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, couponGetViewModelGetCouponCode);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, couponGetViewModelOnClickGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponGetViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
