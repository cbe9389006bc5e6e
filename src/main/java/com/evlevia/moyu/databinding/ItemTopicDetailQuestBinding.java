package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionItemViewModel;

/**
 * Binding for item_topic_detail_quest. It has no child view fields, only the root and the question
 * view model.
 */
public abstract class ItemTopicDetailQuestBinding extends android.databinding.ViewDataBinding {
  protected TopicQuestionItemViewModel mTopicQuestionItemViewModel;

  /**
   * No views to pass; _localFieldCount goes to the superclass unchanged.
   */
  protected ItemTopicDetailQuestBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    // Forwards with the result of d_2.a() as the binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.d_2.a());
  }
  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.d_2.a());
  }
  @Deprecated
  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemTopicDetailQuestBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_topic_detail_quest, root, attachToRoot, bindingComponent);
  }
  @Deprecated
  @NonNull
  public static ItemTopicDetailQuestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Never attaches: root is always null and attachToRoot false, so the caller must add the root.
    return (ItemTopicDetailQuestBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_topic_detail_quest, null, false, bindingComponent);
  }
  public static ItemTopicDetailQuestBinding bind(@NonNull View view) {
    return bind(view, android.databinding.d_2.a());
  }
  @Deprecated
  public static ItemTopicDetailQuestBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast only holds if the view was inflated from item_topic_detail_quest.
    return (ItemTopicDetailQuestBinding)bind(bindingComponent, view, R.layout.item_topic_detail_quest);
  }
}
