/*
 * Base type for the fragment_topic_detail layout binding. It exposes eleven views as public final
 * fields, among them the comment EditText, a RadioGroup with its two RadioButtons, several
 * TextViews, an ImageView and a plain View, so fragment code can use them without lookups. It also
 * keeps the TopicDetailViewModel slot, whose setter the implementing class supplies, and static
 * factories that inflate or bind the layout through DataBindingUtil. The shorter factory overloads
 * fill in the default component and pass through to the deprecated overloads.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicdetail.TopicDetailViewModel;

public abstract class FragmentTopicDetailBinding extends ViewDataBinding {

    /**
     * Like every view field here, final and non-null: assigned once in the constructor from views
     * the subclass located.
     */
    @NonNull
    public final EditText etComment;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final RadioButton rbHot;
    @NonNull
    public final RadioButton rbNew;
    /**
     * Holds rbHot and rbNew, which are also exposed on their own.
     */
    @NonNull
    public final RadioGroup rgTop;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final View view1;

    /**
     * Written by the subclass setter; getTopicDetailViewModel returns null until a model is set.
     */
    protected TopicDetailViewModel mTopicDetailViewModel;

    /**
     * The subclass passes views in this parameter order; because five parameters share the
     * TextView type, passing them in the wrong order would still compile but swap the fields.
     */
    protected FragmentTopicDetailBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText etComment,
          ImageView imageView3, 
          RadioButton rbHot, RadioButton rbNew, RadioGroup rgTop, 
          TextView textView10, 
          TextView textView11, TextView textView12, TextView textView7, 
          TextView textView9, View view1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = etComment;
        this.imageView3 = imageView3;
        this.rbHot = rbHot;
        this.rbNew = rbNew;
        this.rgTop = rgTop;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView7 = textView7;
        this.textView9 = textView9;
        this.view1 = view1;
    }
    /**
     * Implemented by the concrete binding, which stores the model in mTopicDetailViewModel and
     * schedules a rebind.
     */
    public abstract void setTopicDetailViewModel(@Nullable TopicDetailViewModel topicDetailViewModel);

    @Nullable
    public TopicDetailViewModel getTopicDetailViewModel() {
        return mTopicDetailViewModel;
    }

    @NonNull
    public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast depends on DataBindingUtil returning the binding class registered for
        // fragment_topic_detail.
        return ((FragmentTopicDetailBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_topic_detail, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull
    public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return ((FragmentTopicDetailBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_topic_detail, null, false, component));
    }

    public static FragmentTopicDetailBinding bind(@NonNull View view) {
        // Wraps an already inflated view; the cast assumes it came from fragment_topic_detail.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTopicDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentTopicDetailBinding)bind(component, view, R.layout.fragment_topic_detail);
    }
}
