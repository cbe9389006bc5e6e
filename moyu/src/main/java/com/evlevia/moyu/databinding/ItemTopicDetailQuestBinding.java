/*
 * Declares the typed binding for the item_topic_detail_quest layout, which exposes no views and
 * holds a TopicQuestionItemViewModel behind a getter and an abstract setter. Its static inflate
 * overloads end in DataBindingUtil.inflate with R.layout.item_topic_detail_quest, optionally under
 * a parent. Its bind overloads wrap a view of that layout that is already inflated, and both kinds
 * cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionItemViewModel;

public abstract class ItemTopicDetailQuestBinding extends android.databinding.ViewDataBinding {
  /**
   * Null until the subclass setter assigns it; the getter reads it back unchanged.
   */
  protected TopicQuestionItemViewModel mTopicQuestionItemViewModel;

  /**
   * Passes only the component, root view and observable count upward, since the class exposes no
   * view references.
   */
  protected ItemTopicDetailQuestBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setTopicQuestionItemViewModel(@Nullable TopicQuestionItemViewModel TopicQuestionItemViewModel);

  @Nullable
  public TopicQuestionItemViewModel getTopicQuestionItemViewModel() {
    return mTopicQuestionItemViewModel;
  }

  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the result of DataBindingUtil.getDefaultComponent() as the binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Equivalent to inflating with a null parent and attachToRoot false, using the default
   * component.
   */
  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemTopicDetailQuestBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_topic_detail_quest, root, attachToRoot, bindingComponent);
  }
  @Deprecated
  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemTopicDetailQuestBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_topic_detail_quest, null, false, bindingComponent);
  }
  /**
   * The view must already be the root of an item_topic_detail_quest layout for the cast to hold.
   */
  public static ItemTopicDetailQuestBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemTopicDetailQuestBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemTopicDetailQuestBinding)bind(bindingComponent, view, R.layout.item_topic_detail_quest);
  }
}
