/*
 * Binds the home button row (an outer linear layout, an inner linear layout and three image
 * buttons) to HomeButtonViewModel. Setting the model marks bit 0x1. executeBindings then reads the
 * model's three click commands and attaches each one to its own image button. The inner layout's
 * proportion is a constant applied only under the full-invalidation bit 0x2, so it runs on the
 * first pass and after invalidateAll, but not when only the model changes. No observable fields
 * are registered.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemHomeButtonBindingImpl extends ItemHomeButtonBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout layout;
    @NonNull
    private final android.widget.LinearLayout ratioLayout;
    @NonNull
    private final android.widget.ImageView activityButton;
    @NonNull
    private final android.widget.ImageView specialButton;
    @NonNull
    private final android.widget.ImageView rankButton;

    public ItemHomeButtonBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the five views that the private constructor picks up by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHomeButtonBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.ratioLayout = (android.widget.LinearLayout) bindings[1];
        this.ratioLayout.setTag(null);
        this.activityButton = (android.widget.ImageView) bindings[2];
        this.activityButton.setTag(null);
        this.specialButton = (android.widget.ImageView) bindings[3];
        this.specialButton.setTag(null);
        this.rankButton = (android.widget.ImageView) bindings[4];
        this.rankButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 triggers both the constant proportion and the command reads.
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
        // Only this id reaches the setter. Other ids return false.
        if (248 == variableId) {
            setHomeButtonViewModel((com.evlevia.moyu.view.fragment.home.HomeButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeButtonViewModel(@Nullable com.evlevia.moyu.view.fragment.home.HomeButtonViewModel HomeButtonViewModel) {
        // Stored before the flag so the next pass sees it. Null clears all three commands.
        this.mHomeButtonViewModel = HomeButtonViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(248);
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
            // The flags are snapshotted and cleared under the lock so concurrent changes go to the
            // next pass.
            mDirtyFlags = 0;
        }
        com.lanlalin.common.command.ReplyCommand homeButtonViewModelOnClickRankCommand = null;
        com.lanlalin.common.command.ReplyCommand homeButtonViewModelOnClickActivityCommand = null;
        com.evlevia.moyu.view.fragment.home.HomeButtonViewModel homeButtonViewModel = mHomeButtonViewModel;
        com.lanlalin.common.command.ReplyCommand homeButtonViewModelOnClickSpecialCommand = null;

        // Example: a model swap leaves dirtyFlags at 0x1. That passes 0x3, so the commands are
        // re-read, but fails 0x2, so the proportion step is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, all three commands stay null and are still handed to the
                // adapter.
                if (homeButtonViewModel != null) {
                    // read homeButtonViewModel.onClickRankCommand
                    homeButtonViewModelOnClickRankCommand = homeButtonViewModel.onClickRankCommand;
                    // read homeButtonViewModel.onClickActivityCommand
                    homeButtonViewModelOnClickActivityCommand = homeButtonViewModel.onClickActivityCommand;
                    // read homeButtonViewModel.onClickSpecialCommand
                    homeButtonViewModelOnClickSpecialCommand = homeButtonViewModel.onClickSpecialCommand;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The ratio is a fixed value from the layout and needs no model, which is why it has
            // its own mask.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.ratioLayout, 0.083f);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each image button gets its own command from the model.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.activityButton, homeButtonViewModelOnClickActivityCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.specialButton, homeButtonViewModelOnClickSpecialCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.rankButton, homeButtonViewModelOnClickRankCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeButtonViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
