/*
 * Wires the set-password layout to a SetPasswordViewModel. Two EditTexts forward their text to the
 * password and confirm commands, the Button forwards clicks to onClickNext, and the
 * RelativeLayout's enabled state follows isLoadingFinish. Setters and the observable callback only
 * OR bits into mDirtyFlags under the object lock and request a rebind. executeBindings takes and
 * clears the bits in one step, then updates only the views whose mask matches. One observable
 * slot, 0, watches isLoadingFinish.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.setpassword.SetPasswordViewModel;

public class FragmentSetPasswordBindingImpl extends FragmentSetPasswordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.EditText mboundView1;
  @NonNull
  private final android.widget.EditText mboundView2;
  @NonNull
  private final android.widget.RelativeLayout mboundView3;
  @NonNull
  private final android.widget.Button mboundView4;

  public FragmentSetPasswordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns 5 views, indexed 0 to 4 as the private constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentSetPasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 observable slot, which onFieldChange handles as id 0.
    super(bindingComponent, root, 1
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.EditText) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.EditText) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.Button) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies in both masks 0x7 and 0x6, so the next pass rebinds every view; it also
        // replaces any bits already set.
        mDirtyFlags = 0x4L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only one variable id is accepted; any other returns false without changing the binding.
    if (120 == variableId) {
      setSetPasswordViewModel((SetPasswordViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSetPasswordViewModel(@Nullable SetPasswordViewModel SetPasswordViewModel) {
    this.mSetPasswordViewModel = SetPasswordViewModel;
    synchronized(this) {
      // 0x2 lies in both 0x7 and 0x6, so a new model refreshes the two text commands, the click
      // handler and the enabled state.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(120);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSetPasswordViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSetPasswordViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetPasswordViewModelIsLoadingFinish, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // 0x1 lies in 0x7 but not 0x6, so a loading change re-reads isLoadingFinish and updates
          // only the enabled state.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock keeps any change made during this pass for the next
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.lanlalin.common.command.ReplyCommand<java.lang.String> setPasswordViewModelOnPasswordConfirmCommand = null;
    boolean setPasswordViewModelIsLoadingFinishGet = false;
    com.lanlalin.common.command.ReplyCommand<java.lang.String> setPasswordViewModelOnPasswordCommand = null;
    com.lanlalin.common.command.ReplyCommand setPasswordViewModelOnClickNext = null;
    com.evlevia.moyu.view.fragment.setpassword.SetPasswordViewModel setPasswordViewModel = mSetPasswordViewModel;
    android.databinding.ObservableField<java.lang.Boolean> setPasswordViewModelIsLoadingFinish = null;

    // Example: a loading change alone gives dirtyFlags 0x1, which passes 0x7 but fails the nested
    // 0x6 check, so the commands stay null and their adapters are skipped.
    if ((dirtyFlags & 0x7L) != 0) {



            if (setPasswordViewModel != null) {
              // read setPasswordViewModel.isLoadingFinish
              setPasswordViewModelIsLoadingFinish = setPasswordViewModel.isLoadingFinish;
            }
        // Re-registering slot 0 follows the current model's field, or stops listening when the
        // model or the field is null.
        updateRegistration(0, setPasswordViewModelIsLoadingFinish);


        if (setPasswordViewModelIsLoadingFinish != null) {
          // read setPasswordViewModel.isLoadingFinish.get()
          setPasswordViewModelIsLoadingFinishGet = ViewDataBinding.safeUnbox(setPasswordViewModelIsLoadingFinish.get());
        }

        if ((dirtyFlags & 0x6L) != 0) {



                if (setPasswordViewModel != null) {
                  // read setPasswordViewModel.onPasswordConfirmCommand
                  setPasswordViewModelOnPasswordConfirmCommand = setPasswordViewModel.onPasswordConfirmCommand;
                  // read setPasswordViewModel.onPasswordCommand
                  setPasswordViewModelOnPasswordCommand = setPasswordViewModel.onPasswordCommand;
                  // read setPasswordViewModel.onClickNext
                  setPasswordViewModelOnClickNext = setPasswordViewModel.onClickNext;
                }
        }
    }
    // Uses the same mask as the nested read, so these are the commands just read, or null when no
    // model is set.
    if ((dirtyFlags & 0x6L) != 0) {

      com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, setPasswordViewModelOnPasswordCommand);
      com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, setPasswordViewModelOnPasswordConfirmCommand);
      com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, setPasswordViewModelOnClickNext);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // mboundView3 is enabled only when isLoadingFinish holds true.
      this.mboundView3.setEnabled(setPasswordViewModelIsLoadingFinishGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): setPasswordViewModel.isLoadingFinish
      flag 1 (0x2L): setPasswordViewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
