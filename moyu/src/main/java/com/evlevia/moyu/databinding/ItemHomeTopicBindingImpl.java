/*
 * Binds a HomeTopicViewModel to the topic item: a click command on the second text view and a
 * paged list on the PageRecyclerView. There are only two dirty bits, 0x1 for a new model and 0x2
 * for invalidateAll, and both are tested with the same 0x3 mask. Any change therefore redoes every
 * binding. Nothing is observed, so changes inside the model reach the views only when the model is
 * set again or invalidateAll is called.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.topic.HomeTopicListLayout;
import com.evlevia.moyu.view.fragment.home.topic.HomeTopicListModel;
import com.evlevia.moyu.view.fragment.home.topic.HomeTopicViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class ItemHomeTopicBindingImpl extends ItemHomeTopicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // textView has an id but no binding expression, so it is mapped by id to slot 3 while the
        // other views are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ItemHomeTopicBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root ConstraintLayout, 1 the clickable text, 2 the PageRecyclerView
        // and 3 textView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeTopicBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up matches onFieldChange, which ignores every call.
        super(bindingComponent, root, 0
            , (PageRecyclerView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // textView keeps its tag here, since it was located by id rather than by tag.
        this.pageRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so it forces the full binding pass.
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
        // 119 is the generated id of the homeTopicViewModel variable
        if (119 == variableId) {
            setHomeTopicViewModel((HomeTopicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeTopicViewModel(@Nullable HomeTopicViewModel HomeTopicViewModel) {
        this.mHomeTopicViewModel = HomeTopicViewModel;
        synchronized(this) {
            // 0x1 also lies inside 0x3, so a new model and invalidateAll lead to the same work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id because no object is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; changes made during the pass set bits that
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanlalin.common.command.ReplyCommand homeTopicViewModelOnMoreClickCommand = null;
        HomeTopicListLayout homeTopicViewModelListLayout = null;
        HomeTopicListModel homeTopicViewModelListModel = null;
        com.evlevia.moyu.view.fragment.home.topic.HomeTopicViewModel homeTopicViewModel = mHomeTopicViewModel;

        if ((dirtyFlags & 0x3L) != 0) {





                // The three fields are read together. With a null model they stay null, and null
                // values are pushed to both views.
                if (homeTopicViewModel != null) {
                    // read homeTopicViewModel.onMoreClickCommand
                    homeTopicViewModelOnMoreClickCommand = homeTopicViewModel.onMoreClickCommand;
                    // read homeTopicViewModel.listModel
                    homeTopicViewModelListModel = homeTopicViewModel.listModel;
                    // read homeTopicViewModel.listLayout
                    homeTopicViewModelListLayout = homeTopicViewModel.listLayout;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null command is passed when there is no model.
            ViewBindingAdapters.clickCommand(this.mboundView1, homeTopicViewModelOnMoreClickCommand);
            // The list uses a horizontal, non-reversed linear layout manager (orientation 0,
            // false). The remaining arguments are fixed zeros, nulls and falses.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.pageRecyclerView, homeTopicViewModelListLayout, homeTopicViewModelListModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear(0, false), 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
