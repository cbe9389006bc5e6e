/*
 * Declares the binding type for the item_topic_post_big layout: four named views plus a
 * TopicPostItemViewModel slot, with setTopicPostItemViewModel left abstract for a subclass. Each
 * inflate and bind overload passes R.layout.item_topic_post_big to DataBindingUtil.inflate or
 * ViewDataBinding.bind and casts the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicpost.TopicPostItemViewModel;

public abstract class ItemTopicPostBigBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final TextView textView4;
  @NonNull
  public final TextView textView5;
  @NonNull
  public final TextView textView6;
  /**
   * Read by getTopicPostItemViewModel. It stays null unless a subclass assigns it.
   */
  protected TopicPostItemViewModel mTopicPostItemViewModel;

  protected ItemTopicPostBigBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textView4, TextView textView5, TextView textView6) {
    // _localFieldCount is forwarded as the number of observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  public abstract void setTopicPostItemViewModel(@Nullable TopicPostItemViewModel topicPostItemViewModel);

  @Nullable
  public TopicPostItemViewModel getTopicPostItemViewModel() {
    return mTopicPostItemViewModel;
  }

  @NonNull
  public static ItemTopicPostBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, with no parent and no attaching.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTopicPostBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTopicPostBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent _bindingComponent) {
    // The parent is used for layout parameters, and attachToRoot decides whether the root view is
    // added to it.
    return (ItemTopicPostBigBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_topic_post_big, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemTopicPostBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent _bindingComponent) {
    // With a null parent and no attaching, the caller must add the returned root view to a
    // hierarchy itself.
    return (ItemTopicPostBigBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_topic_post_big, null, false, _bindingComponent);
  }

  public static ItemTopicPostBigBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicPostBigBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent _bindingComponent) {
    // The view must already be the root of an inflated item_topic_post_big layout for the cast to
    // this type to hold.
    return (ItemTopicPostBigBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.item_topic_post_big);
  }
}
