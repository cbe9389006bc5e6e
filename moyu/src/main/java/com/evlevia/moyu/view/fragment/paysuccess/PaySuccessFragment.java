/*
 * Confirmation screen shown after a payment. It reads the paid Plan and its Project from the
 * fragment arguments, builds a PaySuccessViewModel from them and binds it; constructing that view
 * model also starts the order-id lookup.
 */
package com.evlevia.moyu.view.fragment.paysuccess;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentPaySuccessBinding;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.base.app.TemplateFragment;

public class PaySuccessFragment
        extends TemplateFragment<PaySuccessViewModel, FragmentPaySuccessBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_success;
    }

    @Override
    protected PaySuccessViewModel getViewModel() {
        // The caller must put both entities into the arguments as Serializable under exactly these
        // keys.
        Plan plan = (Plan) getArguments().getSerializable("plan.entity");
        Project project = (Project) getArguments().getSerializable("project.entity");
        return new PaySuccessViewModel(context, plan, project);
    }

    @Override
    protected void bindViewModel(FragmentPaySuccessBinding binding, PaySuccessViewModel viewModel) {
        binding.setPaySuccessViewModel(viewModel);
    }
}
