/*
 * Connects a CodeLoginViewModel to the login form: two text inputs, a send-code control, a login
 * button, a go-to-password control and three third-party login icons. Four ObservableFields of the
 * model are watched through local field ids 0 to 3. Their listeners, the model setter and
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings takes the bits
 * under the lock, re-reads only the values whose masks match, re-registers the watched fields, and
 * updates the views that depend on those bits.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

public class FragmentCodeLoginBindingImpl extends FragmentCodeLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // flAccount has an id but no binding expression, so it is found by id and placed in slot
        // 10 of the view array. Every other slot comes from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flAccount, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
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

    public FragmentCodeLoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eleven slots: indexes 0 to 9 hold tagged views and index 10 holds flAccount.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCodeLoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes four local field slots, one per watched ObservableField, and fills the public
        // etCode and flAccount fields from slots 4 and 10.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            );
        this.etCode.setTag(null);
        // Each setTag(null) clears the tag that mapBindings used to locate the view, leaving the
        // tag free for other use.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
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
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x20, the full-refresh bit. Because 0x20
        // falls inside every mask in executeBindings, the first pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter call or field change until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 44 is accepted. Any other id returns false, so the caller knows the
        // variable does not belong to this layout.
        if (44 == variableId) {
            setCodeLoginViewModel((com.evlevia.moyu.view.fragment.codelogin.CodeLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCodeLoginViewModel(@Nullable com.evlevia.moyu.view.fragment.codelogin.CodeLoginViewModel CodeLoginViewModel) {
        this.mCodeLoginViewModel = CodeLoginViewModel;
        synchronized(this) {
            // Flag 0x10 marks a new model. It is in every mask, so all values are re-read and all
            // four field registrations move to the new model's fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(44);
        // Rebinding is only requested here, not run, so several setter calls before the next frame
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the first argument of updateRegistration in executeBindings: 0 is
        // isOverTime, 1 is isLoadingFinish, 2 is codeText and 3 is inputPhoneNum.
        switch (localFieldId) {
            case 0 :
                return onChangeCodeLoginViewModelIsOverTime((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeCodeLoginViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeCodeLoginViewModelCodeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeCodeLoginViewModelInputPhoneNum((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCodeLoginViewModelIsOverTime(android.databinding.ObservableField<java.lang.Boolean> CodeLoginViewModelIsOverTime, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its value is set. Any other id is
        // ignored and returns false, which tells the caller that no rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: isOverTime.set(true) reaches here and sets 0x1. In executeBindings
                    // 0x1 & 0x31 is non-zero, so mboundView3 is enabled per the new value, while
                    // 0x1 & 0x30 is zero and the click commands are not reassigned.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeLoginViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> CodeLoginViewModelIsLoadingFinish, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 falls only in masks 0x3f and 0x32, so only the enabled state of
                    // mboundView5 is refreshed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeLoginViewModelCodeText(android.databinding.ObservableField<java.lang.String> CodeLoginViewModelCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 selects mask 0x34, so the text shown in mboundView3 is re-read from
                    // codeText.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeLoginViewModelInputPhoneNum(android.databinding.ObservableField<java.lang.String> CodeLoginViewModelInputPhoneNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x8 selects mask 0x38, so the phone number text in mboundView2 is re-read.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then zero under the lock, so a field change arriving during this pass sets new
            // bits that survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model field once into a local so the whole pass uses the same instance even if
        // the setter runs meanwhile.
        com.evlevia.moyu.view.fragment.codelogin.CodeLoginViewModel codeLoginViewModel = mCodeLoginViewModel;
        android.databinding.ObservableField<java.lang.String> codeLoginViewModelCodeText = null;
        android.databinding.ObservableField<java.lang.String> codeLoginViewModelInputPhoneNum = null;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelOnClickLogin = null;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelOnCodeNumCommand = null;
        // These booleans default to false, so a missing model or field disables the views that
        // depend on them.
        boolean codeLoginViewModelIsLoadingFinishGet = false;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelGotoPassword = null;
        boolean codeLoginViewModelIsOverTimeGet = false;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelOnClickSendCode = null;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelWxLogin = null;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelWbLogin = null;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelOnPhoneNumCommand = null;
        com.lanlalin.common.command.ReplyCommand codeLoginViewModelQqLogin = null;
        java.lang.String codeLoginViewModelCodeTextGet = null;
        android.databinding.ObservableField<java.lang.Boolean> codeLoginViewModelIsLoadingFinish = null;
        java.lang.String codeLoginViewModelInputPhoneNumGet = null;
        android.databinding.ObservableField<java.lang.Boolean> codeLoginViewModelIsOverTime = null;

        // 0x3f covers every flag, so this block runs whenever anything is dirty, and the inner
        // masks then narrow which values are read.
        if ((dirtyFlags & 0x3fL) != 0) {



                // These two commands are read on any dirty flag, but they are applied below only
                // when 0x30 is set.
                if (codeLoginViewModel != null) {
                    // read codeLoginViewModel.onClickLogin
                    codeLoginViewModelOnClickLogin = codeLoginViewModel.onClickLogin;
                    // read codeLoginViewModel.onClickSendCode
                    codeLoginViewModelOnClickSendCode = codeLoginViewModel.onClickSendCode;
                }


                if (codeLoginViewModel != null) {
                    // read codeLoginViewModel.wxLogin
                    codeLoginViewModelWxLogin = codeLoginViewModel.wxLogin;
                    // read codeLoginViewModel.wbLogin
                    codeLoginViewModelWbLogin = codeLoginViewModel.wbLogin;
                    // read codeLoginViewModel.onCodeNumCommand
                    codeLoginViewModelOnCodeNumCommand = codeLoginViewModel.onCodeNumCommand;
                }
                if ((dirtyFlags & 0x31L) != 0) {

                        if (codeLoginViewModel != null) {
                            // read codeLoginViewModel.isOverTime
                            codeLoginViewModelIsOverTime = codeLoginViewModel.isOverTime;
                        }
                        // Runs even when the field is null: the old listener is dropped and, with
                        // a non-null field, a listener is attached, so later set calls come back
                        // through onFieldChange with local id 0.
                        updateRegistration(0, codeLoginViewModelIsOverTime);


                        if (codeLoginViewModelIsOverTime != null) {
                            // read codeLoginViewModel.isOverTime.get()
                            codeLoginViewModelIsOverTimeGet = ViewDataBinding.safeUnbox(codeLoginViewModelIsOverTime.get());
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (codeLoginViewModel != null) {
                            // read codeLoginViewModel.isLoadingFinish
                            codeLoginViewModelIsLoadingFinish = codeLoginViewModel.isLoadingFinish;
                        }
                        updateRegistration(1, codeLoginViewModelIsLoadingFinish);


                        if (codeLoginViewModelIsLoadingFinish != null) {
                            // read codeLoginViewModel.isLoadingFinish.get()
                            codeLoginViewModelIsLoadingFinishGet = ViewDataBinding.safeUnbox(codeLoginViewModelIsLoadingFinish.get());
                        }
                }
                // Commands are plain fields of the model, not observables, so they are read only
                // when the model changes (0x10) or on a full refresh (0x20).
                if ((dirtyFlags & 0x30L) != 0) {

                        if (codeLoginViewModel != null) {
                            // read codeLoginViewModel.gotoPassword
                            codeLoginViewModelGotoPassword = codeLoginViewModel.gotoPassword;
                            // read codeLoginViewModel.onPhoneNumCommand
                            codeLoginViewModelOnPhoneNumCommand = codeLoginViewModel.onPhoneNumCommand;
                            // read codeLoginViewModel.qqLogin
                            codeLoginViewModelQqLogin = codeLoginViewModel.qqLogin;
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (codeLoginViewModel != null) {
                            // read codeLoginViewModel.codeText
                            codeLoginViewModelCodeText = codeLoginViewModel.codeText;
                        }
                        updateRegistration(2, codeLoginViewModelCodeText);


                        // A null codeText leaves the shown text null.
                        if (codeLoginViewModelCodeText != null) {
                            // read codeLoginViewModel.codeText.get()
                            codeLoginViewModelCodeTextGet = codeLoginViewModelCodeText.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (codeLoginViewModel != null) {
                            // read codeLoginViewModel.inputPhoneNum
                            codeLoginViewModelInputPhoneNum = codeLoginViewModel.inputPhoneNum;
                        }
                        updateRegistration(3, codeLoginViewModelInputPhoneNum);


                        if (codeLoginViewModelInputPhoneNum != null) {
                            // read codeLoginViewModel.inputPhoneNum.get()
                            codeLoginViewModelInputPhoneNumGet = codeLoginViewModelInputPhoneNum.get();
                        }
                }
        }
        // All click and text-change commands are rebound together only on a new model or a full
        // refresh, and a null model passes null commands.
        if ((dirtyFlags & 0x30L) != 0) {

            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.etCode, null, null, codeLoginViewModelOnCodeNumCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, codeLoginViewModelGotoPassword);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, codeLoginViewModelOnPhoneNumCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, codeLoginViewModelOnClickSendCode);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, codeLoginViewModelOnClickLogin);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, codeLoginViewModelQqLogin);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView8, codeLoginViewModelWbLogin);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView9, codeLoginViewModelWxLogin);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // one, so echoing the typed number back does not reset the field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, codeLoginViewModelInputPhoneNumGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, codeLoginViewModelCodeTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The send-code control is enabled only while isOverTime is true; false or null
            // disables it.
            this.mboundView3.setEnabled(codeLoginViewModelIsOverTimeGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Sets the enabled state on the RelativeLayout itself from isLoadingFinish, and a null
            // value gives false.
            this.mboundView5.setEnabled(codeLoginViewModelIsLoadingFinishGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): codeLoginViewModel.isOverTime
        flag 1 (0x2L): codeLoginViewModel.isLoadingFinish
        flag 2 (0x4L): codeLoginViewModel.codeText
        flag 3 (0x8L): codeLoginViewModel.inputPhoneNum
        flag 4 (0x10L): codeLoginViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
