/*
 * Binds the fragment_set_qq views to a SetQqViewModel and to the qq field of the object returned
 * by AccountCenter.newInstance(). Setting the view model, invalidating, or a change in an observed
 * field sets a bit in mDirtyFlags and requests a rebind. executeBindings then reads and clears the
 * mask and updates only the views whose flags are set. The EditText takes its hint from that qq
 * field and its text command from the view model, the Button gets the view model's click command,
 * and isLoadingFinish drives the RelativeLayout's enabled state.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentSetQqBindingImpl extends FragmentSetQqBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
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
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;

    public FragmentSetQqBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the count of bound views; the private constructor casts slots 0 to 3 of the
        // returned array, so the count and the casts must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSetQqBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots, matching local ids 0, 1 and 2 in onFieldChange.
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
        // invalidateAll replaces the all-ones initial mask with 0x10 and schedules the first full
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 (flag 4) is part of every group mask in executeBindings (0x12, 0x18, 0x1c),
                // so it refreshes all bound views.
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
        // Only variable id 245 is accepted; for any other id false is returned and nothing
        // changes.
        if (245 == variableId) {
            setSetQqViewModel((com.evlevia.moyu.view.fragment.setqq.SetQqViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetQqViewModel(@Nullable com.evlevia.moyu.view.fragment.setqq.SetQqViewModel SetQqViewModel) {
        // Flag 3 (0x8) makes executeBindings re-read the commands and isLoadingFinish from the new
        // view model; notifyPropertyChanged uses the same id 245 that setVariable accepts.
        this.mSetQqViewModel = SetQqViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(245);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 map to flags 0x1, 0x2 and 0x4 in turn; any other id returns false
        // and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceQq((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSetQqViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        // Only fieldId 0, the whole-value change an observable reports, sets the flag; any other
        // id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceQq(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceQq, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetQqViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetQqViewModelIsLoadingFinish, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // The mask is copied and cleared under the lock, so a change during this pass sets a
            // new bit and triggers another pass.
            mDirtyFlags = 0;
        }
        com.lanlalin.common.command.ReplyCommand setQqViewModelOnQqChangeCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> setQqViewModelOnTextChangeCommand = null;
        com.evlevia.moyu.view.fragment.setqq.SetQqViewModel setQqViewModel = mSetQqViewModel;
        java.lang.String accountCenterNewInstanceQqGet = null;
        java.lang.Boolean setQqViewModelIsLoadingFinishGetBoxed = null;
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceQq = null;
        boolean setQqViewModelIsLoadingFinishGetBoolean = false;
        android.databinding.ObservableField<java.lang.Boolean> setQqViewModelIsLoadingFinish = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x12 is flag 1 or flag 4 but not flag 3, because qq is read from
            // AccountCenter.newInstance() rather than from the view model. Example:
            // setSetQqViewModel alone gives 0x8, and 0x8 & 0x12 is zero, so the hint is not
            // re-read, while 0x8 & 0x1c and 0x8 & 0x18 are non-zero.
            if ((dirtyFlags & 0x12L) != 0) {

                        // read AccountCenter.newInstance().qq
                        accountCenterNewInstanceQq = com.evlevia.moyu.entity.AccountCenter.newInstance().qq;
                        // Local id 1 pairs with flag 1 (0x2), so a later change to qq re-runs only
                        // this block and the hint update.
                        updateRegistration(1, accountCenterNewInstanceQq);


                        if (accountCenterNewInstanceQq != null) {
                            // read AccountCenter.newInstance().qq.get()
                            accountCenterNewInstanceQqGet = accountCenterNewInstanceQq.get();
                        }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                        // Without a view model the field stays null, and the registration under id
                        // 2 is dropped. The RelativeLayout then ends up disabled because null
                        // unboxes to false.
                        if (setQqViewModel != null) {
                            // read SetQqViewModel.isLoadingFinish
                            setQqViewModelIsLoadingFinish = setQqViewModel.isLoadingFinish;
                        }
                        updateRegistration(2, setQqViewModelIsLoadingFinish);


                        if (setQqViewModelIsLoadingFinish != null) {
                            // read SetQqViewModel.isLoadingFinish.get()
                            setQqViewModelIsLoadingFinishGetBoxed = setQqViewModelIsLoadingFinish.get();
                        }


                        // read SetQqViewModel.isLoadingFinish.get())
                        setQqViewModelIsLoadingFinishGetBoolean = android.databinding.ViewDataBinding.safeUnbox(setQqViewModelIsLoadingFinishGetBoxed);
            }
            // The commands are plain fields, re-read only when the view model is replaced (0x8) or
            // everything is invalidated (0x10).
            if ((dirtyFlags & 0x18L) != 0) {

                    if (setQqViewModel != null) {
                        // read SetQqViewModel.onQqChangeCommand
                        setQqViewModelOnQqChangeCommand = setQqViewModel.onQqChangeCommand;
                        // read SetQqViewModel.onTextChangeCommand
                        setQqViewModelOnTextChangeCommand = setQqViewModel.onTextChangeCommand;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            // A null qq field or value sets a null hint.
            this.mboundView1.setHint(accountCenterNewInstanceQqGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Only the third command slot of editTextCommand is filled; the first two are null.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)null, setQqViewModelOnTextChangeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, setQqViewModelOnQqChangeCommand);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Enabled only while isLoadingFinish holds true.
            this.mboundView2.setEnabled(setQqViewModelIsLoadingFinishGetBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountCenter.newInstance()
        flag 1 (0x2L): accountCenter.newInstance().qq
        flag 2 (0x4L): setQqViewModel.isLoadingFinish
        flag 3 (0x8L): setQqViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
