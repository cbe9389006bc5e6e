/*
 * Supplies the phone-binding screen's layout, builds a fresh SetPhoneViewModel from the fragment's
 * context, and assigns that view model to the layout's data-binding variable, so the bound fields
 * and commands reach it.
 */
package com.evlevia.moyu.view.fragment.setphone;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetPhoneBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SetPhoneFragment extends TemplateFragment<SetPhoneViewModel, FragmentSetPhoneBinding>{


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_phone;
    }

    @Override
    protected void bindViewModel(FragmentSetPhoneBinding binding, SetPhoneViewModel viewModel) {
        binding.setSetPhoneViewModel(viewModel);
    }

    @Override
    protected SetPhoneViewModel getViewModel() {
        return new SetPhoneViewModel(context);
    }

}
