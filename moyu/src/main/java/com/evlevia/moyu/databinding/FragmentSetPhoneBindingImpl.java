/*
 * Binds the six views of the set-phone fragment layout to a SetPhoneViewModel. Changes reach the
 * views through a bitmask of dirty flags. Setting the view model, invalidating, or a change in one
 * of three observed fields sets a bit and requests a rebind. executeBindings later reads and
 * clears the mask, then updates only the views tied to the set bits. The view model's four
 * ReplyCommand fields are wired to the two EditTexts, the TextView and the Button, codeText
 * supplies the TextView's text, and two Boolean fields drive the enabled state of the TextView and
 * the RelativeLayout. Each observed field is registered under a local id from 0 to 2 so that
 * onFieldChange can map its change back to a flag bit.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Concrete binding for FragmentSetPhoneBinding; it writes and reads the inherited
 * mSetPhoneViewModel field.
 */
public class FragmentSetPhoneBindingImpl extends FragmentSetPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-named views are declared, so mapBindings receives null for
        // both.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;

    public FragmentSetPhoneBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of bound views; the private constructor below casts slots 0 to 5 of the
        // returned array, so this count and those casts must agree with the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSetPhoneBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable fields this binding can listen to, matching the local ids
        // 0, 1 and 2 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag links this binding to the root view; invalidateAll then replaces the all-ones
        // initial mask with 0x10 and schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, which every group mask in executeBindings (0x18, 0x19, 0x1a,
                // 0x1c) contains, so this single bit forces every view to refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x10 after invalidateAll, means executeBindings has not run
            // since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 225 is handled; for any other id the method returns false and leaves
        // the binding untouched.
        if (225 == variableId) {
            setSetPhoneViewModel((com.evlevia.moyu.view.fragment.setphone.SetPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetPhoneViewModel(@Nullable com.evlevia.moyu.view.fragment.setphone.SetPhoneViewModel SetPhoneViewModel) {
        // Flag 3 (0x8) makes executeBindings re-read the commands and re-register all three
        // observed fields from the new view model, including null when it is cleared.
        this.mSetPhoneViewModel = SetPhoneViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Observers of this binding hear about the new variable under the same id 225 that
        // setVariable accepts; requestRebind then schedules executeBindings instead of binding at
        // once.
        notifyPropertyChanged(225);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 is codeText, 1 is isOverTime and 2
        // is isLoadingFinish; any other id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeSetPhoneViewModelCodeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSetPhoneViewModelIsOverTime((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSetPhoneViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetPhoneViewModelCodeText(android.databinding.ObservableField<java.lang.String> SetPhoneViewModelCodeText, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its value is set; other ids return
        // false and set no flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetPhoneViewModelIsOverTime(android.databinding.ObservableField<java.lang.Boolean> SetPhoneViewModelIsOverTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetPhoneViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetPhoneViewModelIsLoadingFinish, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed under the lock, so a change arriving while views are
            // updated sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or false, and that is what the views receive when the view
        // model or one of its fields is null.
        java.lang.String setPhoneViewModelCodeTextGet = null;
        com.lanlalin.common.command.ReplyCommand setPhoneViewModelOnCodeNumCommand = null;
        com.lanlalin.common.command.ReplyCommand setPhoneViewModelOnClickVerification = null;
        com.lanlalin.common.command.ReplyCommand setPhoneViewModelOnClickSendCode = null;
        com.lanlalin.common.command.ReplyCommand setPhoneViewModelOnPhoneNumCommand = null;
        boolean setPhoneViewModelIsOverTimeGetBoolean = false;
        boolean setPhoneViewModelIsLoadingFinishGetBoolean = false;
        com.evlevia.moyu.view.fragment.setphone.SetPhoneViewModel setPhoneViewModel = mSetPhoneViewModel;
        java.lang.Boolean setPhoneViewModelIsOverTimeGetBoxed = null;
        java.lang.Boolean setPhoneViewModelIsLoadingFinishGetBoxed = null;
        android.databinding.ObservableField<java.lang.String> setPhoneViewModelCodeText = null;
        android.databinding.ObservableField<java.lang.Boolean> setPhoneViewModelIsOverTime = null;
        android.databinding.ObservableField<java.lang.Boolean> setPhoneViewModelIsLoadingFinish = null;

        // 0x1f covers all five flags; with none set there is nothing to read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x18 is flag 3 or flag 4. The commands are plain fields that are not observed, so
            // they are re-read only when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (setPhoneViewModel != null) {
                        // read SetPhoneViewModel.onClickSendCode
                        setPhoneViewModelOnClickSendCode = setPhoneViewModel.onClickSendCode;
                        // read SetPhoneViewModel.onCodeNumCommand
                        setPhoneViewModelOnCodeNumCommand = setPhoneViewModel.onCodeNumCommand;
                        // read SetPhoneViewModel.onClickVerification
                        setPhoneViewModelOnClickVerification = setPhoneViewModel.onClickVerification;
                        // read SetPhoneViewModel.onPhoneNumCommand
                        setPhoneViewModelOnPhoneNumCommand = setPhoneViewModel.onPhoneNumCommand;
                    }
            }
            // Example: a codeText change alone leaves dirtyFlags at 0x1. 0x1 & 0x19 is non-zero,
            // so this block runs, while 0x1 & 0x18 and 0x1 & 0x1a are zero, so the commands and
            // the enabled states are left as they were.
            if ((dirtyFlags & 0x19L) != 0) {

                        if (setPhoneViewModel != null) {
                            // read SetPhoneViewModel.codeText
                            setPhoneViewModelCodeText = setPhoneViewModel.codeText;
                        }
                        // Registering under local id 0 moves the listener to the current codeText;
                        // with a null view model null is passed and the earlier field stops being
                        // observed.
                        updateRegistration(0, setPhoneViewModelCodeText);


                        if (setPhoneViewModelCodeText != null) {
                            // read SetPhoneViewModel.codeText.get()
                            setPhoneViewModelCodeTextGet = setPhoneViewModelCodeText.get();
                        }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                        if (setPhoneViewModel != null) {
                            // read SetPhoneViewModel.isOverTime
                            setPhoneViewModelIsOverTime = setPhoneViewModel.isOverTime;
                        }
                        updateRegistration(1, setPhoneViewModelIsOverTime);


                        // A null field or a null value unboxes to false, so the TextView stays
                        // disabled until isOverTime holds true.
                        if (setPhoneViewModelIsOverTime != null) {
                            // read SetPhoneViewModel.isOverTime.get()
                            setPhoneViewModelIsOverTimeGetBoxed = setPhoneViewModelIsOverTime.get();
                        }


                        // read SetPhoneViewModel.isOverTime.get())
                        setPhoneViewModelIsOverTimeGetBoolean = android.databinding.ViewDataBinding.safeUnbox(setPhoneViewModelIsOverTimeGetBoxed);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                        if (setPhoneViewModel != null) {
                            // read SetPhoneViewModel.isLoadingFinish
                            setPhoneViewModelIsLoadingFinish = setPhoneViewModel.isLoadingFinish;
                        }
                        // Local id 2 pairs with flag 2 (0x4) set in
                        // onChangeSetPhoneViewModelIsLoadingFinish.
                        updateRegistration(2, setPhoneViewModelIsLoadingFinish);


                        if (setPhoneViewModelIsLoadingFinish != null) {
                            // read SetPhoneViewModel.isLoadingFinish.get()
                            setPhoneViewModelIsLoadingFinishGetBoxed = setPhoneViewModelIsLoadingFinish.get();
                        }


                        // read SetPhoneViewModel.isLoadingFinish.get())
                        setPhoneViewModelIsLoadingFinishGetBoolean = android.databinding.ViewDataBinding.safeUnbox(setPhoneViewModelIsLoadingFinishGetBoxed);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            // For both EditTexts only the third ReplyCommand slot of editTextCommand is filled;
            // the first two always get null.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)setPhoneViewModelOnPhoneNumCommand);
            // The TextView and the Button get their click commands here; without a view model both
            // receive null.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, setPhoneViewModelOnClickSendCode);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView3, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)setPhoneViewModelOnCodeNumCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, setPhoneViewModelOnClickVerification);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The TextView's text follows codeText, and a null value is passed through as null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, setPhoneViewModelCodeTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The TextView's enabled state follows isOverTime.
            this.mboundView2.setEnabled(setPhoneViewModelIsOverTimeGetBoolean);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The RelativeLayout is disabled whenever isLoadingFinish is null or false.
            this.mboundView4.setEnabled(setPhoneViewModelIsLoadingFinishGetBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): setPhoneViewModel.codeText
        flag 1 (0x2L): setPhoneViewModel.isOverTime
        flag 2 (0x4L): setPhoneViewModel.isLoadingFinish
        flag 3 (0x8L): setPhoneViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
