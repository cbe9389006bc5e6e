/*
 * Declares the typed handle for the fragment_add_tag layout, which exposes no views, only an
 * AddTagViewModel holder and static factories. The inflate and bind overloads without a component
 * pass DataBindingUtil's default component on to overloads that use R.layout.fragment_add_tag.
 * Those overloads cast the result to this type, so that layout must map to a subclass. Storing a
 * model is left to the subclass's abstract setter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.addtag.AddTagViewModel;

public abstract class FragmentAddTagBinding extends ViewDataBinding {
  /**
   * Stays null until the subclass setter stores a model; getAddTagViewModel returns it unchanged.
   */
  protected AddTagViewModel mAddTagViewModel;

  /**
   * Only the root and the count of observed objects reach the base class, because this layout
   * exposes no view fields.
   */
  protected FragmentAddTagBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAddTagViewModel(@Nullable AddTagViewModel addTagViewModel);

  @Nullable
  public AddTagViewModel getAddTagViewModel() {
    return mAddTagViewModel;
  }

  @NonNull
  public static FragmentAddTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component. The inflated view is attached to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentAddTagBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_add_tag, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // With no parent, the returned root is detached and the caller must attach it.
    return (FragmentAddTagBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_add_tag, null, false, component);
  }

  public static FragmentAddTagBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddTagBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // Wraps views already inflated from fragment_add_tag; the cast assumes the view came from that
    // layout.
    return (FragmentAddTagBinding)ViewDataBinding.bind(component, view, R.layout.fragment_add_tag);
  }
}
