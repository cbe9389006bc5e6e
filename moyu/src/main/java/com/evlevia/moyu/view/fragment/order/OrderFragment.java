/*
 * Hosts the order list screen inside the shared template fragment, supplying a new order view
 * model built from the fragment's context, the order layout and the call that puts the model into
 * the layout binding.
 */
package com.evlevia.moyu.view.fragment.order;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentOrderBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class OrderFragment extends TemplateFragment<OrderViewModel, FragmentOrderBinding> {

    @Override
    protected OrderViewModel getViewModel() {
        return new OrderViewModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void bindViewModel(FragmentOrderBinding binding, OrderViewModel viewModel) {
        binding.setOrderViewModel(viewModel);
    }
}
