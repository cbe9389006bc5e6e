/*
 * Supplies the fans screen's layout, builds a FansViewModel from the fragment's context and hands
 * it to the generated binding, while TemplateFragment drives the calls.
 */
package com.evlevia.moyu.view.fragment.fans;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFansBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class FansFragment extends TemplateFragment<FansViewModel, FragmentFansBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected FansViewModel getViewModel() {
        // Each call builds a new view model that holds its own fans list model.
        return new FansViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentFansBinding binding, FansViewModel viewModel) {
        binding.setFansViewModel(viewModel);
    }
}
