/*
 * Supplies the funding screen's layout and a new FundingViewModel to the TemplateFragment base,
 * which then passes the view model to the generated binding through bindViewModel.
 */
package com.evlevia.moyu.view.fragment.funding;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFundingBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class FundingFragment extends TemplateFragment<FundingViewModel, FragmentFundingBinding> {

    public final static int INDEX = 2;

    @Override
    protected void bindViewModel(FragmentFundingBinding binding, FundingViewModel viewModel) {
        binding.setFundingViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_funding;
    }

    @Override
    protected FundingViewModel getViewModel() {
        // A fresh view model is built on each call, using the context inherited from the base
        // fragment.
        return new FundingViewModel(context);
    }
}
