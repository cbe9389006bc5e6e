/*
 * Gives the follow screen its layout, a new FollowViewModel built from the fragment's context, and
 * the step that sets that view model on the generated binding, for the template base to combine.
 */
package com.evlevia.moyu.view.fragment.follow;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFollowBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class FollowFragment extends TemplateFragment<FollowViewModel, FragmentFollowBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected FollowViewModel getViewModel() {
        return new FollowViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentFollowBinding binding, FollowViewModel viewModel) {
        binding.setFollowViewModel(viewModel);
    }
}
