/*
 * Binds the topic question page, whose root is a PageRecyclerView, to the listModel field of its
 * view model. The setter raises bit 0x1 and requests a rebind. executeBindings then snapshots and
 * clears the flags under the object lock, reads listModel if the view model is non-null, and
 * passes that model to PageRecyclerViewBindingAdapters. A bind pass runs only when the setter or
 * invalidateAll has raised a bit since the last pass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class ContentTopicDetailQuestionPageBindingImpl extends ContentTopicDetailQuestionPageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final PageRecyclerView mboundView0;

  public ContentTopicDetailQuestionPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // One binding slot is enough because the root is the only view used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ContentTopicDetailQuestionPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.mboundView0 = (PageRecyclerView) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding after clearing the layout's tag, then schedules the first
    // full bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit, and executeBindings acts on it just as it does on the
        // view-model bit.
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
    // Accepts only this id for the view model; any other id returns false without a change.
    if (371 == variableId) {
      setTopicQuestionPageViewModel((TopicQuestionPageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTopicQuestionPageViewModel(@Nullable TopicQuestionPageViewModel TopicQuestionPageViewModel) {
    this.mTopicQuestionPageViewModel = TopicQuestionPageViewModel;
    // Raising the bit under the lock keeps it from being lost to a concurrent snapshot in
    // executeBindings.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding are told the variable with the same id changed before the rebind
    // is requested.
    notifyPropertyChanged(371);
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
    com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel topicQuestionPageViewModel = mTopicQuestionPageViewModel;
    com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionListModel topicQuestionPageViewModelListModel = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null view model leaves the list model null, and the adapter is still called with that
      // null.
      if (topicQuestionPageViewModel != null) {
        // read topicQuestionPageViewModel.listModel
            topicQuestionPageViewModelListModel = topicQuestionPageViewModel.listModel;
      }
    }
    // Example: if only invalidateAll ran, the flags are 0x2, and 0x2 & 0x3 is 2, so the adapter
    // runs. If nothing is dirty, 0 & 0x3 is 0, and the adapter call is skipped.
    if ((dirtyFlags & 0x3L) != 0) {
      PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, topicQuestionPageViewModelListModel, null, 0, null, false, 0, null, false, false);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): topicQuestionPageViewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
