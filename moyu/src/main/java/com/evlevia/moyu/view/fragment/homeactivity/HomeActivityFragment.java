/*
 * Supplies the layout id, a new HomeActivityViewModel and the binding step that the
 * TemplateFragment base uses to build the activity screen.
 */
package com.evlevia.moyu.view.fragment.homeactivity;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHomeActivityBinding;
import com.lanlalin.common.base.app.TemplateFragment;

/**
 * 活动
 */
public class HomeActivityFragment extends TemplateFragment<HomeActivityViewModel, FragmentHomeActivityBinding> {
    @Override
    protected void bindViewModel(FragmentHomeActivityBinding binding, HomeActivityViewModel viewModel) {
        binding.setHomeActivityViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_activity;
    }

    @Override
    protected HomeActivityViewModel getViewModel() {
        // A fresh view model is built on each call, so no list state is reused from an earlier
        // one.
        return new HomeActivityViewModel(context);
    }
}
