/*
 * Keeps the sex-selection layout in step with a SetSexViewModel. It records which inputs changed
 * as bits in mDirtyFlags and pushes the current values into the views when executeBindings runs.
 * setSetSexViewModel, invalidateAll and the two change callbacks only set bits and ask for a
 * rebind. executeBindings takes and clears those bits under the lock, reads only the model parts
 * whose bits are set, and applies them to the views. The isMale and isLoadingFinish observable
 * fields are watched through local field slots 0 and 1, and both slots are registered again on
 * each pass that reads them.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentSetSexBindingImpl extends FragmentSetSexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioGroup mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): setSexViewModel.isMale
        flag 1 (0x2L): setSexViewModel.isLoadingFinish
        flag 2 (0x4L): setSexViewModel
        flag 3 (0x8L): null
    flag mapping end*/

    public FragmentSetSexBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's tagged views into a six-slot array. No included layouts or id-only
        // views are declared, so the private constructor takes every view it needs from these
        // slots by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSetSexBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable slots, matching slots 0 and 1 used by
        // updateRegistration and onFieldChange. The radio buttons from slots 3 and 2 are handed to
        // the parent, which owns the rbFemale and rbMale fields.
        super(bindingComponent, root, 2
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, and does the same for each view
        // below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.rbFemale.setTag(null);
        this.rbMale.setTag(null);
        // Links the root view to this binding, so a later bind lookup on the same root returns
        // this instance.
        setRootTag(root);
        // Forces the first executeBindings to apply every value, since no variable has been set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, which every mask in executeBindings (0xc, 0xd, 0xe, 0xf)
                // includes. For example, 0x8 & 0xd is 0x8, which is not zero, so the isMale block
                // runs. A full invalidate therefore re-reads and re-applies everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any set or change until executeBindings swaps the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 177 is the only variable id this binding accepts. Any other id changes nothing and
        // returns false, so the caller can tell the variable was not taken.
        if (177 == variableId) {
            setSetSexViewModel((com.evlevia.moyu.view.fragment.setsex.SetSexViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetSexViewModel(@Nullable com.evlevia.moyu.view.fragment.setsex.SetSexViewModel SetSexViewModel) {
        this.mSetSexViewModel = SetSexViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside masks 0xc, 0xd and 0xe, so a new model, including null,
            // re-reads its commands and both observable fields.
            mDirtyFlags |= 0x4L;
        }
        // Reports the change under the same id that setVariable matches, then schedules the rebind
        // that applies the dirty bits.
        notifyPropertyChanged(177);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 is isMale and 1 is
        // isLoadingFinish. Any other slot returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSetSexViewModelIsMale((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSetSexViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetSexViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetSexViewModelIsLoadingFinish, int fieldId) {
        // Only a fieldId of 0 marks the loading view dirty and returns true, which is what makes
        // the base class schedule a rebind. Other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetSexViewModelIsMale(android.databinding.ObservableField<java.lang.Boolean> SetSexViewModelIsMale, int fieldId) {
        // Same pattern as above, but sets bit 0x1, which only the isMale mask 0xd and the outer
        // 0xf mask pick up.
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
        // Copies and clears the flags inside one lock. A change that arrives during the pass then
        // sets fresh bits and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean setSexViewModelIsLoadingFinishGet = null;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> setSexViewModelOnCheckCommand = null;
        android.databinding.ObservableField<java.lang.Boolean> setSexViewModelIsLoadingFinish = null;
        com.lanlalin.common.command.ReplyCommand setSexViewModelOnSexChangeCommand = null;
        java.lang.Boolean setSexViewModelIsMaleGet = null;
        boolean setSexViewModelIsMaleGetSafeUnbox = false;
        boolean notSetSexViewModelIsMaleGet = false;
        com.evlevia.moyu.view.fragment.setsex.SetSexViewModel setSexViewModel = mSetSexViewModel;
        android.databinding.ObservableField<java.lang.Boolean> setSexViewModelIsMale = null;
        boolean setSexViewModelIsLoadingFinishGetSafeUnbox = false;

        // 0xf covers all four flags. With none set, nothing is read or applied.
        if ((dirtyFlags & 0xfL) != 0) {
            // Commands are re-read only when the model itself changed or a full invalidate ran,
            // not when one of its observable fields changed.
            if ((dirtyFlags & 0xcL) != 0) {

                if (setSexViewModel != null) {
                    // read setSexViewModel.onCheckCommand
                    setSexViewModelOnCheckCommand = setSexViewModel.onCheckCommand;
                    // read setSexViewModel.onSexChangeCommand
                    setSexViewModelOnSexChangeCommand = setSexViewModel.onSexChangeCommand;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                if (setSexViewModel != null) {
                    // read setSexViewModel.isMale
                    setSexViewModelIsMale = setSexViewModel.isMale;
                }
                // Points slot 0 at the current isMale field so its later changes reach
                // onFieldChange. Passing null when the model or field is null drops the listener.
                updateRegistration(0, setSexViewModelIsMale);

                if (setSexViewModelIsMale != null) {
                    // read setSexViewModel.isMale.get()
                    setSexViewModelIsMaleGet = setSexViewModelIsMale.get();
                }

                // safeUnbox turns a null Boolean into false. So a null model or an unset isMale
                // leaves rbMale unchecked and rbFemale checked.
                setSexViewModelIsMaleGetSafeUnbox = safeUnbox(setSexViewModelIsMaleGet);
                // read !(setSexViewModel.isMale.get())
                notSetSexViewModelIsMaleGet = safeUnbox(java.lang.Boolean.valueOf(!setSexViewModelIsMaleGetSafeUnbox));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (setSexViewModel != null) {
                    // read setSexViewModel.isLoadingFinish
                    setSexViewModelIsLoadingFinish = setSexViewModel.isLoadingFinish;
                }
                // Registers slot 1 the same way as slot 0 above, so isLoadingFinish changes set
                // bit 0x2.
                updateRegistration(1, setSexViewModelIsLoadingFinish);

                if (setSexViewModelIsLoadingFinish != null) {
                    // read setSexViewModel.isLoadingFinish.get()
                    setSexViewModelIsLoadingFinishGet = setSexViewModelIsLoadingFinish.get();
                }

                // A null field or value unboxes to false, which disables mboundView4 below.
                setSexViewModelIsLoadingFinishGetSafeUnbox = safeUnbox(setSexViewModelIsLoadingFinishGet);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The container is enabled only once isLoadingFinish holds true.
            this.mboundView4.setEnabled(setSexViewModelIsLoadingFinishGetSafeUnbox);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Routes radio group checks and button clicks to the model's commands. With a null
            // model, both views are given null commands.
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, setSexViewModelOnCheckCommand, 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, setSexViewModelOnSexChangeCommand);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Applied whenever isMale, the model or a full invalidate is dirty, using the values
            // computed in the 0xd block.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbFemale, notSetSexViewModelIsMaleGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbMale, setSexViewModelIsMaleGetSafeUnbox);
        }
    }
}
