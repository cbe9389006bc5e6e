/*
 * Fragment for the feedback form: it gives its layout, creates a FeedbackViewModel from the
 * fragment's context and sets it on the generated binding, which forwards text changes and the
 * submit action to it.
 */
package com.evlevia.moyu.view.fragment.feedback;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFeedbackBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class FeedbackFragment extends TemplateFragment<FeedbackViewModel, FragmentFeedbackBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected FeedbackViewModel getViewModel() {
        return new FeedbackViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentFeedbackBinding binding, FeedbackViewModel viewModel) {
        binding.setFeedbackViewModel(viewModel);
    }
}
