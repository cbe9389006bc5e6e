/*
 * Binds a PasswordLoginViewModel to the login form: a row of click targets, two EditTexts and a
 * RelativeLayout whose enabled state follows the model. mDirtyFlags uses bit 0x1 for
 * isLoadingFinish, 0x2 for inputPhoneNum, 0x4 for the view model itself and 0x8 for invalidateAll.
 * The two ObservableFields are watched in slots 0 and 1, and a change in either sets only its own
 * bit through onFieldChange. executeBindings uses three masks so that each change refreshes only
 * the views that depend on it.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentPasswordLoginBindingImpl extends FragmentPasswordLoginBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // flAccount has no expression, so it is found by id and stored at index 10, after the
        // tagged views 0 to 9; this is why mapBindings is asked for 11 slots.
        sViewsWithIds.put(com.evlevia.moyu.R.id.flAccount, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;

    public FragmentPasswordLoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 entries: 0 to 9 are bound views and 10 is flAccount.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPasswordLoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 is isLoadingFinish and slot 1 is inputPhoneNum, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // The root tag is set after each child tag has been cleared.
        setRootTag(root);
        // 0x8 passes all three masks (0xc, 0xd and 0xe), so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards any pending bits, but 0x8 alone already covers every mask.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 394 is the only accepted variable id. Any other id returns false and changes nothing.
        if (394 == variableId) {
            setPasswordLoginViewModel((com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPasswordLoginViewModel(@Nullable com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel PasswordLoginViewModel) {
        this.mPasswordLoginViewModel = PasswordLoginViewModel;
        synchronized(this) {
            // 0x4 is part of every mask, so a new view model rebinds the commands, the enabled
            // state and the phone text, and re-registers both observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(394);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that was passed to updateRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangePasswordLoginViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePasswordLoginViewModelInputPhoneNum((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePasswordLoginViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> PasswordLoginViewModelIsLoadingFinish, int fieldId) {
        // ObservableField.set reports its change with field id 0. Returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordLoginViewModelInputPhoneNum(android.databinding.ObservableField<java.lang.String> PasswordLoginViewModelInputPhoneNum, int fieldId) {
        // Same rule as above, but only bit 0x2 is marked, so just the phone text is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen under the lock so that a field change during the bind is
            // kept for the next pass.
            mDirtyFlags = 0;
        }
        // The view model is read once, so every read in this pass uses the same instance.
        com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel passwordLoginViewModel = mPasswordLoginViewModel;
        com.lanlalin.common.command.ReplyCommand passwordLoginViewModelWbLogin = null;
        java.lang.Boolean passwordLoginViewModelIsLoadingFinishGet = null;
        android.databinding.ObservableField<java.lang.Boolean> passwordLoginViewModelIsLoadingFinish = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> passwordLoginViewModelOnPhoneNumCommand = null;
        com.lanlalin.common.command.ReplyCommand passwordLoginViewModelOnClickLogin = null;
        java.lang.String passwordLoginViewModelInputPhoneNumGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> passwordLoginViewModelOnCodeNumCommand = null;
        com.lanlalin.common.command.ReplyCommand passwordLoginViewModelGotoCode = null;
        android.databinding.ObservableField<java.lang.String> passwordLoginViewModelInputPhoneNum = null;
        com.lanlalin.common.command.ReplyCommand passwordLoginViewModelQqLogin = null;
        com.lanlalin.common.command.ReplyCommand passwordLoginViewModelOnClickForgetPassword = null;
        com.lanlalin.common.command.ReplyCommand passwordLoginViewModelWxLogin = null;
        // Stays false when the view model, the field or its value is null.
        boolean passwordLoginViewModelIsLoadingFinishGetBoolean = false;

        // Covers all four bits, but the command reads inside run only when 0x4 or 0x8 is set.
        if ((dirtyFlags & 0xfL) != 0) {
            // The command fields are plain fields and are not observed, so they are re-read only
            // for a new view model or a full invalidation.
            if ((dirtyFlags & 0xcL) != 0) {



                if (passwordLoginViewModel != null) {
                    // read passwordLoginViewModel.wbLogin
                    passwordLoginViewModelWbLogin = passwordLoginViewModel.wbLogin;
                    // read passwordLoginViewModel.onPhoneNumCommand
                    passwordLoginViewModelOnPhoneNumCommand = passwordLoginViewModel.onPhoneNumCommand;
                    // read passwordLoginViewModel.onClickLogin
                    passwordLoginViewModelOnClickLogin = passwordLoginViewModel.onClickLogin;
                    // read passwordLoginViewModel.onCodeNumCommand
                    passwordLoginViewModelOnCodeNumCommand = passwordLoginViewModel.onCodeNumCommand;
                    // read passwordLoginViewModel.gotoCode
                    passwordLoginViewModelGotoCode = passwordLoginViewModel.gotoCode;
                    // read passwordLoginViewModel.qqLogin
                    passwordLoginViewModelQqLogin = passwordLoginViewModel.qqLogin;
                    // read passwordLoginViewModel.onClickForgetPassword
                    passwordLoginViewModelOnClickForgetPassword = passwordLoginViewModel.onClickForgetPassword;
                    // read passwordLoginViewModel.wxLogin
                    passwordLoginViewModelWxLogin = passwordLoginViewModel.wxLogin;
                }
            }


        }
        // batch finished

        if ((dirtyFlags & 0xdL) != 0) {



                if (passwordLoginViewModel != null) {
                    // read passwordLoginViewModel.isLoadingFinish
                    passwordLoginViewModelIsLoadingFinish = passwordLoginViewModel.isLoadingFinish;
                }
                // Moves slot 0 to the current field. Passing null drops the observer from any
                // earlier view model's field.
                updateRegistration(0, passwordLoginViewModelIsLoadingFinish);


                // For example, if isLoadingFinish holds null, safeUnbox below turns it into false
                // and mboundView5 is disabled.
                if (passwordLoginViewModelIsLoadingFinish != null) {
                    // read passwordLoginViewModel.isLoadingFinish.get()
                    passwordLoginViewModelIsLoadingFinishGet = passwordLoginViewModelIsLoadingFinish.get();
                }


                // read safeUnbox(passwordLoginViewModel.isLoadingFinish.get())
                passwordLoginViewModelIsLoadingFinishGetBoolean = android.databinding.ViewDataBinding.safeUnbox(passwordLoginViewModelIsLoadingFinishGet);
        }
        // 0xe is 0x2, 0x4 or 0x8. Typing that changes inputPhoneNum sets only 0x2, so this block
        // runs and the 0xc and 0xd blocks are skipped.
        if ((dirtyFlags & 0xeL) != 0) {



                if (passwordLoginViewModel != null) {
                    // read passwordLoginViewModel.inputPhoneNum
                    passwordLoginViewModelInputPhoneNum = passwordLoginViewModel.inputPhoneNum;
                }
                // Slot 1 now follows the current inputPhoneNum, which keeps
                // onChangePasswordLoginViewModelInputPhoneNum wired to the right field.
                updateRegistration(1, passwordLoginViewModelInputPhoneNum);


                if (passwordLoginViewModelInputPhoneNum != null) {
                    // read passwordLoginViewModel.inputPhoneNum.get()
                    passwordLoginViewModelInputPhoneNumGet = passwordLoginViewModelInputPhoneNum.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // These are set together because every command comes from the same view model read
            // above. Null commands are passed as they are when the view model is null.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, passwordLoginViewModelGotoCode);
            // The two null arguments leave the other editTextCommand parameters unused; only the
            // last command is supplied.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, passwordLoginViewModelOnPhoneNumCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView3, null, null, passwordLoginViewModelOnCodeNumCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, passwordLoginViewModelOnClickForgetPassword);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, passwordLoginViewModelOnClickLogin);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, passwordLoginViewModelQqLogin);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView8, passwordLoginViewModelWbLogin);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView9, passwordLoginViewModelWxLogin);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text already matches.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, passwordLoginViewModelInputPhoneNumGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Enabled only when isLoadingFinish holds true; false or null disables it.
            this.mboundView5.setEnabled(passwordLoginViewModelIsLoadingFinishGetBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): passwordLoginViewModel.isLoadingFinish
        flag 1 (0x2L): passwordLoginViewModel.inputPhoneNum
        flag 2 (0x4L): passwordLoginViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
