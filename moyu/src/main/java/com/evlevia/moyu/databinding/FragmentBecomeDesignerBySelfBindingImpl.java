/*
 * Keeps a scrolling form's views in step with a view model and with the account returned by
 * AccountCenter.newInstance(). The constructor locates eleven views and sends three of them to the
 * base class. It then sets the full-refresh bit and asks for a rebind. Observed fields report
 * changes through onFieldChange, and the view-model setter does the same, by OR-ing bits into
 * mDirtyFlags under a lock on this object. executeBindings takes and clears those bits under that
 * lock. It then reads only the values whose bits are set and writes them into the matching views.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

public class FragmentBecomeDesignerBySelfBindingImpl extends FragmentBecomeDesignerBySelfBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts these three view ids at slots 8, 9 and 10 of the bindings array. These three views
        // reach the base constructor instead of fields of this class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycleView, 8);
        sViewsWithIds.put(R.id.rbPaint, 9);
        sViewsWithIds.put(R.id.rbIdea, 10);
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    /**
     * mboundView4 acts as the send-code control: executeBindings sets its click command, its
     * enabled state and its text.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.EditText mboundView5;
    @NonNull
    private final android.widget.RadioGroup mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;

    public FragmentBecomeDesignerBySelfBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: mapBindings fills slots 0 to 7 from the views' binding tags and slots 8 to
        // 10 by id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentBecomeDesignerBySelfBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves the observable slots 0 to 3 that updateRegistration fills and
        // onFieldChange switches on. Slots 10, 9 and 8 hold rbIdea, rbPaint and recycleView, in
        // that order.
        super(bindingComponent, root, 4
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Each view's tag is cleared once mapBindings has used it to find that view.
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
        // Runs last, after every field is assigned, so that the first executeBindings can fill
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. The 0x20 bit is part of every mask tested in
                // executeBindings (0x22, 0x3d, 0x31, 0x30, 0x34, 0x38), so one pass refreshes
                // every view.
                mDirtyFlags = 0x20L;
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
        // Only id 104 is accepted. Any other id changes nothing and returns false, so the caller
        // learns that this layout has no such variable.
        if (104 == variableId) {
            setBecomeDesignerBySelfViewModel((com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBecomeDesignerBySelfViewModel(@Nullable com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfViewModel BecomeDesignerBySelfViewModel) {
        this.mBecomeDesignerBySelfViewModel = BecomeDesignerBySelfViewModel;
        synchronized(this) {
            // The masks 0x3d, 0x31, 0x30, 0x34 and 0x38 all include 0x10, so a new model re-reads
            // every model field and command. The account mask 0x22 does not include it, so the
            // account is not read again.
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that variable 104 changed, then schedules
        // executeBindings to apply the new model.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 isOverTime, 1 the account, 2
        // checkId, 3 codeText. A true result means a dirty bit was set and a rebind is due.
        // Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBecomeDesignerBySelfViewModelIsOverTime((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 2 :
                return onChangeBecomeDesignerBySelfViewModelCheckId((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeBecomeDesignerBySelfViewModelCodeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBecomeDesignerBySelfViewModelIsOverTime(android.databinding.ObservableField<java.lang.Boolean> BecomeDesignerBySelfViewModelIsOverTime, int fieldId) {
        // Only fieldId 0 marks the field dirty. Any other fieldId returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        // 0x2 is part of the account mask in executeBindings, so this flag re-reads the account
        // and recomputes phone visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBecomeDesignerBySelfViewModelCheckId(android.databinding.ObservableField<java.lang.Integer> BecomeDesignerBySelfViewModelCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBecomeDesignerBySelfViewModelCodeText(android.databinding.ObservableField<java.lang.String> BecomeDesignerBySelfViewModelCodeText, int fieldId) {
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
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a change that lands during this
        // pass sets new bits and schedules another pass. Without this, the change would be wiped
        // out by this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean accountCenterNewInstanceHasPhone = false;
        int accountCenterNewInstanceHasPhoneViewVISIBLEViewGONE = 0;
        boolean isOverTimeGet = false;
        java.lang.Boolean becomeDesignerBySelfViewModelIsOverTimeGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> onPhoneInputCommandGetOnEditTextCommand = null;
        android.databinding.ObservableField<java.lang.Boolean> BecomeDesignerBySelfViewModelIsOverTime = null;
        java.lang.String becomeDesignerBySelfViewModelCodeTextGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> onCodeInputCommand = null;
        android.databinding.ObservableField<java.lang.Integer> BecomeDesignerBySelfViewModelCheckId = null;
        java.lang.Integer becomeDesignerBySelfViewModelCheckIdGet = null;
        int checkIdGet = 0;
        com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance = null;
        com.lanlalin.common.command.ReplyCommand onIntroduceClickCommandReplyCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> onDetailInputCommandGetOnEditTextCommand = null;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = null;
        android.databinding.ObservableField<java.lang.String> BecomeDesignerBySelfViewModelCodeText = null;
        com.lanlalin.common.command.ReplyCommand onSendCodeCommandGetReplyCommand = null;
        // Reads the model once, so the whole pass uses one reference even if the setter runs
        // meanwhile.
        com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfViewModel becomeDesignerBySelfViewModel = mBecomeDesignerBySelfViewModel;

        // The account is read on a full refresh or when it changes. For example, hasPhone() true
        // shows the phone input and its row (VISIBLE), and false hides both (GONE).
        if ((dirtyFlags & 0x22L) != 0) {

                // read AccountCenter.newInstance()
                AccountCenterNewInstance = com.evlevia.moyu.entity.AccountCenter.newInstance();
                // Points slot 1's listener at the object just returned, so later changes to that
                // account set bit 0x2.
                updateRegistration(1, AccountCenterNewInstance);
                // read AccountCenter.newInstance().hasPhone()
                accountCenterNewInstanceHasPhone = AccountCenterNewInstance.hasPhone();

                if (accountCenterNewInstanceHasPhone) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }

                // read AccountCenter.newInstance().hasPhone() ? View.VISIBLE : View.GONE
                accountCenterNewInstanceHasPhoneViewVISIBLEViewGONE = ((accountCenterNewInstanceHasPhone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // 0x3d is bits 0x1, 0x4, 0x8, 0x10 and 0x20. If only the account changed, dirtyFlags is
        // 0x2, and 0x2 & 0x3d is 0, so the whole model block is skipped.
        if ((dirtyFlags & 0x3dL) != 0) {


            // With a null model the field stays null, updateRegistration(0, null) drops slot 0's
            // listener, and safeUnbox gives false.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (becomeDesignerBySelfViewModel != null) {
                        // read becomeDesignerBySelfViewModel.isOverTime
                        BecomeDesignerBySelfViewModelIsOverTime = becomeDesignerBySelfViewModel.isOverTime;
                    }
                    updateRegistration(0, BecomeDesignerBySelfViewModelIsOverTime);


                    if (BecomeDesignerBySelfViewModelIsOverTime != null) {
                        // read becomeDesignerBySelfViewModel.isOverTime.get()
                        becomeDesignerBySelfViewModelIsOverTimeGet = BecomeDesignerBySelfViewModelIsOverTime.get();
                    }


                    // read safeUnbox(becomeDesignerBySelfViewModel.isOverTime.get())
                    isOverTimeGet = ViewDataBinding.safeUnbox(becomeDesignerBySelfViewModelIsOverTimeGet);
            }
            // The commands are read only on a new model or a full refresh. With a null model all
            // five stay null and are passed as null to the adapters.
            if ((dirtyFlags & 0x30L) != 0) {



                    if (becomeDesignerBySelfViewModel != null) {
                        // read becomeDesignerBySelfViewModel.onDetailInputCommand
                        onDetailInputCommandGetOnEditTextCommand = becomeDesignerBySelfViewModel.onDetailInputCommand;
                        // read becomeDesignerBySelfViewModel.onCodeInputCommand
                        onCodeInputCommand = becomeDesignerBySelfViewModel.onCodeInputCommand;
                        // read becomeDesignerBySelfViewModel.onIntroduceClickCommand
                        onIntroduceClickCommandReplyCommand = becomeDesignerBySelfViewModel.onIntroduceClickCommand;
                        // read becomeDesignerBySelfViewModel.onSendCodeCommand
                        onSendCodeCommandGetReplyCommand = becomeDesignerBySelfViewModel.onSendCodeCommand;
                        // read becomeDesignerBySelfViewModel.onPhoneInputCommand
                        onPhoneInputCommandGetOnEditTextCommand = becomeDesignerBySelfViewModel.onPhoneInputCommand;
                    }
            }
            // A null model or a null checkId value unboxes to 0. onCheckCommand is read here
            // because it is bound together with checkId.
            if ((dirtyFlags & 0x34L) != 0) {



                    if (becomeDesignerBySelfViewModel != null) {
                        // read becomeDesignerBySelfViewModel.onCheckCommand
                        onCheckCommand = becomeDesignerBySelfViewModel.onCheckCommand;
                        // read becomeDesignerBySelfViewModel.checkId
                        BecomeDesignerBySelfViewModelCheckId = becomeDesignerBySelfViewModel.checkId;
                    }
                    updateRegistration(2, BecomeDesignerBySelfViewModelCheckId);


                    if (BecomeDesignerBySelfViewModelCheckId != null) {
                        // read becomeDesignerBySelfViewModel.checkId.get()
                        becomeDesignerBySelfViewModelCheckIdGet = BecomeDesignerBySelfViewModelCheckId.get();
                    }


                    // read safeUnbox(becomeDesignerBySelfViewModel.checkId.get())
                    checkIdGet = ViewDataBinding.safeUnbox(becomeDesignerBySelfViewModelCheckIdGet);
            }
            // A null model or field leaves the text null, and that null is passed to setText.
            if ((dirtyFlags & 0x38L) != 0) {



                    if (becomeDesignerBySelfViewModel != null) {
                        // read becomeDesignerBySelfViewModel.codeText
                        BecomeDesignerBySelfViewModelCodeText = becomeDesignerBySelfViewModel.codeText;
                    }
                    updateRegistration(3, BecomeDesignerBySelfViewModelCodeText);


                    if (BecomeDesignerBySelfViewModelCodeText != null) {
                        // read becomeDesignerBySelfViewModel.codeText.get()
                        becomeDesignerBySelfViewModelCodeTextGet = BecomeDesignerBySelfViewModelCodeText.get();
                    }
            }
        }

        // Example: after invalidateAll, 0x20 & 0x22 is nonzero, so the phone input and its row
        // both get the visibility worked out above.
        if ((dirtyFlags & 0x22L) != 0) {

            this.mboundView1.setVisibility(accountCenterNewInstanceHasPhoneViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(accountCenterNewInstanceHasPhoneViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The two null arguments are passed unchanged to the adapter's middle parameters for
            // every EditText bound here.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, onPhoneInputCommandGetOnEditTextCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView3, null, null, onCodeInputCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, onSendCodeCommandGetReplyCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView5, null, null, onDetailInputCommandGetOnEditTextCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, onIntroduceClickCommandReplyCommand);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The send-code view is enabled only when isOverTime holds true. False, a null value
            // or a null model all disable it.
            this.mboundView4.setEnabled(isOverTimeGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, becomeDesignerBySelfViewModelCodeTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The command and the checked id go to the adapter in one call, so a change to either
            // the model or checkId rebinds both.
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView6, onCheckCommand, checkIdGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): becomeDesignerBySelfViewModel.isOverTime
        flag 1 (0x2L): AccountCenter.newInstance()
        flag 2 (0x4L): becomeDesignerBySelfViewModel.checkId
        flag 3 (0x8L): becomeDesignerBySelfViewModel.codeText
        flag 4 (0x10L): becomeDesignerBySelfViewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): AccountCenter.newInstance().hasPhone()?View.VISIBLE:View.GONE
        flag 7 (0x80L): AccountCenter.newInstance().hasPhone()?View.VISIBLE:View.GONE
    flag mapping end*/
}
