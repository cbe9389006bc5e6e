/*
 * Shows the item list of one special. The special id is read from the fragment arguments and
 * passed, with the inherited context, to SpecialViewModel.
 */
package com.evlevia.moyu.view.fragment.special;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSpecialBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SpecialFragment extends TemplateFragment<SpecialViewModel, FragmentSpecialBinding> {
    @Override
    protected void bindViewModel(FragmentSpecialBinding binding, SpecialViewModel viewModel) {
        binding.setSpecialViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special;
    }

    @Override
    protected SpecialViewModel getViewModel() {
        // The id stays empty when there are no arguments. If arguments exist but lack
        // "special.id", Bundle.getString yields null instead.
        String specialId="";
        if (getArguments()!=null){
            specialId= getArguments().getString("special.id");
        }
        return new SpecialViewModel(context,specialId);
    }
}
