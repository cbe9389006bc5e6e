/*
 * Connects the twelve views of a password-recovery screen to a ForgetPasswordViewModel. It copies
 * four of the model's observable fields into view state and hands seven of its command objects to
 * click and text adapters. Changes are recorded as bits in the long mDirtyFlags: a new view model,
 * any of the four observed fields firing, or a full invalidation. Each change sets its bit under a
 * lock and asks for a rebind. A later executeBindings call takes and clears the mask, rereads only
 * the values behind the set bits, and pushes them to the views, so views change on that pass
 * rather than at the moment of the change.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentForgetPasswordBindingImpl extends FragmentForgetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings collects no included layouts and no extra id-only views,
        // only the bound views indexed 0 to 11.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 and mboundView7 are shown one at a time: mboundView1 while isSendFinish is
     * false, mboundView7 while it is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * mboundView10 and mboundView5 are enabled only while isLoadingFinish holds true.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.Button mboundView11;
    @NonNull
    private final android.widget.EditText mboundView2;
    /**
     * This TextView is the send-code control: its text comes from codeText, it is enabled only
     * while isOverTime is true, and clicks go to onClickSendCode.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.EditText mboundView8;
    @NonNull
    private final android.widget.EditText mboundView9;

    /**
     * mapBindings walks the root and fills an array with 12 slots by view index. The private
     * constructor casts each slot to its expected widget type, so a layout with a different view
     * type at an index fails with ClassCastException.
     */
    public FragmentForgetPasswordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentForgetPasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 is the number of observable slots, matching ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view is held in its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.EditText) bindings[9];
        this.mboundView9.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x20, so the first executeBindings takes every
        // branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask tested in executeBindings (0x38, 0x31, 0x32,
                // 0x34, 0x30), so every value is recomputed. Assigning instead of OR-ing is enough
                // because a full pass covers any other pending bit.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if any bit is set, including bits that listeners OR-ed in since the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 275 is accepted, and it is routed to the view-model setter. Any other
        // id returns false and changes nothing. An object of the wrong type throws
        // ClassCastException at the cast.
        if (275 == variableId) {
            setForgetPasswordViewModel((com.evlevia.moyu.view.fragment.forgetpassword.ForgetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setForgetPasswordViewModel(@Nullable com.evlevia.moyu.view.fragment.forgetpassword.ForgetPasswordViewModel ForgetPasswordViewModel) {
        // The field is assigned before the flag, so the next executeBindings reads the new object.
        // Bit 0x10 is in every tested mask, so all values are reread and listeners are moved onto
        // the new model's observables.
        this.mForgetPasswordViewModel = ForgetPasswordViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding itself that property 275 changed, besides scheduling the
        // view rebind.
        notifyPropertyChanged(275);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 codeText, 1 isOverTime, 2
        // isLoadingFinish, 3 isSendFinish. True means a rebind is needed. Any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeForgetPasswordViewModelCodeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeForgetPasswordViewModelIsOverTime((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeForgetPasswordViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeForgetPasswordViewModelIsSendFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeForgetPasswordViewModelCodeText(android.databinding.ObservableField<java.lang.String> ForgetPasswordViewModelCodeText, int fieldId) {
        // Only fieldId 0 marks the field dirty. Any other id is ignored and returns false. The
        // three handlers below follow the same rule with bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeForgetPasswordViewModelIsOverTime(android.databinding.ObservableField<java.lang.Boolean> ForgetPasswordViewModelIsOverTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeForgetPasswordViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> ForgetPasswordViewModelIsLoadingFinish, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeForgetPasswordViewModelIsSendFinish(android.databinding.ObservableField<java.lang.Boolean> ForgetPasswordViewModelIsSendFinish, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A change that arrives while the pass runs
        // then sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or false. When the view model is null, or a branch is
        // skipped, adapters get null commands and views get false states.
        java.lang.String forgetPasswordViewModelCodeTextGet = null;
        com.evlevia.moyu.view.fragment.forgetpassword.ForgetPasswordViewModel forgetPasswordViewModel = mForgetPasswordViewModel;
        com.lanlalin.common.command.ReplyCommand forgetPasswordViewModelOnClickVerification = null;
        java.lang.Boolean forgetPasswordViewModelIsOverTimeGet = null;
        android.databinding.ObservableField<java.lang.Boolean> forgetPasswordViewModelIsOverTime = null;
        com.lanlalin.common.command.ReplyCommand forgetPasswordViewModelOnClickSendCode = null;
        android.databinding.ObservableField<java.lang.Boolean> forgetPasswordViewModelIsLoadingFinish = null;
        android.databinding.ObservableField<java.lang.String> forgetPasswordViewModelCodeText = null;
        android.databinding.ObservableField<java.lang.Boolean> forgetPasswordViewModelIsSendFinish = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> forgetPasswordViewModelOnCodeNumCommand = null;
        boolean forgetPasswordViewModelIsLoadingFinishGet = false;
        java.lang.Boolean forgetPasswordViewModelIsSendFinishGet = null;
        boolean androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishInverse = false;
        int androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishInverseViewVISIBLEViewGONE = 0;
        int androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishViewVISIBLEViewGONE = 0;
        boolean androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsOverTimeGet = false;
        java.lang.Boolean forgetPasswordViewModelIsLoadingFinishGet1 = null;
        com.lanlalin.common.command.ReplyCommand forgetPasswordViewModelOnClickFinish = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> forgetPasswordViewModelOnPasswordConfirmCommand = null;
        boolean androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinish = false;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> forgetPasswordViewModelOnPasswordCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> forgetPasswordViewModelOnPhoneNumCommand = null;

        // 0x3f covers bits 0 to 5, so nothing is read unless at least one tracked source changed.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x38 means isSendFinish, the view model, or a full invalidation. Example:
            // isSendFinish set to true marks only 0x8, so this block runs, mboundView1 becomes
            // GONE and mboundView7 VISIBLE, while the 0x31 codeText block is skipped.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (forgetPasswordViewModel != null) {
                        // read ForgetPasswordViewModel.isSendFinish
                        forgetPasswordViewModelIsSendFinish = forgetPasswordViewModel.isSendFinish;
                    }
                    // Points slot 3 at the current model's isSendFinish, so later changes to that
                    // observable reach onFieldChange.
                    updateRegistration(3, forgetPasswordViewModelIsSendFinish);


                    if (forgetPasswordViewModelIsSendFinish != null) {
                        // read ForgetPasswordViewModel.isSendFinish.get()
                        forgetPasswordViewModelIsSendFinishGet = forgetPasswordViewModelIsSendFinish.get();
                    }


                    // read ViewDataBinding.safeUnbox(ForgetPasswordViewModel.isSendFinish.get())
                    androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinish = android.databinding.ViewDataBinding.safeUnbox(forgetPasswordViewModelIsSendFinishGet);
                // Bits 0x40 to 0x200 record which outcome was chosen. They are set only in this
                // local copy and never reach mDirtyFlags.
                if((dirtyFlags & 0x38L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinish) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read !ForgetPasswordViewModel.isSendFinish
                    androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishInverse = !androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinish;


                    // read ViewDataBinding.safeUnbox(!ForgetPasswordViewModel.isSendFinish) ? View.VISIBLE : View.GONE
                    androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishInverseViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishInverse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read ViewDataBinding.safeUnbox(ForgetPasswordViewModel.isSendFinish) ? View.VISIBLE : View.GONE
                    androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinish) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x31 means codeText, the view model, or a full invalidation.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (forgetPasswordViewModel != null) {
                        // read ForgetPasswordViewModel.codeText
                        forgetPasswordViewModelCodeText = forgetPasswordViewModel.codeText;
                    }
                    updateRegistration(0, forgetPasswordViewModelCodeText);


                    if (forgetPasswordViewModelCodeText != null) {
                        // read ForgetPasswordViewModel.codeText.get()
                        forgetPasswordViewModelCodeTextGet = forgetPasswordViewModelCodeText.get();
                    }
            }
            // 0x32 means isOverTime, the view model, or a full invalidation. A null value unboxes
            // to false and disables mboundView3.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (forgetPasswordViewModel != null) {
                        // read ForgetPasswordViewModel.isOverTime
                        forgetPasswordViewModelIsOverTime = forgetPasswordViewModel.isOverTime;
                    }
                    updateRegistration(1, forgetPasswordViewModelIsOverTime);


                    if (forgetPasswordViewModelIsOverTime != null) {
                        // read ForgetPasswordViewModel.isOverTime.get()
                        forgetPasswordViewModelIsOverTimeGet = forgetPasswordViewModelIsOverTime.get();
                    }


                    // read ViewDataBinding.safeUnbox(ForgetPasswordViewModel.isOverTime.get())
                    androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsOverTimeGet = android.databinding.ViewDataBinding.safeUnbox(forgetPasswordViewModelIsOverTimeGet);
            }
            // 0x34 means isLoadingFinish, the view model, or a full invalidation.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (forgetPasswordViewModel != null) {
                        // read ForgetPasswordViewModel.isLoadingFinish
                        forgetPasswordViewModelIsLoadingFinish = forgetPasswordViewModel.isLoadingFinish;
                    }
                    updateRegistration(2, forgetPasswordViewModelIsLoadingFinish);


                    if (forgetPasswordViewModelIsLoadingFinish != null) {
                        // read ForgetPasswordViewModel.isLoadingFinish.get()
                        forgetPasswordViewModelIsLoadingFinishGet1 = forgetPasswordViewModelIsLoadingFinish.get();
                    }


                    // read ViewDataBinding.safeUnbox(ForgetPasswordViewModel.isLoadingFinish.get())
                    forgetPasswordViewModelIsLoadingFinishGet = android.databinding.ViewDataBinding.safeUnbox(forgetPasswordViewModelIsLoadingFinishGet1);
            }
            // 0x30 holds only the view-model and full-invalidation bits. The commands are plain
            // fields, so they are reread only when the model is replaced or everything is
            // invalidated, not when an observable fires.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (forgetPasswordViewModel != null) {
                        // read ForgetPasswordViewModel.onClickFinish
                        forgetPasswordViewModelOnClickFinish = forgetPasswordViewModel.onClickFinish;
                        // read ForgetPasswordViewModel.onPhoneNumCommand
                        forgetPasswordViewModelOnPhoneNumCommand = forgetPasswordViewModel.onPhoneNumCommand;
                        // read ForgetPasswordViewModel.onClickVerification
                        forgetPasswordViewModelOnClickVerification = forgetPasswordViewModel.onClickVerification;
                        // read ForgetPasswordViewModel.onPasswordCommand
                        forgetPasswordViewModelOnPasswordCommand = forgetPasswordViewModel.onPasswordCommand;
                        // read ForgetPasswordViewModel.onClickSendCode
                        forgetPasswordViewModelOnClickSendCode = forgetPasswordViewModel.onClickSendCode;
                        // read ForgetPasswordViewModel.onCodeNumCommand
                        forgetPasswordViewModelOnCodeNumCommand = forgetPasswordViewModel.onCodeNumCommand;
                        // read ForgetPasswordViewModel.onPasswordConfirmCommand
                        forgetPasswordViewModelOnPasswordConfirmCommand = forgetPasswordViewModel.onPasswordConfirmCommand;
                    }
            }
        }
        // The same isLoadingFinish value drives both layouts, so they are enabled or disabled
        // together.
        if ((dirtyFlags & 0x34L) != 0) {

            this.mboundView10.setEnabled(forgetPasswordViewModelIsLoadingFinishGet);
            this.mboundView5.setEnabled(forgetPasswordViewModelIsLoadingFinishGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView11, forgetPasswordViewModelOnClickFinish);
            // Each EditText gets its ViewModel command only in the third command slot of the
            // adapter, with null in the first two.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, forgetPasswordViewModelOnPhoneNumCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, forgetPasswordViewModelOnClickSendCode);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView4, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, forgetPasswordViewModelOnCodeNumCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, forgetPasswordViewModelOnClickVerification);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView8, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, forgetPasswordViewModelOnPasswordCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView9, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, forgetPasswordViewModelOnPasswordConfirmCommand);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs on codeText changes as well as model or full invalidation, so the label follows
            // the observable without reassigning listeners.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, forgetPasswordViewModelCodeTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView3.setEnabled(androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsOverTimeGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The two values are complements of one boolean, so exactly one of mboundView1 and
            // mboundView7 is VISIBLE, and GONE takes the other out of layout.
            this.mboundView1.setVisibility(androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishInverseViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(androidDatabindingViewDataBindingSafeUnboxForgetPasswordViewModelIsSendFinishViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forgetPasswordViewModel.codeText
        flag 1 (0x2L): forgetPasswordViewModel.isOverTime
        flag 2 (0x4L): forgetPasswordViewModel.isLoadingFinish
        flag 3 (0x8L): forgetPasswordViewModel.isSendFinish
        flag 4 (0x10L): forgetPasswordViewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): !forgetPasswordViewModel.isSendFinish
        flag 7 (0x80L): forgetPasswordViewModel.isSendFinish
        flag 8 (0x100L): !forgetPasswordViewModel.isSendFinish
        flag 9 (0x200L): forgetPasswordViewModel.isSendFinish
    flag mapping end*/
}
