/*
 * Hosts the special-topic list screen in the template container: it inflates
 * fragment_home_special, builds a view model and hands that model to the generated binding.
 */
package com.evlevia.moyu.view.fragment.homespecial;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHomeSpecialBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class HomeSpecialFragment extends TemplateFragment<HomeSpecialViewModel, FragmentHomeSpecialBinding> {

    @Override
    protected void bindViewModel(FragmentHomeSpecialBinding binding, HomeSpecialViewModel viewModel) {
        binding.setHomeSpecialViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_special;
    }

    @Override
    protected HomeSpecialViewModel getViewModel() {
        // A fresh view model is built on each call, and its constructor already creates the paging
        // list model.
        return new HomeSpecialViewModel(context);
    }
}
