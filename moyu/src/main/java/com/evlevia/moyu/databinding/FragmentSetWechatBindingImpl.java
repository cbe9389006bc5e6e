/*
 * Connects a four-view layout (a root LinearLayout, an EditText, a RelativeLayout and a Button) to
 * a SetWeChatViewModel and to the weChat field of AccountCenter.newInstance(). Each source of
 * change only sets a bit in mDirtyFlags: setSetWeChatViewModel sets 0x8, invalidateAll sets 0x10,
 * and the handlers reached through onFieldChange set 0x1, 0x2 or 0x4. executeBindings takes and
 * clears those bits, re-reads only what the matching masks select, re-registers listeners in slots
 * 0 to 2, and writes the hint, the two commands and the enabled state.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.entity.AccountCenter;

public class FragmentSetWechatBindingImpl extends FragmentSetWechatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-update bits, read and written only under the lock on this. It starts as all ones,
     * but the constructor's invalidateAll replaces that with 0x10 before any binding runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;

    /**
     * Asks mapBindings for 4 views with no included layouts and no id-only views, so the array
     * holds exactly the indices 0 to 3 read below.
     */
    public FragmentSetWechatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSetWechatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Runs last so every view field is set before a rebind is scheduled; 0x10 lies inside each
        // mask in executeBindings (0x13, 0x1c, 0x18), so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // 347 is the only variable id this binding takes; any other id returns false and leaves
        // the model as it was, while a null variable is stored as is.
        if (347 == variableId) {
            setSetWeChatViewModel((com.evlevia.moyu.view.fragment.setwechat.SetWeChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetWeChatViewModel(@Nullable com.evlevia.moyu.view.fragment.setwechat.SetWeChatViewModel SetWeChatViewModel) {
        this.mSetWeChatViewModel = SetWeChatViewModel;
        synchronized(this) {
            // 0x8 is in masks 0x1c and 0x18, so a new model re-reads isLoadingFinish and both
            // commands but leaves the hint alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(347);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 the
        // AccountCenter object, 1 its weChat field, 2 the model's isLoadingFinish; unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceWeChat((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSetWeChatViewModelIsLoadingFinish((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        // Only fieldId 0 counts as a change and any other id returns false; 0x1 is only in mask
        // 0x13, so just the hint path reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceWeChat(ObservableField<java.lang.String> AccountCenterNewInstanceWeChat, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetWeChatViewModelIsLoadingFinish(ObservableField<java.lang.Boolean> SetWeChatViewModelIsLoadingFinish, int fieldId) {
        // 0x4 is in mask 0x1c but not 0x18, so a loading change recomputes the enabled state
        // without rebinding the commands.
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
            // Copying and clearing under one lock means a change that arrives while the views are
            // being written sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String accountCenterNewInstanceWeChatGet = null;
        boolean setWeChatViewModelIsLoadingFinishGet = false;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> setWeChatViewModelOnTextChangeCommand = null;
        ObservableField<java.lang.Boolean> setWeChatViewModelIsLoadingFinish = null;
        com.lanlalin.common.command.ReplyCommand setWeChatViewModelOnNameChangeCommand = null;
        com.evlevia.moyu.view.fragment.setwechat.SetWeChatViewModel setWeChatViewModel = mSetWeChatViewModel;
        ObservableField<java.lang.String> accountCenterNewInstanceWeChat = null;

        // 0x13 is the AccountCenter object (0x1), the weChat field (0x2) or a full rebind (0x10).
        if ((dirtyFlags & 0x13L) != 0) {

                // read AccountCenter.newInstance()
                com.evlevia.moyu.entity.AccountCenter accountCenterNewInstance = AccountCenter.newInstance();
                // Registering on every pass moves the slot-0 listener to whatever object
                // newInstance() returns now; the weChat field is registered in slot 1 the same
                // way.
                updateRegistration(0, accountCenterNewInstance);
                // read AccountCenter.newInstance().weChat
                accountCenterNewInstanceWeChat = accountCenterNewInstance.weChat;
                updateRegistration(1, accountCenterNewInstanceWeChat);


                if (accountCenterNewInstanceWeChat != null) {
                    // read AccountCenter.newInstance().weChat.get()
                    accountCenterNewInstanceWeChatGet = accountCenterNewInstanceWeChat.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {



                // With no model, null is registered in slot 2 and the enabled flag keeps its false
                // default.
                if (setWeChatViewModel != null) {
                    // read setWeChatViewModel.isLoadingFinish
                    setWeChatViewModelIsLoadingFinish = setWeChatViewModel.isLoadingFinish;
                }
                updateRegistration(2, setWeChatViewModelIsLoadingFinish);


                // safeUnbox turns a null Boolean into false, so a field holding null disables the
                // RelativeLayout just as false does.
                if (setWeChatViewModelIsLoadingFinish != null) {
                    // read setWeChatViewModel.isLoadingFinish.get()
                    setWeChatViewModelIsLoadingFinishGet = ViewDataBinding.safeUnbox(setWeChatViewModelIsLoadingFinish.get());
                }
            if ((dirtyFlags & 0x18L) != 0) {

                    if (setWeChatViewModel != null) {
                        // read setWeChatViewModel.onTextChangeCommand
                        setWeChatViewModelOnTextChangeCommand = setWeChatViewModel.onTextChangeCommand;
                        // read setWeChatViewModel.onNameChangeCommand
                        setWeChatViewModelOnNameChangeCommand = setWeChatViewModel.onNameChangeCommand;
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.mboundView1.setHint(accountCenterNewInstanceWeChatGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, setWeChatViewModelOnTextChangeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, setWeChatViewModelOnNameChangeCommand);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Example: isLoadingFinish set to true sets 0x4; 0x4 & 0x1c is nonzero and 0x4 & 0x13
            // is zero, so only this call runs, with true, and the hint is untouched.
            this.mboundView2.setEnabled(setWeChatViewModelIsLoadingFinishGet);
        }
    }
}
