/*
 * Connects a fragment layout (a phone field and its container, two more text fields, a send-code
 * text view, a radio group and an image) to a BecomeDesignerByInviteViewModel and to the
 * AccountCenter object. The constructor looks up the views once and caches them in fields. Setters
 * and the observable change callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later reads and clears those bits, re-reads just the values whose bits are set,
 * re-registers the observers, and pushes the results to the views. mDirtyFlags is shared between
 * these paths and is only touched inside synchronized(this).
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

public class FragmentBecomeDesignerByInviteBindingImpl extends FragmentBecomeDesignerByInviteBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 and 9 hold the two radio buttons, which have ids but no bound expressions here;
        // they are handed straight to the superclass constructor and never touched in
        // executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rbPaint, 8);
        sViewsWithIds.put(R.id.rbIdea, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.EditText mboundView5;
    @NonNull
    private final android.widget.RadioGroup mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;

    public FragmentBecomeDesignerByInviteBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the lookup array, one more than the highest slot used (9); slots 0 to
        // 7 are the bound views cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentBecomeDesignerByInviteBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots used by updateRegistration and onFieldChange (0 to
        // 3); note slot 9 is passed before slot 8.
        super(bindingComponent, root, 4
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that was used to locate the view during lookup, so
        // the view's tag is free again.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.RadioGroup) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Run last, once every view field is assigned, so the first executeBindings pass can
        // safely touch all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit, and every guard in executeBindings (0x3e, 0x30,
                // 0x32, 0x34, 0x38, 0x21) includes it, so every block runs; assigning rather than
                // OR-ing loses nothing because 0x20 already covers every block.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is accepted; any other id leaves the binding untouched and
        // returns false, so the caller can tell the variable does not belong to this layout.
        if (163 == variableId) {
            setBecomeDesignerByInviteViewModel((com.evlevia.moyu.view.fragment.becomedesignerbyinvite.BecomeDesignerByInviteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBecomeDesignerByInviteViewModel(@Nullable com.evlevia.moyu.view.fragment.becomedesignerbyinvite.BecomeDesignerByInviteViewModel BecomeDesignerByInviteViewModel) {
        // The model is stored before bit 0x10 is set, so a pass triggered by that bit reads the
        // new model; 0x10 appears in the 0x30, 0x32, 0x34 and 0x38 masks, so every model-derived
        // value is re-read, including the commands.
        this.mBecomeDesignerByInviteViewModel = BecomeDesignerByInviteViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(163);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; returning true
        // tells the caller a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance(((com.evlevia.moyu.entity.AccountCenter) object), fieldId);
            case 1 :
                return onChangeBecomeDesignerByInviteViewModelCheckId(((android.databinding.ObservableField<java.lang.Integer>) object), fieldId);
            case 2 :
                return onChangeBecomeDesignerByInviteViewModelCodeText(((android.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 3 :
                return onChangeBecomeDesignerByInviteViewModelIsOverTime(((android.databinding.ObservableField<java.lang.Boolean>) object), fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, the id used when the whole observable reports a change, and sets
     * bit 0x1, which is part of the 0x21 mask that recomputes the phone-field visibility.
     */
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which makes executeBindings re-read checkId and re-apply the radio group
     * listener.
     */
    private boolean onChangeBecomeDesignerByInviteViewModelCheckId(android.databinding.ObservableField<java.lang.Integer> BecomeDesignerByInviteViewModelCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, so the send-code view's text is re-read and set.
     */
    private boolean onChangeBecomeDesignerByInviteViewModelCodeText(android.databinding.ObservableField<java.lang.String> BecomeDesignerByInviteViewModelCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, so the send-code view's enabled state is recomputed.
     */
    private boolean onChangeBecomeDesignerByInviteViewModelIsOverTime(android.databinding.ObservableField<java.lang.Boolean> BecomeDesignerByInviteViewModelIsOverTime, int fieldId) {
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
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are updating sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int visibiltyAccountCenterNewInstanceHasPhoneViewVISIBLEViewGONE = 0;
        com.evlevia.moyu.view.fragment.becomedesignerbyinvite.BecomeDesignerByInviteViewModel mBecomeDesignerByInviteViewModel = this.mBecomeDesignerByInviteViewModel;
        com.evlevia.moyu.entity.AccountCenter accountCenterNewInstance = null;
        int becomeDesignerByInviteViewModelCheckIdGet = 0;
        com.lanlalin.common.command.ReplyCommand onIntroduceClickCommand = null;
        java.lang.String becomeDesignerByInviteViewModelCodeTextGet = null;
        android.databinding.ObservableField<java.lang.Integer> becomeDesignerByInviteViewModelCheckId = null;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> becomeDesignerByInviteViewModelOnCheckCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> becomeDesignerByInviteViewModelOnCodeInputCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> becomeDesignerByInviteViewModelOnPhoneInputCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> becomeDesignerByInviteViewModelOnCodeChangeCommand = null;
        com.lanlalin.common.command.ReplyCommand onSendCodeCommand = null;
        android.databinding.ObservableField<java.lang.String> becomeDesignerByInviteViewModelCodeText = null;
        boolean becomeDesignerByInviteViewModelIsOverTimeGet = false;
        android.databinding.ObservableField<java.lang.Boolean> becomeDesignerByInviteViewModelIsOverTime = null;
        boolean accountCenterNewInstanceHasPhone = false;

        // 0x3e covers bits 1 to 5 (the three observable fields, the model reference and the full
        // rebind); when none of them is set, no model value is read at all.
        if ((dirtyFlags & 0x3eL) != 0) {

            // The commands depend only on which model is set (0x10) or on a full rebind (0x20); a
            // change inside checkId, codeText or isOverTime does not re-read them.
            if ((dirtyFlags & 0x30L) != 0) {
                if (mBecomeDesignerByInviteViewModel != null) {
                    // read becomeDesignerByInviteViewModel.onIntroduceClickCommand
                    onIntroduceClickCommand = mBecomeDesignerByInviteViewModel.onIntroduceClickCommand;
                    // read becomeDesignerByInviteViewModel.onCodeInputCommand
                    becomeDesignerByInviteViewModelOnCodeInputCommand = mBecomeDesignerByInviteViewModel.onCodeInputCommand;
                    // read becomeDesignerByInviteViewModel.onCodeChangeCommand
                    becomeDesignerByInviteViewModelOnCodeChangeCommand = mBecomeDesignerByInviteViewModel.onCodeChangeCommand;
                    // read becomeDesignerByInviteViewModel.onSendCodeCommand
                    onSendCodeCommand = mBecomeDesignerByInviteViewModel.onSendCodeCommand;
                    // read becomeDesignerByInviteViewModel.onPhoneInputCommand
                    becomeDesignerByInviteViewModelOnPhoneInputCommand = mBecomeDesignerByInviteViewModel.onPhoneInputCommand;
                }
            }

            if ((dirtyFlags & 0x32L) != 0) {
                if (mBecomeDesignerByInviteViewModel != null) {
                    // read becomeDesignerByInviteViewModel.checkId
                    becomeDesignerByInviteViewModelCheckId = mBecomeDesignerByInviteViewModel.checkId;
                    // read becomeDesignerByInviteViewModel.onCheckCommand
                    becomeDesignerByInviteViewModelOnCheckCommand = mBecomeDesignerByInviteViewModel.onCheckCommand;
                }
                // Called even when the field is null, so the observer moves to the current field
                // and a field from a previous model no longer triggers rebinds.
                updateRegistration(1, becomeDesignerByInviteViewModelCheckId);

                if (becomeDesignerByInviteViewModelCheckId != null) {
                    // read becomeDesignerByInviteViewModel.checkId.get()
                    becomeDesignerByInviteViewModelCheckIdGet = android.databinding.ViewDataBinding.safeUnbox(becomeDesignerByInviteViewModelCheckId.get());
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {
                if (mBecomeDesignerByInviteViewModel != null) {
                    // read becomeDesignerByInviteViewModel.codeText
                    becomeDesignerByInviteViewModelCodeText = mBecomeDesignerByInviteViewModel.codeText;
                }
                updateRegistration(2, becomeDesignerByInviteViewModelCodeText);

                if (becomeDesignerByInviteViewModelCodeText != null) {
                    // read becomeDesignerByInviteViewModel.codeText.get()
                    becomeDesignerByInviteViewModelCodeTextGet = becomeDesignerByInviteViewModelCodeText.get();
                }
            }

            if ((dirtyFlags & 0x38L) != 0) {
                if (mBecomeDesignerByInviteViewModel != null) {
                    // read becomeDesignerByInviteViewModel.isOverTime
                    becomeDesignerByInviteViewModelIsOverTime = mBecomeDesignerByInviteViewModel.isOverTime;
                }
                updateRegistration(3, becomeDesignerByInviteViewModelIsOverTime);

                if (becomeDesignerByInviteViewModelIsOverTime != null) {
                    // read becomeDesignerByInviteViewModel.isOverTime.get()
                    becomeDesignerByInviteViewModelIsOverTimeGet = android.databinding.ViewDataBinding.safeUnbox(becomeDesignerByInviteViewModelIsOverTime.get());
                }
            }
        }

        // The account lookup runs on a full rebind or when the account object reports a change.
        // The phone-field visibility is recomputed each time.
        if ((dirtyFlags & 0x21L) != 0) {


                // read AccountCenter.newInstance()
                accountCenterNewInstance = com.evlevia.moyu.entity.AccountCenter.newInstance();
                // Registers the account object in slot 0 so its changes reach
                // onChangeAccountCenterNewInstance and set bit 0x1.
                updateRegistration(0, accountCenterNewInstance);


                // read AccountCenter.newInstance().hasPhone()
                accountCenterNewInstanceHasPhone = accountCenterNewInstance.hasPhone();
            if((dirtyFlags & 0x20L) != 0) {
                if(accountCenterNewInstanceHasPhone) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read AccountCenter.newInstance().hasPhone() ? View.VISIBLE : View.GONE
                visibiltyAccountCenterNewInstanceHasPhoneViewVISIBLEViewGONE = ((accountCenterNewInstanceHasPhone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The phone field and its container share one visibility value.
            this.mboundView1.setVisibility(visibiltyAccountCenterNewInstanceHasPhoneViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(visibiltyAccountCenterNewInstanceHasPhoneViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Each text field and clickable view gets its command from the current model; with no
            // model set, every command here is null.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, becomeDesignerByInviteViewModelOnPhoneInputCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView3, null, null, becomeDesignerByInviteViewModelOnCodeInputCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, onSendCodeCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView5, null, null, becomeDesignerByInviteViewModelOnCodeChangeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, onIntroduceClickCommand);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The same view gets both the enabled state here and its text just below, and it
            // received onSendCodeCommand as its click command above.
            this.mboundView4.setEnabled(becomeDesignerByInviteViewModelIsOverTimeGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, becomeDesignerByInviteViewModelCodeTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The radio group gets both the check command and the current checked id (0 when
            // unset) in a single call.
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView6, becomeDesignerByInviteViewModelOnCheckCommand, becomeDesignerByInviteViewModelCheckIdGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): AccountCenter.newInstance()
        flag 1 (0x2L): becomeDesignerByInviteViewModel.checkId
        flag 2 (0x4L): becomeDesignerByInviteViewModel.codeText
        flag 3 (0x8L): becomeDesignerByInviteViewModel.isOverTime
        flag 4 (0x10L): becomeDesignerByInviteViewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): AccountCenter.newInstance().hasPhone() is false
        flag 7 (0x80L): AccountCenter.newInstance().hasPhone() is true
    flag mapping end*/
}
