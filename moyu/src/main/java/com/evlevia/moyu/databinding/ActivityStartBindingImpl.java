/*
 * Concrete binding for activity_start that maps two views and holds a view model, while
 * executeBindings has nothing to do. No dirty flags are kept, so invalidateAll only schedules a
 * pass and hasPendingBindings reports false.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.start.StartViewModel;

/**
 * activity_start binds no expression: slot 0 is the root, slot 1 the picture ivBackground, and the
 * view model is only kept.
 */
public class ActivityStartBindingImpl extends ActivityStartBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the ivBackground id to slot 1, so mapBindings puts that view there; slot 0 holds
        // the root.
        sViewsWithIds.put(R.id.ivBackground, 1);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots are ever registered.
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (283 == variableId) {
            setStartViewModel((StartViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setStartViewModel(@Nullable StartViewModel StartViewModel) {
        // Stores the model and notifies property listeners with its id. It marks nothing dirty and
        // requests no rebind, because executeBindings reads nothing.
        this.mStartViewModel = StartViewModel;
        notifyPropertyChanged(283);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
