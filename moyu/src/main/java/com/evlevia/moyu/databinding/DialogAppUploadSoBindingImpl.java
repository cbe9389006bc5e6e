/*
 * Keeps a progress bar and two text views in step with three observable fields of an
 * UploadSoDialogViewModel, using a bit mask of pending work. Bits 0 to 2 stand for the progress,
 * progressText and updateText fields, bit 3 for a newly set view model and bit 4 for a full
 * refresh. Setters and field-change callbacks only set bits and schedule a rebind. executeBindings
 * later takes and clears the mask under the lock, refreshes only the views whose masks match, and
 * re-registers each field so its next change arrives through onFieldChange.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DialogAppUploadSoBindingImpl extends DialogAppUploadSoBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots of the bindings array: the four buttons go to slots 1 to 4 and
        // tvTitle to slot 8, while slots 0 and 5 to 7 hold the root and the three views that
        // executeBindings updates.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evlevia.moyu.R.id.btnCancel, 1);
        sViewsWithIds.put(com.evlevia.moyu.R.id.btnClose, 2);
        sViewsWithIds.put(com.evlevia.moyu.R.id.btnRestart, 3);
        sViewsWithIds.put(com.evlevia.moyu.R.id.btnUpload, 4);
        sViewsWithIds.put(com.evlevia.moyu.R.id.tvTitle, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogAppUploadSoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private DialogAppUploadSoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable-field slots, matching ids 0 to 2 in updateRegistration
        // and the range onFieldChange accepts.
        super(bindingComponent, root, 3, (android.widget.Button) bindings[1], (android.widget.Button) bindings[2], (android.widget.Button) bindings[3], (android.widget.Button) bindings[4], (android.widget.ProgressBar) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbProgress.setTag(null);
        this.tvDetails.setTag(null);
        this.tvProgress.setTag(null);
        setRootTag(root);
        // Runs last so the all-ones starting mask is replaced by the full-refresh bit 0x10, which
        // lies in all three masks and so fills every bound view on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        if (82 == variableId) {
            setUploadSoDialogViewModel((com.evlevia.moyu.view.dialog.UploadSoDialog.UploadSoDialogViewModel) variable);
            return true;
        }
        return false;
    }

    public void setUploadSoDialogViewModel(@Nullable com.evlevia.moyu.view.dialog.UploadSoDialog.UploadSoDialogViewModel UploadSoDialogViewModel) {
        this.mUploadSoDialogViewModel = UploadSoDialogViewModel;
        synchronized (this) {
            // Bit 3 lies in all three masks, so setting a model, even null, refreshes every view
            // and moves each field registration to the new model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot N watches the N-th observable field; any change marks its flag.
        if (localFieldId >= 0 && localFieldId < 3) {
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
            // The snapshot and the reset happen in one locked step, so a field change that lands
            // while views are being written sets a fresh bit for the next pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.dialog.UploadSoDialog.UploadSoDialogViewModel vm = mUploadSoDialogViewModel;
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<Integer> field0 = vm == null ? null : vm.progress;
            updateRegistration(0, field0);
            Integer value0 = field0 == null ? null : field0.get();
            // A missing model, an unset field and a null value all show as 0 instead of unboxing
            // null.
            this.pbProgress.setProgress(value0 == null ? 0 : value0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<String> field1 = vm == null ? null : vm.progressText;
            updateRegistration(1, field1);
            String value1 = field1 == null ? null : field1.get();
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvProgress, value1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<String> field2 = vm == null ? null : vm.updateText;
            updateRegistration(2, field2);
            String value2 = field2 == null ? null : field2.get();
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetails, value2);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
