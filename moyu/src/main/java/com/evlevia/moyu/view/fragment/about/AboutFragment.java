/*
 * Shows the about screen. It gives TemplateFragment the fragment_about layout and a new
 * AboutViewModel built from the fragment's context, and sets that view model on the binding.
 */
package com.evlevia.moyu.view.fragment.about;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentAboutBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class AboutFragment extends TemplateFragment<AboutViewModel, FragmentAboutBinding> {

    @Override
    protected void bindViewModel(FragmentAboutBinding binding, AboutViewModel viewModel) {
        // Makes the view model reachable from the layout's binding expressions.
        binding.setAboutViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected AboutViewModel getViewModel() {
        return new AboutViewModel(context);
    }
}
