/*
 * Concrete binding for main_title that only captures views: it takes the AppBarLayout root from
 * its binding tag and the toolbar by id. No expression reads the view model, so setMainViewModel
 * just stores it and executeBindings only clears the dirty flags.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

public class MainTitleBindingImpl extends MainTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar has an id but no binding expression, so it is found by id and put in slot 1.
        // Slot 0 is the tagged root.
        sViewsWithIds.put(R.id.tbMainBar, 1);
    }
    // views
    @NonNull
    private final AppBarLayout mboundView0;

    public MainTitleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainTitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, because nothing here registers for changes.
        super(bindingComponent, root, 0
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (AppBarLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the lone flag 0x2 and schedules a pass, and that pass only clears the flag.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 112: mainViewModel
        if (112 == variableId) {
            setMainViewModel((com.evlevia.moyu.view.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model without setting a dirty bit, notifying or requesting a rebind, because no
     * view reads from it. getMainViewModel still returns it.
     */
    public void setMainViewModel(@Nullable com.evlevia.moyu.view.activity.main.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
    }

    /**
     * With no observable slots there is no case to handle, so every change report returns false
     * and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Taking and clearing the flags under the lock is all a pass does. Afterwards
     * hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
