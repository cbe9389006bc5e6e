/*
 * Gives typed access to the content_topic_detail_question_page layout and to its
 * TopicQuestionPageViewModel variable. Each inflate overload and each bind overload reaches the
 * data binding library with this layout's resource id. The overloads without a component supply
 * the default one. The concrete binding the library returns takes the view model through
 * setTopicQuestionPageViewModel and draws its list model into the page's recycler view.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel;

public abstract class ContentTopicDetailQuestionPageBinding extends ViewDataBinding {
  // variables
  protected  TopicQuestionPageViewModel mTopicQuestionPageViewModel;

  protected ContentTopicDetailQuestionPageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation in this package stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setTopicQuestionPageViewModel(@Nullable TopicQuestionPageViewModel topicQuestionPageViewModel);

  @Nullable
  public TopicQuestionPageViewModel getTopicQuestionPageViewModel() {
    return mTopicQuestionPageViewModel;
  }

  @NonNull
  public static ContentTopicDetailQuestionPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root view gets no layout params from a container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentTopicDetailQuestionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentTopicDetailQuestionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // Carries the caller's parent and attach flag through to the library.
    return (ContentTopicDetailQuestionPageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_topic_detail_question_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ContentTopicDetailQuestionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ContentTopicDetailQuestionPageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_topic_detail_question_page, null, false, component);
  }

  public static ContentTopicDetailQuestionPageBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout rather than creating one.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentTopicDetailQuestionPageBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ContentTopicDetailQuestionPageBinding)bind(component, view, R.layout.content_topic_detail_question_page);
  }
}
