/*
 * Binds the introduce layout: a RelativeLayout root and one Button. The button's click command is
 * taken from the view model. Setting the model or calling invalidateAll sets a bit in mDirtyFlags
 * and requests a rebind, and executeBindings then passes the model's command to the click adapter.
 * No observable fields are registered, so only these two calls ever change the binding.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentBecomeDesignerIntroduceBindingImpl extends FragmentBecomeDesignerIntroduceBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds both views through their binding tags alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;

    public FragmentBecomeDesignerIntroduceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentBecomeDesignerIntroduceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing is registered, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and the 0x3 mask in executeBindings includes it.
                mDirtyFlags = 0x2L;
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
        // Only id 312 is accepted, and any other id returns false.
        if (312 == variableId) {
            setBecomeDesignerIntroduceViewModel((com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBecomeDesignerIntroduceViewModel(@Nullable com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceViewModel BecomeDesignerIntroduceViewModel) {
        this.mBecomeDesignerIntroduceViewModel = BecomeDesignerIntroduceViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new model and is covered by the 0x3 mask, so the next pass rebinds
            // the button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(312);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        com.lanlalin.common.command.ReplyCommand onBecomeDesignerIntroduceCommandReplyCommand = null;
        com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceViewModel becomeDesignerIntroduceViewModel = mBecomeDesignerIntroduceViewModel;

        // Both bits lead here. A null model leaves the command null, and that null is passed to
        // the click adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (becomeDesignerIntroduceViewModel != null) {
                    // read becomeDesignerIntroduceViewModel.onBecomeDesignerIntroduceCommand
                    onBecomeDesignerIntroduceCommandReplyCommand = becomeDesignerIntroduceViewModel.onBecomeDesignerIntroduceCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, onBecomeDesignerIntroduceCommandReplyCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): becomeDesignerIntroduceViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
