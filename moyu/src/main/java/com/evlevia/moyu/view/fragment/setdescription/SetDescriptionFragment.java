/*
 * Hosts the screen for editing the account's profile description. It creates a
 * SetDescriptionViewModel with the fragment's context and attaches it to the generated binding for
 * the set-description layout.
 */
package com.evlevia.moyu.view.fragment.setdescription;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetDescriptionBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SetDescriptionFragment  extends TemplateFragment<SetDescriptionViewModel, FragmentSetDescriptionBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_description;
    }

    @Override
    protected SetDescriptionViewModel getViewModel() {
        return new SetDescriptionViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentSetDescriptionBinding binding, SetDescriptionViewModel viewModel) {
        binding.setSetDescriptionViewModel(viewModel);
    }
}
