/*
 * Declares the binding for the fragment_topic_post layout, holding a TopicPostViewModel that a
 * concrete subclass stores and binds. The static inflate and bind methods hand the layout id to
 * DataBindingUtil; the overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the overloads that take one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicpost.TopicPostViewModel;

public abstract class FragmentTopicPostBinding extends ViewDataBinding {
  /**
   * Written by the subclass setter and read back by the getter; null until a view model is set.
   */
  protected TopicPostViewModel mTopicPostViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers listeners in.
   */
  protected FragmentTopicPostBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the model, mark the binding dirty and schedule a rebind.
   */
  public abstract void setTopicPostViewModel(@Nullable TopicPostViewModel topicPostViewModel);

  @Nullable
  public TopicPostViewModel getTopicPostViewModel() {
    return mTopicPostViewModel;
  }

  @NonNull
  public static FragmentTopicPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with the value of DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTopicPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a fragment_topic_post layout, since the lookup is made against
   * that layout id.
   */
  public static FragmentTopicPostBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopicPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return android.databinding.DataBindingUtil.<FragmentTopicPostBinding>inflate(inflater, R.layout.fragment_topic_post, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentTopicPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return android.databinding.DataBindingUtil.<FragmentTopicPostBinding>inflate(inflater, R.layout.fragment_topic_post, null, false, component);
  }

  @Deprecated
  public static FragmentTopicPostBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding for the given
    // layout id.
    return (FragmentTopicPostBinding)bind(component, view, R.layout.fragment_topic_post);
  }
}
