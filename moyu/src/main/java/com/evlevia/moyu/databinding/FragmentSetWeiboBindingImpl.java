/*
 * Keeps a four-view layout in step with a SetWeiboViewModel and the weibo field of
 * AccountCenter.newInstance(), using the same dirty-bit scheme as FragmentSetWechatBindingImpl
 * with its own slot order. Slot 0 is the weibo field (bit 0x1), slot 1 the AccountCenter object
 * (0x2), slot 2 isLoadingFinish (0x4), with 0x8 for a new model and 0x10 for a full rebind.
 * executeBindings takes and clears the bits, re-reads what masks 0x11, 0x1c and 0x18 select, then
 * sets the EditText hint, both commands and the RelativeLayout's enabled state.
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

public class FragmentSetWeiboBindingImpl extends FragmentSetWeiboBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Pending-update bits guarded by the lock on this; the initial all-ones value is overwritten
     * with 0x10 by the constructor's invalidateAll.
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

    public FragmentSetWeiboBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 views, no includes and no id-only views, so the array holds exactly indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSetWeiboBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Called after every view field is set; 0x10 is in each mask of executeBindings, so the
        // first pass writes all views.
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
        // 279 is the only id accepted; any other id returns false and changes nothing.
        if (279 == variableId) {
            setSetWeiboViewModel((com.evlevia.moyu.view.fragment.setweibo.SetWeiboViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetWeiboViewModel(@Nullable com.evlevia.moyu.view.fragment.setweibo.SetWeiboViewModel SetWeiboViewModel) {
        this.mSetWeiboViewModel = SetWeiboViewModel;
        synchronized(this) {
            // 0x8 matches masks 0x1c and 0x18 only, so isLoadingFinish and both commands are
            // re-read while the hint is kept.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(279);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstanceWeibo((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 2 :
                return onChangeSetWeiboViewModelIsLoadingFinish((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceWeibo(ObservableField<java.lang.String> AccountCenterNewInstanceWeibo, int fieldId) {
        // Only fieldId 0 is treated as a change; 0x1 joins 0x10 in mask 0x11, so a new weibo value
        // reruns just the hint path.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetWeiboViewModelIsLoadingFinish(ObservableField<java.lang.Boolean> SetWeiboViewModelIsLoadingFinish, int fieldId) {
        // 0x4 lies in 0x1c but not 0x18, so a loading change updates the enabled state without
        // rebinding the commands.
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
            // Snapshot and clear in one locked step so a change that lands mid-update is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String accountCenterNewInstanceWeiboGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> setWeiboViewModelOnTextChangeCommand = null;
        boolean setWeiboViewModelIsLoadingFinishGet = false;
        com.lanlalin.common.command.ReplyCommand setWeiboViewModelOnWeiboChangeCommand = null;
        com.evlevia.moyu.view.fragment.setweibo.SetWeiboViewModel setWeiboViewModel = mSetWeiboViewModel;
        ObservableField<java.lang.String> accountCenterNewInstanceWeibo = null;
        ObservableField<java.lang.Boolean> setWeiboViewModelIsLoadingFinish = null;

        if ((dirtyFlags & 0x11L) != 0) {

                // read AccountCenter.newInstance().weibo
                accountCenterNewInstanceWeibo = AccountCenter.newInstance().weibo;
                // Registering each pass makes slot 0 follow whichever weibo field the object from
                // newInstance() holds now.
                updateRegistration(0, accountCenterNewInstanceWeibo);


                if (accountCenterNewInstanceWeibo != null) {
                    // read AccountCenter.newInstance().weibo.get()
                    accountCenterNewInstanceWeiboGet = accountCenterNewInstanceWeibo.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {



                if (setWeiboViewModel != null) {
                    // read setWeiboViewModel.isLoadingFinish
                    setWeiboViewModelIsLoadingFinish = setWeiboViewModel.isLoadingFinish;
                }
                // With no model, null is registered here and the enabled flag keeps its false
                // default.
                updateRegistration(2, setWeiboViewModelIsLoadingFinish);


                if (setWeiboViewModelIsLoadingFinish != null) {
                    // read setWeiboViewModel.isLoadingFinish.get()
                    setWeiboViewModelIsLoadingFinishGet = ViewDataBinding.safeUnbox(setWeiboViewModelIsLoadingFinish.get());
                }
            if ((dirtyFlags & 0x18L) != 0) {

                    if (setWeiboViewModel != null) {
                        // read setWeiboViewModel.onTextChangeCommand
                        setWeiboViewModelOnTextChangeCommand = setWeiboViewModel.onTextChangeCommand;
                        // read setWeiboViewModel.onWeiboChangeCommand
                        setWeiboViewModelOnWeiboChangeCommand = setWeiboViewModel.onWeiboChangeCommand;
                    }
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView1.setHint(accountCenterNewInstanceWeiboGet);
        }
        // Runs only for a model change or full rebind; with a null model both commands passed are
        // null.
        if ((dirtyFlags & 0x18L) != 0) {

            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, setWeiboViewModelOnTextChangeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, setWeiboViewModelOnWeiboChangeCommand);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Example: replacing the model sets 0x8; 0x8 & 0x1c is nonzero so enabled is
            // recomputed from the new model, and 0x8 & 0x11 is zero so the hint is kept.
            this.mboundView2.setEnabled(setWeiboViewModelIsLoadingFinishGet);
        }
    }
}
