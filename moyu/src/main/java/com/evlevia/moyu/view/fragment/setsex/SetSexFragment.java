/*
 * Supplies the gender-editing screen's layout, creates a SetSexViewModel from the fragment's
 * context, and assigns it to the layout's binding variable so the radio group and commands reach
 * it.
 */
package com.evlevia.moyu.view.fragment.setsex;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetSexBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SetSexFragment extends TemplateFragment<SetSexViewModel, FragmentSetSexBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_sex;
    }

    @Override
    protected void bindViewModel(FragmentSetSexBinding binding, SetSexViewModel viewModel) {
        binding.setSetSexViewModel(viewModel);
    }

    @Override
    protected SetSexViewModel getViewModel() {
        return new SetSexViewModel(context);
    }
}
