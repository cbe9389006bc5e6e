/*
 * Binds the version dialog: a text view shows the observable versionText, and a button runs
 * onClickUpdate, both taken from the view model. Flags use 0x1 for a versionText change, 0x2 for a
 * new model and 0x4 for invalidateAll. The click handler is set only on 0x2 or 0x4, while the text
 * is refreshed on any bit.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DialogAppCheckAppVersionBindingImpl extends DialogAppCheckAppVersionBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; all three slots are filled from the layout's tags.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;

    public DialogAppCheckAppVersionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogAppCheckAppVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, watched on versionText.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both masks, 0x6 and 0x7, so the next pass sets the click handler and
            // the text.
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
        // The only variable id this binding accepts; any other id returns false.
        if (145 == variableId) {
            setCheckAppVersionDialogViewModel((com.evlevia.moyu.view.dialog.CheckAppVersionDialog.CheckAppVersionDialogViewModel) variable);
            return true;
        }
        return false;
    }

    public void setCheckAppVersionDialogViewModel(@Nullable com.evlevia.moyu.view.dialog.CheckAppVersionDialog.CheckAppVersionDialogViewModel CheckAppVersionDialogViewModel) {
        this.mCheckAppVersionDialogViewModel = CheckAppVersionDialogViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(145);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot N watches the N-th observable field; any change marks its flag.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized (this) {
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
        com.evlevia.moyu.view.dialog.CheckAppVersionDialog.CheckAppVersionDialogViewModel vm = mCheckAppVersionDialogViewModel;
        // With a null model, no handler is set here and any earlier one stays on the button.
        if ((dirtyFlags & 0x6L) != 0 && vm != null) {
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, vm.onClickUpdate);
        }
        // When versionText changes, onFieldChange sets 0x1. Since 0x1 & 0x6 is 0, the handler is
        // left alone, while 0x1 & 0x7 refreshes the text. A null model or null field sets the text
        // to null.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> field0 = vm == null ? null : vm.versionText;
            updateRegistration(0, field0);
            String value0 = field0 == null ? null : field0.get();
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
        }
    }

    /**
     * The constructor's invalidateAll overwrites this with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
