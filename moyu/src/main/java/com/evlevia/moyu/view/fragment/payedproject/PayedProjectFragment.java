/*
 * Screen that shows the projects the user has paid for. TemplateFragment inflates the layout,
 * creates a PayedProjectViewModel from the fragment's context and hands it to the generated
 * binding, whose layout drives the paged list.
 */
package com.evlevia.moyu.view.fragment.payedproject;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentPayedProjectBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class PayedProjectFragment
        extends TemplateFragment<PayedProjectViewModel, FragmentPayedProjectBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payed_project;
    }

    @Override
    protected PayedProjectViewModel getViewModel() {
        return new PayedProjectViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentPayedProjectBinding binding, PayedProjectViewModel viewModel) {
        binding.setPayedProjectViewModel(viewModel);
    }
}
