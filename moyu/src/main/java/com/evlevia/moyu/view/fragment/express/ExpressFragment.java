/*
 * Shows the express entries for one order. The order id comes from the express.order.id argument,
 * or stays null when there are no arguments. It is passed into ExpressViewModel, which is bound
 * into fragment_express.
 */
package com.evlevia.moyu.view.fragment.express;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentExpressBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ExpressFragment extends TemplateFragment<ExpressViewModel, FragmentExpressBinding> {
    @Override
    protected ExpressViewModel getViewModel() {
        String orderId = null;
        if (getArguments() !=null){
            orderId = getArguments().getString("express.order.id");
        }
        return new ExpressViewModel(context, orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_express;
    }

    @Override
    protected void bindViewModel(FragmentExpressBinding binding, ExpressViewModel viewModel) {
        binding.setExpressViewModel(viewModel);
    }
}
