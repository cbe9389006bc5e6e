/*
 * Typed binding for the favorite list layout. It holds the favorite page view model that the
 * implementing class binds, and offers static inflate and bind factories for that layout. The
 * overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated ones, which pass the layout resource id to DataBindingUtil and cast the result to
 * this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unchecked") 
public abstract class ContentFishByFavoriteBinding extends ViewDataBinding {

  // variables
  @Nullable
  protected com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel mFavoritePageViewModel;

  /**
   * The count of observable local fields goes unchanged to ViewDataBinding.
   */
  protected ContentFishByFavoriteBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * The implementation stores the model, sets its dirty bit and requests a rebind. Null is
   * accepted.
   */
  public abstract void setFavoritePageViewModel(@Nullable com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel FavoritePageViewModel);

  @Nullable
  public com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel getFavoritePageViewModel() {
    // Null until a model has been set.
    return mFavoritePageViewModel;
  }

  @NonNull
  public static ContentFishByFavoriteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentFishByFavoriteBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentFishByFavoriteBinding bind(@NonNull android.view.View view) {
    // For a view already inflated from content_fish_by_favorite, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ContentFishByFavoriteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast depends on DataBindingUtil returning the binding class tied to this layout id.
    return (ContentFishByFavoriteBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.content_fish_by_favorite, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static ContentFishByFavoriteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return (ContentFishByFavoriteBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.content_fish_by_favorite, null, false, component);
  }
  @Deprecated
  @NonNull
  public static ContentFishByFavoriteBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
    // Expects the view to have been inflated from content_fish_by_favorite.
    return (ContentFishByFavoriteBinding)bind(component, view, com.evlevia.moyu.R.layout.content_fish_by_favorite);
  }
}
