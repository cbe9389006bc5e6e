/*
 * Declares the binding type for the item_message_top_item_view layout. Callers get an instance
 * from the static inflate or bind factories, then hand it a MessageTopItemViewModel, which the
 * concrete subclass pushes into the views. The short factory overloads fill in DataBindingUtil's
 * default component and forward to the longer ones. Those ask DataBindingUtil to inflate or bind
 * that layout and cast the result. The current view model sits in a protected field that the
 * subclass setter writes and the getter reads back.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.message.MessageTopItemViewModel;

public abstract class ItemMessageTopItemViewBinding extends ViewDataBinding {
  protected ItemMessageTopItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * Implementations store the model in mMessageTopItemViewModel and schedule a rebind; null is
   * accepted and clears what the views show.
   */
  public abstract void setMessageTopItemViewModel(@Nullable MessageTopItemViewModel messageTopItemViewModel);
  @Nullable
  public MessageTopItemViewModel getMessageTopItemViewModel() {
    return mMessageTopItemViewModel;
  }
  protected MessageTopItemViewModel mMessageTopItemViewModel;
  @NonNull
  public static ItemMessageTopItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemMessageTopItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ItemMessageTopItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemMessageTopItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return (ItemMessageTopItemViewBinding)DataBindingUtil.inflate(inflater, R.layout.item_message_top_item_view, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static ItemMessageTopItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ItemMessageTopItemViewBinding)DataBindingUtil.inflate(inflater, R.layout.item_message_top_item_view, null, false, component);
  }
  @Deprecated
  public static ItemMessageTopItemViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view must already be inflated from item_message_top_item_view, since the cast assumes
    // the binding found for that layout id is this type.
    return (ItemMessageTopItemViewBinding)bind(component, view, com.evlevia.moyu.R.layout.item_message_top_item_view);
  }
}
