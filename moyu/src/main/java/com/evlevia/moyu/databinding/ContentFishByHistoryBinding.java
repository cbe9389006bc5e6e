/*
 * Typed binding for the history list layout. It keeps the history page view model that the
 * implementing class binds, and provides static inflate and bind factories for that layout.
 * Overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which call DataBindingUtil with the layout resource id and cast to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unchecked") 
public abstract class ContentFishByHistoryBinding extends ViewDataBinding {

  // variables
  @Nullable
  protected com.evlevia.moyu.view.fragment.history.HistoryPageViewModel mHistoryPageViewModel;

  /**
   * Forwards the observable local field count to ViewDataBinding unchanged.
   */
  protected ContentFishByHistoryBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * The implementation stores the model, marks it dirty and requests a rebind. A null model is
   * allowed.
   */
  public abstract void setHistoryPageViewModel(@Nullable com.evlevia.moyu.view.fragment.history.HistoryPageViewModel HistoryPageViewModel);

  @Nullable
  public com.evlevia.moyu.view.fragment.history.HistoryPageViewModel getHistoryPageViewModel() {
    // Returns null until a model is set.
    return mHistoryPageViewModel;
  }

  @NonNull
  public static ContentFishByHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentFishByHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Inflates detached, with no parent and attachToRoot false. The caller must attach the root
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentFishByHistoryBinding bind(@NonNull android.view.View view) {
    // Binds an already inflated content_fish_by_history view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ContentFishByHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast relies on DataBindingUtil returning the binding class for this layout id.
    return (ContentFishByHistoryBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.content_fish_by_history, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static ContentFishByHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return (ContentFishByHistoryBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.content_fish_by_history, null, false, component);
  }
  @Deprecated
  @NonNull
  public static ContentFishByHistoryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view must come from content_fish_by_history for the cast to hold.
    return (ContentFishByHistoryBinding)bind(component, view, com.evlevia.moyu.R.layout.content_fish_by_history);
  }
}
