/*
 * Finds the dialog_ad layout's views by id and exposes them through the fields of its abstract
 * parent. Apart from the one-time lookup, it keeps no bindings up to date: invalidateAll sets a
 * single flag, and executeBindings only clears it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

public class DialogAdBindingImpl extends DialogAdBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps the picture's id to slot 1 and the close icon's id to slot 2; slot 0 stays the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivPic, 1);
    sViewsWithIds.put(R.id.ivClose, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public DialogAdBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots hold the root plus the two views looked up by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private DialogAdBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order matters: slot 2 becomes ivClose and slot 1 becomes ivPic, matching the id table
    // above.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (com.evlevia.moyu.view.widget.RoundImageView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag; there are no variables to mark dirty.
        mDirtyFlags = 0x1L;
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
      // Stores nothing and reports true for any id.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the flags is the whole pass, which makes hasPendingBindings false afterwards.
      mDirtyFlags = 0;
    }
    // batch finished
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
