/*
 * Supplies the QQ-editing screen's layout, creates a SetQqViewModel from the fragment's context,
 * and assigns it to the layout's binding variable so the fields and commands connect.
 */
package com.evlevia.moyu.view.fragment.setqq;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetQqBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SetQqFragment extends TemplateFragment<SetQqViewModel, FragmentSetQqBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_qq;
    }

    @Override
    protected void bindViewModel(FragmentSetQqBinding binding, SetQqViewModel viewModel) {
        binding.setSetQqViewModel(viewModel);
    }

    @Override
    protected SetQqViewModel getViewModel() {
        return new SetQqViewModel(context);
    }
}
