/*
 * Abstract binding for a works item, holding a GoodItemWorksViewModel that concrete subclasses set
 * through the declared setter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.evlevia.moyu.view.fragment.messagegood.GoodItemWorksViewModel;

/** Binding for the item_good_works_item_view layout. */
public abstract class ItemGoodWorksItemViewBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setter stores a model.
   */
  @Nullable
  protected GoodItemWorksViewModel mGoodItemWorksViewModel;

  /**
   * Forwards its arguments to ViewDataBinding unchanged.
   */
  protected ItemGoodWorksItemViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Takes null, as the annotation allows.
   */
  public abstract void setGoodItemWorksViewModel(@Nullable GoodItemWorksViewModel goodItemWorksViewModel);
}
