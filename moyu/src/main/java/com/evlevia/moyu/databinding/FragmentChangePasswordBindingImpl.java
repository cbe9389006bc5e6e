/*
 * Connects a change-password form, made of three EditText inputs and a finish button, to a
 * ChangePasswordViewModel. The view model's four command objects are attached to those views when
 * the model is set or everything is invalidated. The button's enabled state follows the observable
 * isLoadingFinish field, which is watched on slot 0. Bit 0 of the mask marks that field, bit 1 the
 * view model and bit 2 a full refresh. Setters and the field callback set bits and schedule a
 * rebind, and executeBindings applies and clears them.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentChangePasswordBindingImpl extends FragmentChangePasswordBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    public FragmentChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable-field slot, used only for isLoadingFinish.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks 0x6 and 0x7, so the first pass attaches the commands and sets
            // the button's enabled state.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (144 == variableId) {
            setChangePasswordViewModel((com.evlevia.moyu.view.fragment.changepassword.ChangePasswordViewModel) variable);
            return true;
        }
        return false;
    }

    public void setChangePasswordViewModel(@Nullable com.evlevia.moyu.view.fragment.changepassword.ChangePasswordViewModel ChangePasswordViewModel) {
        this.mChangePasswordViewModel = ChangePasswordViewModel;
        synchronized (this) {
            // 0x2 also matches both masks, so a new model re-attaches the commands and moves the
            // slot 0 registration onto its isLoadingFinish field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(144);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot N watches the N-th observable field; any change marks its flag.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized (this) {
                // Example: when isLoadingFinish changes, slot 0 sets 0x1, which matches 0x7 but
                // not 0x6, so only the enabled state is refreshed and the commands are not
                // attached again.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.changepassword.ChangePasswordViewModel vm = mChangePasswordViewModel;
        // Skipped entirely for a null view model, because every command is read straight from it.
        if ((dirtyFlags & 0x6L) != 0 && vm != null) {
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, vm.onOldPasswordCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, vm.onNewPasswordCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView3, null, null, vm.onConfirmPasswordCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, vm.onClickFinish);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Boolean> field0 = vm == null ? null : vm.isLoadingFinish;
            // With no model the field is null, which makes updateRegistration drop the slot 0
            // listener.
            updateRegistration(0, field0);
            Boolean value0 = field0 == null ? null : field0.get();
            // Only an exact false disables the button; null, from a missing model or an unset
            // field, leaves it enabled, and so does true.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.isEnable(this.mboundView4, !Boolean.FALSE.equals(value0));
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
