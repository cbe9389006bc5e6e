/*
 * Binds a TopicPostViewModel to the fragment_topic_post layout by handing the model's listModel to
 * a PageRecyclerView through PageRecyclerViewBindingAdapters. No observable is registered, so only
 * setting the view model or calling invalidateAll marks it dirty. Each such call sets a bit in
 * mDirtyFlags and requests a rebind; executeBindings takes and clears the bits under the object
 * lock, reads listModel and passes it to the adapter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentTopicPostBindingImpl extends FragmentTopicPostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views are located by their binding tags, so no id-only view table is needed.
        sViewsWithIds = null;
    }
    // 0x1: view model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView1;

    public FragmentTopicPostBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has two bound views: the root ConstraintLayout at index 0 and the
        // PageRecyclerView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentTopicPostBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing on the view model is watched for changes.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1, so the binding reports pending work until the first bind;
        // invalidateAll narrows it to the full-rebind bit and schedules that bind.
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
        // 247 is the id this binding also passes to notifyPropertyChanged; any other id is not
        // handled and returns false.
        if (247 == variableId) {
            setTopicPostViewModel((com.evlevia.moyu.view.fragment.topicpost.TopicPostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicPostViewModel(@Nullable com.evlevia.moyu.view.fragment.topicpost.TopicPostViewModel topicPostViewModel) {
        // Setting null is allowed; the next bind then passes a null listModel to the recycler
        // view.
        this.mTopicPostViewModel = topicPostViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(247);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is nothing to route here, so any callback is
        // ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing inside the lock keeps a setter call made during binding from being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.topicpost.TopicPostListModel topicPostViewModelListModel = null;
        com.evlevia.moyu.view.fragment.topicpost.TopicPostViewModel topicPostViewModel = mTopicPostViewModel;

        // 0x3 covers both the view-model bit and the full-rebind bit, so either one re-reads
        // listModel.
        if ((dirtyFlags & 0x3L) != 0) {



                // listModel is a plain field, so reassigning it on the same view model does not
                // reach the recycler view until the model is set again or invalidateAll runs.
                if (topicPostViewModel != null) {
                    // read topicPostViewModel.listModel
                    topicPostViewModelListModel = topicPostViewModel.listModel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the list model is bound; every other adapter argument is passed as null, false
            // or 0.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, null, topicPostViewModelListModel, null, 0, null, false, 0, null, false, false);
        }
    }

}
