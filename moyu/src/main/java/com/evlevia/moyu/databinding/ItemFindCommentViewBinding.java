/*
 * Declares the abstract binding type for the item_find_comment_view layout, which holds one
 * FindCommentItemViewModel for a subclass to push into the views. The static inflate and bind
 * overloads pass this layout id to the data-binding library and cast the result to this type. The
 * shorter overloads fill in DataBindingUtil's default component before delegating to the longer
 * ones.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.find.FindCommentItemViewModel;

public abstract class ItemFindCommentViewBinding extends ViewDataBinding {
  
  /**
   * Last model given to setFindCommentItemViewModel, or null if none has been set; the getter
   * returns it and the subclass reads it when it binds.
   */
  protected FindCommentItemViewModel mFindCommentItemViewModel;

  protected ItemFindCommentViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the model in mFindCommentItemViewModel and schedule a rebind; a null
   * model leaves the views with null values.
   */
  public abstract void setFindCommentItemViewModel(
      @Nullable FindCommentItemViewModel findCommentItemViewModel);

  @Nullable
  public FindCommentItemViewModel getFindCommentItemViewModel() {
    return mFindCommentItemViewModel;
  }

  @NonNull
  public static ItemFindCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFindCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is returned
    // unattached.
    return android.databinding.DataBindingUtil.<ItemFindCommentViewBinding>inflate(inflater, R.layout.item_find_comment_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFindCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFindCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // No parent is passed, so the inflated root gets no layout params from a container.
    return android.databinding.DataBindingUtil.<ItemFindCommentViewBinding>inflate(inflater, R.layout.item_find_comment_view, null, false, component);
  }

  public static ItemFindCommentViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFindCommentViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast holds only for a view inflated from item_find_comment_view, the layout id used to
    // look up the binding.
    return (ItemFindCommentViewBinding)bind(component, view, R.layout.item_find_comment_view);
  }
}
