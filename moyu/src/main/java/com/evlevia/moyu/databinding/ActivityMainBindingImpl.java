/*
 * Binds a root CoordinatorLayout that includes two layouts, main_content and main_tab, each with
 * its own binding. No view here reads the main view model; executeBindings passes it to both
 * included bindings and then runs their pending bindings. invalidateAll and hasPendingBindings
 * also reach into the included bindings, so work queued in a child is seen from this binding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The includes sit under the root at index 0; the names map, in order, to slots 1 and 2 of
        // the bindings array and to the layouts main_content and main_tab.
        sIncludes.setIncludes(0, 
            new String[] {"main_content", "main_tab"},
            new int[] {1, 2},
            new int[] {com.evlevia.moyu.R.layout.main_content, com.evlevia.moyu.R.layout.main_tab});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    @Nullable
    private final com.evlevia.moyu.databinding.MainContentBinding mboundView01;
    @Nullable
    private final com.evlevia.moyu.databinding.MainTabBinding mboundView02;

    public ActivityMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two included bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView01 = (com.evlevia.moyu.databinding.MainContentBinding) bindings[1];
        // Registers the included binding as contained in this one; the same is done for the second
        // include below.
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView02 = (com.evlevia.moyu.databinding.MainTabBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included bindings are invalidated before this binding requests its rebind, so the
        // next pass re-evaluates them as well.
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 112 is accepted, the same id setMainViewModel reports through
        // notifyPropertyChanged; any other id returns false.
        if (112 == variableId) {
            setMainViewModel((com.evlevia.moyu.view.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainViewModel(@Nullable com.evlevia.moyu.view.activity.main.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(112);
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
        com.evlevia.moyu.view.activity.main.MainViewModel MainViewModel = mMainViewModel;
        // 0x3 covers the view model bit and the full-rebind bit. For example, after
        // setMainViewModel sets 0x1 the model is forwarded; with neither bit set, the setters are
        // skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView01.setMainViewModel(MainViewModel);
            this.mboundView02.setMainViewModel(MainViewModel);
        }
        // Runs whatever the flags are, so pending changes in the included bindings are applied
        // during this pass.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
