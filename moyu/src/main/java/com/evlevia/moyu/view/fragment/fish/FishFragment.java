/*
 * Hosts the fish tab: it inflates `fragment_fish`, binds it to a FishViewModel, and passes itself
 * in so the view model can manage child fragments.
 */
package com.evlevia.moyu.view.fragment.fish;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFishBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class FishFragment extends BaseFragment<FishViewModel, FragmentFishBinding> {
    public static final int INDEX = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fish;
    }

    @Override
    protected void bindViewModel(FragmentFishBinding binding, FishViewModel viewModel) {
        binding.setFishViewModel(viewModel);
    }

    @Override
    protected FishViewModel getViewModel() {
        // Passes this fragment so the view model can use its child fragment manager to add and
        // switch the inner pages.
        return new FishViewModel(context, this);
    }

}
