/*
 * Supplies the template fragment with its layout, a fresh TopicPostViewModel built on the
 * inherited context, and the step that puts that view model into the binding's layout variable.
 */
package com.evlevia.moyu.view.fragment.topicpost;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentTopicPostBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class TopicPostFragment extends TemplateFragment<TopicPostViewModel, FragmentTopicPostBinding>
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_topic_post;
    }

    @Override
    protected TopicPostViewModel getViewModel()
    {
        return new TopicPostViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentTopicPostBinding binding, TopicPostViewModel viewModel)
    {
        binding.setTopicPostViewModel(viewModel);
    }
}
