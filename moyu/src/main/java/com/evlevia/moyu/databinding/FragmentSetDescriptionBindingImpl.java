/*
 * Keeps a five-view layout (a root linear layout, an edit text, a text view, a relative layout and
 * a button) in step with a SetDescriptionViewModel and with the description field read from
 * AccountCenter.newInstance(). Setting the view model, or a change in an observed field, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under
 * the lock and refreshes only the views whose mask matches. Observed fields are registered in
 * local slots 0 to 3, which onFieldChange maps back to their bits. invalidateAll sets bit 5, which
 * every mask contains, so a full refresh runs first.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentSetDescriptionBindingImpl extends FragmentSetDescriptionBinding  {

    /**
     * Both stay null, so mapBindings has no included layouts and no id-only views to resolve;
     * every slot comes from the bound views themselves.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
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
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    /**
     * Resolves the root's bound views into a 5-slot array; indexes 0 to 4 become mboundView0 to
     * mboundView4 in the private constructor.
     */
    public FragmentSetDescriptionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSetDescriptionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable slots, matching ids 0 to 3 handled in onFieldChange
        // and used in updateRegistration.
        super(bindingComponent, root, 4
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view is held in a field, so it no longer carries the
        // binding marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. Bit 5 alone is enough because every mask tested in
                // executeBindings (0x3c, 0x22, 0x30, 0x34, 0x38) contains 0x20, so all branches
                // run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so it reports true while any dirty bit is
        // still waiting for executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 124 is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails the cast with ClassCastException.
        if (124 == variableId) {
            setSetDescriptionViewModel((com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetDescriptionViewModel(@Nullable com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel SetDescriptionViewModel) {
        this.mSetDescriptionViewModel = SetDescriptionViewModel;
        synchronized(this) {
            // Bit 4 (0x10) is in masks 0x3c, 0x30, 0x34 and 0x38. The next pass therefore re-reads
            // the commands, currentNum and isLoadingFinish from the new model, but leaves the
            // description hint (mask 0x22) alone.
            mDirtyFlags |= 0x10L;
        }
        // Listeners of this binding are told about id 124 before the rebind is scheduled.
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Ids outside 0 to 3 fall through to
        // false, reporting the change as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceDescription((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSetDescriptionViewModelCurrentNum((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSetDescriptionViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter object, int fieldId) {
        // Only a whole-object notification (BR._all) marks a field dirty; a single-property
        // notification returns false and is ignored. The three handlers below work the same way
        // with their own bits.
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceDescription(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceDescription, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                    // Bit 1 (0x2) is the bit the hint branch tests through mask 0x22.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetDescriptionViewModelCurrentNum(android.databinding.ObservableField<java.lang.String> SetDescriptionViewModelCurrentNum, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                    // Bit 2 (0x4) feeds masks 0x3c and 0x34, which refresh the counter text in
                    // mboundView2.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetDescriptionViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetDescriptionViewModelIsLoadingFinish, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                    // Bit 3 (0x8) feeds masks 0x3c and 0x38, which refresh the enabled state of
                    // mboundView3.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets the flags in one locked step. A change that arrives during this pass
        // sets fresh bits and triggers another rebind instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field setDescriptionViewModel.currentNum
        android.databinding.ObservableField<java.lang.String> setDescriptionViewModelCurrentNum = null;
        // field AccountCenter.newInstance().description
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceDescription = null;
        // field setDescriptionViewModel.isLoadingFinish
        android.databinding.ObservableField<java.lang.Boolean> setDescriptionViewModelIsLoadingFinish = null;
        // field setDescriptionViewModel.isLoadingFinish.get()
        java.lang.Boolean setDescriptionViewModelIsLoadingFinishGet = null;
        // field safeUnbox(setDescriptionViewModel.isLoadingFinish.get())
        boolean setDescriptionViewModelIsLoadingFinishSafeUnbox = false;
        // field AccountCenter.newInstance().description.get()
        java.lang.String accountCenterNewInstanceDescriptionGet = null;
        // field setDescriptionViewModel.currentNum.get()
        java.lang.String setDescriptionViewModelCurrentNumGet = null;
        // field setDescriptionViewModel.onNameChangeCommand
        ReplyCommand onNameChangeCommand = null;
        // field setDescriptionViewModel.onTextChangeCommand
        ReplyCommand<String> onTextChangeCommand = null;
        // field setDescriptionViewModel
        com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel setDescriptionViewModel = mSetDescriptionViewModel;

        // 0x3c covers bits 2 to 5: any view-model-related change or a full invalidate. For
        // example, a currentNum change alone gives dirtyFlags 0x4. That passes this test and the
        // 0x34 test, but not 0x30 or 0x38, so only the counter text is reread.
        if ((dirtyFlags & 0x3cL) != 0) {

            if ((dirtyFlags & 0x30L) != 0) {
                // With a null view model both commands stay null, and null is what the adapters
                // below receive.
                if (setDescriptionViewModel != null) {
                    // read setDescriptionViewModel.onNameChangeCommand
                    onNameChangeCommand = setDescriptionViewModel.onNameChangeCommand;
                    // read setDescriptionViewModel.onTextChangeCommand
                    onTextChangeCommand = setDescriptionViewModel.onTextChangeCommand;
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (setDescriptionViewModel != null) {
                    // read setDescriptionViewModel.currentNum
                    setDescriptionViewModelCurrentNum = setDescriptionViewModel.currentNum;
                }
                // Runs on every pass through this branch, even with null. It points slot 2 at the
                // current model's currentNum, so a swapped-out model's field no longer drives this
                // binding.
                updateRegistration(2, setDescriptionViewModelCurrentNum);

                if (setDescriptionViewModelCurrentNum != null) {
                    // read setDescriptionViewModel.currentNum.get()
                    setDescriptionViewModelCurrentNumGet = setDescriptionViewModelCurrentNum.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (setDescriptionViewModel != null) {
                    // read setDescriptionViewModel.isLoadingFinish
                    setDescriptionViewModelIsLoadingFinish = setDescriptionViewModel.isLoadingFinish;
                }
                updateRegistration(3, setDescriptionViewModelIsLoadingFinish);

                if (setDescriptionViewModelIsLoadingFinish != null) {
                    // read setDescriptionViewModel.isLoadingFinish.get()
                    setDescriptionViewModelIsLoadingFinishGet = setDescriptionViewModelIsLoadingFinish.get();
                }
                // safeUnbox turns a null Boolean into false. A missing model or an unset value
                // therefore leaves mboundView3 disabled.
                setDescriptionViewModelIsLoadingFinishSafeUnbox = ViewDataBinding.safeUnbox(setDescriptionViewModelIsLoadingFinishGet);
            }
        }
        // The hint depends only on AccountCenter.newInstance(), so it is reloaded on a description
        // change (0x2) or a full invalidate (0x20), not on a view model swap alone.
        if ((dirtyFlags & 0x22L) != 0) {

                // read AccountCenter.newInstance().description
                accountCenterNewInstanceDescription = AccountCenter.newInstance().description;
                // AccountCenter.newInstance() is called afresh on each such pass, and slot 1 is
                // re-pointed at whatever description field it returns.
                updateRegistration(1, accountCenterNewInstanceDescription);

                if (accountCenterNewInstanceDescription != null) {
                    // read AccountCenter.newInstance().description.get()
                    accountCenterNewInstanceDescriptionGet = accountCenterNewInstanceDescription.get();
                }
        }
        // Views are written only after all values are read, each under the same mask as the read
        // that produced its value.
        if ((dirtyFlags & 0x22L) != 0) {

            this.mboundView1.setHint(accountCenterNewInstanceDescriptionGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Both commands come from the view model and share mask 0x30, so they are rebound
            // together when the model is set or everything is invalidated.
            EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, onTextChangeCommand);
            ViewBindingAdapters.clickCommand(this.mboundView4, onNameChangeCommand);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, setDescriptionViewModelCurrentNumGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The relative layout, not the button, is the view whose enabled state follows
            // isLoadingFinish.
            this.mboundView3.setEnabled(setDescriptionViewModelIsLoadingFinishSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): AccountCenter.newInstance()
        flag 1 (0x2L): AccountCenter.newInstance().description
        flag 2 (0x4L): setDescriptionViewModel.currentNum
        flag 3 (0x8L): setDescriptionViewModel.isLoadingFinish
        flag 4 (0x10L): setDescriptionViewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
