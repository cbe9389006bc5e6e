/*
 * Concrete binding for the activity_template layout. Its static table maps each of six view ids to
 * a slot in the array that mapBindings fills from the inflated tree, with slot 0 holding the root
 * CoordinatorLayout. The constructor hands those slots to the parent's fields. It tracks no
 * observable fields (local field count 0), and a binding pass only clears the dirty flags.
 */
package com.lanlalin.common.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanlalin.common.R;

public class ActivityTemplateBindingImpl extends ActivityTemplateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbTemplateBar, 1);
        sViewsWithIds.put(R.id.ibTemplateLeft, 2);
        sViewsWithIds.put(R.id.tvTemplateTitle, 3);
        sViewsWithIds.put(R.id.ibTemplateRight, 4);
        sViewsWithIds.put(R.id.tvTemplateRight, 5);
        sViewsWithIds.put(R.id.flTemplateContainer, 6);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public ActivityTemplateBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses seven slots: the root plus the six views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[4]
            , (Toolbar) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Reports every variable id as set, without storing anything.
            return variableSet;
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
            // Taking and clearing the flags under the lock means an invalidateAll that runs after
            // this point schedules a fresh pass instead of being lost.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
