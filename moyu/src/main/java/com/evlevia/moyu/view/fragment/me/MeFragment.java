/*
 * Hosts the "me" tab through BaseFragment rather than the template container, binding a
 * MeViewModel built on the fragment's context to the fragment_me layout.
 */
package com.evlevia.moyu.view.fragment.me;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentMeBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class MeFragment extends BaseFragment<MeViewModel, FragmentMeBinding> {
    public static final int INDEX = 4;

    @Override
    protected void bindViewModel(FragmentMeBinding binding, MeViewModel viewModel) {
        binding.setMeViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MeViewModel getViewModel() {
        return new MeViewModel(context);
    }
}
