/*
 * Shows the likes the user received inside the shared template screen. It binds a GoodViewModel,
 * built from this fragment's context, to the fragment_good layout.
 */
package com.evlevia.moyu.view.fragment.messagegood;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentGoodBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class GoodFragment extends TemplateFragment<GoodViewModel, FragmentGoodBinding> {
    @Override
    protected void bindViewModel(FragmentGoodBinding binding, GoodViewModel viewModel) {
        binding.setGoodViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good;
    }

    @Override
    protected GoodViewModel getViewModel() {
        return new GoodViewModel(context);
    }
}
