/*
 * Typed binding for the collection list layout. It holds the collection page view model that the
 * implementing class binds, and offers static factories that inflate or bind that layout. The
 * factories without a component argument supply DataBindingUtil's default component and forward to
 * the deprecated overloads. Those overloads call DataBindingUtil with the layout resource id and
 * cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unchecked") 
public abstract class ContentFishByCollectionBinding extends ViewDataBinding {

  // variables
  @Nullable
  protected com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel mCollectionPageViewModel;

  /**
   * Subclasses pass their count of observable local fields straight through to ViewDataBinding.
   */
  protected ContentFishByCollectionBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * The implementation stores the model, marks it dirty and requests a rebind. Null is accepted.
   */
  public abstract void setCollectionPageViewModel(@Nullable com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel CollectionPageViewModel);

  @Nullable
  public com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel getCollectionPageViewModel() {
    // Returns the last model set, or null before any set.
    return mCollectionPageViewModel;
  }

  @NonNull
  public static ContentFishByCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentFishByCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentFishByCollectionBinding bind(@NonNull android.view.View view) {
    // Wraps a view already inflated from content_fish_by_collection, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ContentFishByCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast relies on DataBindingUtil returning the binding class for this layout id.
    return (ContentFishByCollectionBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.content_fish_by_collection, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static ContentFishByCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return (ContentFishByCollectionBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.content_fish_by_collection, null, false, component);
  }
  @Deprecated
  @NonNull
  public static ContentFishByCollectionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast expects the view to come from content_fish_by_collection.
    return (ContentFishByCollectionBinding)bind(component, view, com.evlevia.moyu.R.layout.content_fish_by_collection);
  }
}
