/*
 * Binds a HomeProjectViewModel to the item_home_project views: one image view gets a click
 * command, and a DataRecyclerView gets the model's list layout and data. Setting the view model or
 * calling invalidateAll sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock, and it pushes values to the views only when
 * one of them is set. No observable field is registered, so changes inside the view model reach
 * the views only after the view model is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeProjectModel;
import com.evlevia.moyu.view.fragment.home.HomeProjectViewModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;

public class ItemHomeProjectBindingImpl extends ItemHomeProjectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Puts ivBg in slot 3 of the array that mapBindings fills, which is how the constructor
        // finds it; slots 0 to 2 hold the other bound views, four slots in all.
        sViewsWithIds.put(R.id.ivBg, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final DataRecyclerView mboundView2;

    public ItemHomeProjectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeProjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding registers no observables, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v7.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run in full; the flags become 0x2, replacing their
        // all-ones starting value.
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 74 is the variable id this layout answers to; any other id returns false and changes
        // nothing.
        if (74 == variableId) {
            setHomeProjectViewModel((HomeProjectViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHomeProjectViewModel(@Nullable HomeProjectViewModel HomeProjectViewModel) {
        this.mHomeProjectViewModel = HomeProjectViewModel;
        synchronized(this) {
            // Bit 0x1 records the new view model, and the 0x3 mask in executeBindings covers it
            // together with the 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change arriving during the
        // update sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // homeProjectViewModel
        HomeProjectViewModel homeProjectViewModel = mHomeProjectViewModel;
        // homeProjectViewModel.homeListLayout
        HomeListLayout homeProjectViewModelHomeListLayout = null;
        // homeProjectViewModel.homeProjectModel
        HomeProjectModel homeProjectViewModelHomeProjectModel = null;
        // homeProjectViewModel.onGoFoodClick
        ReplyCommand homeProjectViewModelOnGoFoodClickCom_lanlalin_common_command_ReplyCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model all three values stay null, so the click command and
                // recycler inputs are cleared rather than kept from the previous model.
                if (homeProjectViewModel != null) {
                    // read homeProjectViewModel.homeProjectModel
                    homeProjectViewModelHomeProjectModel = homeProjectViewModel.homeProjectModel;
                    // read homeProjectViewModel.onGoFoodClick
                    homeProjectViewModelOnGoFoodClickCom_lanlalin_common_command_ReplyCommand = homeProjectViewModel.onGoFoodClick;
                    // read homeProjectViewModel.homeListLayout
                    homeProjectViewModelHomeListLayout = homeProjectViewModel.homeListLayout;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView1, homeProjectViewModelOnGoFoodClickCom_lanlalin_common_command_ReplyCommand);
            // Passes the list layout and data along with a non-reversed linear layout manager
            // built with orientation argument 0.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView2, homeProjectViewModelHomeListLayout, homeProjectViewModelHomeProjectModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear(0, false), 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeProjectViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
