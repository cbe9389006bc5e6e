/*
 * Connects the report layout to a ReportViewModel. The view model's checkId and onCheckCommand
 * drive the RadioGroup, and its onClickReport command is attached to the Button. Setting the view
 * model, or a change in checkId, sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * later reads those bits, pulls the current values and pushes them into the views. Bit 0x1 marks
 * checkId, 0x2 a new view model and 0x4 a full invalidate, so each view is updated only when
 * something it reads has changed. Every read and write of the flags holds the instance lock.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.report.ReportViewModel;

public class FragmentReportBindingImpl extends FragmentReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the six radio button ids to slots 3 to 8 of the bindings array so mapBindings can
        // find these views by id. Slots 0 to 2 are filled from the layout's tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbCopy, 3);
        sViewsWithIds.put(R.id.rbHead, 4);
        sViewsWithIds.put(R.id.rbReactionary, 5);
        sViewsWithIds.put(R.id.rbSexy, 6);
        sViewsWithIds.put(R.id.rbAd, 7);
        sViewsWithIds.put(R.id.rbOther, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioGroup mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;

    /**
     * Collects the views under root into a nine-slot array, indices 0 to 8, and hands it to the
     * private constructor.
     */
    public FragmentReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that executeBindings uses
        // for checkId. The casts pass the radio buttons in the order the base constructor declares
        // them, so slot 7 goes first and slot 6 goes last.
        super(bindingComponent, root, 1, (android.widget.RadioButton) bindings[7], (android.widget.RadioButton) bindings[3],
                (android.widget.RadioButton) bindings[4], (android.widget.RadioButton) bindings[8], (android.widget.RadioButton) bindings[5],
                (android.widget.RadioButton) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker the view carried in the layout.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the views receive values even before any view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x4 alone hits both masks used in executeBindings, 0x7
            // and 0x6, so every view is rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 287 is accepted, and it is routed to setReportViewModel. Any other id returns
        // false, which tells the caller the variable was not taken.
        boolean variableSet = true;
        if (287 == variableId) {
            setReportViewModel((ReportViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setReportViewModel(@Nullable ReportViewModel ReportViewModel) {
        this.mReportViewModel = ReportViewModel;
        synchronized (this) {
            // Bit 0x2 is in both masks 0x7 and 0x6, so a new view model refreshes both the radio
            // group and the button.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(287);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeReportViewModelCheckId((android.databinding.ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeReportViewModelCheckId(android.databinding.ObservableField<Integer> ReportViewModelCheckId, int fieldId) {
        // Only fieldId 0 marks checkId dirty and returns true to request a rebind. Any other
        // fieldId is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock. A change that arrives while views are
        // being set then raises fresh bits and gets its own pass, rather than being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int reportViewModelCheckIdGet = 0;
        com.lanlalin.common.command.ReplyCommand reportViewModelOnCheckCommandAndroidDatabindingAdapterRxViewRadioGroupBindingAdapterCheckedDataWrapper = null;
        com.lanlalin.common.command.ReplyCommand reportViewModelOnClickReport = null;
        android.databinding.ObservableField<java.lang.Integer> reportViewModelCheckId = null;
        com.evlevia.moyu.view.fragment.report.ReportViewModel reportViewModel = mReportViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (reportViewModel != null) {
                    // read reportViewModel.onCheckCommand
                    reportViewModelOnCheckCommandAndroidDatabindingAdapterRxViewRadioGroupBindingAdapterCheckedDataWrapper = reportViewModel.onCheckCommand;
                    // read reportViewModel.checkId
                    reportViewModelCheckId = reportViewModel.checkId;
                }
                // Moves the slot-0 listener to the current checkId, or drops it when the view
                // model or field is null. Later set() calls on checkId then reach
                // onChangeReportViewModelCheckId.
                updateRegistration(0, reportViewModelCheckId);


                if (reportViewModelCheckId != null) {
                    // read reportViewModel.checkId.get()
                    reportViewModelCheckIdGet = ViewDataBinding.safeUnbox(reportViewModelCheckId.get());
                }
        }
        // Mask 0x6 leaves out the checkId bit. A checkId change alone gives flags 0x1, and 0x1 &
        // 0x6 = 0, so the click command is neither re-read nor reattached.
        if ((dirtyFlags & 0x6L) != 0) {


                if (reportViewModel != null) {
                    // read reportViewModel.onClickReport
                    reportViewModelOnClickReport = reportViewModel.onClickReport;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applies the checked id and the change command together in one adapter call. With no
            // view model, the command is null and the id is 0.
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, (com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper>)reportViewModelOnCheckCommandAndroidDatabindingAdapterRxViewRadioGroupBindingAdapterCheckedDataWrapper, (int)reportViewModelCheckIdGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, reportViewModelOnClickReport);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reportViewModel.checkId
        flag 1 (0x2L): reportViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
