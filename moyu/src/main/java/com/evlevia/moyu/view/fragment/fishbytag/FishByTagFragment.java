/*
 * Hosts the tag-filtered screen: it inflates fragment_fish_by_tag, builds a FishByTagViewModel
 * from the "tag.key" argument and hands it to the binding.
 */
package com.evlevia.moyu.view.fragment.fishbytag;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFishByTagBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class FishByTagFragment extends TemplateFragment<FishByTagViewModel, FragmentFishByTagBinding> {
    @Override
    protected void bindViewModel(FragmentFishByTagBinding binding, FishByTagViewModel viewModel) {
        binding.setFishByTagViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fish_by_tag;
    }

    @Override
    protected FishByTagViewModel getViewModel() {
        // The tag comes only from the arguments bundle under "tag.key", and a bundle without that
        // key passes null on as the tag.
        return new FishByTagViewModel(context, getArguments().getString("tag.key"));
    }
}
