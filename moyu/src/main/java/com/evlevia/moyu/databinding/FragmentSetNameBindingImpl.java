/*
 * Wires four views of the set-name layout to a SetNameViewModel and to AccountCenter's name field.
 * The views are a root LinearLayout, an EditText, a RelativeLayout and a Button. Setters and
 * observable callbacks only OR bits into mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one step and pushes only the affected
 * values into the views. onFieldChange maps slot 0 to the AccountCenter instance, slot 1 to
 * isLoadingFinish and slot 2 to the name field.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.fragment.setname.SetNameViewModel;

public class FragmentSetNameBindingImpl extends FragmentSetNameBinding {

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
  private final android.widget.RelativeLayout mboundView2;
  @NonNull
  private final android.widget.Button mboundView3;

  public FragmentSetNameBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and returns an array of 4 views, indexed as the private
    // constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentSetNameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observable slots that onFieldChange handles, ids 0 to 2.
    super(bindingComponent, root, 3
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The tags served to locate the views during mapBindings and are cleared once each view is
    // held in a field.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.EditText) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.Button) bindings[3];
    this.mboundView3.setTag(null);
    // Records this binding on the root view so a later lookup by view finds the same object.
    setRootTag(root);
    // Forces a first full pass so the views reflect the model even if no setter is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x10 lies in every mask executeBindings tests (0x1a, 0x14 and
        // 0x18 all contain it), so the next pass refreshes every view.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings has not yet consumed a change.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only one variable id is accepted; any other id returns false and leaves the binding
    // untouched.
    if (352 == variableId) {
      setSetNameViewModel((SetNameViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSetNameViewModel(@Nullable SetNameViewModel SetNameViewModel) {
    this.mSetNameViewModel = SetNameViewModel;
    synchronized(this) {
      // 0x8 lies in masks 0x1a and 0x18 but not 0x14, so a new model refreshes the commands and
      // the enabled state but not the EditText text.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(352);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; returning true tells the base class
    // that a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
      case 1 :
        return onChangeSetNameViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeAccountCenterNewInstanceName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
    // Only fieldId 0 marks this slot dirty; any other property id returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeSetNameViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetNameViewModelIsLoadingFinish, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // 0x2 lies only in mask 0x1a and fails the nested 0x18 check, so a loading change
          // re-reads isLoadingFinish and updates just the RelativeLayout.
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeAccountCenterNewInstanceName(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceName, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // 0x4 lies only in mask 0x14, so a name change re-reads the name and resets only the
          // EditText text.
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a change arriving during this pass sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String androidDatabindingFieldObservableValueString = null;
    com.evlevia.moyu.entity.AccountCenter accountCenterNewInstance = null;
    com.lanlalin.common.command.ReplyCommand<java.lang.String> setNameViewModelOnTextChangeCommand = null;
    com.lanlalin.common.command.ReplyCommand setNameViewModelOnNameChangeCommand = null;
    android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceName = null;
    com.evlevia.moyu.view.fragment.setname.SetNameViewModel setNameViewModel = mSetNameViewModel;
    boolean setNameViewModelIsLoadingFinishGet = false;
    android.databinding.ObservableField<java.lang.Boolean> setNameViewModelIsLoadingFinish = null;

    // Example: after setSetNameViewModel alone, dirtyFlags is 0x8, which passes 0x1a and 0x18 but
    // not 0x14.
    if ((dirtyFlags & 0x1aL) != 0) {


        if ((dirtyFlags & 0x18L) != 0) {

            if (setNameViewModel != null) {
              // read setNameViewModel.onTextChangeCommand
              setNameViewModelOnTextChangeCommand = setNameViewModel.onTextChangeCommand;
              // read setNameViewModel.onNameChangeCommand
              setNameViewModelOnNameChangeCommand = setNameViewModel.onNameChangeCommand;
            }
        }


            // Runs on every pass that passes 0x1a, including a pass caused only by the loading
            // flag.
            if (setNameViewModel != null) {
              // read setNameViewModel.isLoadingFinish
              setNameViewModelIsLoadingFinish = setNameViewModel.isLoadingFinish;
            }
        // Re-registering slot 1 moves the listener to the current model's field, or drops it when
        // the model or the field is null.
        updateRegistration(1, setNameViewModelIsLoadingFinish);


        if (setNameViewModelIsLoadingFinish != null) {
          // read setNameViewModel.isLoadingFinish.get()
          setNameViewModelIsLoadingFinishGet = ViewDataBinding.safeUnbox(setNameViewModelIsLoadingFinish.get());
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {


            // read AccountCenter.newInstance()
            accountCenterNewInstance = AccountCenter.newInstance();


          // read AccountCenter.newInstance().name
          accountCenterNewInstanceName = accountCenterNewInstance.name;
        // Listening on slot 2 means later changes to the name field set flag 0x4.
        updateRegistration(2, accountCenterNewInstanceName);


        if (accountCenterNewInstanceName != null) {
          // read AccountCenter.newInstance().name.get()
          androidDatabindingFieldObservableValueString = accountCenterNewInstanceName.get();
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {

      // Runs on a full invalidate or a name change; the text stays null when the name field is
      // null.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, androidDatabindingFieldObservableValueString);
    }
    if ((dirtyFlags & 0x18L) != 0) {

      // With no model both commands are null, and the adapters receive them unchanged.
      com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, setNameViewModelOnTextChangeCommand);
      com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, setNameViewModelOnNameChangeCommand);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

      // false, the value kept when the model or its field is null, disables mboundView2.
      this.mboundView2.setEnabled(setNameViewModelIsLoadingFinishGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): accountCenter.newInstance()
      flag 1 (0x2L): setNameViewModel.isLoadingFinish
      flag 2 (0x4L): accountCenter.newInstance().name
      flag 3 (0x8L): setNameViewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
