package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Wires one Button inside a NestedScrollView root to the onInputCodeClickCommand of an
 * ApplySuccessViewModel. Setting the view model sets bit 0x1 and invalidateAll sets bit 0x2;
 * either bit makes executeBindings read the command and attach it with clickCommand. No observable
 * fields are registered, so a command replaced inside the same view model is picked up only when
 * the view model is set again or the binding is invalidated.
 */
public class FragmentApplySuccessBindingImpl extends FragmentApplySuccessBinding  {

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
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;

    public FragmentApplySuccessBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views are collected: index 0 is the scroll view root, index 1 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentApplySuccessBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, matching the empty onFieldChange below.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh and passes the 0x3 mask, so the first pass binds
                // the button even before a view model exists.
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
        // 146 is the only id accepted; any other id returns false and changes nothing.
        if (146 == variableId) {
            setApplySuccessViewModel((com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setApplySuccessViewModel(@Nullable com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessViewModel ApplySuccessViewModel) {
        this.mApplySuccessViewModel = ApplySuccessViewModel;
        synchronized(this) {
            // Bit 0x1 passes the 0x3 mask, so each new view model re-reads and re-attaches its
            // command.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(146);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock so a change made during the update
            // triggers another pass.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessViewModel applySuccessViewModel = mApplySuccessViewModel;
        com.lanlalin.common.command.ReplyCommand applySuccessViewModelOnInputCodeClickCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the command stays null and null is handed to
                // clickCommand.
                if (applySuccessViewModel != null) {
                    // read applySuccessViewModel.onInputCodeClickCommand
                    applySuccessViewModelOnInputCodeClickCommand = applySuccessViewModel.onInputCodeClickCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button is the only view bound; the root scroll view receives nothing.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, applySuccessViewModelOnInputCodeClickCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): applySuccessViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
