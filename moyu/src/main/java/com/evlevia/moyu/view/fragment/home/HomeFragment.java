/*
 * Home tab fragment at index 0. It inflates the home layout, creates a HomeViewModel from the
 * context and the binding, and sets that view model on the binding.
 */
package com.evlevia.moyu.view.fragment.home;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHomeBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class HomeFragment extends BaseFragment<HomeViewModel,FragmentHomeBinding> {

    public static final int INDEX = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomeViewModel getViewModel() {
        return new HomeViewModel(context,binding);
    }

    @Override
    protected void bindViewModel(FragmentHomeBinding binding, HomeViewModel viewModel) {
        binding.setHomeViewModel(viewModel);
    }
}
